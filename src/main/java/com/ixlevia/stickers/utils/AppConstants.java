/*
 * Collects the string keys and integer codes shared across the app: preference keys, intent extra
 * names, screen and sharing type codes, ad identifiers and the album list address. Nothing here is
 * computed except ALBUMS_URL. Because it is static final, it reads its system property once, when
 * the class is initialized, so setting the property after that has no effect.
 */
package com.ixlevia.stickers.utils;

public class AppConstants {

    /**
     * The system property "stickers.albums_url" points the album list elsewhere, such as at the
     * album server stand-in on this machine.
     */
    public static final String ALBUMS_URL = System.getProperty("stickers.albums_url", "https://albums.example/active_albums.json");

    /**
     * These three extra keys are not final, so any code can reassign them at run time, and every
     * later reader sees the new value.
     */
    public static String EXTRA_URL = "extraURL";
    public static String EXTRA_FROM_CHOOSE = "extraFromChoose";
    public static String EXTRA_ALBUM_ID = "extraAlbumId";
    public static final String PREF_CONTENT_PREFERENCES = "prefContentPreferences";
    public static final String PREF_PRIVATE_ALBUMS = "privateAlbums";
    public static final String PREF_MY_ALBUMS = "myAlbums";
    public static final String PREF_DOWNLOADED_ALBUMS = "downloadedAlbums";
    public static final String PREF_RESPONSE_ALBUMS = "albumsResponse";
    public static final String PREF_LAST_TIME_CHECK_UPDATE = "lastTimeCheckUpdate";
    public static final String PREF_ALBUM_ID = "activeAlbumId";
    public static final String PREF_DONT_SHOW_RATE = "dontShowRate";
    public static final String PREF_DONT_SHOW_NFC = "dontShowNFC";
    public static final String PREF_DONT_SHOW_ST_FOUND = "dontShowStickerFound";
    public static final String PREF_LAST_TIME_RATE = "lastTimeRate";
    public static final String PREF_HASHTAGS = "hashtags";
    public static final String PREF_LAST_TIME_INTERSTITIAL = "lastTimeInterstitial";
    public static final String PREF_LAST_TIME_NO_ADS = "lastTimeNoAds";
    public static final String PREF_DONT_SHOW_ADS = "dontShowAds";
    public static final String PREF_ALBUM_CHOOSEN = "albumChoosen";
    public static final String PREF_STICKERS_STATUS = "stickersStatus";


    public static final String AD_INTERSTITIAL_ID =
            "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_APP_ID = "ca-app-pub-0000000000000000~0000000000";


    public static final String STICKERS_STATUS_ACTIVE = "activeStickers";
    public static final String STICKERS_STATUS_DEMO = "demoStickers";

    public static final String DEFAULT_HASHTAG = "gotgotneed";

    public static final String INTENT_MATCHING_STICKERS = "matchingStickers";
    public static final String INTENT_STICKERS_COLLECTED = "stickersCollected";

    public static final String INTENT_STICKERS_SCREEN_TYPE = "stickersScreenType";
    public static final String INTENT_COUNTRY_POSITION = "countryPosition";

    public static final int DETAILS_COUNTRY_ALL = 100;


    /**
     * The screen codes are 0, 1 and 2. They overlap numerically with the SHARING_FROM codes below,
     * so a value from one set cannot be told apart from the other.
     */
    public static final int STICKERS_SCREEN_MISSING = 0;
    public static final int STICKERS_SCREEN_DUPLICATES = 1;
    public static final int STICKERS_SCREEN_FOUND = 2;

    public static final String SHARING_FROM = "sharingFrom";
    public static final String SHARING_TEXT = "sharingText";
    /**
     * Helper.shareStickers tests only for SHARING_FROM_MISSING; any other value, including
     * SHARING_FROM_DUPLICATE, gets the duplicates background and label.
     */
    public static final int SHARING_FROM_MISSING = 1;
    public static final int SHARING_FROM_DUPLICATE = 2;

}
