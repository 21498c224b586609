/*
 * Shows the current album's stickers grouped by country, in one of three modes (missing,
 * duplicates or found) fixed by the int argument given to newInstance. onCreateView runs init,
 * which binds the views, reads the country list once and, on the duplicates screen, sets up NFC
 * sharing. onResume then sets the toolbar, binds the number button for the mode, reloads the list
 * and the totals, and attaches a watcher so that typing re-filters the list. Entering a sticker
 * number either marks that sticker found or raises its duplicate count, and then refreshes both
 * the totals and the list. Tapping a country or the totals replaces this screen with a
 * DetailsFragment on the back stack.
 */
package com.ixlevia.stickers.fragments;

import android.content.DialogInterface;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.adapter.MainListViewAdapter;
import com.ixlevia.stickers.adapter.model.MainListViewElement;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.interfaces.OnStickerClickInterface;
import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.Alerts;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stickers.russia2018.R;

public class StickersFragment extends Fragment implements OnStickerClickInterface, NfcAdapter.CreateNdefMessageCallback {

    private ListView stickers_listView;
    private MainListViewAdapter adapter;
    private EditText sticker_number_edittext;
    private DatabaseHelper dbh;
    private TextView stickers_all_status;
    private ImageView stickers_all_more;
    private Button sticker_number_button;
    /**
     * Read once in init for the album id current at that time; every populateListView call
     * iterates this list, not a fresh query.
     */
    private List<Country> countries;
    /**
     * Kept in a field so the next onResume can detach the previous watcher before adding a new
     * one.
     */
    private TextWatcher numberWatcher;

    /**
     * Read from the arguments in init and compared against the AppConstants screen values; any
     * value other than missing or duplicates is treated as the found screen for the title.
     */
    private int screenType;

