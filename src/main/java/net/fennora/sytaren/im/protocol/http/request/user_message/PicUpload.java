package net.fennora.sytaren.im.protocol.http.request.user_message;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;

import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.user_message.PicUploadResp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 发送图片消息: the picture at the message's local path goes up as a form part.
 * userMessage/pic/{roomId}
 */
public class PicUpload extends HttpRequest {

    public ITalkieMessage iTalkieMessage;

    @Override
    public String getParams() throws RequestParamsErrorException {
        String roomId = iTalkieMessage == null || iTalkieMessage.getRoom() == null
                ? null : iTalkieMessage.getRoom().getId();
        checkRequestRoomId(roomId);
        return String.format("userMessage/pic/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
        // The response deletes the local file and puts the server path into this same message.
        PicUploadResp resp = (PicUploadResp) response;
        resp.setiTalkieMessage(iTalkieMessage);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        return null;
    }

    @Override
    public @Nullable RequestBody getRequestBody() {
        String path = iTalkieMessage == null ? null : iTalkieMessage.getUrlPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(iTalkieMessage.getType()))
                .addFormDataPart("pic", file.getName(), RequestBody.create(null, file))
                .build();
    }

    public void setITalkieMessage(ITalkieMessage iTalkieMessage) {
        this.iTalkieMessage = iTalkieMessage;
    }
}
