/*
 * Drives the duplicates screen of the World Cup album through its list, its number button and its
 * NFC offer. openWithDuplicates seeds the database, and every test then reaches the screen through
 * showDuplicates. The NFC tests change the shadow adapter before the screen opens, because the
 * screen checks NFC as it appears. Results are read back from the database, the toasts and the
 * latest dialog.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class DuplicatesTest extends AppTestBase {

    /**
     * Set by openWithDuplicates; each test calls that first, so the helpers below can use it.
     */
    private MainActivityNavigation activity;
    private DatabaseHelper db;

    /** The World Cup with FWC1 held three times and sticker 4 twice, 8 still missing. */
    private void openWithDuplicates() throws Exception {
        activity = openWorldCup().get();
        db = DatabaseHelper.getInstance(activity);
        keep(1, 2);
        keep(4, 1);
        keep(8, 0);
    }

    /**
     * Marks the sticker at this album position as found and sets its spare count, then writes it
     * back. A count of 0 gives a sticker that is owned but has no duplicates, like sticker 8.
     */
    private void keep(int position, int duplicates) {
        Sticker sticker = db.getStickerByPosition(position, WORLD_CUP_ID);
        sticker.setFound(true);
        sticker.setDuplicateCount(duplicates);
        db.updateSticker(sticker, WORLD_CUP_ID);
    }

    /** A phone with NFC, on or off. */
    private NfcAdapter nfc(boolean enabled) {
        // The hardware flag and the NFC system feature are both set before getDefaultAdapter is
        // asked, so that it returns an adapter whose on/off state the shadow can then set.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    private void showDuplicates() {
        navigate(activity, R.id.menu_duplicates);
    }

    @Test
    public void listsDuplicatesWithTheirCountsAndATapTakesOneAway() throws Exception {
        openWithDuplicates();
        showDuplicates();
        ListView list = activity.findViewById(R.id.stickers_listView);
        // Only the World Cup row (FWC1) and the Russia row (sticker 4) hold duplicates, so there
        // are two rows. The status reads 2 although the spare copies add up to 3 (2 + 1).
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Total 2", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));
        GridView worldCup = row(list, 0).findViewById(R.id.sticker_gridview);
        View cell = worldCup.getAdapter().getView(0, null, worldCup);
        assertEquals("FWC 1", text(cell, R.id.item_sticker_position));
        assertEquals("2", text(cell, R.id.item_sticker_duplicate_count));
        GridView russia = row(list, 1).findViewById(R.id.sticker_gridview);
        // Russia's first cell is sticker 4, which has a single duplicate, and it shows no count
        // badge, while FWC1 shows "2".
        assertEquals(View.GONE, russia.getAdapter().getView(0, null, russia).findViewById(R.id.item_sticker_duplicate_count).getVisibility());

        // A tap takes away one spare copy: FWC1 goes from 2 to 1.
        worldCup.performItemClick(null, 0, 0);
        assertEquals(1, db.getStickerByPosition(1, WORLD_CUP_ID).getDuplicateCount());
    }

    @Test
    public void theNumberButtonAddsADuplicateOfAFoundStickerOnly() throws Exception {
        openWithDuplicates();
        showDuplicates();
        EditText number = activity.findViewById(R.id.sticker_number_edittext);
        // Sticker 8 is found with no spares, so the button gives it its first duplicate.
        number.setText("8");
        activity.findViewById(R.id.sticker_number_button).performClick();
        assertEquals(1, db.getStickerByPosition(8, WORLD_CUP_ID).getDuplicateCount());

        // Sticker 9 was never marked found, so it is refused with a toast and its count stays at
        // 0.
        number.setText("9");
        activity.findViewById(R.id.sticker_number_button).performClick();
        assertEquals(activity.getString(R.string.sticker_is_missing_cannot_be_added), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getStickerByPosition(9, WORLD_CUP_ID).getDuplicateCount());
    }

    @Test
    public void withoutAnNfcAdapterNothingIsAsked() throws Exception {
        // Set before the activity opens, so no adapter exists and no NFC prompt may appear.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        openWithDuplicates();
        showDuplicates();
        assertNull(latestAlert());
    }

    @Test
    public void withNfcOffItAsksToTurnItOnUntilToldNotTo() throws Exception {
        openWithDuplicates();
        nfc(false);
        showDuplicates();
        androidx.appcompat.app.AlertDialog ask = latestAlert();
        assertEquals(activity.getString(R.string.enable_nfc), message(ask));
        // Ticks the dialog's first list item before confirming, and idling lets the handler store
        // the preference.
        ask.getListView().performItemClick(null, 0, 0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferencesManager.getDontShowNFC());

        // Coming back to the screen must not build a new dialog, so the latest one is still the
        // first prompt.
        showDuplicates();
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNfcOnTheBeamSendsTheDuplicatePositions() throws Exception {
        openWithDuplicates();
        NfcAdapter adapter = nfc(true);
        showDuplicates();

        // Asks the callback the screen registered for the message it would beam. The payload lists
        // each duplicated position followed by a comma, and leaves out sticker 8, which has no
        // spares.
        NdefMessage beam = shadowOf(adapter).getNdefPushMessageCallback().createNdefMessage(null);
        assertEquals("FWC1,4,", new String(beam.getRecords()[0].getPayload()));
        assertEquals("text/plain", beam.getRecords()[0].toMimeType());
    }
}
