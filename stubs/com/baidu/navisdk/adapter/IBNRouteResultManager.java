// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNRouteResultManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNRouteResultManager {
    interface IRouteClickedListener {
        void routeClicked(int index);
    }

    interface IThroughNodeClickedListener {
        void onThroughNodeClicked(int index, BNRoutePlanNode node);
    }

    void onCreate(Context context);

    void onResume();

    void onPause();

    void onDestroy();

    boolean startNavi();

    void selectRoute(int index);

    void fullView();

    void setRouteClickedListener(IRouteClickedListener listener);

    void setOnThroughNodeClickListener(IThroughNodeClickedListener listener);
}
