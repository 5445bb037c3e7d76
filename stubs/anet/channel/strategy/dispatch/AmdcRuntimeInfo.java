// Stand-in for AmdcRuntimeInfo of Alibaba's network library (anet.channel), missing from the served Umeng
// push AAR: the location the network dispatcher reports with its requests.
package anet.channel.strategy.dispatch;

public class AmdcRuntimeInfo {
    public static volatile double latitude;
    public static volatile double longitude;
}
