// Stands in for the Baidu Map SDK (platform) (com.baidu.platform.comapi.bmsdk.BmLayer), written from the callers; not the SDK.
package com.baidu.platform.comapi.bmsdk;

/** An engine drawing layer, reached only by reflection into the SDK. */
public class BmLayer {
}
