// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.sug.SuggestionSearchOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    public String city;
    public String keyword;
    public LatLng location;
    public boolean citylimit;

    public SuggestionSearchOption city(String city) { this.city = city; return this; }
    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public SuggestionSearchOption location(LatLng location) { this.location = location; return this; }
    public SuggestionSearchOption citylimit(boolean citylimit) { this.citylimit = citylimit; return this; }
}
