/*
 * Holds one country's entry in an album: its position, name, optional logo path and group, a
 * declared sticker count, its sticker list and an album number. The four constructors each fill a
 * different subset of fields and leave the rest at Java defaults (null or 0), so callers must not
 * assume logo, group or stickers are set.
 */
package com.ixlevia.stickers.model;

import java.util.List;

public class Country {

    private int position;
    private String name;
    private String logo;
    private String group;
    /**
     * Stored separately from the stickers list; nothing here keeps it equal to stickers.size().
     */
    private int stickersCount;
    private List<Sticker> stickers;
    private int album;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getStickersCount() {
        return stickersCount;
    }

    public void setStickersCount(int stickersCount) {
        this.stickersCount = stickersCount;
    }

    /**
     * Returns null for objects built with a constructor that takes no list. The reference is
     * stored and returned as given, so edits made through it change this country.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public Country(int position, String name, String logo, String group, int stickersCount, List<Sticker> stickers, int album) {
        this.position = position;
        this.name = name;
        this.logo = logo;
        this.group = group;
        this.stickersCount = stickersCount;
        this.album = album;
        this.stickers = stickers;
    }

    /**
     * Leaves stickers null.
     */
    public Country(int position, String name, String logo, String group, int stickersCount, int album) {
        this.position = position;
        this.name = name;
        this.logo = logo;
        this.group = group;
        this.album = album;
        this.stickersCount = stickersCount;
    }

    /**
     * Leaves logo and stickers null.
     */
    public Country(int position, String name, String group, int stickersCount, int album) {
        this.position = position;
        this.name = name;
        this.group = group;
        this.stickersCount = stickersCount;
        this.album = album;
    }

    /**
     * The argument order differs from the other constructors: stickers comes last, after album,
     * and logo and group stay null.
     */
    public Country(int position, String name, int stickersCount, int album, List<Sticker> stickers) {
        this.position = position;
        this.name = name;
        this.stickersCount = stickersCount;
        this.album = album;
        this.stickers = stickers;
    }


}
