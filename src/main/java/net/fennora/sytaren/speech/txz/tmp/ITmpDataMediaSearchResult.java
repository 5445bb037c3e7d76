package net.fennora.sytaren.speech.txz.tmp;

import java.util.ArrayList;

/**
 * The hits of a media search; starts empty.
 */
public class ITmpDataMediaSearchResult {
    public ArrayList<ITmpDataMediaItem> items = new ArrayList<>();

    public ITmpDataMediaSearchResult() {
    }

    public void addItem(ITmpDataMediaItem item) {
        items.add(item);
    }

    public ArrayList<ITmpDataMediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ITmpDataMediaItem> items) {
        this.items = items;
    }
}
