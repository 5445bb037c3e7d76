/*
 * Searches episodes by the keyword q, paged by offset and limit. Unlike the other paging requests,
 * offset and limit have no initializers, so both read as 0 until set.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 根据关键词搜索单集
 */
public class SearchTracksRequest extends XMLYRequest {

    /**
     * 搜索内容
     */
    public String q;

    /**
     * 偏移量
     */
    public int offset;

    /**
     * 数据条数
     */
    public int limit;

    public String getQ() {
        return q;
    }

    public int getOffset() {
        return offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setQ(String q) {
        this.q = q;
    }

    @NonNull
    @Override
    public String file() {
        return SEARCH_TRACKS;
    }

    @NonNull
    @Override
    public String protocol() {
        // Returns https on its own, so a change to XMLYRequest.protocol() would not reach this
        // request.
        return "https";
    }

}
