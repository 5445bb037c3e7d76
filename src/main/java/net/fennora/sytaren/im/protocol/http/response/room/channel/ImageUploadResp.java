package net.fennora.sytaren.im.protocol.http.response.room.channel;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

/**
 * Reply to a room avatar upload: reports the server path of the uploaded picture.
 */
public class ImageUploadResp extends HttpResponse {

    public ImageUploadResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpImageUploadResp(iResult, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        // optString gives "" when "filePath" is absent; with null data the path stays null.
        String filePath = null;
        if (data != null) {
            filePath = data.optString("filePath");
        }
        mCallback.onHttpImageUploadResp(iResult, filePath);
    }
}
