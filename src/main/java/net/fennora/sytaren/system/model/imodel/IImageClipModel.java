package net.fennora.sytaren.system.model.imodel;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;

/**
 * 修改用户资料的一个字段（如头像）。
 */
public interface IImageClipModel {

    Observable<EditUserInfoResponse> getEditUserInfoResponse(String fieldName, String fieldValue);
}
