package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the paid function query: which function, for which channel.
 */
public class UserPayFunctionRequest extends BaseRequest {
    private String function;
    private String channel;

    public String getFunction() {
        return function;
    }

    public String getChannel() {
        return channel;
    }

    public UserPayFunctionRequest(String function, String channel) {
        this.function = function;
        this.channel = channel;
    }
}
