package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.GetDeviceFunctionModel;

/**
 * Functions the device supports.
 */
public class GetDeviceFunctionResponse {
    public List<GetDeviceFunctionModel> function_list;
}