    /**
     * Stores the mode under "stickersScreenType", the key init reads back; the arguments Bundle is
     * kept by the framework when the fragment is recreated.
     */
    public static StickersFragment newInstance(int screenType) {
        StickersFragment fragment = new StickersFragment();

        Bundle args = new Bundle();

        args.putInt("stickersScreenType", screenType);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stickers, container, false);
        // init has to run here, before onResume, because onResume uses the bound views, the
        // countries and screenType.
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        if (screenType == AppConstants.STICKERS_SCREEN_MISSING) {
            ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.colorPrimary));
            getActivity().setTitle(getString(R.string.missing_stickers));
        } else if (screenType == AppConstants.STICKERS_SCREEN_DUPLICATES) {
            ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.duplicate_background));
            getActivity().setTitle(getString(R.string.duplicate_stickers));
        } else {
            ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.colorPrimary));
            getActivity().setTitle(getString(R.string.found_stickers));
        }
        // The button listener is bound first, then the list is loaded, then the status text, which
        // on the missing screen may also request an interstitial ad.
        prepareTopNumberViews();
        populateListView(screenType);
        changeAlbumStats();

        // Moves focus to the list, away from the number field.
        stickers_listView.requestFocus();

        // The watcher of the last resume is taken off first, so each keystroke reloads the list
        // once.
        sticker_number_edittext.removeTextChangedListener(numberWatcher);
        numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change reloads the whole list, because populateListView passes the
                // field's current text as the filter to every per-country query.
                populateListView(screenType);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        sticker_number_edittext.addTextChangedListener(numberWatcher);

        super.onResume();
    }

    private void init(View v) {
        dbh = DatabaseHelper.getInstance(getActivity());
        // DatabaseHelper is obtained through getInstance, so every screen shares one helper.
        countries = dbh.getAllCountries(PreferencesManager.getAlbumId());

        stickers_listView = v.findViewById(R.id.stickers_listView);
        sticker_number_edittext = v.findViewById(R.id.sticker_number_edittext);
        stickers_all_status = v.findViewById(R.id.stickers_all_status);
        stickers_all_more = v.findViewById(R.id.stickers_all_more);
        sticker_number_button = v.findViewById(R.id.sticker_number_button);
        // Must be read before the NFC block below, which branches on it.
        screenType = getArguments().getInt("stickersScreenType");

        sticker_number_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either an Enter key event or the Done action runs the same handler as the
                // button; returning false leaves the editor's default handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    sticker_number_button.callOnClick();
                }
                return false;
            }
        });

        stickers_all_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the totals text and the "more" icon open the all-countries details without
                // generateAll.
                openAllStickersDetails(false);
            }
        });

        stickers_all_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllStickersDetails(false);

            }
        });

        // NFC sharing is set up only on the duplicates screen and only if the album had at least
        // one duplicate when the view was created; a device with no NFC adapter gets null and
        // leaves init early.
        if (screenType == AppConstants.STICKERS_SCREEN_DUPLICATES &&
                dbh.getDuplicateStickersCount(PreferencesManager.getAlbumId()) > 0) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            Logger.log("nfcAdapter nfcAdapter " + nfcAdapter);
            if (nfcAdapter == null) {
                return;
            }

            if (!nfcAdapter.isEnabled()) {
                // When NFC is off, the user is asked to turn it on unless they earlier ticked
                // "don't show again".
                if (!PreferencesManager.getDontShowNFC()) {

                    // A one-element array lets the anonymous checkbox listener change a value that
                    // the OK handler reads later.
                    final boolean[] isChecked = {false};

                    final CharSequence[] dontShowAgainItems = new CharSequence[1];
                    dontShowAgainItems[0] = getString(R.string.dont_show_again);

                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.enable_nfc))
                            .setMultiChoiceItems(dontShowAgainItems, null,
                                    new DialogInterface.OnMultiChoiceClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int item, boolean select) {
                                            isChecked[0] = select;
                                        }
                                    })
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ListView listView = ((AlertDialog) dialog).getListView();
                                            // These two log lines only trace the checkbox state;
                                            // the decision uses isChecked.
                                            Logger.log("listView.getCheckedItemPositions().size() " + listView.getCheckedItemPositions().size());
                                            Logger.log("listView.getCheckedItemPositions().size() isChecked[0]  " + isChecked[0]);
                                            // The opt-out is stored only when OK is pressed with
                                            // the box ticked; otherwise the prompt appears again
                                            // on the next view creation.
                                            if (isChecked[0]) {
                                                PreferencesManager.putDontShowNFC(true);
                                            }
                                        }
                                    }
                            )
                            .create();
                    dialog.show();
                }
            } else {
                // Register callback to set NDEF message
                nfcAdapter.setNdefPushMessageCallback(this, getActivity());
            }
        }
    }

    /**
     * generateAll is true only when populateListView finds nothing missing; the new fragment
     * replaces the navigation container and goes on the back stack, so Back returns here, and
     * commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    private void openAllStickersDetails(boolean generateAll) {
        // DETAILS_COUNTRY_ALL is passed where onCountryClick passes a country position; it requests
        // details for all countries rather than one.
        DetailsFragment detailsFragment = DetailsFragment.newInstance(AppConstants.DETAILS_COUNTRY_ALL, screenType, generateAll);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.navigation_fragment_wrapper, detailsFragment).addToBackStack(detailsFragment.getClass().getName()).commitAllowingStateLoss();
    }

    private void prepareTopNumberViews() {
        // On the duplicates screen the button can only add a duplicate: a found sticker has its
        // count raised, a missing one is refused with a toast, and any exception during lookup is
        // reported as "not found".
        if (screenType != AppConstants.STICKERS_SCREEN_MISSING && screenType != AppConstants.STICKERS_SCREEN_FOUND) {
            sticker_number_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Integer number = -1;
                        try {
                            // Numeric text such as "12" gives 12; any text that is not a valid
                            // int, including one too large for an int, keeps -1, and the raw text
                            // is still passed so the lookup can match by position string instead.
                            number = Integer.valueOf(sticker_number_edittext.getText().toString());
                        } catch (NumberFormatException e) {

                        }
                        Sticker sticker = dbh.getStickerByPositionOrPositionString(number, sticker_number_edittext.getText().toString(), PreferencesManager.getAlbumId());
                        if (sticker != null) {
                            if (sticker.isFound()) {
                                addToDuplicates(sticker);
                            } else {
                                Toast.makeText(getActivity(), R.string.sticker_is_missing_cannot_be_added, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.sticker_not_found, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.sticker_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // On the missing and found screens, a found sticker leads to an offer to add a
            // duplicate, and a missing sticker is marked found, either directly or after a
            // confirmation dialog.
            sticker_number_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer number = -1;
                    try {
                        number = Integer.valueOf(sticker_number_edittext.getText().toString());
                    } catch (NumberFormatException e) {

                    }
                    final Sticker sticker = dbh.getStickerByPositionOrPositionString(number, sticker_number_edittext.getText().toString(), PreferencesManager.getAlbumId());
                    if (sticker != null) {
                        if (sticker.isFound()) {
                            AlertDialog dialog = Alerts.showTwoButtonsDialog(getActivity(), getString(R.string.sticker_already_had), getString(R.string.sticker_add_duplicate), getString(R.string.no), getString(R.string.yes));
                            // The positive button's listener is replaced on the Button itself, so
                            // the dialog no longer closes on its own and is dismissed by hand
                            // after the duplicate is added.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addToDuplicates(sticker);
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Once the user has opted out, a missing sticker is marked found with
                            // no confirmation.
                            if (!PreferencesManager.getDontShowStickerFound()) {
                                final boolean[] isChecked = {false};
                                final CharSequence[] dontShowAgainItems = new CharSequence[1];
                                dontShowAgainItems[0] = getString(R.string.dont_show_again);

                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.that_sticker_is_in_your_missing_list))
                                        .setMultiChoiceItems(dontShowAgainItems, null,
                                                new DialogInterface.OnMultiChoiceClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int item, boolean select) {
                                                        isChecked[0] = select;
                                                    }
                                                })
                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Ticking the box and pressing Yes both stores the
                                                        // opt-out and marks the sticker found; No changes
                                                        // nothing and the sticker stays missing.
                                                        if (isChecked[0]) {
                                                            PreferencesManager.putDontShowStickerFound(true);
                                                        }
                                                        setStickerFound(sticker);
                                                        dialog.dismiss();
                                                    }
                                                }
                                        )
                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                dialog.show();
                            } else {
                                setStickerFound(sticker);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.sticker_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Saves the found flag, then refreshes the totals and the list; clearing the field afterwards
     * fires the text watcher, so the list is reloaded once more with no filter, and the toast
     * shows "position. name".
     */
    private void setStickerFound(Sticker sticker) {
        sticker.setFound(true);
        dbh.updateSticker(sticker, PreferencesManager.getAlbumId());
        changeAlbumStats();
        populateListView(screenType);

        sticker_number_edittext.setText("");
        Toast.makeText(getActivity(), sticker.getPositionString() + ". " + sticker.getName(), Toast.LENGTH_SHORT).show();
    }

    private void addToDuplicates(Sticker sticker) {
        // Each call adds exactly one to the stored duplicate count, for example from 2 to 3. The
        // refresh and the field clearing then work as in setStickerFound.
        sticker.setDuplicateCount(sticker.getDuplicateCount() + 1);
        dbh.updateSticker(sticker, PreferencesManager.getAlbumId());
        changeAlbumStats();
        populateListView(screenType);

        sticker_number_edittext.setText("");
    }

    /**
     * The adapter is created on the first call and afterwards cleared and refilled, so the
     * ListView keeps one adapter instance.
     */
    private void populateListView(int screenType) {
        try {
            List<Sticker> stickers;

            if (adapter == null) {
                adapter = new MainListViewAdapter(getActivity(), this, screenType);
            } else {
                adapter.clear();
            }

            for (Country country : countries) {
                stickers = new ArrayList<>();
                if (screenType == AppConstants.STICKERS_SCREEN_MISSING) {
                    // Each query is limited to one country, the current album and the text typed
                    // in the number field; a screen type matching none of the three branches
                    // leaves the list empty, so nothing is added.
                    stickers = dbh.getMissingStickersByCountry(country.getPosition(), PreferencesManager.getAlbumId(), sticker_number_edittext.getText().toString());
                } else if (screenType == AppConstants.STICKERS_SCREEN_DUPLICATES) {
                    stickers = dbh.getDuplicateStickersByCountry(country.getPosition(), PreferencesManager.getAlbumId(), sticker_number_edittext.getText().toString());
                } else if (screenType == AppConstants.STICKERS_SCREEN_FOUND) {
                    stickers = dbh.getFoundStickersByCountry(country.getPosition(), PreferencesManager.getAlbumId(), sticker_number_edittext.getText().toString());
                }

                // Countries with no matching stickers are left out; each row carries the matching
                // count and the country's full sticker count, for example 3 of 20.
                if (stickers.size() > 0) {
                    adapter.add(new MainListViewElement(country.getPosition(), country.getLogo(), country.getName(), stickers.size(), country.getStickersCount(), stickers));
                }
            }

            // nothing missing and no filter typed: open the details of the whole album
            if (adapter.getCount() == 0 && screenType == AppConstants.STICKERS_SCREEN_MISSING && sticker_number_edittext.getText().toString().isEmpty()) {
                openAllStickersDetails(true);
            } else {
                // The adapter is attached the first time the list has rows, or the first time the
                // all-details shortcut is not taken; later calls only notify it of the new
                // contents.
                if (stickers_listView.getAdapter() == null) {
                    stickers_listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the adapter may then hold a partly refilled list.
            Logger.logError("Stickers cannot be loaded ", e);
        }
    }

    @Override
    public void onCountryCollected() {
        // Adapter callback: reloads the list using the text currently typed.
        populateListView(screenType);
    }

    @Override
    public void onCountryClick(int position) {
        // Skipped when the fragment has no activity; the tapped country's position is passed on
        // with the current screen type.
        if (getActivity() != null) {
            DetailsFragment detailsFragment = DetailsFragment.newInstance(position, screenType, false);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.navigation_fragment_wrapper, detailsFragment).addToBackStack(detailsFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void changeAlbumStats() {
        if (screenType == AppConstants.STICKERS_SCREEN_DUPLICATES) {
            // The duplicates screen shows only the total duplicate count from the database, while
            // the other two screens show a fraction.
            stickers_all_status.setText(getString(R.string.total) + " " + dbh.getDuplicateStickersCount(PreferencesManager.getAlbumId()));
        } else {
            int missingStickersCount = dbh.getMissingStickersCount(PreferencesManager.getAlbumId());
            int allStickersCount = dbh.getAllStickersCount(PreferencesManager.getAlbumId());
            if (screenType == AppConstants.STICKERS_SCREEN_MISSING) {
                // For example, with 120 missing out of 670 the text is "120/670"; the found screen
                // below shows 670 − 120 = 550, as "550/670".
                stickers_all_status.setText(missingStickersCount + "/" + allStickersCount);
                // An interstitial is requested only when fewer than 90% of the stickers are
                // missing and more than 3 × 60 × 1000 = 180000 ms have passed since the stored
                // last interstitial time; with 670 stickers the limit is 603, so 600 missing
                // qualifies.
                if (missingStickersCount < (allStickersCount * 0.9) && (PreferencesManager.getLastTimeInterstitial() + 3 * 60 * 1000 < new Date().getTime())) {
                    ((MainActivityNavigation) getActivity()).requestInterstitialAd();
                }
            } else if (screenType == AppConstants.STICKERS_SCREEN_FOUND) {
                stickers_all_status.setText((allStickersCount - missingStickersCount) + "/" + allStickersCount);
            }
        }
    }

    /**
     * Supplies the NFC push payload: the duplicate positions joined with commas, each followed by
     * one, so positions "5" and "12" give "5,12,", sent as a single text/plain MIME record.
     */
    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        Logger.log("createNdefMessage CALLED");
        if (screenType == AppConstants.STICKERS_SCREEN_DUPLICATES) {
            List<String> stickers = dbh.getAllDuplicateStickersPosition(PreferencesManager.getAlbumId());
            // createMime needs Jelly Bean or later; on older versions, with an empty list, or off
            // the duplicates screen, null is returned and there is nothing to push.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && stickers != null && stickers.size() > 0) {
                String text = "";
                for (String position : stickers) {
                    text += position + ",";
                }
                Logger.log("createNdefMessage " + text);
                return new NdefMessage(
                        NdefRecord.createMime("text/plain", text.getBytes()));
            } else {
                return null;
            }
        } else {
            return null;
        }

    }
}
