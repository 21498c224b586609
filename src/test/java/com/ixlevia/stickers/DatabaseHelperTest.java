package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;

import com.ixlevia.stickers.database.DatabaseHelper;

import org.junit.Test;

public class DatabaseHelperTest extends AppTestBase {

    @Test
    public void albumZeroReadsTheStickersStoredAsAlbumOne() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(openWorldCup().get());
        db.addCountries(db.getAllCountries(WORLD_CUP_ID), 1);

        assertEquals(3, db.getAllCountries(0).size());
        assertEquals(11, db.getAllStickersCount(0));
        assertEquals(11, db.getMissingStickersCount(0));
        assertEquals(2, db.getStickerByPositionOrPositionString(0, "fwc 2", 0).getPosition());
    }
}
