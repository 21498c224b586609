/*
 * Shows the stickers of one country, or of the whole album, in a list and lets a tap change a
 * sticker's stored state. newInstance packs a country position, a screen type and an all-collected
 * flag into arguments. init reads them back, shows or hides the all-collected banner, sets the
 * title and calls populateListview with the country or with null. Every change goes through
 * DatabaseHelper for the album in preferences and is mirrored into the loaded list before the
 * adapter redraws.
 */
package com.ixlevia.stickers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.adapter.DetailsListViewAdapter;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.List;

import stickers.russia2018.R;

public class DetailsFragment extends Fragment {

    private ListView details_country_listview;
    private TextView details_country_all_collected;
    private DatabaseHelper dbh;
    private DetailsListViewAdapter adapter;
    /**
     * Read from arguments in init. It decides both how the adapter displays rows and which action
     * a tap performs.
     */
    private int screenType;
    private boolean allCollected;

    public DetailsFragment() {
    }

    /**
     * The three values travel in the arguments bundle so they are still there when the fragment is
     * recreated. The keys must match the ones read in init.
     */
    public static DetailsFragment newInstance(int countryPosition, int type, boolean allCollected) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putInt("countryPosition", countryPosition);
        args.putInt("stickersScreenType", type);
        args.putBoolean("stickersCollected", allCollected);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_details_country, container, false);

        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        dbh = DatabaseHelper.getInstance(getActivity());
        details_country_all_collected = view.findViewById(R.id.details_country_all_collected);
        details_country_listview = view.findViewById(R.id.details_country_listview);

        Bundle extras = getArguments();
        // When there are no arguments, nothing is loaded: the list keeps no adapter and the title
        // is left unchanged.
        if (extras != null) {
            int selectedPosition = extras.getInt("countryPosition", -100);
            screenType = extras.getInt("stickersScreenType", AppConstants.STICKERS_SCREEN_MISSING);
            allCollected = extras.getBoolean("stickersCollected", false);
            if (allCollected) {
                details_country_all_collected.setVisibility(View.VISIBLE);
            } else {
                details_country_all_collected.setVisibility(View.GONE);
            }
            // The comparison uses DETAILS_COUNTRY_ALL (100), not the -100 default, so only a
            // position of exactly 100 takes the all-stickers branch; any other value, including
            // -100, is looked up as a country.
            if (selectedPosition != AppConstants.DETAILS_COUNTRY_ALL) {

                Country c = dbh.getCountryByPosition(selectedPosition, PreferencesManager.getAlbumId());
                getActivity().setTitle(c.getName());
                populateListview(c);
            } else {
                getActivity().setTitle(getString(R.string.all_stickers));
                populateListview(null);
            }
        }

    }

    private void populateListview(final Country country) {
        // A null country means the whole album. The adapter receives the same country, or null,
        // along with the screen type.
        adapter = new DetailsListViewAdapter(getActivity(), screenType, country);
        final List<Sticker> stickers;
        if (country != null) {
            stickers = dbh.getStickersByCountry(country.getPosition(), PreferencesManager.getAlbumId());
        } else {
            stickers = dbh.getAllStickers(PreferencesManager.getAlbumId());
        }


        adapter.clear();
        adapter.addAll(stickers);
        details_country_listview.setAdapter(adapter);
        details_country_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row is loaded again from the database by its position, so the update
                // starts from the stored values rather than from the list copy.
                Sticker selected = adapter.getItem(position);
                Sticker s = dbh.getStickerByPosition(selected.getPosition(), PreferencesManager.getAlbumId());
                // Screen types 0 and 2 toggle the found state; the others count duplicates
                if (screenType != AppConstants.STICKERS_SCREEN_MISSING && screenType != AppConstants.STICKERS_SCREEN_FOUND) {
                    if (s.isFound()) {
                        // Only found stickers can gain duplicates. For example, a found sticker
                        // with 2 duplicates goes to 3, is saved, and the list entry is set to 3
                        // before the redraw.
                        s.setDuplicateCount(s.getDuplicateCount() + 1);
                        dbh.updateSticker(s, PreferencesManager.getAlbumId());
                        stickers.get(position).setDuplicateCount(s.getDuplicateCount());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), R.string.sticker_is_missing_cannot_be_added, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Flips the state: found becomes missing and missing becomes found. The change
                    // is applied to both the database copy and the list entry, then written with a
                    // single update.
                    if (s.isFound()) {
                        s.setFound(false);
                        stickers.get(position).setFound(false);
                    } else {
                        s.setFound(true);
                        stickers.get(position).setFound(true);
                    }
                    dbh.updateSticker(s, PreferencesManager.getAlbumId());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

}
