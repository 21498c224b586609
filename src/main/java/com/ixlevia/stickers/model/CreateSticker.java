package com.ixlevia.stickers.model;

/**
 * One editable row of CreateStickersAdapter: number, name and country.
 */
public class CreateSticker {

    private int position;
    private String name;
    private String country;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }
}
