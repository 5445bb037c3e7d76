/*
 * Points HttpApiBase at the custom app static resource API with an AppIconInfo request. The
 * response is declared only as Object, so no typed response model is attached.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.model.AppIconInfo;

public class GetAppIconIdHttp extends HttpApiBase<AppIconInfo, Object> {

    @Override
    public String getApiName() {
        return "custom-app-static-resource";
    }

    @Override
    public @Nullable
    Class<Object> getClazz() {
        return Object.class;
    }
}
