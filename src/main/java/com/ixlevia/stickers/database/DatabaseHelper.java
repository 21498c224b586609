/*
 * Stores sticker-album progress in a local SQLite database with two tables, Sticker and Country,
 * where every row carries an album number so several albums share one file. addCountries writes
 * countries and their stickers together and hands its open handle to addStickers. Reads rebuild
 * Sticker and Country objects by column index, so the column order fixed in onCreate must match
 * every constructor call. Most read methods treat album 0 as album 1, while updateSticker,
 * addCountries, deleteAlbum and the per-country queries use the number as given. getInstance
 * offers one shared instance built on the application context.
 */
package com.ixlevia.stickers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.Helper;
import com.ixlevia.stickers.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Sticker column names, declared in the same order as the columns of the Sticker table, which
     * is the index order the readers rely on.
     */
    private static String STICKER_DUPLICATE_COUNT = "duplicateCount";
    private static String STICKER_POSITION = "position";
    private static String STICKER_NAME = "name";
    private static String STICKER_COUNTRY_POSITION = "countryPosition";
    private static String STICKER_IS_FOUND = "isFound";
    private static String STICKER_IS_SHINY = "isShiny";
    private static String STICKER_ALBUM = "album";
    private static String STICKER_POSITION_STRING = "positionString";

    /**
     * Country column names; "position", "name" and "album" repeat names used in the Sticker table,
     * which is harmless because every query names a single table.
     */
    private static String COUNTRY_POSITION = "position";
    private static String COUNTRY_NAME = "name";
    private static String COUNTRY_LOGO = "logo";
    private static String COUNTRY_GROUP_NAME = "groupName";
    private static String COUNTRY_STICKER_COUNT = "stickerCount";
    private static String COUNTRY_ALBUM = "album";

    private static final String DATABASE_NAME = "PANINI.db";

    private static final String TABLE_STICKER = "Sticker";

    private static final String TABLE_COUNTRY = "Country";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * both tables and all saved progress.
     */
    private static int databaseVersion = 26;
    /**
     * Lazily created shared helper returned by getInstance.
     */
    private static DatabaseHelper instance;

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, databaseVersion);
        this.context = context;
    }

    /**
     * Uses the application context so the cached helper does not keep the caller's own context,
     * such as an Activity, alive.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("OTT", "onCreate CALLED");
        // Column order sets the indexes read back: 0 duplicateCount, 1 position, 2 name, 3
        // countryPosition, 4 isFound, 5 isShiny, 6 album, 7 positionString; adding a column
        // anywhere but the end shifts every getInt and getString index below.
        String CREATE_STICKER_TABLE = "CREATE TABLE " + TABLE_STICKER + "(" + STICKER_DUPLICATE_COUNT + " INTEGER, " + STICKER_POSITION + " REAL, " + STICKER_NAME
                + " TEXT, " + STICKER_COUNTRY_POSITION + " TEXT, " + STICKER_IS_FOUND + " INTEGER, " + STICKER_IS_SHINY + " INTEGER, " + STICKER_ALBUM + " INTEGER, " + STICKER_POSITION_STRING + " TEXT);";
        db.execSQL(CREATE_STICKER_TABLE);
        // Country order gives indexes 0 position, 1 name, 2 logo, 3 groupName, 4 stickerCount, 5
        // album, which the Country constructor calls in getAllCountries and getCountryByPosition
        // read in that order.
        String CREATE_COUNTRY_TABLE = "CREATE TABLE " + TABLE_COUNTRY + "(" + COUNTRY_POSITION + " REAL ," + COUNTRY_NAME
                + " TEXT, " + COUNTRY_LOGO + " TEXT, " + COUNTRY_GROUP_NAME + " TEXT," + COUNTRY_STICKER_COUNT + " REAL,"
                + COUNTRY_ALBUM + " INTEGER);";
        db.execSQL(CREATE_COUNTRY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("OTT", "onUpgrade CALLED");
        // There is no migration: every upgrade discards all found and duplicate state and
        // recreates empty tables, which must then be refilled through addCountries.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY);
        onCreate(db);
    }

    /**
     * Returns false for a null or empty list, or when an exception escapes the loop, and true once
     * every country has been handled. No transaction wraps the loop, so rows inserted before a
     * failure stay in the database.
     */
    public boolean addCountries(List<Country> countries, int album) {
        SQLiteDatabase db = getWritableDatabase();
        if (countries != null && countries.size() != 0) {
            try {
                Logger.log("add country ex " + countries.size());
                for (Country c : countries) {
                    ContentValues values = new ContentValues();
                    values.put(COUNTRY_POSITION, c.getPosition());
                    values.put(COUNTRY_NAME, c.getName());
                    values.put(COUNTRY_LOGO, c.getLogo());
                    values.put(COUNTRY_GROUP_NAME, c.getGroup());
                    values.put(COUNTRY_STICKER_COUNT, c.getStickersCount());
                    values.put(COUNTRY_ALBUM, album);
                    db.insert(TABLE_COUNTRY, null, values);
                    // Stickers are inserted right after their country, through the same handle,
                    // and are tagged with this method's album argument.
                    if (c.getStickers() != null && c.getStickers().size() > 0)
                        addStickers(c.getStickers(), db, album);
                }
                return true;
            } catch (Exception e) {
                Logger.logError("add country ex ", e);
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Each insert has its own try, so a failing row is logged and the remaining stickers are still
     * inserted. isFound and isShiny go in as Java booleans, which ContentValues stores as 1 or 0;
     * that is what the "= 0" and "= 1" filters and convertIntegerToBoolean expect.
     */
    public void addStickers(List<Sticker> countryStickers, SQLiteDatabase db, int album) {
        for (Sticker s : countryStickers) {
            ContentValues sticker_values = new ContentValues();
            sticker_values.put(STICKER_POSITION, s.getPosition());
            sticker_values.put(STICKER_NAME, s.getName());
            sticker_values.put(STICKER_COUNTRY_POSITION, s.getCountryPosition());
            sticker_values.put(STICKER_IS_FOUND, s.isFound());
            sticker_values.put(STICKER_IS_SHINY, s.isShiny());
            sticker_values.put(STICKER_DUPLICATE_COUNT, s.getDuplicateCount());
            sticker_values.put(STICKER_ALBUM, album);
            sticker_values.put(STICKER_POSITION_STRING, s.getPositionString());
            try {
                db.insert(TABLE_STICKER, null, sticker_values);
            } catch (Exception e) {
                Log.e("OTT", "error inserting sticker ", e);
            }
        }
    }

    /**
     * Position and album identify the row, so position is left out of the new values. Every other
     * column is rewritten from the Sticker object. The album is used as given, so 0 is not turned
     * into 1 here.
     */
    public void updateSticker(Sticker s, int album) {
        Log.d("OTT", "update sticker " + s.toString());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues sticker_values = new ContentValues();
        sticker_values.put(STICKER_NAME, s.getName());
        sticker_values.put(STICKER_COUNTRY_POSITION, s.getCountryPosition());
        sticker_values.put(STICKER_IS_FOUND, s.isFound());
        sticker_values.put(STICKER_IS_SHINY, s.isShiny());
        sticker_values.put(STICKER_DUPLICATE_COUNT, s.getDuplicateCount());
        sticker_values.put(STICKER_ALBUM, album);
        sticker_values.put(STICKER_POSITION_STRING, s.getPositionString());
        try {
            db.update(TABLE_STICKER, sticker_values, STICKER_POSITION + " = ? AND " + STICKER_ALBUM + " = ?",
                    new String[]{String.valueOf(s.getPosition()), String.valueOf(album)});
        } catch (Exception e) {
            Log.e("OTT", "error inserting sticker ", e);
        }
    }

    /**
     * Counts the album's sticker rows; selecting one column is enough because only the cursor's
     * row count is used.
     */
    public int getAllStickersCount(int album) {
        // Album 0 is read as album 1 here and in every other method that starts with this check,
        // e.g. getAllStickersCount(0) counts album 1's stickers.
        if (album == 0) {
            album = 1;
        }
        String q = "SELECT " + STICKER_POSITION + " FROM " + TABLE_STICKER + " WHERE " + STICKER_ALBUM + "=" + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cs = db.rawQuery(q, null);
        int ret = cs.getCount();
        cs.close();
        return ret;
    }

    public List<Sticker> getAllStickers(int album) {
        if (album == 0) {
            album = 1;
        }
        List<Sticker> stickers = new ArrayList<Sticker>();
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_ALBUM + "=" + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false when no row matches, so the result is an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                // Constructor arguments follow the column indexes from onCreate, with isFound and
                // isShiny turned back from 0/1 into booleans.
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Unlike most readers, this keeps album 0 as is; getAllCountries and getCountryByPosition call
     * it only after they have already mapped 0 to 1.
     */
    public List<Sticker> getStickersByCountry(int countryPosition, int album) {
        List<Sticker> stickers = new ArrayList<Sticker>();
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Returns the country's stickers with isFound 0. search must not be null; an empty string
     * skips the text filter.
     */
    public List<Sticker> getMissingStickersByCountry(int countryPosition, int album, String search) {
        List<Sticker> stickers = new ArrayList<Sticker>();
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_IS_FOUND + " = 0 AND " + STICKER_ALBUM + " = " + album;
        String[] args = null;
        // The search text is bound as a parameter and wrapped in % on both sides, so it matches
        // anywhere in positionString: "5" matches "5", "15" and "50". SQLite's LIKE ignores ASCII
        // case by default.
        if (!search.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_IS_FOUND + " = 0 AND " + STICKER_ALBUM + " = " + album + "  AND " + STICKER_POSITION_STRING + " LIKE ?";
            args = new String[]{"%" + search + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Same query shape and search rules as getMissingStickersByCountry, but it keeps rows whose
     * duplicateCount is above 0, whether or not they are found.
     */
    public List<Sticker> getDuplicateStickersByCountry(int countryPosition, int album, String search) {
        List<Sticker> stickers = new ArrayList<Sticker>();
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_DUPLICATE_COUNT + " > 0 AND " + STICKER_ALBUM + " = " + album;
        String[] args = null;
        if (!search.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_DUPLICATE_COUNT + " > 0 AND " + STICKER_ALBUM + " = " + album + "  AND " + STICKER_POSITION_STRING + " LIKE ?";
            args = new String[]{"%" + search + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Same query shape and search rules again, keeping rows whose isFound is 1.
     */
    public List<Sticker> getFoundStickersByCountry(int countryPosition, int album, String search) {
        List<Sticker> stickers = new ArrayList<Sticker>();
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_IS_FOUND + " = 1 AND " + STICKER_ALBUM + " = " + album;
        String[] args = null;
        if (!search.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_COUNTRY_POSITION + " = " + countryPosition + " AND " + STICKER_IS_FOUND + " = 1 AND " + STICKER_ALBUM + " = " + album + "  AND " + STICKER_POSITION_STRING + " LIKE ?";
            args = new String[]{"%" + search + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Number of the album's stickers with isFound 0; only the row count of the cursor is used.
     */
    public int getMissingStickersCount(int album) {
        if (album == 0) {
            album = 1;
        }
        String selectQuery = "SELECT " + STICKER_COUNTRY_POSITION + "  FROM " + TABLE_STICKER + " WHERE " + STICKER_IS_FOUND + " = 0 AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * Every sticker of the album with at least one duplicate, across all countries, with no search
     * filter.
     */
    public List<Sticker> getAllDuplicateStickers(int album) {
        if (album == 0) {
            album = 1;
        }
        String selectQuery = "SELECT * FROM " + TABLE_STICKER + " WHERE " + STICKER_DUPLICATE_COUNT + " > 0 AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Sticker> stickers = new ArrayList<Sticker>();
        if (cursor.moveToFirst()) {
            do {
                Sticker s = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
                stickers.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * Returns display labels rather than Sticker objects. The position string is used where
     * present, with the numeric position as a fallback.
     */
    public List<String> getAllDuplicateStickersPosition(int album) {
        if (album == 0) {
            album = 1;
        }
        String selectQuery = "SELECT " + STICKER_POSITION + ", " + STICKER_POSITION_STRING + " FROM " + TABLE_STICKER + " WHERE " + STICKER_DUPLICATE_COUNT + " > 0 AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<String> ret = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String position = cursor.getString(1);
                // A row with position 7 and a null or empty positionString yields "7".
                if (position == null || position.isEmpty()) {
                    position = String.valueOf(cursor.getInt(0));
                }
                ret.add(position);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Labels of all unfound stickers in the album, using the same fallback from positionString to
     * the numeric position.
     */
    public List<String> getAllMissingStickers(int album) {
        if (album == 0) {
            album = 1;
        }
        String selectQuery = "SELECT " + STICKER_POSITION + ", " + STICKER_POSITION_STRING + "  FROM " + TABLE_STICKER + " WHERE " + STICKER_IS_FOUND + " = 0 AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<String> ret = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String position = cursor.getString(1);
                if (position == null || position.isEmpty()) {
                    position = String.valueOf(cursor.getInt(0));
                }
                ret.add(position);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Returns the first row matching this position and album, or null when none does; both values
     * are bound as selection arguments.
     */
    public Sticker getStickerByPosition(int position, int album) {
        if (album == 0) {
            album = 1;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STICKER, new String[]{STICKER_DUPLICATE_COUNT, STICKER_POSITION, STICKER_NAME, STICKER_COUNTRY_POSITION, STICKER_IS_FOUND, STICKER_IS_SHINY, STICKER_ALBUM, STICKER_POSITION_STRING}, STICKER_POSITION + "=? AND " + STICKER_ALBUM + "=?", new String[]{String.valueOf(position), String.valueOf(album)}, null, null, null, null);
        // getCount is checked first because moveToFirst on an empty cursor leaves nothing to read.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Sticker ret = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
            cursor.close();
            return ret;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Matches a row on either its numeric position or its code. positionString must not be null;
     * it is uppercased and its spaces removed, so " ab 12" becomes "AB12". The "=" comparison is
     * exact, so stored codes must be in that same form to match. If both criteria hit different
     * rows, there is no ORDER BY, so which row comes first is not fixed.
     */
    public Sticker getStickerByPositionOrPositionString(int position, String positionString, int album) {
        if (album == 0) {
            album = 1;
        }
        SQLiteDatabase db = getReadableDatabase();
        String code = positionString.toUpperCase(Locale.ROOT).replace(" ", "");
        Cursor cursor = db.query(TABLE_STICKER, new String[]{STICKER_DUPLICATE_COUNT, STICKER_POSITION, STICKER_NAME, STICKER_COUNTRY_POSITION, STICKER_IS_FOUND, STICKER_IS_SHINY, STICKER_ALBUM, STICKER_POSITION_STRING}, "(" + STICKER_POSITION + "=? OR " + STICKER_POSITION_STRING + "=?)  AND " + STICKER_ALBUM + "=?", new String[]{String.valueOf(position), code, String.valueOf(album)}, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Sticker ret = new Sticker(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), Helper.convertIntegerToBoolean(cursor.getInt(4)), Helper.convertIntegerToBoolean(cursor.getInt(5)), cursor.getInt(6), cursor.getString(7));
            cursor.close();
            return ret;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Each country triggers one more query through getStickersByCountry, using the album after 0
     * has been mapped to 1. Each returned Country therefore carries its full sticker list.
     */
    public List<Country> getAllCountries(int album) {
        if (album == 0) {
            album = 1;
        }
        List<Country> ret = new ArrayList<Country>();
        String selectQuery = "SELECT * FROM " + TABLE_COUNTRY + " WHERE " + COUNTRY_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Country c = new Country(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), getStickersByCountry(cursor.getInt(0), album), cursor.getInt(5));
                ret.add(c);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Same row mapping as getAllCountries, for a single position; returns null when the country is
     * not stored for that album.
     */
    public Country getCountryByPosition(int position, int album) {
        if (album == 0) {
            album = 1;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_COUNTRY,
                new String[]{COUNTRY_POSITION, COUNTRY_NAME, COUNTRY_LOGO, COUNTRY_GROUP_NAME, COUNTRY_STICKER_COUNT, COUNTRY_ALBUM},
                COUNTRY_POSITION + "=? AND " + COUNTRY_ALBUM + "=?",
                new String[]{String.valueOf(position), String.valueOf(album)},
                null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Country ret = new Country(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4), getStickersByCountry(cursor.getInt(0), album), cursor.getInt(5));
            cursor.close();
            return ret;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Reads the sticker, sets isFound and writes every column back, leaving duplicateCount as it
     * was. A sticker must exist at this position and album, because the lookup result is used
     * without a check.
     */
    public Sticker checkStickerAsFound(int position, int album) {
        Sticker s = getStickerByPosition(position, album);
        s.setFound(true);
        updateSticker(s, album);
        return s;
    }

    /**
     * Counts sticker rows with duplicates, not copies: one sticker with duplicateCount 3 adds 1 to
     * the result.
     */
    public int getDuplicateStickersCount(int album) {
        if (album == 0) {
            album = 1;
        }
        String selectQuery = "SELECT " + STICKER_COUNTRY_POSITION + "  FROM " + TABLE_STICKER + " WHERE " + STICKER_DUPLICATE_COUNT + " > 0 AND " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * Removes both tables' rows for exactly this album number; 0 is not mapped to 1 here.
     */
    public void deleteAlbum(int album) {
        String selectQuery = "DELETE FROM " + TABLE_STICKER + " WHERE " + STICKER_ALBUM + " = " + album;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // rawQuery only runs its statement when the cursor is stepped, so moveToFirst is what
        // actually executes the DELETE; without it the rows would stay.
        cursor.moveToFirst();
        cursor.close();
        selectQuery = "DELETE FROM " + TABLE_COUNTRY + " WHERE " + COUNTRY_ALBUM + " = " + album;
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        cursor.close();
    }
}
