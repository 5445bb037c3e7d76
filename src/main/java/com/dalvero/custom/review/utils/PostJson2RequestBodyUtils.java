/*
 * Wraps a JSON string as an OkHttp request body whose media type is UTF-8 JSON, for POST calls.
 */
package com.dalvero.custom.review.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class PostJson2RequestBodyUtils {

    public static RequestBody parseParamsJson2RequestBody(String json) {
        return RequestBody.create(json,
                MediaType.parse("application/json; charset=utf-8"));
    }

}
