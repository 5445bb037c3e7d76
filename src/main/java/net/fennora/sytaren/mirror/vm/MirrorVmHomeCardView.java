/*
 * Builds the VM home screen as a paged grid of cards. The constructor inflates the layout and
 * defers initPager until the pager has been measured. initPager picks the grid size, fills the
 * shared cards list with fixed cards and, where supported, app cards, then sorts the list and
 * binds MirrorAdapter. Later changes (app edits through MirrorAppPositionHelper, the voice
 * strategy event, PXC state) all rebuild through the same sortCards-then-setAdapter step.
 * cardHandler waits until both the custom-made data and the talkie state have arrived before
 * asking the helper to reset card 1. onDestroy removes the theme, talkie, EventBus, page-setting,
 * install and app-action listeners.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.AbstractHomeCardView;
import net.fennora.sytaren.mirror.MirrorAppCard;
import net.fennora.sytaren.mirror.presenter.MirrorAppPositionHelper;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.view.PagerIndicatorView;
import net.fennora.sytaren.view.vm.VmHomeGridViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MirrorVmHomeCardView extends AbstractHomeCardView implements OnImPlayingListener,
        MirrorAppPositionHelper.OnListActionListener, OnThemeChangedListener, TalkieEnableListener, ITxzController {

    public VmHomeGridViewPager pager;
    public PagerIndicatorView indicatorView;
    /**
     * Shared list of the cards shown, in display order. The adapter indexes it directly, and
     * additions and lifecycle walks lock on it.
     */
    public final ArrayList<IMirrorCard> cards = new ArrayList<>();
    /**
     * Set when the custom-made response arrives as message 1. It is one of the two conditions for
     * the card reset in message 3.
     */
    public boolean weChatCardLoaded = false;
    /**
     * Set by message 2, by onTalkieEnabled, or from ImDispatcher when the fixed cards are added.
     */
    public boolean talkieCardLoaded = false;

    /**
     * Guards onDisplay and onHidden so that repeated calls report page start and end only once per
     * transition.
     */
    public boolean displayed = false;
    public MirrorAppPositionHelper appPositionHelper;

    public MirrorAdapter adapter;
    /**
     * Main-thread handler with three message codes. Code 1 marks the custom-made data loaded and
     * code 2 marks talkie loaded; each then schedules code 3 after 100 ms, which runs the check.
     */
    public final Handler cardHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    weChatCardLoaded = true;
                    sendEmptyMessageDelayed(3, 100);
                    break;
                case 2:
                    talkieCardLoaded = true;
                    sendEmptyMessageDelayed(3, 100);
                    break;
                case 3:
                    // Drops other pending checks so that bursts coalesce. If 1 arrives at t=0 and
                    // 2 at t=50, the check at t=100 sees both flags, resets once, and removes the
                    // check queued for t=150.
                    removeMessages(3);
                    L.d("MirrorVmHomeCardView", "isWeChatCardLoad = " + weChatCardLoaded + ",isTalkieCardLoad = " + talkieCardLoaded);
                    if (weChatCardLoaded && talkieCardLoaded) {
                        appPositionHelper.onResetCard(1);
                    }
                    break;
            }
        }
    };

    public MirrorVmHomeCardView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorVmHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorVmHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        long startTime = System.currentTimeMillis();
        inflate(context, R.layout.mirror_home_vm_card_view_land, this);
        pager = findViewById(R.id.view_pager);
        indicatorView = findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            indicatorView.setOnSelectedIndexChanged(index -> pager.setCurrentItem(index));
        }
        // Fetches the custom-made data after a 50 ms delay on the pool thread. The callback is
        // routed back to cardHandler so the flag is written on the main thread.
        CBThreadPoolExecutor.getThreadPoolExecutor()
                .executeDelay(() -> CustomMadeManager.get()
                        .getCustomMade(response -> cardHandler.post(() -> cardHandler.sendEmptyMessage(1))), 50);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        L.d("MirrorVmHomeCardView", "onCreate() cost: " + (System.currentTimeMillis() - startTime));
        ThemeManager.get().addThemeChangeListener(this, getContext());
        ImDispatcher.get().registerTalkieEnabledListener(this);
        appPositionHelper = new MirrorAppPositionHelper(getContext(), cards, this);
        adapter = new MirrorAdapter();
        // The indicator is shown only when the pager reports more than one page. Posting defers
        // the indicator change until after the current layout pass.
        pager.setOnLayoutChangedListener((pageCount, currentItem) -> {
            L.d("MirrorVmHomeCardView", "onCreate(): onLayoutChanged()" +
                    " pageCount:" + pageCount + " currentItem:" + currentItem);
            if (indicatorView != null) {
                indicatorView.post(() -> {
                    if (pageCount > 1) {
                        indicatorView.createIndicators(pageCount, currentItem);
                        indicatorView.setVisibility(VISIBLE);
                    } else {
                        indicatorView.setVisibility(INVISIBLE);
                    }
                });
            }
        });
        pager.post(new Runnable() {
            @Override
            public void run() {
                initPager();
            }
        });
    }

    /**
     * 首次繪製等布局 無法拿到准确的 width 和 height
     * 要等到 post 以后才能把准确的 width 和 height 放进去 计算
     */
    private void initPager() {
        int panelWidth = pager.getWidth();
        int panelHeight = pager.getHeight();
        int rows;
        int columns;
        // Inside an Activity the grid is fixed at 3 columns by 4 rows. Otherwise it is derived
        // from the measured pager size.
        if (getContext() instanceof Activity) {
            rows = 4;
            columns = 3;
            pager.setParams(columns, rows, 0);
        } else {
            Point point = calculateHomeCardGrid(panelWidth, panelHeight);
            columns = point.x;
            rows = point.y;
        }
        L.d("MirrorVmHomeCardView", "initPager: rows=" + rows + " ,columns=" + columns);
        // dragLeft and dragTop are the cell width and height. For example, a 1920x720 pager with a
        // 5x2 grid gives 384 by 360, so the cells are wider than tall and the static land flag
        // becomes true for every IVmMirrorCard.
        int dragLeft = (int) (panelWidth * 1.0 / columns);
        int dragTop = (int) (panelHeight * 1.0 / rows);
        if (dragLeft > dragTop) {
            IVmMirrorCard.setLand(true);
        } else {
            IVmMirrorCard.setLand(false);
        }
        pager.setParams(columns, rows, 0);

        // Fixed cards are added before app cards so that both are present for the single sort
        // below.
        addFixCards();

        // add app
        if (KeyConfig.get().supportThirdApp()
                && (PXCService.getInstance(getContext()).getPXCForCar().supportThirdPartyApp()
                || AppInfoManager.getInstance().isSupportApp())) {
            synchronized (cards) {
                appPositionHelper.initAppCardPosition();
                registerLauncherAppChannel();
            }
        }
        // Sorting must come before setAdapter because the adapter reads cards by index.
        sortCards();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new VmHomeGridViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The indicator update is posted 50 ms later instead of running inside the
                // page-change callback.
                if (indicatorView != null)
                    indicatorView.postDelayed(() -> indicatorView.onPageSelected(position), 50);
            }
        });
        // The helper is registered for card resets, app actions and package installs. onDestroy
        // removes all three.
        PageSetting.getInstance().addCardResetListener(appPositionHelper);
        AppInfoManager.getInstance().addAppActions(appPositionHelper);
        InstallAppBroadcastReceiver.registInstallPackageListener(appPositionHelper);
    }

    /**
     * 用来 添加 首頁的 固定卡片
     */
    private void addFixCards() {
        {
            // The car-control card, when available, is added ahead of the configured home types,
            // before sorting.
            IMirrorCard carCard = getCard(IHomeType.CAR_CONTROL);
            if (carCard != null) {
                synchronized (cards) {
                    cards.add(carCard);
                }
            }
        }
        List<IHomeType> array = PageSetting.getHomeArray();
        // Talkie state is captured here so that a later onTalkieEnabled with the same value counts
        // as no change.
        talkieEnabled = ImDispatcher.get().isTalkieEnabled();
        talkieCardLoaded = ImDispatcher.get().isTalkieLoaded();
        L.d("MirrorVmHomeCardView", "addFixCard  array = " + array);
        // Each configured home type yields at most one card. Types with no card are skipped.
        for (int i = 0; i < array.size(); i++) {
            final IHomeType type = array.get(i);
            IMirrorCard card = getCard(type);
            if (card != null) {
                synchronized (cards) {
                    cards.add(card);
                }
            }
        }
    }

    /**
     * Returns columns in x and rows in y, chosen from the orientation and the ratio of the long
     * side to the short side.
     */
    public Point calculateHomeCardGrid(int width, int height) {
        //根据横竖屏，手机比例等来定义columns rows
        int panelWidth = Math.max(width, height);
        int panelHeight = Math.min(width, height);
        boolean land = width > height;
        Point ret = new Point();
        float ratio = 1.0f * panelWidth / panelHeight;
        if (land) {
            // Landscape examples: 1920x720 gives a ratio of 2.67, so 5x2. 1280x720 gives 1.78, so
            // 4x2. 1024x800 gives 1.28, so 4x3.
            if (ratio >= 2.2f) {
                ret.x = 5;
                ret.y = 2;
            } else {
                ret.x = 4;
                if (ratio > 1.3f) {
                    ret.y = 2;
                } else {
                    ret.y = 3;
                }
            }
        } else {
            // Portrait or square examples: 720x1280 (1.78) gives 3x5, and 1000x1200 (1.2) gives
            // 3x4. A square pager has ratio 1.0, is not landscape, and gives 3x3.
            if (ratio >= 1.3f) {
                ret.x = 3;
                ret.y = 5;
            } else {
                ret.x = 3;
                if (ratio > 1.1) {
                    ret.y = 4;
                } else {
                    ret.y = 3;
                }
            }
        }
        L.d("MirrorVmHomeCardView", "calculateHomeCardGrid: width=" + width
                + " ,height=" + height + " ,land=" + land + " ,ret=" + ret);
        return ret;
    }

    @Override
    public void onResume() {
        L.d("MirrorVmHomeCardView", "onResume()");
        MobclickAgent.onPageStart(MirrorVmHomeCardView.class.getSimpleName());
        L.d("MirrorVmHomeCardView", "mCardList = " + cards);
        // Forwards resume to each non-null card while holding the list lock.
        synchronized (cards) {
            if (cards.size() > 0) {
                for (IMirrorCard temp : cards) {
                    if (temp != null) {
                        temp.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        L.d("MirrorVmHomeCardView", "onPause()");
        MobclickAgent.onPageEnd(MirrorVmHomeCardView.class.getSimpleName());
    }

    @Override
    public void onDisplay() {
        if (!displayed) {
            displayed = true;
            L.d("MirrorVmHomeCardView", "onDisplay()");
            MobclickAgent.onPageStart(MirrorVmHomeCardView.class.getSimpleName());
        }
    }

    @Override
    public void onHidden() {
        if (displayed) {
            displayed = false;
            L.d("MirrorVmHomeCardView", "onHidden()");
            MobclickAgent.onPageEnd(MirrorVmHomeCardView.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        L.d("MirrorVmHomeCardView", "onDestroy()");
        // Pending messages are removed first so that a queued check cannot reset cards on the
        // helper after teardown.
        cardHandler.removeCallbacksAndMessages(null);
        ThemeManager.get().removeThemeChangeListener(this);
        ImDispatcher.get().unregisterTalkieEnableListener(this);
        if (pager != null) {
            // 设置置空避免走回调
            pager.setOnPageChangeListener(null);
            pager.setOnLayoutChangedListener(null);
        }
        // Each card is destroyed before the list is cleared, after which the adapter reports zero
        // items.
        synchronized (cards) {
            if (cards.size() > 0) {
                for (IMirrorCard card : cards) {
                    card.onDestroy();
                }
                cards.clear();
            }
        }
        PageSetting.getInstance().removeCardResetListener(appPositionHelper);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(appPositionHelper);
        AppInfoManager.getInstance().removeAppActions(appPositionHelper);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (appPositionHelper != null) {
            appPositionHelper.releaseCallback();
        }
    }

    ///////////////public support function ///////////////////////////
    /**
     * 歸位首頁
     */
    public void toHome() {
        // Unlike pressHome, this always closes all layers and also returns to the first page.
        LayerManager.get().popAll();
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0, true);
        }
    }

    public void pressHome() {
        // The layer count is read before the voice UI is destroyed. A press either closes open
        // layers or, when there are none, returns to page 0, never both.
        int layer = LayerManager.get().getLayerCount();
        VoiceStateProxy.get().destroyVoice();
        if (layer > 0) {
            LayerManager.get().popAll();
        } else if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0, true);
        }
    }

    @Override
    public void resetPosition() {
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0, true);
        }
    }

    @Override
    public synchronized IMirrorCard getCard(IHomeType homeType) {

        return null;
    }

    @Override
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    public int getPageSize() {
        return pager.getPageCount();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<Integer> eventCenter) {
        // 1602: EVENT_VOICE_STRATEGY_CHANGED
        if (eventCenter != null && eventCenter.getEventCode() == 1602) {
            L.d("MirrorVmHomeCardView", "reset by EVENT_VOICE_STRATEGY_CHANGED");
            // The pager is rebuilt from scratch: positions are reset, cards resorted, and the
            // adapter rebound so the pager rereads the list.
            appPositionHelper.resetAll();
            sortCards();
            pager.setAdapter(adapter);
        }
    }

    @Override
    public void onAccomplish(boolean moveToEnd) {
        L.d("MirrorVmHomeCardView", "onAccomplish() moveToEnd:" + moveToEnd);
        // Runs on the main thread because it rebinds the pager. The current page is remembered
        // before rebinding and restored after layout, skipped if the list shrank below that page.
        // With moveToEnd the last page is shown instead.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (adapter != null) {
                int index = pager.getCurrentItem();
                sortCards();
                pager.setAdapter(adapter);
                if (!moveToEnd) {
                    pager.post(() -> {
                        if (index < pager.getPageCount())
                            pager.setCurrentItem(index, false);
                    });
                }
            }
            if (moveToEnd) {
                pager.post(() -> pager.setCurrentItem(pager.getPageCount() - 1, false));
            }
        });
    }

    private void sortCards() {
        long start = System.currentTimeMillis();
        // Order comes from VmMirrorAppHelper comparing package names. Cards that open no app pass
        // null.
        cards.sort((card, other) -> VmMirrorAppHelper.getComparatorResult(card.getPackageName(), other.getPackageName()));
        L.d("MirrorVmHomeCardView", "sort cost: " + (System.currentTimeMillis() - start));
    }

    @Override
    public void onReceivePxcState(int state) {
        // Acts on two PXC states, and only when hosted in an Activity; 65552 also resets all app
        // positions first. The car card is re-added at the front if missing, then the list is
        // resorted and rebound.
        if ((state == 65552 || state == -1) && getContext() instanceof Activity) {
            if (state == 65552) {
                appPositionHelper.resetAll();
            }
            IMirrorCard carCard = getCard(IHomeType.CAR_CONTROL);
            if (null != carCard && !cards.contains(carCard)) {
                synchronized (cards) {
                    cards.add(0, carCard);
                }
            }
            sortCards();
            pager.setAdapter(adapter);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The theme goes to the indicator and then to each card while the list lock is held.
        if (indicatorView != null) {
            indicatorView.onThemeChanged(theme);
        }
        synchronized (cards) {
            if (cards.size() > 0) {
                for (IMirrorCard card : cards) {
                    if (card != null) {
                        card.onThemeChanged(theme);
                    }
                }
            }
        }
    }

    private static void registerLauncherAppChannel(){
        // Only runs with the TXZ engine. It registers the non-empty name of each installed app,
        // passed through StringUtils.screenSign, as the launcher_app channel. With no apps, an
        // empty array is registered.
        if(!EngineManager.isTxz()){
            return;
        }
        String[] channel;
        List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
        if(appInfos != null && appInfos.size() > 0) {
            ArrayList<String> newAppList = new ArrayList<>();
            for (AppInfo info : appInfos) {
                String name = info.getName();
                if (name != null && name.length() > 0)
                    newAppList.add(StringUtils.screenSign(name));
            }
            channel = newAppList.toArray(new String[0]);
        } else {
            channel = new String[0];
        }
        EngineManager.getSettings().regAudioChannel("launcher_app", channel);
    }


    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.d("MirrorVmHomeCardView", "text == " + text);
        List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
        for (AppInfo app : appInfos) {
            if (TextUtils.equals(app.getName(), text)) {
                MirrorAppCard.openApp(getContext(), app);
                return true;
            }
        }
        return false;
    }


    @Override
    public String[] getBizTypes() {
        // Returns the same key as the channel registered in registerLauncherAppChannel.
        return new String[]{"launcher_app"};
    }

    /**
     * Last talkie-enabled value seen. onTalkieEnabled compares against it to tell changes from
     * repeats.
     */
    public boolean talkieEnabled = false;
    @Override
    public void onTalkieEnabled(boolean enabled) {
        // The loaded flag is set even on the early return. No check is scheduled in that case, so
        // only a later message-1 check sees the flag.
        talkieCardLoaded = true;
        if (Config.isLHU() || !KeyConfig.get().supportTalkie()) {
            return;
        }
        L.d("MirrorVmHomeCardView", "onTalkieEnabled = " + enabled);
        // A repeated value runs the check at once. A new value goes through message 2, which sets
        // the flag again and schedules the check 100 ms later.
        boolean same = talkieEnabled == enabled;
        if (same) {
            L.d("MirrorVmHomeCardView", "skip onTalkieEnabled is same");
            cardHandler.sendEmptyMessage(3);
        } else {
            talkieEnabled = enabled;
            cardHandler.sendEmptyMessage(2);
        }
    }

    /**
     * The cards themselves serve as item views. getView ignores convertView, adds the card at that
     * position to the parent and returns it, so the count and positions follow cards exactly.
     */
    public class MirrorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            view = cards.get(position);
            parent.addView(view);
            return view;
        }
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "MirrorVmHomeCardView";
    }

    /**
     * Playback callbacks are accepted with no effect on the home cards.
     */
    @Override
    public void onPlayImStart(String sourceName) {

    }

    @Override
    public void onPlayImPause() {

    }

    @Override
    public void onPlayImEnd() {

    }
}
