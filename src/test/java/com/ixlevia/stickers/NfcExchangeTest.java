/*
 * Feeds NFC beams to the main activity, either as a new intent or as its launch intent. It checks
 * that the matching screen lists which of the sender's duplicates this album is missing. beam
 * wraps a comma-separated list of sticker codes into one text/plain NDEF record, like a received
 * beam. The header text is checked for zero, one, several and five or more matches.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.GridView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.fragments.MatchingFragment;
import com.ixlevia.stickers.fragments.StickersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class NfcExchangeTest extends AppTestBase {

    /**
     * The string's bytes become the record payload, the same shape DuplicatesTest reads from the
     * beam callback.
     */
    private static Intent beam(String duplicates) {
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createMime("text/plain", duplicates.getBytes()))});
    }

    @Test
    public void aBeamOnTheNfcScreenMatchesWhatThisAlbumMisses() throws Exception {
        ActivityController<MainActivityNavigation> controller = openWorldCup();
        MainActivityNavigation activity = controller.get();
        // Sticker 6 is found here, so the 6 in the beam cannot match. Position 99 is not in the
        // album.
        DatabaseHelper.getInstance(activity).checkStickerAsFound(6, WORLD_CUP_ID);
        navigate(activity, R.id.menu_nfc);
        assertEquals(activity.getString(R.string.share_nfc), activity.getTitle().toString());

        // A new intent reaches the already running activity. The idle lets it switch to the
        // matching screen.
        controller.newIntent(beam("5,6,FWC3,99,"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MatchingFragment);
        assertEquals(activity.getString(R.string.not_bad, "2"), text(activity.getWindow().getDecorView(), R.id.matching_sticker_text));
        GridView matches = activity.findViewById(R.id.matching_sticker_gridview);
        assertEquals(1, matches.getAdapter().getCount());

        // Tapping a match marks that sticker, 5, found and takes the album back to the stickers
        // list.
        matches.performItemClick(null, 0, 0);
        assertEquals("5. Igor Akinfeev", ShadowToast.getTextOfLatestToast());
        assertTrue(DatabaseHelper.getInstance(activity).getStickerByPosition(5, WORLD_CUP_ID).isFound());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof StickersFragment);
    }

    @Test
    public void aBeamThatStartsTheAppSaysWhenNothingMatches() throws Exception {
        MainActivityNavigation album = openWorldCup().get();
        DatabaseHelper.getInstance(album).checkStickerAsFound(4, WORLD_CUP_ID);
        // Sent as the launch intent of a new activity. Sticker 4 is already found, so nothing
        // matches.
        MainActivityNavigation activity = Robolectric.buildActivity(MainActivityNavigation.class, beam("4,")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen(activity) instanceof MatchingFragment);
        assertEquals(activity.getString(R.string.nothing_matched), text(activity.getWindow().getDecorView(), R.id.matching_sticker_text));
    }

    @Test
    public void theHeaderTellsOneMatchFromFiveOrMore() throws Exception {
        ActivityController<MainActivityNavigation> controller = openWorldCup();
        MainActivityNavigation activity = controller.get();
        // Nothing is found in this album, so one code gives the single-match text and five codes
        // give the text for five.
        controller.newIntent(beam("4,"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.only_one_found), text(activity.getWindow().getDecorView(), R.id.matching_sticker_text));

        controller.newIntent(beam("4,5,6,7,8,"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.fantastic, "5"), text(activity.getWindow().getDecorView(), R.id.matching_sticker_text));
    }
}
