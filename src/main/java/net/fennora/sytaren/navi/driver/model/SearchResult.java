/*
 * Carries one address search response: a result code, the keyword searched and the SearchAddress
 * entries found, which addAll appends to and setAddresses replaces.
 */
package net.fennora.sytaren.navi.driver.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.database.model.SearchAddress;

public class SearchResult {

    public int code;
    /**
     * Declared as a raw List; getAddresses hands back this same instance, so changes to the
     * returned list change the result.
     */
    public List addresses = new ArrayList<>();

    public String keyWord;

    public void addAll(@NonNull List<SearchAddress> list) {
        addresses.addAll(list);
    }

    @NonNull
    public List<SearchAddress> getAddresses() {
        return addresses;
    }

    public int getCode() {
        return code;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setAddresses(@NonNull List<SearchAddress> addresses) {
        this.addresses = addresses;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    @NonNull
    @Override
    public String toString() {
        // keyWord is not included in this text form.
        return "{" +
                "code=" + code +
                ", addresses=" + addresses +
                '}';
    }
}
