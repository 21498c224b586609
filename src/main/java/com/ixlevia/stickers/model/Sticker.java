/*
 * Models one sticker: where it sits in the album and in its country, whether it is found or shiny,
 * how many duplicates are held, and an optional text label for its position. Objects are plain
 * mutable holders; the only derived value is getPositionString, which falls back to the numeric
 * position.
 */
package com.ixlevia.stickers.model;

public class Sticker {

    private int position;
    private String name;
    private int countryPosition;
    private boolean isFound;
    private boolean isShiny;
    private int duplicateCount;
    private int album;
    /**
     * Optional label; when it is null or empty, the getter substitutes position.
     */
    private String positionString;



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

    public int getCountryPosition() {
        return countryPosition;
    }

    public void setCountryPosition(int countryPosition) {
        this.countryPosition = countryPosition;
    }

    public boolean isFound() {
        return isFound;
    }

    public void setFound(boolean found) {
        isFound = found;
    }

    public int getDuplicateCount() {
        return duplicateCount;
    }

    public void setDuplicateCount(int duplicateCount) {
        this.duplicateCount = duplicateCount;
    }

    public boolean isShiny() {
        return isShiny;
    }

    public void setShiny(boolean shiny) {
        isShiny = shiny;
    }

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    /**
     * The two constructors take the same types in a different order. Here duplicateCount comes
     * first, while the other constructor takes it after isFound, so a call with swapped arguments
     * still compiles.
     */
    public Sticker(int duplicateCount, int position, String name, int countryPosition, boolean isFound, boolean isShiny, int album, String positionString) {
        this.duplicateCount = duplicateCount;
        this.position = position;
        this.name = name;
        this.countryPosition = countryPosition;
        this.isFound = isFound;
        this.isShiny = isShiny;
        this.album = album;
        this.positionString = positionString;
    }

    public Sticker(int position, String name, int countryPosition, boolean isFound, int duplicateCount,boolean isShiny, int album, String positionString) {
        this.duplicateCount = duplicateCount;
        this.position = position;
        this.name = name;
        this.countryPosition = countryPosition;
        this.isFound = isFound;
        this.album = album;
        this.positionString = positionString;
    }

    /**
     * Prints the raw positionString field, which may be null, not the fallback that
     * getPositionString returns.
     */
    @Override
    public String toString() {
        return "Sticker{" +
                "position=" + position +
                ", name='" + name + '\'' +
                ", countryPosition=" + countryPosition +
                ", isFound=" + isFound +
                ", isShiny=" + isShiny +
                ", duplicateCount=" + duplicateCount +
                ", album=" + album +
                ", positionString=" + positionString +
                '}';
    }

    public String getPositionString() {
        // Example: position 7 with positionString null or "" returns "7"; a non-empty label such
        // as "7a" is returned unchanged.
        if (positionString == null || positionString.isEmpty()){
            return String.valueOf(position);
        }
        return positionString;
    }

    public void setPositionString(String positionString) {
        this.positionString = positionString;
    }
}
