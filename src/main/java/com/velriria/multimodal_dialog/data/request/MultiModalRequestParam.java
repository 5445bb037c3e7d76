package com.velriria.multimodal_dialog.data.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "parameters" of a multimodal dialog request: who is asking (client info), what goes up
 * (upstream: audio only or with video, and the talk mode), how the answer comes down (downstream:
 * voice and speech rate) and the prompt variables for the agent (biz params). Parts left unset are
 * left out of the JSON.
 */
public class MultiModalRequestParam {
    public ClientInfo clientInfo;
    public UpStream upStream;
    public DownStream downStream;
    public BizParams bizParams;

    public static Builder builder() {
        return new Builder();
    }

    public UpStream getUpStream() {
        return upStream;
    }

    public void setUpStream(UpStream upStream) {
        this.upStream = upStream;
    }

    public JSONObject getParametersAsJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (clientInfo != null) {
            json.put("client_info", clientInfo.toJson());
        }
        if (upStream != null) {
            json.put("upstream", upStream.toJson());
        }
        if (downStream != null) {
            json.put("downstream", downStream.toJson());
        }
        if (bizParams != null) {
            json.put("biz_params", bizParams.toJson());
        }
        return json;
    }

    public static class Builder {
        private final MultiModalRequestParam param = new MultiModalRequestParam();

        public Builder clientInfo(ClientInfo clientInfo) {
            param.clientInfo = clientInfo;
            return this;
        }

        public Builder upStream(UpStream upStream) {
            param.upStream = upStream;
            return this;
        }

        public Builder downStream(DownStream downStream) {
            param.downStream = downStream;
            return this;
        }

        public Builder bizParams(BizParams bizParams) {
            param.bizParams = bizParams;
            return this;
        }

        public MultiModalRequestParam build() {
            return param;
        }
    }

    /**
     * The user and the device asking.
     */
    public static class ClientInfo {
        public String userId;
        public Device device;

        public static Builder builder() {
            return new Builder();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (userId != null) {
                json.put("user_id", userId);
            }
            if (device != null) {
                json.put("device", device.toJson());
            }
            return json;
        }

        public static class Builder {
            private final ClientInfo info = new ClientInfo();

            public Builder userId(String userId) {
                info.userId = userId;
                return this;
            }

            public Builder device(Device device) {
                info.device = device;
                return this;
            }

            public ClientInfo build() {
                return info;
            }
        }

        public static class Device {
            public String uuid;

            public static Builder builder() {
                return new Builder();
            }

            public JSONObject toJson() throws JSONException {
                JSONObject json = new JSONObject();
                if (uuid != null) {
                    json.put("uuid", uuid);
                }
                return json;
            }

            public static class Builder {
                private final Device device = new Device();

                public Builder uuid(String uuid) {
                    device.uuid = uuid;
                    return this;
                }

                public Device build() {
                    return device;
                }
            }
        }
    }

    /**
     * What is sent up: the media type ("AudioOnly", "AudioAndVideo") and the talk mode (see
     * Constant.DialogMode).
     */
    public static class UpStream {
        public String type;
        public String mode;

        public static Builder builder() {
            return new Builder();
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (type != null) {
                json.put("type", type);
            }
            if (mode != null) {
                json.put("mode", mode);
            }
            return json;
        }

        public static class Builder {
            private final UpStream upStream = new UpStream();

            public Builder type(String type) {
                upStream.type = type;
                return this;
            }

            public Builder mode(String mode) {
                upStream.mode = mode;
                return this;
            }

            public UpStream build() {
                return upStream;
            }
        }
    }

    /**
     * How the answer is spoken: voice and speech rate in percent (100 is normal).
     */
    public static class DownStream {
        public String voice;
        public Integer speechRate;

        public static Builder builder() {
            return new Builder();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (voice != null) {
                json.put("voice", voice);
            }
            if (speechRate != null) {
                json.put("speech_rate", speechRate.intValue());
            }
            return json;
        }

        public static class Builder {
            private final DownStream downStream = new DownStream();

            public Builder voice(String voice) {
                downStream.voice = voice;
                return this;
            }

            public Builder speechRate(int speechRate) {
                downStream.speechRate = speechRate;
                return this;
            }

            public DownStream build() {
                return downStream;
            }
        }
    }

    /**
     * Variables filled into the agent's prompt.
     */
    public static class BizParams {
        public Map<String, String> userPromptParams = new HashMap<>();

        public static Builder builder() {
            return new Builder();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("user_prompt_params", new JSONObject(userPromptParams));
            return json;
        }

        public static class Builder {
            private final BizParams bizParams = new BizParams();

            public Builder userPromptParams(Map<String, String> params) {
                bizParams.userPromptParams = params;
                return this;
            }

            public BizParams build() {
                return bizParams;
            }
        }
    }
}
