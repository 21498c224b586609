/*
 * Lets a user define a custom sticker album: a count entered by the user generates that many
 * editable sticker rows. Saving validates the form, then groups the rows by their country text
 * into Country objects. It stores those locally through DatabaseHelper, uploads the Album to the
 * Firestore collection users_albums and opens MainActivityNavigation on it. The generatedStickers
 * flag, set once rows exist, is what lets validateForm go on to saving. The shared progress dialog
 * is shown by addTotalStickers or createAlbum and dismissed when rows finish or a row fails its
 * checks. A helper also renders a Firestore album document as JSON text in the debug log.
 */
package com.ixlevia.stickers.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.model.StickerForCreatingAlbum;
import com.ixlevia.stickers.utils.Alerts;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Helper;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stickers.russia2018.R;

public class CreateAlbumActivity extends AppCompatActivity {

    private EditText user_name_edittext, user_email_edittext, name_edittext, desc_edittext, total_stickers_edittext;
    private LinearLayout create_album_stickers_wrapper;
    private Button save_album;
    /**
     * Set to true on the UI thread only after AddViews has queued every row; validateForm refuses
     * to save while it is false.
     */
    private boolean generatedStickers = false;
    /**
     * Shared by addTotalStickers and createAlbum; each of them builds and shows a dialog only
     * while this field is still null.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setContentView(R.layout.activity_create_album);
        init();

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users_albums").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    }
                });
    }

    /**
     * Builds JSON array text from a document's countries list, one object per country whose
     * stickers array is filled by generateStickerJson, and logs it under the tag parseToJson;
     * nothing is logged when the document has no countries field.
     */
    private void printJsonAlbum(DocumentSnapshot document) {
        if (document.get("countries") != null) {
            List<HashMap> countries = (List<HashMap>) document.get("countries");
            String res = "";
            res += "[";
            for (HashMap country : countries) {
                // Before each country after the first, the trailing comma left by the previous
                // country's last sticker is cut and that country's stickers array and object are
                // closed. For example, text ending in 3}, becomes 3}]}, before the next object
                // starts.
                if (!res.equals("[")) {
                    res = res.substring(0, res.length() - 1);
                    res += "]},";
                }

                // Position, album and stickersCount are written unquoted, while logo and group are
                // always written as empty strings.
                res += "{\"position\": " + country.get("position").toString() + ",\"name\": \"" + country.get("name").toString().trim() + "\",\"logo\": \"\",\"group\": \"\", \"album\": " + country.get("album") + ",\"stickersCount\": " + country.get("stickersCount") + ",  \"stickers\": [";
                List<HashMap> stickers = (List<HashMap>) country.get("stickers");
                for (HashMap sticker : stickers) {
                    res += generateStickerJson(sticker);
                }
            }
            // Closes the last country the same way as the loop does, then closes the outer array.
            res = res.substring(0, res.length() - 1);
            res += "]}";
            res += "]";

            Log.d("parseToJson", "printJsonAlbum" + res);
        }
    }

    /**
     * Renders one sticker map as a JSON object that ends in a comma, always writing isFound and
     * isShiny as false and duplicateCount as 0; printJsonAlbum removes the comma after the last
     * sticker.
     */
    private String generateStickerJson(HashMap sticker) {
        return "{\"position\": " + sticker.get("position") + ",\"name\": \"" + sticker.get("name").toString().trim() + "\",\"isFound\": false,\"isShiny\": false, \"duplicateCount\":0,\"countryPosition\": " + sticker.get("countryPosition") + ",  \"album\": " + sticker.get("album") + "},";
    }

