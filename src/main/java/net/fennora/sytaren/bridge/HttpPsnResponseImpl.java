/*
 * Adapts the common-layer HttpResponseCallback into callbacks that carry view-layer types. A
 * subclass implements the six abstract methods, and getCallback returns a new anonymous
 * HttpResponseCallback bound to this instance. That callback passes success and error straight
 * through. For each list response, it copies every element field by field into fresh objects,
 * wraps the new list in a view response and calls the matching abstract method with the same
 * request id. The callback keeps no state of its own, so each call to getCallback yields an
 * independent object.
 */
package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.common.httpapi.model.AcquireRightModel;
import net.fennora.sytaren.common.httpapi.model.GetDeviceFunctionModel;
import net.fennora.sytaren.common.httpapi.model.OrederListModel;
import net.fennora.sytaren.common.httpapi.response.AcquireRightResponse;
import net.fennora.sytaren.common.httpapi.response.GetDeviceFunctionResponse;
import net.fennora.sytaren.common.httpapi.response.OrderListResponse;
import net.fennora.sytaren.view.model.EcAcquireRightModel;
import net.fennora.sytaren.view.model.EcGetDeviceFunctionModel;
import net.fennora.sytaren.view.response.EcAcquireRightResponse;
import net.fennora.sytaren.view.response.EcGetDeviceFunctionResponse;

public abstract class HttpPsnResponseImpl {

    /**
     * Receives the two arguments of the wrapped callback's onSuccess unchanged; there the second
     * one is named request_id, so msg carries whatever that callback passes in that position.
     */
    @NonNull
    public abstract void onSuccess(int request_code, String msg);

    @NonNull
    public abstract void onError(int code, String errorMsg);


    /**
     * 获取设备可支持功能列表
     */
    @NonNull
    public abstract void onGetDeviceFunctions(EcGetDeviceFunctionResponse response, String requestId);

    /**
     * Gets the right list built by the wrapped callback's onAcquireRightResponse; its elements are
     * new EcAcquireRightModel objects, so changing them leaves the http-layer models untouched.
     */
    @NonNull
    public abstract void onAcquireRightResponse(EcAcquireRightResponse response, String requestId);

    /**
     * The fully qualified name is needed because the short name OrderListResponse is already
     * imported for the common-layer response type.
     */
    @NonNull
    public abstract void onGetrequestOrderList(net.fennora.sytaren.view.response.OrderListResponse response, String requestId);

    /**
     * 获取功能列表
     */
    @NonNull
    public abstract void onRequestAcquireRight(EcAcquireRightResponse response, String requestId);


