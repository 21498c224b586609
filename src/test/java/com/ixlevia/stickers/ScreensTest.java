/*
 * Visits each screen reached from the navigation menu and checks its fragment, title and toolbar
 * colour. It also covers the countries grid and the About screen's contact button. A table of menu
 * id, fragment class, title and colour drives the first test. The toolbar colour is read by
 * reflection from the action bar container.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.fragments.AboutUsFragment;
import com.ixlevia.stickers.fragments.AllCountriesFragment;
import com.ixlevia.stickers.fragments.DetailsFragment;
import com.ixlevia.stickers.fragments.NFCFragment;
import com.ixlevia.stickers.fragments.ShareFragment;
import com.ixlevia.stickers.fragments.StickersFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import stickers.russia2018.R;

public class ScreensTest extends AppTestBase {

    /**
     * ActionBarContainer has no public getter for its background, so the private mBackground field
     * is read. The cast assumes the toolbar was given a plain colour.
     */
    private static int toolbarColor(MainActivityNavigation activity) throws Exception {
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        return ((ColorDrawable) background.get(activity.findViewById(androidx.appcompat.R.id.action_bar_container))).getColor();
    }

    @Test
    public void eachMenuEntryOpensItsScreenWithItsTitleAndColour() throws Exception {
        MainActivityNavigation activity = openWorldCup().get();
        int primary = activity.getColor(R.color.colorPrimary);
        int duplicates = activity.getColor(R.color.duplicate_background);
        // Each row holds a menu id, the fragment it must show, the title string and the toolbar
        // colour. The duplicate-related screens use the duplicate colour.
        Object[][] screens = {
                {R.id.menu_duplicates, StickersFragment.class, R.string.duplicate_stickers, duplicates},
                {R.id.menu_found, StickersFragment.class, R.string.found_stickers, primary},
                {R.id.menu_countries, AllCountriesFragment.class, R.string.countries, primary},
                {R.id.menu_share_missing, ShareFragment.class, R.string.shareMissing, primary},
                {R.id.menu_share_duplicates, ShareFragment.class, R.string.shareDuplicates, duplicates},
                {R.id.menu_nfc, NFCFragment.class, R.string.share_nfc, duplicates},
                {R.id.menu_about, AboutUsFragment.class, R.string.about, primary},
                {R.id.menu_missing, StickersFragment.class, R.string.missing_stickers, primary},
        };
        for (Object[] screen : screens) {
            Fragment shown = navigate(activity, (int) screen[0]);
            assertEquals(screen[1], shown.getClass());
            assertEquals(activity.getString((int) screen[2]), activity.getTitle().toString());
            // The title is passed as the failure message, so a wrong colour names the screen it
            // came from.
            assertEquals(activity.getString((int) screen[2]), (int) screen[3], toolbarColor(activity));
        }

        // Choosing another album starts the chooser and finishes this activity.
        shadowOf(activity).clickMenuItem(R.id.menu_choose_album);
        assertEquals(ChooseAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countriesShowTheirFlagsAndATapOpensTheCountry() throws Exception {
        MainActivityNavigation activity = openWorldCup().get();
        navigate(activity, R.id.menu_countries);
        GridView countries = activity.findViewById(R.id.details_all_countries);
        assertEquals(3, countries.getAdapter().getCount());
        View russia = countries.getAdapter().getView(1, null, countries);
        assertEquals("Russia", text(russia, R.id.item_countries_name));
        ImageView flag = russia.findViewById(R.id.item_countries_flag);
        // The flag loads in the background, so the test waits for a bitmap before checking its
        // 24-pixel width.
        idleUntil(() -> flag.getDrawable() instanceof BitmapDrawable);
        assertEquals(24, ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth());

        // Index 2 is Brazil, so its details screen opens with that title.
        countries.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof DetailsFragment);
        assertEquals("Brazil", activity.getTitle().toString());
    }

    @Test
    public void aboutsContactSendsAnEmailToSupport() throws Exception {
        MainActivityNavigation activity = openWorldCup().get();
        navigate(activity, R.id.menu_about);
        // The contact button starts a send intent addressed to the support address.
        activity.findViewById(R.id.about_contact).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
