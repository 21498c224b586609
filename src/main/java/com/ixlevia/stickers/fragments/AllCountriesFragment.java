/*
 * Lists the countries of the current album in a grid and opens a country's sticker details when
 * one is tapped. init takes the shared DatabaseHelper and fills the adapter once each time the
 * view is created, using the album id stored in PreferencesManager. onResume recolors the toolbar
 * and sets the title. A tap replaces the navigation container with a DetailsFragment in
 * missing-stickers mode and pushes it on the back stack.
 */
package com.ixlevia.stickers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.adapter.AllCountriesAdapter;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.List;

import stickers.russia2018.R;

public class AllCountriesFragment extends Fragment {

    private GridView details_all_countries;
    private AllCountriesAdapter adapter;
    private DatabaseHelper dbh;

    public AllCountriesFragment() {

    }

    public static AllCountriesFragment newInstance() {
        return new AllCountriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_countries, container, false);

        init(view);
        return view;
    }

    /**
     * Runs on every resume, so the title and toolbar color are applied again when the user returns
     * here from another screen.
     */
    @Override
    public void onResume() {
        ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.colorPrimary));
        getActivity().setTitle(getString(R.string.countries));
        super.onResume();
    }

    private void init(View view) {
        dbh = DatabaseHelper.getInstance(getActivity());
        details_all_countries = view.findViewById(R.id.details_all_countries);

        populateListview();
    }

    private void populateListview() {
        adapter = new AllCountriesAdapter(getActivity());
        // Countries come from the album id held in preferences when the view is built, so the grid
        // follows whichever album is selected at that moment.
        List<Country> countries = dbh.getAllCountries(PreferencesManager.getAlbumId());
        adapter.addAll(countries);
        details_all_countries.setAdapter(adapter);
        details_all_countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) parent.getItemAtPosition(position);

                // The all-collected flag comes from a missing-sticker query with an empty third
                // argument. A result size of 0 gives true; for example, 3 missing stickers give
                // false, and the details screen then hides its banner.
                DetailsFragment detailsFragment = DetailsFragment.newInstance(country.getPosition(), AppConstants.STICKERS_SCREEN_MISSING,
                        (dbh.getMissingStickersByCountry(country.getPosition(), PreferencesManager.getAlbumId(), "").size() > 0) ? false : true);
                // The back-stack entry lets Back return to this grid. commitAllowingStateLoss
                // commits even after the activity has saved its state, in which case the
                // transaction is not kept if the activity is restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.navigation_fragment_wrapper, detailsFragment)
                        .addToBackStack(detailsFragment.getClass().getName())
                        .commitAllowingStateLoss();
            }
        });

    }

}
