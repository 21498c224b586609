/*
 * Exercises the missing-stickers screen that the album opens on. It covers taps on the grid,
 * filtering by typed text, the number button and its confirm dialog, and the move to country or
 * all-stickers details. open records the controller, the activity and the main list for the
 * helpers. number types text and presses the button, and sticker reads a sticker's saved state
 * straight from the database.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.fragments.DetailsFragment;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class MissingStickersTest extends AppTestBase {

    private MainActivityNavigation activity;
    private ListView list;

    /**
     * Returns the controller so a test can drive pause and resume cycles.
     */
    private ActivityController<MainActivityNavigation> open() throws Exception {
        ActivityController<MainActivityNavigation> controller = openWorldCup();
        activity = controller.get();
        list = activity.findViewById(R.id.stickers_listView);
        return controller;
    }

    /**
     * Sets the field text, then clicks, so the button reads what was just typed.
     */
    private void number(String number) {
        ((EditText) activity.findViewById(R.id.sticker_number_edittext)).setText(number);
        activity.findViewById(R.id.sticker_number_button).performClick();
    }

    private Sticker sticker(int position) {
        return DatabaseHelper.getInstance(activity).getStickerByPosition(position, WORLD_CUP_ID);
    }

    @Test
    public void tappingAMissingStickerMarksItFound() throws Exception {
        open();
        // Nothing is found yet, so all three country rows show and every count is full: 11/11
        // overall, 3/3 for the World Cup row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("11/11", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));
        assertEquals("3/3", text(row(list, 0), R.id.stickers_status));

        ((GridView) row(list, 0).findViewById(R.id.sticker_gridview)).performItemClick(null, 0, 0);

        assertEquals("FWC1. Official emblem", ShadowToast.getTextOfLatestToast());
        assertTrue(sticker(1).isFound());
        assertEquals("10/11", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));
    }

    @Test
    public void typingFiltersTheGridByCodesHoldingTheTextOnceAfterEachResume() throws Exception {
        ActivityController<MainActivityNavigation> controller = open();
        EditText number = activity.findViewById(R.id.sticker_number_edittext);
        // A one-element array lets the anonymous observer change the count from inside its method.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        number.setText("wc");
        // "wc" appears only in the FWC codes, so just the World Cup row remains, with all three of
        // its stickers.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(3, ((GridView) row(list, 0).findViewById(R.id.sticker_gridview)).getAdapter().getCount());

        // Typing the same text after two pause/resume cycles must fire as many change events as
        // the first time. The text watcher must not be added again on each resume.
        int onceTyped = changes[0];
        number.setText("");
        controller.pause().resume().pause().resume();
        changes[0] = 0;
        number.setText("wc");
        assertEquals(onceTyped, changes[0]);
    }

    @Test
    public void theNumberButtonAsksBeforeMarkingFoundUntilToldNotTo() throws Exception {
        open();
        number("5");
        androidx.appcompat.app.AlertDialog ask = latestAlert();
        // Ticks the dialog's don't-ask-again item before confirming, and the idle lets the handler
        // save the preference and mark sticker 5 found.
        ask.getListView().performItemClick(null, 0, 0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sticker(5).isFound());
        assertTrue(PreferencesManager.getDontShowStickerFound());

        // A code with a space, "fwc 3", still finds FWC3. With the prompt turned off it is marked
        // found at once, no new dialog shows, and 9 of 11 stay missing.
        number("fwc 3");
        assertTrue(sticker(3).isFound());
        assertEquals(ask, ShadowDialog.getLatestDialog());
        assertEquals("9/11", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));
    }

    @Test
    public void theNumberButtonOffersADuplicateOfAFoundStickerAndRejectsAnUnknownOne() throws Exception {
        open();
        // Sticker 4 is set found straight in the database, so the button offers a duplicate
        // instead of marking it found.
        DatabaseHelper.getInstance(activity).checkStickerAsFound(4, WORLD_CUP_ID);

        number("4");
        assertEquals(activity.getString(R.string.sticker_add_duplicate), message(latestAlert()));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, sticker(4).getDuplicateCount());

        // Position 99 is not in the album and only raises a toast.
        number("99");
        assertEquals(activity.getString(R.string.sticker_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeaderOpensTheCountryAndTheStatusOpensAllStickers() throws Exception {
        open();
        // Row 1 is Russia.
        row(list, 1).findViewById(R.id.item_header_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof DetailsFragment);
        assertEquals("Russia", activity.getTitle().toString());

        // Back returns to the stickers list before the overall status is tapped.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.stickers_all_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.all_stickers), activity.getTitle().toString());
        // Some stickers are still missing, so the all-collected banner stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.details_country_all_collected).getVisibility());
    }

    @Test
    public void withNothingMissingItOpensAllStickersAsCollected() throws Exception {
        open();
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        for (Sticker sticker : db.getAllStickers(WORLD_CUP_ID)) {
            db.checkStickerAsFound(sticker.getPosition(), WORLD_CUP_ID);
        }
        // A new activity built after every sticker is found opens on details instead of the
        // missing list. It shows all 11 stickers with the collected banner.
        MainActivityNavigation again = Robolectric.buildActivity(MainActivityNavigation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen(again) instanceof DetailsFragment);
        assertEquals(View.VISIBLE, again.findViewById(R.id.details_country_all_collected).getVisibility());
        assertEquals(11, ((ListView) again.findViewById(R.id.details_country_listview)).getAdapter().getCount());
    }
}
