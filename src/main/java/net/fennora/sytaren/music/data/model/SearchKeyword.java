/*
 * Holds one search keyword string with a start and end match position; both positions start at 0
 * and change only through the setters or the public fields.
 */
package net.fennora.sytaren.music.data.model;

public class SearchKeyword {

    public String keyword;
    /**
     * Nothing here keeps the start position at or below the end position.
     */
    public int matchStartPos = 0;
    public int matchEndPos = 0;

    public SearchKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getMatchEndPos() {
        return matchEndPos;
    }

    public int getMatchStartPos() {
        return matchStartPos;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMatchEndPos(int matchEndPos) {
        this.matchEndPos = matchEndPos;
    }

    public void setMatchStartPos(int matchStartPos) {
        this.matchStartPos = matchStartPos;
    }
}