    private void init() {
        create_album_stickers_wrapper = findViewById(R.id.create_album_listvew);
        total_stickers_edittext = findViewById(R.id.total_stickers_edittext);
        user_name_edittext = findViewById(R.id.user_name_edittext);
        user_email_edittext = findViewById(R.id.user_email_edittext);
        name_edittext = findViewById(R.id.name_edittext);
        desc_edittext = findViewById(R.id.desc_edittext);
        save_album = findViewById(R.id.save_album);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Click handler for generating rows: only counts from 1 to 999 go on, while 0 or 1000 and
     * above show the stickers_limit toast. Text that is not an integer makes parseInt throw, and
     * the empty catch leaves the screen unchanged. Entering 25 queues 25 rows numbered 1 to 25.
     */
    public void addTotalStickers(View view) {
        try {
            int total = Integer.parseInt(total_stickers_edittext.getText().toString());
            if (total > 0 && total < 1000) {
                // Disabling the pressed view keeps a second press from appending another batch of
                // rows to the same wrapper.
                view.setEnabled(false);
                Helper.hideSoftKeyboard(CreateAlbumActivity.this, getCurrentFocus());

                if (progress == null) {
                    progress = new ProgressDialog(this);
                    progress.setTitle(getString(R.string.loading_title));
                    progress.setMessage(getString(R.string.loading));
                    progress.setCancelable(false);
                    progress.show();
                }

                new AddViews().execute(total);

            } else {
                Toast.makeText(CreateAlbumActivity.this, getString(R.string.stickers_limit), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inflates the requested number of sticker rows on a worker thread, prefilling number i and
     * the name Sticker i. Each row is posted to the UI thread for addView, since views must be
     * attached there. Posts from this thread run in order, so the final block runs after every row
     * is attached. That block reveals the save button, sets generatedStickers and dismisses the
     * progress dialog.
     */
    class AddViews extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... integers) {
            for (int i = 1; i <= integers[0]; i++) {
                final View v = View.inflate(CreateAlbumActivity.this, R.layout.item_create_album_sticker, null);
                ((EditText) v.findViewById(R.id.item_create_number)).setText(String.valueOf(i));
                ((EditText) v.findViewById(R.id.item_create_name)).setText("Sticker " + i);

                CreateAlbumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        create_album_stickers_wrapper.addView(v);
                    }
                });
            }

            CreateAlbumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    save_album.setVisibility(View.VISIBLE);
                    generatedStickers = true;
                    if (progress != null)
                        progress.dismiss();
                }
            });
            return null;
        }
    }

    /**
     * Asks for confirmation first; only the dialog's positive button gets a listener here, and
     * that listener closes the dialog and runs validateForm.
     */
    public void saveAlbum(View view) {
        final AlertDialog dialog = Alerts.showTwoButtonsDialog(this, getString(R.string.create_and_share), getString(R.string.are_you_sure_that_you_want_to_create),
                getString(R.string.no), getString(R.string.yes));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                validateForm();
            }
        });
    }

    /**
     * Checks the name, user name, description, total count, email format and generated rows in
     * that order, stopping at the first failure with its own toast.
     */
    private void validateForm() {
        if (name_edittext.getText().toString().isEmpty()) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (user_name_edittext.getText().toString().isEmpty()) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_username), Toast.LENGTH_LONG).show();
            return;
        }

        if (desc_edittext.getText().toString().isEmpty()) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_desc), Toast.LENGTH_LONG).show();
            return;
        }

        if (total_stickers_edittext.getText().toString().isEmpty()) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_total), Toast.LENGTH_LONG).show();
            return;
        }

        if (user_email_edittext.getText().toString().isEmpty() || !Helper.isValidEmail(user_email_edittext.getText())) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_email), Toast.LENGTH_LONG).show();
            return;
        }

        if (!generatedStickers) {
            Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_tickers), Toast.LENGTH_LONG).show();
            return;
        }


        List<Album> downloadedAlbums = new ArrayList<>();
        List<Album> albums = PreferencesManager.getAlbums();

        // Albums are compared only by stickersCount against the number of rows. With a saved
        // 50-sticker album and 50 rows, the first match shows a dialog. Its positive button still
        // creates the album and its negative button leaves the screen. The method returns there
        // without checking further albums.
        for (Album album : albums) {
            if (album.getStickersCount() == create_album_stickers_wrapper.getChildCount()) {
                final AlertDialog dialog = Alerts.showTwoButtonsDialog(this, getString(R.string.already_exist_title) + ": " + album.getName(),
                        getString(R.string.already_exist_text),
                        getString(R.string.ok), getString(R.string.create_again));

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        createAlbum();
                    }
                });

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onBackPressed();
                        finish();
                    }
                });
                return;
            }
        }

        createAlbum();
    }

    /**
     * Builds the Album from the form and walks every row to group stickers by their country text.
     * It then writes the countries locally, uploads the album and opens the main screen. A row
     * whose number is unreadable, or whose number or name is empty, aborts with a toast before
     * anything is stored.
     */
    private void createAlbum() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setTitle(getString(R.string.loading_title));
            progress.setMessage(getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
        }

        Album album = new Album();
        album.setDate(new Date().getTime());
        // The url joins user name and description with no separator, so Ann and Cups give AnnCups.
        // It is also recorded as a downloaded album and passed to the main screen.
        album.setUrl(user_name_edittext.getText().toString() + desc_edittext.getText().toString());
        album.setAddedBy(user_name_edittext.getText().toString());
        album.setDescription(desc_edittext.getText().toString());
        // Yields an id from 5 to 1000004; it is passed to every Sticker and Country and sent in
        // the analytics event.
        album.setId(new Random().nextInt(1000000) + 5);
        album.setName(name_edittext.getText().toString());
        album.setPrivate(true);
        album.setUserEmail(user_email_edittext.getText().toString());
        List<StickerForCreatingAlbum> stickers = new ArrayList<>();
        int countryPos = 0;

        // One value from 100 to 999, passed to every StickerForCreatingAlbum built for this album.
        int randomStickerId = new Random().nextInt(900) + 100;
        // Both maps keep insertion order, so countries get positions 0, 1, 2 in the order their
        // text first appears. Rows with countries A, B, A give A position 0 with two stickers and
        // B position 1 with one.
        LinkedHashMap<String, List<Sticker>> filteredStickers = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> stickersPositions = new LinkedHashMap<>();


        for (int i = 0; i < create_album_stickers_wrapper.getChildCount(); i++) {
            View view = create_album_stickers_wrapper.getChildAt(i);
            EditText itemNumber = view.findViewById(R.id.item_create_number);
            EditText itemName = view.findViewById(R.id.item_create_name);
            EditText itemCountry = view.findViewById(R.id.item_create_country);
            String countryName = itemCountry.getText().toString();

            int itemNumberValue = Helper.toNumber(itemNumber.getText().toString());

            // A result of -1000 from Helper.toNumber is treated as a number field that cannot be
            // read, and the loop aborts with the must_be_number toast.
            if (itemNumberValue != -1000) {
                if (filteredStickers.containsKey(countryName)) {
                    List<Sticker> newList = filteredStickers.get(countryName);
                    newList.add(new Sticker(0, itemNumberValue, itemName.getText().toString(), stickersPositions.get(itemCountry.getText().toString()), false,
                            false, album.getId(), String.valueOf(itemNumberValue)));
                    filteredStickers.put(itemCountry.getText().toString(), newList);
                } else {
                    stickersPositions.put(itemCountry.getText().toString(), countryPos);
                    List<Sticker> newList = new ArrayList<>();
                    newList.add(new Sticker(0, itemNumberValue, itemName.getText().toString(), stickersPositions.get(itemCountry.getText().toString()), false,
                            false, album.getId(), String.valueOf(itemNumberValue)));
                    filteredStickers.put(itemCountry.getText().toString(), newList);
                    countryPos++;
                }


                // This check runs after the row has joined its country group; the groups are
                // local, so returning here still saves nothing.
                if (itemNumber.getText().toString().isEmpty() || itemName.getText().toString().isEmpty()) {
                    progress.dismiss();
                    Toast.makeText(CreateAlbumActivity.this, getString(R.string.required_stickers) + " " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    stickers.add(new StickerForCreatingAlbum(0, 0, itemName.getText().toString(), 0, false, false,
                            randomStickerId, itemCountry.getText().toString(), itemNumber.getText().toString()));
                }
            } else {
                progress.dismiss();
                Toast.makeText(CreateAlbumActivity.this, itemNumber.getText().toString() + " " + getString(R.string.must_be_number), Toast.LENGTH_LONG).show();
                return;
            }
        }

        List<Country> countries = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Each Country gets its first-seen position, its text, its sticker count, the album id and
        // its sticker list.
        for (Map.Entry<String, List<Sticker>> entry : filteredStickers.entrySet()) {
            countries.add(new Country(stickersPositions.get(entry.getKey()), entry.getKey(), filteredStickers.get(entry.getKey()).size(), album.getId(), filteredStickers.get(entry.getKey())));
        }
        databaseHelper.addCountries(countries, album.getId());

        PreferencesManager.putDownloadedAlbums(album.getUrl());
        // The count stored here is the number of rows, the same figure validateForm compares
        // against saved albums.
        album.setStickersCount(stickers.size());
        album.setCountries(countries);
        // The upload is not awaited: navigation and the private-album record follow at once, and a
        // Firestore failure is only logged.
        saveToFirebase(album);
        startMainActivity(album);
        PreferencesManager.putPrivateAlbum(album);
    }

    /**
     * Success only logs the new document id and failure only logs the exception, so neither
     * outcome changes the screen.
     */
    private void saveToFirebase(Album album) {
        // Add a new document with a generated ID
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users_albums")
                .add(album)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Logger.log("DocumentSnapshot added with ID: " + documentReference.getId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.logError("Error adding document", e);
                    }
                });
    }

    /**
     * Passes the album url, id and a from-choose flag to the main screen, then logs a chosenAlbum
     * analytics event carrying the album id; this activity is not finished here.
     */
    private void startMainActivity(Album album) {
        Intent intent = new Intent(CreateAlbumActivity.this, MainActivityNavigation.class);
        intent.putExtra(AppConstants.EXTRA_URL, album.getUrl());
        intent.putExtra(AppConstants.EXTRA_ALBUM_ID, album.getId());
        intent.putExtra(AppConstants.EXTRA_FROM_CHOOSE, true);
        startActivity(intent);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putInt(AppConstants.EXTRA_ALBUM_ID, album.getId());
            firebaseAnalytics.logEvent("chosenAlbum", params);
        }
    }
}
