package com.ixlevia.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.utils.AppConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import albumserver.AlbumServer;
import stickers.russia2018.R;

/**
 * Starts the album server stand-in once, and gives each test a fresh database; runs the main
 * looper while Volley, Picasso and the tasks deliver to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final int WORLD_CUP_ID = 101;

    private static AlbumServer server;

    /**
     * The server on the port that the build reserved and named in the app's album list url.
     */
    public static synchronized AlbumServer albumServer() throws IOException {
        if (server == null) {
            server = AlbumServer.start(new File("stubs/server/data"), Integer.getInteger("albums.port"));
        }
        return server;
    }

    /** Stops the album server, as when it can't be reached; the next test starts it again. */
    public static synchronized void stopAlbumServer() throws IOException {
        albumServer().stop();
        server = null;
    }

    /**
     * Android creates the manifest's providers at start; Robolectric creates one when it is first
     * asked for, and Picasso.get() needs its provider.
     */
    public static void startPicasso() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("stickers.russia2018.com.squareup.picasso").close();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chooser's album list, once it is filled from the server. */
    public static ListView albumList(Activity chooser) throws InterruptedException {
        ListView albums = chooser.findViewById(R.id.albums_listview);
        idleUntil(() -> albums.getAdapter() != null);
        return albums;
    }

    /**
     * Opens the World Cup album as the chooser does, and waits until its missing stickers show.
     */
    public static ActivityController<MainActivityNavigation> openWorldCup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNavigation.class)
                .putExtra(AppConstants.EXTRA_URL, albumServer().getBaseUrl() + "/albums/world_cup_2018.json")
                .putExtra(AppConstants.EXTRA_ALBUM_ID, WORLD_CUP_ID)
                .putExtra(AppConstants.EXTRA_FROM_CHOOSE, true);
        ActivityController<MainActivityNavigation> controller = Robolectric.buildActivity(MainActivityNavigation.class, intent).setup();
        MainActivityNavigation activity = controller.get();
        idleUntil(() -> screen(activity) != null && screen(activity).getView() != null);
        return controller;
    }

    /**
     * The latest dialog when it is an alert, not a progress dialog.
     */
    public static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a menu entry of the album's screens and lets the new screen show. */
    public static Fragment navigate(MainActivityNavigation activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return screen(activity);
    }

    /** A row of the list, as the list shows it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Before
    public void startApp() throws Exception {
        albumServer();
        // The app keeps one DatabaseHelper for the process; each test is a new process.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        startPicasso();
    }

    public static Fragment screen(MainActivityNavigation activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_fragment_wrapper);
    }
}
