// Stands in for the Baidu Map SDK (platform) (com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView), written from the callers; not the SDK.
package com.baidu.platform.comapi.wnplatform.mulitmap;

import com.baidu.platform.comapi.map.MapTextureView;

public interface IMultiNaviView {
    MapTextureView getMapTextureView();
}
