package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.CreateAlbumActivity;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stickers.russia2018.R;

public class CreateAlbumTest extends AppTestBase {

    private CreateAlbumActivity activity;

    /** From the chooser's "create and share" button, once it has listed the server's albums. */
    private void generate(String total) throws Exception {
        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
        albumList(chooser);
        chooser.findViewById(R.id.create_and_share).performClick();
        activity = Robolectric.buildActivity(CreateAlbumActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        type(R.id.total_stickers_edittext, total);
        activity.addTotalStickers(new View(activity));
        if (!total.equals("0")) {
            idleUntil(() -> activity.findViewById(R.id.save_album).getVisibility() == View.VISIBLE);
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void row(int index, int id, String text) {
        LinearLayout rows = activity.findViewById(R.id.create_album_listvew);
        ((EditText) rows.getChildAt(index).findViewById(id)).setText(text);
    }

    private void fillForm() {
        type(R.id.name_edittext, "Cats");
        type(R.id.user_name_edittext, "ann");
        type(R.id.desc_edittext, "cats");
        type(R.id.user_email_edittext, "ann@mail.example");
    }

    private void save() {
        activity.findViewById(R.id.save_album).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void savingStoresTheAlbumEverywhereAndOpensIt() throws Exception {
        generate("3");
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.create_album_listvew)).getChildCount());
        fillForm();
        row(0, R.id.item_create_country, "A");
        row(1, R.id.item_create_country, "B");
        row(2, R.id.item_create_country, "A");
        save();
        idleUntil(() -> true);

        Album album = PreferencesManager.getPrivateAlbums().get(0);
        assertEquals("Cats", album.getName());
        assertEquals("anncats", album.getUrl());
        assertEquals(3, album.getStickersCount());
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        assertEquals(2, db.getAllCountries(album.getId()).size());
        assertEquals(2, db.getStickersByCountry(0, album.getId()).size());
        assertEquals("anncats", PreferencesManager.getDownloadedAlbums());
        List<DocumentSnapshot> documents = FirebaseFirestore.getInstance().collection("users_albums").get().getResult().getDocuments();
        assertEquals("Cats", documents.get(documents.size() - 1).get("name"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(album.getId(), open.getIntExtra(AppConstants.EXTRA_ALBUM_ID, 0));
    }

    @Test
    public void checksTheFormInOrderAndARowWithANonNumberStops() throws Exception {
        generate("2");
        int[] ids = {R.id.name_edittext, R.id.user_name_edittext, R.id.desc_edittext, R.id.total_stickers_edittext, R.id.user_email_edittext};
        int[] messages = {R.string.required_name, R.string.required_username, R.string.required_desc, R.string.required_total, R.string.required_email};
        type(R.id.total_stickers_edittext, "");
        String[] valid = {"Cats", "ann", "cats", "2", "ann@mail.example"};
        for (int i = 0; i < ids.length; i++) {
            save();
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            type(ids[i], valid[i]);
        }
        row(1, R.id.item_create_number, "two");
        save();
        assertEquals("two " + activity.getString(R.string.must_be_number), ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesManager.getPrivateAlbums());
    }

    @Test
    public void aTotalOutsideOneTo999IsRefused() throws Exception {
        generate("0");
        assertEquals(activity.getString(R.string.stickers_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.create_album_listvew)).getChildCount());
    }

    @Test
    public void anAlbumWithTheSameCountOffersToCreateAgain() throws Exception {
        generate("7");
        fillForm();
        save();
        assertEquals(activity.getString(R.string.already_exist_title) + ": Champions League",
                ((TextView) latestAlert().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(PreferencesManager.getPrivateAlbums());

        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, PreferencesManager.getPrivateAlbums().size());
        assertFalse(activity.isFinishing());
    }
}
