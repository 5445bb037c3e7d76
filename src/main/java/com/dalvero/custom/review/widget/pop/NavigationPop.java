/*
 * A bottom sheet offering a choice of navigation app. Each time it is about to show, it hides the
 * rows whose app is not installed. A tap on a visible row passes that row's fixed key string and
 * the tapped view to the registered listener. The listener is read at tap time, so it may be set
 * before or after showing; with no listener, taps do nothing.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalvero.custom.R;
import com.dalvero.custom.review.utils.NavigationUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class NavigationPop extends BottomPopupView {
    // 创建接口，通过接口将dialog点击事件传递出去
    public interface OnSureReasonClickListener {
        void onSureReasonClick(String navigationType,View view);
    }
    public OnSureReasonClickListener onSureReasonClickListener;
    // 设置接口
    public NavigationPop setOnSureReasonClickListener(OnSureReasonClickListener onSureReasonClickListener) {
        this.onSureReasonClickListener = onSureReasonClickListener;
        return this;
    }

    public LinearLayoutCompat ll_gaode,ll_baidu,ll_tencent;

    public NavigationPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ll_gaode = findViewById(R.id.ll_gaode);
        ll_baidu = findViewById(R.id.ll_baidu);
        ll_tencent = findViewById(R.id.ll_tencent);

        // The rows are only bound here, so beforeShow relies on onCreate having run first.
        ll_gaode.setOnClickListener(v -> {
            if (onSureReasonClickListener != null) {
                onSureReasonClickListener.onSureReasonClick("gaode",v);
            }
        });
        ll_baidu.setOnClickListener(v -> {
            if (onSureReasonClickListener != null) {
                onSureReasonClickListener.onSureReasonClick("baidu",v);
            }
        });
        ll_tencent.setOnClickListener(v -> {
            if (onSureReasonClickListener != null) {
                onSureReasonClickListener.onSureReasonClick("tencent",v);
            }
        });
    }

    @Override
    public void beforeShow() {
        // Installation is rechecked on every show, so an app added or removed between shows is
        // reflected; if none is installed, all three rows are gone and the sheet offers no choice.
        ll_gaode.setVisibility(NavigationUtils.isGdMapInstalled()?View.VISIBLE:View.GONE);
        ll_baidu.setVisibility(NavigationUtils.isBaiduMapInstalled()?View.VISIBLE:View.GONE);
        ll_tencent.setVisibility(NavigationUtils.isTencentMapInstalled()?View.VISIBLE:View.GONE);
        super.beforeShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_navigation;
    }
}
