// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: a meter found by a search.
package com.jiuchang.jcqxsdk;

public class MeterServerInfoItem {
    public String strDeviceName;
    public String status;
}
