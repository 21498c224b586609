package com.ixlevia.stickers.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevia.stickers.utils.AppConstants;

/**
 * The application; PreferencesManager reaches the content preferences through its instance.
 */
public class AppController extends Application {

    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getContentSharedPreferences() {
        return getSharedPreferences(AppConstants.PREF_CONTENT_PREFERENCES, Context.MODE_PRIVATE);
    }
}
