/*
 * Collects app search entries in a list that starts empty. addItem appends to whichever list is
 * current, while setItems and the list constructor replace it by reference, so a null list makes
 * addItem throw.
 */
package net.fennora.sytaren.speech.txz.tmp;

import java.util.ArrayList;

public class ITmpDataAppSearchResult {
    public ArrayList<ITmpDataAppItem> items = new ArrayList<ITmpDataAppItem>();

    public ITmpDataAppSearchResult() {
    }

    public void addItem(ITmpDataAppItem item) {
        this.items.add(item);
    }

    public ArrayList<ITmpDataAppItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ITmpDataAppItem> items) {
        this.items = items;
    }

    public ITmpDataAppSearchResult(ArrayList<ITmpDataAppItem> items) {
        this.items = items;
    }
}
