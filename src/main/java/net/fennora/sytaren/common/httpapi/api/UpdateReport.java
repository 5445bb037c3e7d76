package net.fennora.sytaren.common.httpapi.api;

import java.io.File;
import java.util.Collections;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.UpdateReportRequest;
import net.fennora.sytaren.common.httpapi.response.UpdateReportResponse;
import net.fennora.sytaren.utils.L;

import okhttp3.Request;

/**
 * Reports the result of an OTA install; with an upload file set, the head unit's log goes along
 * as form data.
 */
public class UpdateReport extends HttpApiBase<UpdateReportRequest, UpdateReportResponse> {

    private String uploadFileName;
    private String uploadFilePath;

    @Override
    public String getApiName() {
        return "update-report";
    }

    @Override
    public Class<UpdateReportResponse> getClazz() {
        return UpdateReportResponse.class;
    }

    /**
     * The log file to send with the report: its name and where it lies.
     */
    public void setUploadFilePath(String fileName, String filePath) {
        this.uploadFileName = fileName;
        this.uploadFilePath = filePath;
    }

    @Override
    public Request getRequest() {
        if (uploadFilePath == null) {
            return super.getRequest();
        }
        L.d("UpdateReport", "upload " + uploadFileName);
        return buildFormDataRequest(getBaseUrl(), Collections.singletonList(new File(uploadFilePath)));
    }
}
