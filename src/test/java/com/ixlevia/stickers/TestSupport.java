package com.ixlevia.stickers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import albumserver.AlbumServer;

/**
 * Starts the album server stand-in once and points the app's album list at it; runs the main
 * looper while Volley, Picasso and the tasks deliver to it.
 */
public final class TestSupport {

    private static AlbumServer server;

    public static synchronized AlbumServer albumServer() throws IOException {
        if (server == null) {
            server = AlbumServer.start(new File("stubs/server/data"));
            System.setProperty("stickers.albums_url", server.getBaseUrl() + "/active_albums.json");
        }
        return server;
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
    }
}
