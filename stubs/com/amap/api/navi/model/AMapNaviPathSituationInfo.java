// Stand-in for AMapNaviPathSituationInfo of the AMap navigation SDK build the code was written for; the
// served navi-3dmap 10.0.800 has no such class and never reports path situations, so none is ever made.
package com.amap.api.navi.model;

public class AMapNaviPathSituationInfo {
}
