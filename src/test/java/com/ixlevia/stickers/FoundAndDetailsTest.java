/*
 * Covers the found-stickers screen and a country's details list. It checks how a tap toggles a
 * sticker's found flag, or adds a duplicate when the album is in duplicates mode. openWithFound
 * seeds found stickers straight into the database before any screen reads them. openCountry opens
 * a country from the main list and idles the main looper so its details screen is showing when
 * findViewById runs.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.model.Sticker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class FoundAndDetailsTest extends AppTestBase {

    private MainActivityNavigation activity;
    private DatabaseHelper db;

    /**
     * With no positions this only opens the album, leaving all 11 stickers missing.
     */
    private void openWithFound(int... positions) throws Exception {
        activity = openWorldCup().get();
        db = DatabaseHelper.getInstance(activity);
        for (int position : positions) {
            db.checkStickerAsFound(position, WORLD_CUP_ID);
        }
    }

    private void openCountry(int row) {
        ListView list = activity.findViewById(R.id.stickers_listView);
        // Tapping the row header opens that country. The idle lets the queued fragment change
        // finish.
        row(list, row).findViewById(R.id.item_header_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView details() {
        return activity.findViewById(R.id.details_country_listview);
    }

    @Test
    public void foundStickersShowTheirCountAndATapPutsOneBack() throws Exception {
        openWithFound(2, 5);
        navigate(activity, R.id.menu_found);
        ListView list = activity.findViewById(R.id.stickers_listView);
        assertEquals(activity.getString(R.string.found_stickers), activity.getTitle().toString());
        // Sticker 2 sits in the World Cup row and sticker 5 in the Russia row, so two rows show,
        // and the status counts 2 found of 11.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2/11", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));

        ((GridView) row(list, 1).findViewById(R.id.sticker_gridview)).performItemClick(null, 0, 0);
        assertFalse(db.getStickerByPosition(5, WORLD_CUP_ID).isFound());
        assertEquals("1/11", text(activity.getWindow().getDecorView(), R.id.stickers_all_status));
    }

    @Test
    public void aCountrysDetailsListItsStickersAndATapTogglesFound() throws Exception {
        openWithFound();
        openCountry(1);
        assertEquals("Russia", activity.getTitle().toString());
        // Russia holds four stickers. Index 1 is position 5, so the next taps act on sticker 5.
        assertEquals(4, details().getAdapter().getCount());
        assertEquals("Igor Akinfeev", text(details().getAdapter().getView(1, null, details()), R.id.item_details_name));

        // The same row tapped twice turns found on and then off again.
        details().performItemClick(null, 1, 0);
        assertTrue(db.getStickerByPosition(5, WORLD_CUP_ID).isFound());
        details().performItemClick(null, 1, 0);
        assertFalse(db.getStickerByPosition(5, WORLD_CUP_ID).isFound());
    }

    @Test
    public void inDuplicatesModeATapAddsADuplicateOfAFoundStickerOnly() throws Exception {
        openWithFound(1);
        Sticker first = db.getStickerByPosition(1, WORLD_CUP_ID);
        first.setDuplicateCount(1);
        db.updateSticker(first, WORLD_CUP_ID);
        // Switching to duplicates mode first makes taps on the details list add spares instead of
        // toggling found.
        navigate(activity, R.id.menu_duplicates);
        openCountry(0);

        // Index 0 is FWC1, which is found with 1 spare, so it goes to 2. Index 1 is sticker 2,
        // which is still missing and is refused with a toast.
        details().performItemClick(null, 0, 0);
        assertEquals(2, db.getStickerByPosition(1, WORLD_CUP_ID).getDuplicateCount());
        details().performItemClick(null, 1, 0);
        assertEquals(activity.getString(R.string.sticker_is_missing_cannot_be_added), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getStickerByPosition(2, WORLD_CUP_ID).getDuplicateCount());
    }
}
