/*
 * Stores the app's small settings and cached album data in the content SharedPreferences held by
 * AppController, through static getters and setters. Timestamps, the active album id and the
 * don't-show flags are stored as primitives. Album lists are stored as JSON strings that Gson
 * writes and reads back. Each list update loads the whole list, changes it in memory and writes
 * the whole list back with commit(). The downloaded-albums value is one growing string that
 * putDownloadedAlbums extends and removeMyAlbum cuts down.
 */
package com.ixlevia.stickers.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevia.stickers.activity.AppController;
import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.model.MyAlbum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferencesManager {

    /**
     * commit() writes to disk before it returns; its success result is dropped here, as it is in
     * every setter of this class.
     */
    public static void putLastTimeInterstitial(long timeInMillis) {
        AppController.getInstance().getContentSharedPreferences().edit().putLong("lastTimeInterstitial", timeInMillis).commit();
    }

    public static long getLastTimeInterstitial() {
        // Returns 0 if nothing was ever stored, so a caller subtracting this from the current time
        // sees the whole span since the epoch as elapsed.
        return AppController.getInstance().getContentSharedPreferences().getLong("lastTimeInterstitial", 0);
    }

    public static void putDontShowNFC(boolean dontShow) {
        AppController.getInstance().getContentSharedPreferences().edit().putBoolean("dontShowNFC", dontShow).commit();
    }

    public static boolean getDontShowNFC() {
        // Returns false until a value is stored, so by default the prompt is not suppressed; the
        // other flag getters use the same default.
        return AppController.getInstance().getContentSharedPreferences().getBoolean("dontShowNFC", false);
    }

    public static void putLastTimeRateDialog(long timeInMillis) {
        AppController.getInstance().getContentSharedPreferences().edit().putLong("lastTimeRate", timeInMillis).commit();
    }

    public static long getLastTimeRateDialog() {
        return AppController.getInstance().getContentSharedPreferences().getLong("lastTimeRate", 0);
    }

    public static void putDontShowRate(boolean dontShow) {
        AppController.getInstance().getContentSharedPreferences().edit().putBoolean("dontShowRate", dontShow).commit();
    }

    public static boolean getDontShowRate() {
        return AppController.getInstance().getContentSharedPreferences().getBoolean("dontShowRate", false);
    }

    public static void putLastTimeNoAds(long timeInMillis) {
        AppController.getInstance().getContentSharedPreferences().edit().putLong("lastTimeNoAds", timeInMillis).commit();
    }

    public static long getLastTimeNoAds() {
        return AppController.getInstance().getContentSharedPreferences().getLong("lastTimeNoAds", 0);
    }

    public static void putDontShowAds(boolean dontShow) {
        AppController.getInstance().getContentSharedPreferences().edit().putBoolean("dontShowAds", dontShow).commit();
    }

    public static boolean getDontShowAds() {
        return AppController.getInstance().getContentSharedPreferences().getBoolean("dontShowAds", false);
    }

    public static void putDontShowStickerFound(boolean dontShow) {
        AppController.getInstance().getContentSharedPreferences().edit().putBoolean("dontShowStickerFound", dontShow).commit();
    }

    public static boolean getDontShowStickerFound() {
        return AppController.getInstance().getContentSharedPreferences().getBoolean("dontShowStickerFound", false);
    }

    // region albums
    public static void putLastHashtags(String hashtag) {
        AppController.getInstance().getContentSharedPreferences().edit().putString("hashtags", hashtag).commit();
    }

    public static String getLastHashtags() {
        // Returns an empty string, not null, when no hashtags were saved.
        return AppController.getInstance().getContentSharedPreferences().getString("hashtags", "");
    }

    public static void putAlbumId(int id) {
        AppController.getInstance().getContentSharedPreferences().edit().putInt("activeAlbumId", id).commit();
    }

    public static int getAlbumId() {
        // Returns 0 when no album was ever chosen, so an unset id cannot be told apart from a
        // stored 0.
        return AppController.getInstance().getContentSharedPreferences().getInt("activeAlbumId", 0);
    }

    public static void putDownloadedAlbums(String url) {
        // Urls are appended with no separator, so the stored value is the plain concatenation of
        // every url passed in. For example, "a/1" then "a/2" gives "a/1a/2".
        url = PreferencesManager.getDownloadedAlbums() + url;
        // Reads the current value and writes back the longer string; a url passed twice is stored
        // twice.
        AppController.getInstance().getContentSharedPreferences().edit().putString("downloadedAlbums", url).commit();
    }

    public static String getDownloadedAlbums() {
        return AppController.getInstance().getContentSharedPreferences().getString("downloadedAlbums", "");
    }

    public static void putAlbums(String albumsString) {
        // The string is stored as given; it is only parsed later, in getAlbums.
        AppController.getInstance().getContentSharedPreferences().edit().putString("albumsResponse", albumsString).commit();
    }

    public static List<Album> getAlbums() {
        String albumsString = AppController.getInstance().getContentSharedPreferences().getString("albumsResponse", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Album
        // objects rather than generic maps.
        Type type = new TypeToken<List<Album>>() {
        }.getType();
        // Gson returns null for an empty string, so with nothing stored this returns null rather
        // than an empty list; malformed JSON makes Gson throw.
        return new Gson().fromJson(albumsString, type);
    }

    public static void putPrivateAlbum(Album privateAlbum) {
        // Appends to the end of the stored list without checking for duplicates, then rewrites the
        // whole list.
        List<Album> privateAlbums = getPrivateAlbums();
        // getPrivateAlbums yields null when nothing is stored yet, so the first call starts a
        // fresh list.
        if (privateAlbums == null)
            privateAlbums = new ArrayList<>();
        privateAlbums.add(privateAlbum);
        AppController.getInstance().getContentSharedPreferences().edit().putString("privateAlbums", new Gson()
                .toJson(privateAlbums)).commit();
    }

    /**
     * The id selects the saved MyAlbum entry, and the url is the text removed from the
     * downloaded-albums string.
     */
    public static void removeMyAlbum(int id, String url) {
        List<MyAlbum> albums = getMyAlbums();
        if (albums != null) {
            for (MyAlbum myAlbum : albums) {
                // Only the first entry with a matching id is removed.
                if (myAlbum.getId() == id) {
                    albums.remove(myAlbum);
                    // Breaking right after remove stops the for-each iterator from moving on over
                    // the changed list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            // The list is written back even when no id matched, which leaves the stored entries
            // unchanged.
            AppController.getInstance().getContentSharedPreferences().edit().putString("myAlbums", new Gson()
                    .toJson(albums)).commit();
        }
        // Runs even when no MyAlbum list is stored, so the url is still removed from the
        // downloaded string.
        String downloadedAlbums = getDownloadedAlbums();
        // The url is used as a regular expression, and only its first occurrence is removed from
        // the downloaded string, so any other copies of it stay.
        downloadedAlbums = downloadedAlbums.replaceFirst(url, "");
        AppController.getInstance().getContentSharedPreferences().edit().putString("downloadedAlbums", downloadedAlbums).commit();
    }

    public static List<Album> getPrivateAlbums() {
        String albumsString = AppController.getInstance().getContentSharedPreferences().getString("privateAlbums", "");
        Type type = new TypeToken<List<Album>>() {
        }.getType();
        return new Gson().fromJson(albumsString, type);
    }

    public static ArrayList<MyAlbum> getMyAlbums() {
        String albumsString = AppController.getInstance().getContentSharedPreferences().getString("myAlbums", "");
        Type type = new TypeToken<ArrayList<MyAlbum>>() {
        }.getType();
        // Returns null when nothing is stored, as in getAlbums; callers here check for that.
        return new Gson().fromJson(albumsString, type);
    }

    public static void putMyAlbums(MyAlbum myAlbum) {
        ArrayList<MyAlbum> albums = getMyAlbums();
        if (albums == null)
            albums = new ArrayList<>();
        albums.add(myAlbum);
        Type type = new TypeToken<List<MyAlbum>>() {
        }.getType();
        // Written as a JSON array, the same form getMyAlbums reads back as an ArrayList.
        String albumsString = new Gson().toJson(albums, type);
        AppController.getInstance().getContentSharedPreferences().edit().putString("myAlbums", albumsString).commit();
    }

    /**
     * Matching uses exact string equality on each album's url and keeps the stored order.
     */
    public static ArrayList<MyAlbum> getMyAlbumsByUrl(String url) {
        List<MyAlbum> albums = getMyAlbums();
        ArrayList<MyAlbum> urlAlbums = new ArrayList<>();
        if (albums != null) {
            for (MyAlbum album : albums) {
                if (album.getUrl().equals(url))
                    urlAlbums.add(album);
            }
        }
        // Never null: an empty list comes back when nothing is stored or nothing matches.
        return urlAlbums;
    }
    // endregion albums
}
