/*
 * Checks when a tap on a missing sticker asks for an interstitial ad. Requests are counted from
 * the "Ads" log lines that name the interstitial id, and the time of the last request is read from
 * and moved in PreferencesManager.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import stickers.russia2018.R;

public class InterstitialTest extends AppTestBase {

    /**
     * Counts only the request lines for this ad id, so other "Ads" log lines do not change the
     * total.
     */
    private static long requests() {
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("interstitial requested for " + AppConstants.AD_INTERSTITIAL_ID)).count();
    }

    @Test
    public void anInterstitialComesOnceUnder90PercentMissingAndThenEvery3Minutes() throws Exception {
        MainActivityNavigation activity = openWorldCup().get();
        ListView list = activity.findViewById(R.id.stickers_listView);
        GridView brazil = row(list, 2).findViewById(R.id.sticker_gridview);

        // Each tap marks Brazil's first missing sticker found, so the next tap reaches the
        // following sticker. After one tap 10 of 11 are missing (about 91%), which asks for no ad.
        // After two taps 9 of 11 are missing (about 82%), which asks for the first one.
        brazil.performItemClick(null, 0, 0);
        assertEquals(0, requests());
        brazil.performItemClick(null, 0, 0);
        assertEquals(1, requests());
        long stored = PreferencesManager.getLastTimeInterstitial();
        assertTrue(new Date().getTime() - stored < 60 * 1000);

        // A third tap comes within 3 minutes of the stored time, so no new request is made.
        brazil.performItemClick(null, 0, 0);
        assertEquals(1, requests());

        // Moving the stored time back 3 minutes makes the next tap fall outside the wait, and a
        // second request follows.
        PreferencesManager.putLastTimeInterstitial(stored - 3 * 60 * 1000);
        brazil.performItemClick(null, 0, 0);
        assertEquals(2, requests());
    }
}
