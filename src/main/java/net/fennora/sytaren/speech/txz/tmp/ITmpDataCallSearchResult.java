/*
 * Collects ITmpContact entries for a call search in a list that starts empty. addContact appends
 * to it, getContact returns the list itself, and setContact or the list constructor replace it by
 * reference.
 */
package net.fennora.sytaren.speech.txz.tmp;

import java.util.ArrayList;

public class ITmpDataCallSearchResult {
    public ArrayList<ITmpContact> contacts = new ArrayList<ITmpContact>();

    public ITmpDataCallSearchResult() {
    }

    public void addContact(ITmpContact c) {
        this.contacts.add(c);
    }
    public ArrayList<ITmpContact> getContact() {
        return contacts;
    }

    public void setContact(ArrayList<ITmpContact> contacts) {
        this.contacts = contacts;
    }

    public ITmpDataCallSearchResult(ArrayList<ITmpContact> contacts) {
        this.contacts = contacts;
    }
}
