package com.ixlevia.stickers.model;

/**
 * A sticker row of an album being created, with the name of the country typed in its row.
 */
public class StickerForCreatingAlbum extends Sticker {

    private String countryName;

    public StickerForCreatingAlbum(int duplicateCount, int position, String name, int countryPosition, boolean isFound,
                                   boolean isShiny, int album, String countryName, String positionString) {
        super(duplicateCount, position, name, countryPosition, isFound, isShiny, album, positionString);
        this.countryName = countryName;
    }
}