    public HttpResponseCallback getCallback() {
        return new HttpResponseCallback() {
            @Override
            public void onSuccess(int request_code, String request_id) {
                HttpPsnResponseImpl.this.onSuccess(request_code, request_id);
            }

            @Override
            public void onError(int error_code, String response_msg) {
                HttpPsnResponseImpl.this.onError(error_code, response_msg);
            }

            @Override
            public void onGetDeviceFunctions(GetDeviceFunctionResponse response, String request_id) {
                EcGetDeviceFunctionResponse ecGetDeviceFunctionResponse = new EcGetDeviceFunctionResponse();
                // function_list must be non-null, since the for-each loop dereferences it before
                // any callback is made; an empty list yields an empty response list.
                List<GetDeviceFunctionModel> list = response.function_list;
                ArrayList<EcGetDeviceFunctionModel> listcococo=new ArrayList<EcGetDeviceFunctionModel>();
                for(GetDeviceFunctionModel getDeviceFunctionModel:list){
                    EcGetDeviceFunctionModel ecGetDeviceFunctionModel=new EcGetDeviceFunctionModel();
                    ecGetDeviceFunctionModel.function_code=getDeviceFunctionModel.function_code;
                    ecGetDeviceFunctionModel.function_id=getDeviceFunctionModel.function_id;
                    ecGetDeviceFunctionModel.biding_status=getDeviceFunctionModel.biding_status;
                    listcococo.add(ecGetDeviceFunctionModel);

                }
                // Element order is kept, so two functions in the http response come out as two
                // models in the same order.
                ecGetDeviceFunctionResponse.setFunction_list(listcococo);
                HttpPsnResponseImpl.this.onGetDeviceFunctions(ecGetDeviceFunctionResponse, request_id);
            }

            @Override
            public void onAcquireRightResponse(AcquireRightResponse response, String request_id) {
                EcAcquireRightResponse ecAcquireRightResponse = new EcAcquireRightResponse();
                // The http response names this list function_list, while the view response stores
                // it as its right list; all four fields of each element are copied.
                List<AcquireRightModel> list = response.function_list;
                ArrayList<EcAcquireRightModel> listcococo=new ArrayList<EcAcquireRightModel>();
                for (AcquireRightModel oredeList : list) {
                    EcAcquireRightModel ecAcquireRightModel = new EcAcquireRightModel();
                    ecAcquireRightModel.binding_status= oredeList.binding_status;
                    ecAcquireRightModel.expired_date= oredeList.expired_date;
                    ecAcquireRightModel.function_code= oredeList.function_code;
                    ecAcquireRightModel.function_id= oredeList.function_id;
                    listcococo.add(ecAcquireRightModel);
                }

                ecAcquireRightResponse.setRight_list(listcococo);


                HttpPsnResponseImpl.this.onAcquireRightResponse(ecAcquireRightResponse, request_id);
            }

            @Override
            public void onGetrequestOrderList(OrderListResponse response, String request_id) {
                net.fennora.sytaren.view.response.OrderListResponse orderListResponse = new net.fennora.sytaren.view.response.OrderListResponse();
                List<OrederListModel> list = response.oredeListModel;
                ArrayList<OrederListModel> listcococo=new ArrayList<OrederListModel>();
                for (OrederListModel oredeList : list) {
                    // Both sides use the same OrederListModel type, but a new object is built per
                    // element, so the view response never shares elements with the http response;
                    // fields not assigned below keep their defaults in the copy.
                    OrederListModel orderListResponse1 = new OrederListModel();
                    orderListResponse1.function_id=oredeList.function_id;
                    orderListResponse1.id=oredeList.id;
                    orderListResponse1.platform=oredeList.platform;
                    orderListResponse1.platform_order_id=oredeList.platform_order_id;
                    orderListResponse1.renew_date=oredeList.renew_date;
                    orderListResponse1.product_id=oredeList.product_id;
                    listcococo.add(orderListResponse1);

                }


                orderListResponse.setOredeListModel(listcococo);
                HttpPsnResponseImpl.this.onGetrequestOrderList(orderListResponse, request_id);
            }



            @Override
            public void onRequestAcquireRight(AcquireRightResponse response, String request_id) {
                // Same conversion as onAcquireRightResponse above; the two differ only in which
                // abstract method receives the result, so a change to the copied fields must be
                // made in both.
                EcAcquireRightResponse ecAcquireRightResponse = new EcAcquireRightResponse();
                List<AcquireRightModel> list = response.function_list;
                ArrayList<EcAcquireRightModel> listcococo=new ArrayList<EcAcquireRightModel>();
                for (AcquireRightModel oredeList : list) {
                    EcAcquireRightModel ecAcquireRightModel = new EcAcquireRightModel();
                    ecAcquireRightModel.binding_status= oredeList.binding_status;
                    ecAcquireRightModel.expired_date= oredeList.expired_date;
                    ecAcquireRightModel.function_code= oredeList.function_code;
                    ecAcquireRightModel.function_id= oredeList.function_id;
                    listcococo.add(ecAcquireRightModel);
                }

                ecAcquireRightResponse.setRight_list(listcococo);
                HttpPsnResponseImpl.this.onRequestAcquireRight(ecAcquireRightResponse, request_id);
            }
        };
    }

}
