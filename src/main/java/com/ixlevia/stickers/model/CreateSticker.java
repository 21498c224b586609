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

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
