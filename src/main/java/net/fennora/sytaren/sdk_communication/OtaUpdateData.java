/*
 * Carries one over-the-air update entry as public fields with getters and setters. convertJson
 * turns it into a JSONObject with one key per field.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaUpdateData {
    public String sid;
    /**
     * vc is an int, while the other version fields (vcDesc, vcTitle, vcDetail) are strings.
     */
    public int vc;
    public String vcDesc;
    public String vcTitle;
    public String vcDetail;
    public int isFullDist;
    public String name;
    public long size;
    /**
     * Named with an underscore because "package" is a Java keyword. convertJson writes it under
     * the key "package".
     */
    public String _package;
    public String icon;
    public String md5;
    public String createTime;
    public String modifyTime;

    /**
     * The accessors only read and write fields and check nothing. Because the fields are public,
     * callers can also bypass them.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getVc() {
        return vc;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public String getVcDesc() {
        return vcDesc;
    }

    public void setVcDesc(String vcDesc) {
        this.vcDesc = vcDesc;
    }

    public String getVcTitle() {
        return vcTitle;
    }

    public void setVcTitle(String vcTitle) {
        this.vcTitle = vcTitle;
    }

    public String getVcDetail() {
        return vcDetail;
    }

    public void setVcDetail(String vcDetail) {
        this.vcDetail = vcDetail;
    }

    public int getIsFullDist() {
        return isFullDist;
    }

    public void setIsFullDist(int isFullDist) {
        this.isFullDist = isFullDist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPackage() {
        return _package;
    }

    public void setPackage(String _package) {
        this._package = _package;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Nullable
    public JSONObject convertJson() {
        // With org.json, putting a null value removes the key, so any null string field is left
        // out of the result instead of appearing as null. The int and long fields are always
        // present.
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("sid", sid);
            dataJson.put("vc", vc);
            dataJson.put("vcDesc", vcDesc);
            dataJson.put("vcTitle", vcTitle);
            dataJson.put("vcDetail", vcDetail);
            dataJson.put("isFullDist", isFullDist);
            dataJson.put("name", name);
            dataJson.put("size", size);
            dataJson.put("package", _package);
            dataJson.put("icon", icon);
            dataJson.put("md5", md5);
            dataJson.put("createTime", createTime);
            dataJson.put("modifyTime", modifyTime);
            return dataJson;
        } catch (JSONException e) {
            L.e("OtaUpdateData", e);
        }
        // Reached only when a put throws. The error has already been logged, and callers get null
        // instead of a partial object.
        return null;
    }
}
