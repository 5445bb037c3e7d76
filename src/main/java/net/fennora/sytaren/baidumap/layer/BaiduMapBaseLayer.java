/*
 * Abstract base for the Baidu map layers; its onCreate only defers to BaseLayer and adds no
 * behavior.
 */
package net.fennora.sytaren.baidumap.layer;

import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;

/** CP百度地图Layer的基类 */
public abstract class BaiduMapBaseLayer extends BaseLayer {
	
	@Override
	public void onCreate(@NonNull View container) {
		super.onCreate(container);
	}
}
