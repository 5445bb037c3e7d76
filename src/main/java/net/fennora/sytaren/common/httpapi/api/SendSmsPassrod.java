package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.SmsRequest;
import net.fennora.sytaren.common.httpapi.response.SmsResponse;

/**
 * Sends an SMS code to a phone number.
 */
public class SendSmsPassrod extends HttpApiBase<SmsRequest, SmsResponse> {

    @Override
    public String getApiName() {
        return "send-sms";
    }

    @Override
    public Class<SmsResponse> getClazz() {
        return SmsResponse.class;
    }
}
