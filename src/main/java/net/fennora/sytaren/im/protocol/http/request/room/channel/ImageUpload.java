/*
 * Uploads an image file for a room as a multipart form, with the room id in the URL path and the
 * file as the body. No JSON body is built, and fillResponse is empty, so nothing from the request
 * is copied onto the response.
 */
package net.fennora.sytaren.im.protocol.http.request.room.channel;

import androidx.annotation.Nullable;

import java.io.File;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ImageUpload extends HttpRequest {

    public String filePath;
    public String roomId;

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/uploadAvatar/%s", roomId);
    }

    @Override
    public void fillResponse(HttpResponse response) {
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        return null;
    }

    /**
     * Sends a single form part named pic, labelled with the file's last path segment and given no
     * media type; for example, /sdcard/a.png goes up as a.png. A null filePath makes new File
     * throw NullPointerException.
     */
    @Override
    public @Nullable RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(filePath);
        builder.addFormDataPart("pic", file.getName(),
                RequestBody.create(null, file));
        return builder.build();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
