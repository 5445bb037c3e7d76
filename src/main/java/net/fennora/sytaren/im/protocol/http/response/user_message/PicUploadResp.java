/*
 * Handles the reply to a picture upload for a talkie message set by the caller beforehand. On
 * success the message's local file is deleted and its path is replaced by the server's filePath.
 * The message reaches the callback on both paths.
 */
package net.fennora.sytaren.im.protocol.http.response.user_message;

import java.io.File;

import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;

import org.json.JSONObject;

public class PicUploadResp extends HttpResponse {

    public ITalkieMessage iTalkieMessage;

    public PicUploadResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setiTalkieMessage(ITalkieMessage iTalkieMessage) {
        this.iTalkieMessage = iTalkieMessage;
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpPicResp(iResult,iTalkieMessage);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        String filePath = null;
        if (data != null) {
            data.optString("id");
            // optString gives an empty string when filePath is missing; when data is null, the
            // path becomes null.
            filePath = data.optString("filePath");
        }
        // The old file is removed only if it exists on disk, and this happens before setUrlPath
        // overwrites the path that locates it.
        if (iTalkieMessage.getUrlPath()!=null) {
            File file = new File(iTalkieMessage.getUrlPath());
            if (file.exists()) {
                file.delete();
            }
        }
        iTalkieMessage.setUrlPath(filePath);
        mCallback.onHttpPicResp(iResult,iTalkieMessage);
    }
}
