/*
 * BaseRequest subclass that adds one field, navi_code, naming the footmark entry to delete, with
 * its getter and setter.
 */
package net.fennora.sytaren.system.footmark.http;

import net.fennora.sytaren.common.httpapi.request.BaseRequest;

public class FootMarkDeleteRequest extends BaseRequest {

    public String navi_code; //删除的编号

    public String getNavi_code() {
        return navi_code;
    }

    public void setNavi_code(String navi_code) {
        this.navi_code = navi_code;
    }
}
