/*
 * Holds the data for one country row of a list: its position, logo, name, how many stickers are
 * missing, the total number of stickers, and the missing stickers themselves. The constructor
 * fills every field, and each getter and setter reads or writes one field. The two counts are
 * stored on their own and not computed from the list, so nothing here keeps missingStickersSize
 * equal to missingStickers.size().
 */
package com.ixlevia.stickers.adapter.model;

import com.ixlevia.stickers.model.Sticker;

import java.util.List;

public class MainListViewElement {
    private int countryPosition;
    private String countryLogo;
    private String countryName;
    private int missingStickersSize;
    private int totalStickersSize;
    /**
     * The list reference is kept as given: changes the caller makes to that list later also show
     * up here.
     */
    private List<Sticker> missingStickers;

    public int getCountryPosition() {
        return countryPosition;
    }

    public void setCountryPosition(int countryPosition) {
        this.countryPosition = countryPosition;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getMissingStickersSize() {
        return missingStickersSize;
    }

    public void setMissingStickersSize(int missingStickerSize) {
        this.missingStickersSize = missingStickerSize;
    }

    public int getTotalStickersSize() {
        return totalStickersSize;
    }

    public void setTotalStickersSize(int totalStickersSize) {
        this.totalStickersSize = totalStickersSize;
    }

    public List<Sticker> getMissingStickers() {
        return missingStickers;
    }

    public void setMissingStickers(List<Sticker> missingStickers) {
        this.missingStickers = missingStickers;
    }

    /**
     * The count arguments come in the order missing first, then total, so swapping them at a call
     * site still compiles but inverts a row's progress.
     */
    public MainListViewElement(int position, String logo, String name, int missingStickerSize, int totalStickersSize, List<Sticker> missingStickers) {
        this.countryPosition = position;
        this.countryLogo = logo;
        this.countryName = name;
        this.missingStickersSize = missingStickerSize;
        this.totalStickersSize = totalStickersSize;
        this.missingStickers = missingStickers;
    }
}
