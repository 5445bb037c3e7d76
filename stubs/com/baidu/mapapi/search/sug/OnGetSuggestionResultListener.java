// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.sug.OnGetSuggestionResultListener), written from the callers; not the SDK.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
