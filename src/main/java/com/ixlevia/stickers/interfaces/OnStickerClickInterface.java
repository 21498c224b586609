/*
 * Declares three callbacks that return nothing; only onCountryClick carries data, an integer
 * count.
 */
package com.ixlevia.stickers.interfaces;

public interface OnStickerClickInterface {

    void onCountryClick(int count);
    void onCountryCollected();
    void changeAlbumStats();

}
