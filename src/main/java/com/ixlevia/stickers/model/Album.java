package com.ixlevia.stickers.model;

import java.util.List;

/**
 * An album of the server's list, or one the user created (private). Gson reads the server's list
 * into it, and the preferences keep it the same way.
 */
public class Album {

    private int id;
    private String name;
    private String url;
    private String addedBy;
    /** Milliseconds, kept as text. */
    private String date;
    private String description;
    private boolean isPrivate;
    private String userEmail;
    private int stickersCount;
    private List<Country> countries;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public String getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = String.valueOf(date);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getStickersCount() {
        return stickersCount;
    }

    public void setStickersCount(int stickersCount) {
        this.stickersCount = stickersCount;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
