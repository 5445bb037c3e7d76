package net.fennora.sytaren.view.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.view.model.EcGetDeviceFunctionModel;

/**
 * The paid functions of the device as the SDK hands them to the integrating app (copied from the
 * server's response).
 */
public class EcGetDeviceFunctionResponse {
    private List<EcGetDeviceFunctionModel> function_list = new ArrayList<>();

    public List<EcGetDeviceFunctionModel> getFunction_list() {
        return function_list;
    }

    public void setFunction_list(List<EcGetDeviceFunctionModel> function_list) {
        this.function_list = function_list;
    }

    @NonNull
    @Override
    public String toString() {
        return "EcGetDeviceFunctionResponse{function_list=" + function_list + '}';
    }
}
