// Stands in for the Baidu Location SDK (com.baidu.location.BDLocationListener), written from the callers; not the SDK.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
