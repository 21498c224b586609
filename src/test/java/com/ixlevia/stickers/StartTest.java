/*
 * Checks where the splash screen leads. With no album stored, it opens the album chooser and
 * finishes. With an album id stored in preferences, it goes straight to the main navigation
 * screen. Both tests advance the main looper's clock so that the splash's delayed start runs.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.activity.SplashActivity;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stickers.russia2018.R;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheChooserThatListsTheServersAlbums() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version label is read from the view right after setup, before the looper is
        // advanced.
        assertEquals("v. 1.26", ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        // Advancing the paused main looper by two seconds runs the delayed hand-off; without it,
        // no activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built with the splash's own intent, so the chooser starts as it would after the
        // hand-off.
        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class, next).setup().get();
        assertEquals(2, albumList(chooser).getAdapter().getCount());
    }

    @Test
    public void withAnAlbumChosenTheSplashOpensIt() throws Exception {
        // Stored before the splash is built, so the id is already there when the splash decides
        // where to go.
        PreferencesManager.putAlbumId(WORLD_CUP_ID);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivityNavigation.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
