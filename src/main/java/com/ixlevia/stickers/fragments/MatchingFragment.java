/*
 * Shows the stickers named by a comma-separated list of positions and lets the user mark each one
 * as found. newInstance stores the string. init picks a message from the number of entries and
 * passes the split entries to populateListView, which looks each one up for the album in
 * preferences and adds those that exist to a grid. A tap marks the sticker found in the database,
 * removes it from the grid and shows a toast. When the grid becomes empty, the activity goes back
 * twice.
 */
package com.ixlevia.stickers.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlevia.stickers.adapter.StickersGridViewAdapter;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import stickers.russia2018.R;

public class MatchingFragment extends Fragment {

    private GridView matching_sticker_gridview;
    private StickersGridViewAdapter adapter;
    private DatabaseHelper dbh;
    private TextView matching_sticker_text;

    public MatchingFragment() {
    }

    /**
     * ids holds sticker positions separated by commas, for example "12,40,7".
     */
    public static MatchingFragment newInstance(String ids) {
        MatchingFragment fragment = new MatchingFragment();
        Bundle args = new Bundle();
        args.putString("matchingStickers", ids);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_matching, container, false);

        init(view);
        return view;
    }

    @Override
    public void onResume() {
        getActivity().setTitle(getString(R.string.matched_stickers));
        super.onResume();
    }

    private void init(View view) {
        dbh = DatabaseHelper.getInstance(getActivity());
        matching_sticker_gridview = view.findViewById(R.id.matching_sticker_gridview);
        matching_sticker_text = view.findViewById(R.id.matching_sticker_text);



        Bundle extras = getArguments();
        // Expects the fragment to come from newInstance, which always sets these arguments.
        String matchingIds = extras.getString("matchingStickers");
        Log.d("", "matching1111 ---"+matchingIds+"---");


        // A null or empty string shows the nothing-matched text and leaves the grid without an
        // adapter.
        if (matchingIds != null && !matchingIds.equals("")){
            String[] matches = matchingIds.split(",");
            // String.split drops trailing empty strings, so an input of "," yields length 0 and
            // also shows the nothing-matched text.
            if (matches.length == 0 || (matches.length == 1 && matches[0].equals(""))){
                matching_sticker_text.setText(getString(R.string.nothing_matched));
            } else {
                // The message depends on the number of split entries, counted before any lookup. 1
                // gives the only-one text, 2 to 4 give not-bad with the count, and 5 or more give
                // fantastic with the count. For example, "3,8,9" shows not-bad with 3.
                if (matches.length == 1) {
                    matching_sticker_text.setText(getString(R.string.only_one_found));
                } else if (matches.length < 5) {
                    matching_sticker_text.setText(getString(R.string.not_bad, String.valueOf(matches.length)));
                } else {
                    matching_sticker_text.setText(getString(R.string.fantastic, String.valueOf(matches.length)));
                }
            }

            // Called on every branch inside this check, so the grid always gets an adapter here,
            // even when it ends up empty.
            populateListView(matches);
        } else {
            matching_sticker_text.setText(getString(R.string.nothing_matched));
        }
    }

    private void populateListView(String[] matchStickers) {
        adapter = new StickersGridViewAdapter(getActivity(), AppConstants.STICKERS_SCREEN_MISSING);
        for (String stickerId : matchStickers) {
            // Each entry is parsed and looked up on its own. An entry that fails, such as " 9"
            // with a leading space, is logged and skipped so the other matches still appear.
            try {
                Sticker selected = dbh.getStickerByPosition(Integer.valueOf(stickerId), PreferencesManager.getAlbumId());
                if (selected != null){
                    adapter.add(selected);
                }
            }catch (Exception ex){
                Logger.logError("error matching ", ex);
            }
        }


        matching_sticker_gridview.setAdapter(adapter);
        matching_sticker_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sticker selected = adapter.getItem(position);
                // The sticker is written as found before it leaves the grid, so the database keeps
                // the change even if the screen closes right after.
                dbh.checkStickerAsFound(selected.getPosition(), PreferencesManager.getAlbumId());
                adapter.remove(selected);
                Toast.makeText(getActivity(), selected.getPositionString() + ". " + selected.getName(), Toast.LENGTH_SHORT).show();
                Logger.log("adapter.getCount()" + adapter.getCount());
                if (adapter.getCount() == 0) {
                    // Nothing left to match: leave this screen and the one before it. The first back
                    // detaches this fragment, so the activity is taken beforehand.
                    FragmentActivity activity = getActivity();
                    activity.onBackPressed();
                    activity.onBackPressed();
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


}
