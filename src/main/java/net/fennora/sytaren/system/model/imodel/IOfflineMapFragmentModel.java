package net.fennora.sytaren.system.model.imodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.offlinemap.OfflineMapManager;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.system.model.DataBean;
import net.fennora.sytaren.system.source_bean.StringBean;

/**
 * 离线地图页面的数据：离线地图管理器中的省/城市列表、已下载与下载中的列表、当前城市与全国概要图。
 */
public interface IOfflineMapFragmentModel {

    Observable<DataBean> getDataBean(FragmentActivity fragmentActivity, @NonNull OfflineMapManager manager,
                                     @NonNull StringBean stringBean);
}
