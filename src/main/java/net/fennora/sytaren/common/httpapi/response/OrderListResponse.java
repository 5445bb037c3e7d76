package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.OrederListModel;

/**
 * Purchase orders of the device.
 */
public class OrderListResponse {
    public List<OrederListModel> oredeListModel;
}
