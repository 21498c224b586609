package com.ixlevia.stickers.model;

/**
 * A user's own copy of an album: its own id over the same url.
 */
public class MyAlbum {

    private int id;
    private String name;
    private String url;
    private Long addedTimestamp;

    public MyAlbum(int id, String name, String url, Long addedTimestamp) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.addedTimestamp = addedTimestamp;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Long getAddedTimestamp() {
        return addedTimestamp;
    }
}
