// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.sug.SuggestionSearch), written from the callers; not the SDK.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.NoResultAnswer;

/** No search service stands behind it: every request answers its listener with "result not found". */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        OnGetSuggestionResultListener l = listener;
        NoResultAnswer.post(new SuggestionResult(), l == null ? null : l::onGetSuggestionResult);
        return l != null;
    }

    public void destroy() {
        listener = null;
    }
}
