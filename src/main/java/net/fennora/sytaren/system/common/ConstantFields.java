package net.fennora.sytaren.system.common;

import net.fennora.sytaren.common.httpapi.HttpConstants;

/**
 * Fixed values of the personal pages.
 */
public final class ConstantFields {

    /**
     * Where the car brand and model logos named in carBrand.json ("logo") are served: the API
     * server of the current environment.
     */
    public static final String CAR_URL = HttpConstants.getBaseUrl() + "/car-logo/";

    private ConstantFields() {
    }
}
