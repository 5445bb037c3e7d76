package net.fennora.sytaren.common.httpapi.request;

import net.fennora.sytaren.common.httpapi.model.FennoraActiveModel;

/**
 * Body of the activation API: the action and its data.
 */
public class FennoraActiveRequest extends BaseRequest {
    public String action;
    public FennoraActiveModel data;
}
