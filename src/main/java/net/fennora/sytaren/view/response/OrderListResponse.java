package net.fennora.sytaren.view.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.httpapi.model.OrederListModel;

/**
 * The orders of the device as the SDK hands them to the integrating app (copied from the server's
 * response).
 */
public class OrderListResponse {
    private List<OrederListModel> oredeListModel = new ArrayList<>();

    public List<OrederListModel> getOredeListModel() {
        return oredeListModel;
    }

    public void setOredeListModel(List<OrederListModel> oredeListModel) {
        this.oredeListModel = oredeListModel;
    }

    @NonNull
    @Override
    public String toString() {
        return "OrderListResponse{oredeListModel=" + oredeListModel + '}';
    }
}
