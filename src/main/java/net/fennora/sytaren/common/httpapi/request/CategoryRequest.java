package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the app type list API: which category (map, music, ...) to list.
 */
public class CategoryRequest {
    public String category;
}
