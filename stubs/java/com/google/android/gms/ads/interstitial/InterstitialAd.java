// Stand-in for Google Mobile Ads (not served here): a load logs the request under the tag "Ads"
// and hands back an interstitial whose show draws nothing. See README.md.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        Log.i("Ads", "interstitial requested for " + adUnitId);
        // Calls back at once and never fails, unlike the real asynchronous load.
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("Ads", "interstitial shown for " + adUnitId);
    }
}
