package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class MissingStickersTest extends AppTestBase {

    @Test
    public void tappingAMissingStickerMarksItFound() throws Exception {
        MainActivityNavigation activity = openWorldCup();
        ListView list = activity.findViewById(R.id.stickers_listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("11/11", ((TextView) activity.findViewById(R.id.stickers_all_status)).getText().toString());

        View row = list.getAdapter().getView(0, null, list);
        GridView grid = row.findViewById(R.id.sticker_gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals("FWC1. Official emblem", ShadowToast.getTextOfLatestToast());
        assertEquals(10, DatabaseHelper.getInstance(activity).getMissingStickersCount(WORLD_CUP_ID));
    }
}
