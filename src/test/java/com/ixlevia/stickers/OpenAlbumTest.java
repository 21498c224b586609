/*
 * Walks an album from the chooser to the main screen, and checks what a failed download leaves
 * behind. The first test takes the intent the chooser started and launches the main activity with
 * it. It waits until a screen appears and then reads the album from preferences and the database.
 * The second test builds that intent by hand with an address that fails.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.fragments.StickersFragment;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stickers.russia2018.R;

public class OpenAlbumTest extends AppTestBase {

    @Test
    public void tappingANewAlbumDownloadsItAndShowsItsMissingStickers() throws Exception {
        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
        ListView albums = albumList(chooser);
        // Tapping the first album starts the main activity with the album's download address on
        // the test server. It also logs a chosenAlbum analytics event.
        albums.performItemClick(null, 0, 0);

        Intent open = shadowOf(chooser).getNextStartedActivity();
        String url = open.getStringExtra(AppConstants.EXTRA_URL);
        assertEquals(albumServer().getBaseUrl() + "/albums/world_cup_2018.json", url);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("chosenAlbum"));

        MainActivityNavigation main = Robolectric.buildActivity(MainActivityNavigation.class, open).setup().get();
        // The download runs off the main thread, so the test idles until a fragment is shown.
        idleUntil(() -> screen(main) != null);

        assertTrue(screen(main) instanceof StickersFragment);
        assertEquals(WORLD_CUP_ID, PreferencesManager.getAlbumId());
        assertEquals(url, PreferencesManager.getDownloadedAlbums());
        DatabaseHelper db = DatabaseHelper.getInstance(main);
        // The downloaded album holds 3 countries and 11 stickers, and position 1 has the code
        // FWC1.
        assertEquals(3, db.getAllCountries(WORLD_CUP_ID).size());
        assertEquals(11, db.getAllStickersCount(WORLD_CUP_ID));
        assertEquals("FWC1", db.getStickerByPosition(1, WORLD_CUP_ID).getPositionString());
    }

    @Test
    public void aFailedDownloadShowsAnAlertAndStoresNothing() throws Exception {
        // This mimics the chooser's intent, with an address the server cannot serve and an album
        // id that has no data.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivityNavigation.class)
                .putExtra(AppConstants.EXTRA_URL, albumServer().getBaseUrl() + "/albums/gone.json")
                .putExtra(AppConstants.EXTRA_ALBUM_ID, 55)
                .putExtra(AppConstants.EXTRA_FROM_CHOOSE, true);
        MainActivityNavigation main = Robolectric.buildActivity(MainActivityNavigation.class, open).setup().get();
        // Waits until the alert is both created and showing, since the failure arrives after the
        // download attempt.
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());

        assertEquals(main.getString(R.string.no_internet), message(latestAlert()));
        // After the failure the downloaded-albums entry stays empty and no countries are saved for
        // id 55.
        assertEquals("", PreferencesManager.getDownloadedAlbums());
        assertTrue(DatabaseHelper.getInstance(main).getAllCountries(55).isEmpty());
    }
}
