package net.fennora.sytaren.view.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.view.model.EcAcquireRightModel;

/**
 * The rights (bound functions and their expiry) of the device as the SDK hands them to the
 * integrating app (copied from the server's response).
 */
public class EcAcquireRightResponse {
    private List<EcAcquireRightModel> right_list = new ArrayList<>();

    public List<EcAcquireRightModel> getRight_list() {
        return right_list;
    }

    public void setRight_list(List<EcAcquireRightModel> right_list) {
        this.right_list = right_list;
    }

    @NonNull
    @Override
    public String toString() {
        return "EcAcquireRightResponse{right_list=" + right_list + '}';
    }
}
