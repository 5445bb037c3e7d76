package com.alibaba.ty.conv;

/**
 * One event of the conversation, built by the native library or by the app itself.
 */
public class ConvEvent {
    private final boolean terminate;
    private final ConvConstants.ConvEventType eventType;
    private final int statusCode;
    private final String errorMessage;
    private final String response;
    private final String dialogId;
    private final String taskId;

    /**
     * @param terminate   true when the conversation ends with this event
     * @param eventType   code of a ConvConstants.ConvEventType
     * @param statusCode  status or error code, 0 when none
     * @param errorMessage error text, empty when none
     * @param response    the payload (JSON text) of the event
     */
    public ConvEvent(boolean terminate, int eventType, int statusCode, String errorMessage, String response,
                     String dialogId, String taskId) {
        this.terminate = terminate;
        this.eventType = ConvConstants.ConvEventType.fromInt(eventType);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.response = response;
        this.dialogId = dialogId;
        this.taskId = taskId;
    }

    public boolean getTerminate() {
        return terminate;
    }

    public ConvConstants.ConvEventType getEventType() {
        return eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getTaskId() {
        return taskId;
    }
}
