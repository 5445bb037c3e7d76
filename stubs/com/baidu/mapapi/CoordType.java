// Stands in for the Baidu Map SDK (com.baidu.mapapi.CoordType), written from the callers; not the SDK.
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
