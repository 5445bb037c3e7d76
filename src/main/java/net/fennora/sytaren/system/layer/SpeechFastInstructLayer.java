/*
 * Shows a grid of sample voice-command phrases and, when navigation is supported, a second grid of
 * navigation-only phrases. onCreate looks up the views, then initData fills itemList and navList
 * according to the speech-engine setting and the feature flags, and may hide the navigation
 * section. initRecycleView then binds each list to a three-column grid. After the first layout it
 * adds one shared spacing decoration, sized from the width of the first grid.
 */
package net.fennora.sytaren.system.layer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.FastInstructAdapter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

public class SpeechFastInstructLayer extends BaseLayer {

    /**
     * Filled once by initData and handed to the adapters in initRecycleView, so they must be
     * populated before the adapters are created.
     */
    public final List itemList = new ArrayList();
    public final List navList = new ArrayList();
    public RecyclerView rcvItem;
    public RecyclerView rcvNav;
    public TextView tvCommonTag;
    public TextView tvNaviTag;

    @Override
    public String TAG() {
        return "SpeechFastInstructLayer";
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen from the orientation at inflation time, landscape or portrait.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_speech_fast_instruct_land;
        } else {
            return R.layout.layer_speech_fast_instruct_port;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        tvCommonTag.setTextColor(theme.color(R.color.c_t12));
        tvNaviTag.setTextColor(theme.color(R.color.c_t12));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // These lookups must come before initData, because initData may hide tvNaviTag and rcvNav.
        tvCommonTag = view.findViewById(R.id.tv_common_tag);
        rcvItem = view.findViewById(R.id.rcv_item);
        rcvNav = view.findViewById(R.id.rcv_nav);
        tvNaviTag = view.findViewById(R.id.tv_navi_tag);

        // initData runs before initRecycleView so that the adapters receive lists that are already
        // filled.
        initData();
        initRecycleView();
    }

    public final boolean supportNav() {
        // True when either navigation flag is set. It gates the navigation-related phrases in
        // itemList and the visibility of the whole navigation section.
        return CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi();
    }

    private void initData() {
        // 普通指令
        int curSpeechEngine = SpUtil.getInt(getContext(), "KEY_SPEECH_ENGINE", -1);
        boolean supportSpeechEngine = (curSpeechEngine != 2);
        // 导航
        if (supportNav() && supportSpeechEngine) {
            itemList.add("导航去XXX");
        }
        // 听歌
        if (supportSpeechEngine) {
            itemList.add("我想听XXX");
            // 打开电话
            if (KeyConfig.get().supportTelephone()) {
                itemList.add("打电话给XXX");
            }
        }
        // 地图
        if (supportNav()) {
            // These map and navigation openers depend only on navigation support, not on the
            // speech engine.
            itemList.add("打开地图");
            itemList.add("打开导航");
        }
        // 电话
        if (KeyConfig.get().supportTelephone()) {
            itemList.add("打开电话");
        }

        boolean isSupportQq;
        // SDK builds read the flag from KeyConfig, other builds from the channel check. When it is
        // false, the phrase is skipped and only a log line is written.
        if (Config.isSdk()) {
            isSupportQq = KeyConfig.get().supportQQMusic();
        } else {
            isSupportQq = ChannelUtil.isQQMusicEnable(getContext());
        }
        // QQ音乐
        if (isSupportQq) {
            itemList.add("打开QQ音乐");
        } else {
            L.d("SpeechFastInstructLayer", "QQMusic is not support");
        }
        // 本地音乐
        itemList.add("打开本地音乐");
        // 网络电台
        itemList.add("打开网络电台");
        // 喜马拉雅
        itemList.add("打开喜马拉雅");
        // 返回首页
        itemList.add("返回首页/主页");
        // 返回首页
        itemList.add("回到首页/主页");
        // 播放器
        itemList.add("打开播放器");

        // 导航指令
        // 导航
        if (CustomMadeManager.config().supportNavi()) {
            // The map-control phrases need supportNavi() itself; with only the other navigation
            // flag set, they are left out.
            navList.add("放大/缩小地图");
            navList.add("打开/关闭路况");
            navList.add("车头朝上/北朝上");
        }
        // 导航规划
        navList.add("重新规划");
        // 导航全程
        navList.add("查看全程");
        // 导航全程预览
        navList.add("预览全程");
        // 结束导航
        navList.add("取消/退出导航");
        navList.add("关闭/结束导航");


        if (!supportNav()) {
            // The header and the grid are hidden, but navList keeps its entries and is still bound
            // to rcvNav.
            tvNaviTag.setVisibility(View.GONE);
            rcvNav.setVisibility(View.GONE);
        }
    }

    //初始化RecycleView数据，设置分割线等
    public final void initRecycleView() {
        // Both grids use three columns, and the decoration's pos % 3 check relies on that span
        // count.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rcvItem.setLayoutManager(manager);

        GridLayoutManager navManager = new GridLayoutManager(getContext(), 3);
        rcvNav.setLayoutManager(navManager);

        FastInstructAdapter adapter = new FastInstructAdapter(getContext(), itemList);
        rcvItem.setAdapter(adapter);

        FastInstructAdapter navAdapter = new FastInstructAdapter(getContext(), navList);
        rcvNav.setAdapter(navAdapter);

        //为RecycleView设置分割线
        rcvItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rcvItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = rcvItem.getWidth();
                // One decoration instance serves both grids, and both are spaced using rcvItem's
                // width, even for rcvNav.
                RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

                        int pos = lp.getViewLayoutPosition();
                        // Positions 2, 5, 8 and so on are in the last column and get no right gap;
                        // the others get width / 30. For example, a width of 900 px gives a 30 px
                        // gap after columns 0 and 1.
                        if (pos % 3 == 2) {
                            outRect.right = 0;
                        } else {
                            outRect.right = width / 30;
                        }
                    }
                };
                rcvItem.addItemDecoration(decoration);
                rcvNav.addItemDecoration(decoration);
            }
        });
    }
}
