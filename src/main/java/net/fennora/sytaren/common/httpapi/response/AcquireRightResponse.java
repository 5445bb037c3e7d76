package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.AcquireRightModel;

/**
 * Rights of the device, one per function.
 */
public class AcquireRightResponse {
    public List<AcquireRightModel> function_list;
}
