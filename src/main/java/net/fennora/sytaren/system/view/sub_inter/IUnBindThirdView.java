package net.fennora.sytaren.system.view.sub_inter;

import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;

/**
 * 解绑（或改绑）第三方账号的确认框：服务器返回码、改绑时的绑定请求、关闭。
 */
public interface IUnBindThirdView {

    /** the server's code for the account; 3004, 3005 and 3011 mean it is to be rebound */
    Integer getCode();

    BindThirdRequest getBindThirdRequest();

    void close();
}
