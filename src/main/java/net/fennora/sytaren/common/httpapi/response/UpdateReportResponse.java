package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of the OTA result report.
 */
public class UpdateReportResponse extends BaseResponse {
}
