/*
 * Ties the API name "footmark-del" to the delete request and response types used by HttpApiBase.
 */
package net.fennora.sytaren.system.footmark.http;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.httpapi.HttpApiBase;

public class FootMarkDeleteHttp extends HttpApiBase<FootMarkDeleteRequest, FootMarkDeleteResponse> {

    @Override
    public @NonNull String getApiName() {
        return "footmark-del";
    }

    @NonNull
    @Override
    public Class<FootMarkDeleteResponse> getClazz() {
        return FootMarkDeleteResponse.class;
    }
}
