/*
 * Tests the dialog that lists saved copies of a downloaded album: opening a copy, making a new
 * named one, and deleting one. openCopies downloads the World Cup, keeps its URL and taps it again
 * in a new chooser. The dialog that tap opens is where every step here starts. New copies are read
 * back from PreferencesManager and the intent the chooser started, and deletes are checked in both
 * preferences and the database.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.adapter.MyAlbumsAdapter;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.MyAlbum;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stickers.russia2018.R;

public class MyCopiesTest extends AppTestBase {

    private ChooseAlbumActivity chooser;
    /**
     * The downloaded album's URL, saved by openCopies; new copies must reuse it.
     */
    private String url;

    /** World Cup downloaded once, then tapped again in the chooser. */
    private Dialog openCopies() throws Exception {
        openWorldCup();
        url = PreferencesManager.getDownloadedAlbums();
        chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
        albumList(chooser).performItemClick(null, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tappingARowOpensItAndANewNameMakesAndOpensAFreshCopy() throws Exception {
        Dialog dialog = openCopies();
        RecyclerView rows = dialog.findViewById(R.id.dialog_notes_recycler);
        MyAlbumsAdapter adapter = (MyAlbumsAdapter) rows.getAdapter();
        // Only the album's default copy exists at first.
        assertEquals(1, adapter.getItemCount());
        // The row holder is built and bound by hand, so its views can be read and clicked without
        // laying out the RecyclerView.
        MyAlbumsAdapter.ViewHolder row = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(chooser.getString(R.string.w_default), row.getItem_my_album_name().getText().toString());
        row.getItem_my_album_wrapper().performClick();
        assertEquals(WORLD_CUP_ID, shadowOf(chooser).getNextStartedActivity().getIntExtra(AppConstants.EXTRA_ALBUM_ID, 0));

        // With the name field empty, the button saves no copy and opens nothing.
        dialog.findViewById(R.id.dialog_notes_new_button).performClick();
        assertNull(PreferencesManager.getMyAlbums());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.dialog_notes_new_name)).setText("Second copy");
        dialog.findViewById(R.id.dialog_notes_new_button).performClick();
        MyAlbum copy = PreferencesManager.getMyAlbums().get(0);
        assertEquals("Second copy", copy.getName());
        // The copy points at the same album URL and gets its own id, and the started intent
        // carries both.
        assertEquals(url, copy.getUrl());
        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(copy.getId(), open.getIntExtra(AppConstants.EXTRA_ALBUM_ID, 0));
        assertEquals(url, open.getStringExtra(AppConstants.EXTRA_URL));
    }

    @Test
    public void deletingACopyAsksThenRemovesItEverywhere() throws Exception {
        PreferencesManager.putMyAlbums(new MyAlbum(5, "Old copy", "unused", 1L));
        Dialog dialog = openCopies();
        PreferencesManager.putDownloadedAlbums(url);
        // The World Cup countries are copied under album id 9, so the copy has rows in the
        // database for the delete to remove.
        DatabaseHelper.getInstance(chooser).addCountries(DatabaseHelper.getInstance(chooser).getAllCountries(WORLD_CUP_ID), 9);
        PreferencesManager.putMyAlbums(new MyAlbum(9, "Copy", url, 1L));
        // The dialog is closed and opened again, so its adapter is built after copy 9 was stored.
        dialog.dismiss();
        ((ListView) chooser.findViewById(R.id.albums_listview)).performItemClick(null, 0, 0);
        dialog = ShadowDialog.getLatestDialog();

        RecyclerView rows = dialog.findViewById(R.id.dialog_notes_recycler);
        MyAlbumsAdapter adapter = (MyAlbumsAdapter) rows.getAdapter();
        assertEquals(2, adapter.getItemCount());
        MyAlbumsAdapter.ViewHolder row = adapter.onCreateViewHolder(rows, 0);
        // Binds row 1, the stored copy, and deletes it after the confirm dialog.
        adapter.onBindViewHolder(row, 1);
        row.getItem_my_album_delete().performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(1, adapter.getItemCount());
        assertEquals(1, PreferencesManager.getMyAlbums().size());
        // Only copy 9's countries go. The downloaded URL and the World Cup's three countries stay,
        // since the default copy still uses them.
        assertEquals(url, PreferencesManager.getDownloadedAlbums());
        assertTrue(DatabaseHelper.getInstance(chooser).getAllCountries(9).isEmpty());
        assertEquals(3, DatabaseHelper.getInstance(chooser).getAllCountries(WORLD_CUP_ID).size());
        // The default copy in row 0 offers no delete button.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.getItem_my_album_delete().getVisibility());
    }
}
