/*
 * Builds a paged home screen of cards for the mirror display and keeps it in step with connection,
 * talkie, theme and lifecycle changes. The constructor inflates a layout chosen by orientation and
 * fills the shared cardList through getCard: a car-control card first, then the PageSetting home
 * array. It then hands that list to MirrorAdapter on the pager. A main-looper Handler drives later
 * updates. The custom-made response and talkie state each set a loaded flag and schedule a check,
 * which calls appPositionHelper.onResetCard(1) once both flags are true. Connection, event-bus and
 * PXC-state callbacks instead debounce a full pager rebuild by one second.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.MirrorGameCenterCard;
import net.fennora.sytaren.mirror.presenter.MirrorAppPositionHelper;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.sdk_communication.PXCForCar;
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
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorHomeViewPager;
import net.fennora.sytaren.view.PagerIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the home card container and as a listener for IM playback, list actions from
 * MirrorAppPositionHelper, theme changes, talkie state and the speech controller. Each card is
 * both an IMirrorCard and, as the adapter requires, a View.
 */
public class MirrorHomeCardView extends AbstractHomeCardView implements
        OnImPlayingListener, MirrorAppPositionHelper.OnListActionListener, OnThemeChangedListener,
        TalkieEnableListener, ITxzController {
    /**
     * Serves as the log tag, the statistics page name passed to MobclickAgent, and the value
     * getStatFriendlyName returns.
     */
    private static final String TAG = "MirrorHomeCardView";
    // Handler message codes
    private static final int MSG_LOAD_DIY_CARD = 1;
    /**
     * Marks the talkie side as loaded, then schedules a load check 100 ms later.
     */
    private static final int MSG_RESET_TALKIE_CARD = 2;
    /**
     * Checks whether both loaded flags are set; pending copies are removed first, so a burst of
     * requests runs the check once.
     */
    private static final int MSG_CHECK_CARD_LOAD = 3;
    /**
     * Rebuilds the pager from the current card list and returns it to the first page.
     */
    private static final int MSG_UPDATE_VIEWPAGER = 4;

    /**
     * Found by id in either layout; setupPager and every navigation method dereference it without
     * a null check.
     */
    public MirrorHomeViewPager viewPager;
    /**
     * May be absent from a layout, so every use except the page-change path is null-checked.
     */
    public PagerIndicatorView indicatorView;

    /**
     * Holds the cards in display order. The adapter reads it live and appPositionHelper gets the
     * same reference, so both see every change. Code here always changes it inside synchronized
     * (cardList).
     */
    public final ArrayList<IMirrorCard> cardList = new ArrayList<>();
    public MirrorAdapter adapter;

    /**
     * Receives cardList and this view as its listener, and is registered with PageSetting,
     * AppInfoManager and the install receiver in setupPager. onDestroy removes those
     * registrations.
     */
    public MirrorAppPositionHelper appPositionHelper;
    /**
     * These fields cache one instance per card type. getCard creates each one lazily and hands
     * back the same object on later calls, even after it has been hidden and shown again.
     */
    public MirrorImageCardView imageCardView;
    public MirrorNaviCard naviCard;
    public MirrorRadioCard radioCard;
    public MirrorTalkieCard talkieCard;
    public MirrorPhoneCard phoneCard;
    public MirrorXmlyMusicCard xmlyMusicCard;
    public MirrorQQMusicCard qqMusicCard;
    public MirrorNativeMusicCard nativeMusicCard;
    public MirrorVMCard vmCard;
    public MirrorExitFennoraCard exitFennoraCard;
    public MirrorVivoCard vivoCard;
    /**
     * Created from a class-name string through IMirrorCard.createCardByFullName, so only the
     * interface type is held.
     */
    public IMirrorCard lhuRadioCard;
    public IMirrorCard lhuCarSettingCard;
    public MirrorGameCenterCard gameCenterCard;
    public MirrorWeatherCard weatherCard;
    public MirrorCarControlCard carControlCard;
    public MirrorPersonalCenterCard personalCenterCard;
    /**
     * Set once the custom-made config response arrives; one of the two conditions for the card
     * reset in MSG_CHECK_CARD_LOAD.
     */
    public boolean weChatCardLoaded = false;
    /**
     * The second condition for that reset. It is set on any onTalkieEnabled call, including those
     * that return early, and by MSG_RESET_TALKIE_CARD.
     */
    public boolean talkieLoaded = false;
    /**
     * Last talkie state seen; onTalkieEnabled compares against it so that repeated reports of the
     * same state skip the reset.
     */
    public boolean talkieEnabled = false;
    /**
     * Pairs MobclickAgent start and end calls. onDisplay and onResume both start the page, and
     * onHidden and onPause both end it, so the flag keeps each start matched by exactly one end.
     */
    public boolean pageShown = false;

    /**
     * Registers a voice channel of installed-app keys under "launcher_app", the same name
     * getBizTypes returns. Voice matches for app names can then reach mvwSuccess.
     */
    private static void registerAppAudioChannel() {
        // Registers nothing at all unless the TXZ engine is active.
        if (!EngineManager.isTxz()) return;
        List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
        String[] channelKeys;
        // A null or empty app list still registers, with an empty key array. Null or empty names
        // are skipped, so apps named "Maps" and "" give a one-key array.
        if ((appInfos != null) && (appInfos.size() > 0)) {
            ArrayList<String> keyList = new ArrayList<>();
            for (AppInfo info : appInfos) {
                String appName = info.getName();
                if ((appName != null) && (appName.length() > 0)) {
                    String key = StringUtils.screenSign(appName);
                    keyList.add(key);
                }
            }
            channelKeys = keyList.toArray(new String[0]);
        } else {
            channelKeys = new String[0];
        }
        EngineManager.getSettings().regAudioChannel("launcher_app", channelKeys);
    }

    /**
     * Marks talkie as loaded before any early return, so the card-load check can pass even on LHU
     * or when talkie is unsupported; those builds return without scheduling a check.
     */
    @Override
    public void onTalkieEnabled(boolean enabled) {
        talkieLoaded = true;
        if (Config.isLHU() || !KeyConfig.get().supportTalkie()) return;
        DebugLogBool.log("onTalkieEnabled = ", enabled, TAG);
        // If the state is unchanged, only the check is queued. For example, a second true report
        // right after a first one calls MSG_CHECK_CARD_LOAD directly, with no 100 ms delay.
        if (talkieEnabled == enabled) {
            L.d(TAG, "skip onTalkieEnabled is same");
            messageHandler.sendEmptyMessage(MSG_CHECK_CARD_LOAD);
            return;
        }
        // If the state changed, the new value is stored and MSG_RESET_TALKIE_CARD queues the
        // check. When talkie is disabled, the cached talkie card is destroyed right away but kept
        // in its field.
        talkieEnabled = enabled;
        messageHandler.sendEmptyMessage(MSG_RESET_TALKIE_CARD);
        if (!talkieEnabled) {
            if (talkieCard != null) {
                talkieCard.onDestroy();
            }
        }
    }

    public MirrorHomeCardView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Start time for the construction-cost log below.
        long s = System.currentTimeMillis();

        // The layout is picked once, from the orientation at construction time; nothing in this
        // class inflates it again.
        View.inflate(context, OrientationManager.get().isLand(getContext()) ? R.layout.mirror_home_card_view_land : R.layout.mirror_home_card_view_port, this);
        viewPager = findViewById(R.id.view_pager);
        indicatorView = findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            // Tapping an indicator dot jumps the pager to that page.
            indicatorView.setOnSelectedIndexChanged(index -> viewPager.setCurrentItem(index));
        }
        // Must run after viewPager and indicatorView are found, because it configures both and
        // fills the card list.
        setupPager();
        // After a 50 ms delay on the pool, fetches the custom-made config. Its callback posts
        // MSG_LOAD_DIY_CARD to the main thread and ignores the response itself. messageHandler is
        // usable here because field initializers run before the constructor body.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(()-> CustomMadeManager.get().getCustomMade(response -> messageHandler.post(()-> messageHandler.sendEmptyMessage(MSG_LOAD_DIY_CARD))), 50);
        // EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        long duration = System.currentTimeMillis() - s;
        L.d(TAG, "onCreate() cost: " + duration);

        // 注册监听器
        ThemeManager.get().addThemeChangeListener(this, getContext());
        // From here on, talkie state changes arrive through onTalkieEnabled.
        ImDispatcher.get().registerTalkieEnabledListener(this);
    }

    /**
     * Adds the car-control card first, then each home type in PageSetting order; types for which
     * getCard returns null are left out.
     */
    private void addFixedCards() {
        IMirrorCard myCard = getCard(IHomeType.CAR_CONTROL);
        if (null != myCard) {
            synchronized (cardList) {
                cardList.add(myCard);
            }
        }
        List<IHomeType> array = PageSetting.getHomeArray();
        // Snapshots the current talkie state, so later onTalkieEnabled calls compare against the
        // real starting value rather than false.
        talkieEnabled = ImDispatcher.get().isTalkieEnabled();
        talkieLoaded = ImDispatcher.get().isTalkieLoaded();
        L.d(TAG, "addFixCard " + " array = " + array);
        for (int i = 0; i < array.size(); i++) {

            IMirrorCard card = getCard(array.get(i));
            if (null != card) {
                synchronized (cardList) {
                    cardList.add(card);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so every pager and flag update below runs on the UI thread.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DIY_CARD:
                    // Once the custom-made config has answered, waits 100 ms and then checks
                    // whether both sides are ready.
                    weChatCardLoaded = true;
                    sendEmptyMessageDelayed(MSG_CHECK_CARD_LOAD, 100);
                    break;
                case MSG_RESET_TALKIE_CARD:
                    talkieLoaded = true;
                    sendEmptyMessageDelayed(MSG_CHECK_CARD_LOAD, 100);
                    break;
                case MSG_CHECK_CARD_LOAD:
                    removeMessages(MSG_CHECK_CARD_LOAD);
                    DebugLogBuilderBool.log(new StringBuilder("isWeChatCardLoad = ").append(isWeChatCardLoaded()).append(",isTalkieCardLoad = "), isTalkieLoaded2(), TAG);
                    // Resets the cards only when both the config response and the talkie state
                    // have arrived, whichever came first.
                    if (isWeChatCardLoaded() && isTalkieLoaded2()) {
                        appPositionHelper.onResetCard(1);
                    }
                    break;
                case MSG_UPDATE_VIEWPAGER: {
                    // The helper is reset before the adapter is set again, so the pager lays out
                    // whatever list the helper leaves behind.
                    appPositionHelper.resetAll();
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                }
                break;
            }
        }
    };

    /**
     * Wires the pager, its size parameters, the card list, third-party app cards and all
     * listeners, in an order in which each step needs the one before it.
     */
    private void setupPager() {
        // The helper is built before any card is added and keeps the same list reference.
        appPositionHelper = new MirrorAppPositionHelper(getContext(), cardList, this);
        adapter = new MirrorAdapter();
        viewPager.setOnLayoutChangedListener((pageCount, currentItem) -> {
            DebugLogIntPair.log("onLayoutChanged() pageCount:", pageCount, " currentItem:", currentItem, TAG);
            if (indicatorView != null) {
                // Posted to the indicator's queue and applied only for more than one page with a
                // valid current item, so a one-page layout keeps its previous indicators.
                indicatorView.post(() -> {
                    if (pageCount > 1 && currentItem >= 0) {
                        indicatorView.createIndicators(pageCount, currentItem);
                    }
                });
            }
        });

        // 10 dp converted to whole pixels; at a density of 2.0 this gives 20, and any fraction is
        // cut off by the cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Inside an Activity, the card size comes from the screen's larger and smaller dimensions.
        // Otherwise the fixed MediaProjectService.HOME_CARD_SIZE is used, with 0 and a horizontal
        // minimum offset in landscape or 1 and a vertical one in portrait.
        if (getContext() instanceof Activity) {
            int size = OrientationManager.calculateHomeCardSize(Config.isLHU(), ScreenParams.getMax(), ScreenParams.getMin());
            viewPager.setParams(padding, 1, size);
        } else {
            if (OrientationManager.get().isLand(getContext())) {
                viewPager.setParams(padding, 0, MediaProjectService.HOME_CARD_SIZE);
                viewPager.setHorizontalMinPageOffset(0.01f);
            } else {
                viewPager.setVerticalMinPageOffset(0.15f);
                viewPager.setParams(padding, 1, MediaProjectService.HOME_CARD_SIZE);
            }
        }

        // Fixed cards go in before app-card positions are set up below.
        addFixedCards();

        if (KeyConfig.get().supportThirdApp()) {
            if (PXCService.getInstance(getContext()).getPXCForCar().supportThirdPartyApp()
                    || AppInfoManager.getInstance().isSupportApp()) {
                // The helper fills app positions while holding the same lock as every other list
                // change here.
                synchronized (cardList) {
                    appPositionHelper.initAppCardPosition();
                    registerAppAudioChannel();
                }
            }
        }

        // Set after the list is filled, so the first layout already shows every card.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MirrorHomeViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getIndicatorView() != null) {
                    // The indicator is updated 50 ms after a page is selected.
                    getIndicatorView().postDelayed(() -> notifyPageSelected(position), 50);
                }
            }

            public final void notifyPageSelected(int position) {
                getIndicatorView().onPageSelected(position);
            }
        });

        // Lets the helper respond to card-reset, app-change and package-install events; onDestroy
        // removes all three registrations.
        PageSetting.getInstance().addCardResetListener(appPositionHelper);
        AppInfoManager.getInstance().addAppActions(appPositionHelper);
        InstallAppBroadcastReceiver.registInstallPackageListener(appPositionHelper);
    }

    @Override
    public synchronized IMirrorCard getCard(IHomeType homeType) {
        IMirrorCard myCard = null;
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        switch (homeType) {
            case NAVI:
                if (CustomMadeManager.config().supportNavi()) {
                    if (naviCard == null) {
                        naviCard = new MirrorNaviCard(getContext());
                    }
                    myCard = naviCard;
                }
                break;
            case IM:
                if (talkieCard == null) {
                    talkieCard = new MirrorTalkieCard(getContext());
                }
                // Shown only when talkie is enabled and navigation is supported, but the card
                // exists either way, so IM playback can still reach it.
                if (ImDispatcher.get().isTalkieEnabled() && CustomMadeManager.config().supportNavi()) {
                    myCard = talkieCard;
                }
                break;
            case PHONE:
                if (phoneCard == null) {
                    phoneCard = new MirrorPhoneCard(getContext());
                }
                // Outside SDK builds it is always shown; in SDK builds only with telephone
                // support. PERSONAL_CENTRAL follows the same pattern with EC settings.
                if (!Config.isSdk() || KeyConfig.get().supportTelephone()) {
                    myCard = phoneCard;
                }
                break;
            case RADIO_MUSIC:
                if (radioCard == null) {
                    radioCard = new MirrorRadioCard(getContext());
                }
                if (KeyConfig.get().supportRadio()) {
                    myCard = radioCard;
                }
                break;
            case XMLY_MUSIC:
                if (xmlyMusicCard == null) {
                    xmlyMusicCard = new MirrorXmlyMusicCard(getContext());
                }
                if (KeyConfig.get().supportXMLY()) {
                    myCard = xmlyMusicCard;
                }
                break;
            case QQ_MUSIC:
                if (qqMusicCard == null) {
                    qqMusicCard = new MirrorQQMusicCard(getContext());
                }
                if (QQMusicApi.getInstance(getContext()).supportQQMusic()) {
                    myCard = qqMusicCard;
                }
                break;
            case MUSIC:
                if (nativeMusicCard == null) {
                    nativeMusicCard = new MirrorNativeMusicCard(getContext());
                }
                if (KeyConfig.get().supportLocalMusic()) {
                    myCard = nativeMusicCard;
                }
                break;
            case CAR_DESKTOP:
                if (exitFennoraCard == null) {
                    exitFennoraCard = new MirrorExitFennoraCard(getContext());
                }
                if (pxcForCar.supportBackDesktop()) {
                    myCard = exitFennoraCard;
                }
                break;
            // Both types share one instance, and it is returned with no support check.
            case CAR_VIVO:
            case WECHAT:
                if (vivoCard == null) {
                    vivoCard = new MirrorVivoCard(getContext());
                }
                myCard = vivoCard;
                break;
            case LHU_RADIO:
                if (lhuRadioCard == null) {
                    lhuRadioCard = IMirrorCard.createCardByFullName(getContext(), "net.fennora.sytaren.mirror.MirrorLHURadioCard");
                }
                myCard = lhuRadioCard;
                break;
            case LHU_CAR_SETTING:
                if (lhuCarSettingCard == null) {
                    lhuCarSettingCard = IMirrorCard.createCardByFullName(getContext(), "net.fennora.sytaren.mirror.MirrorLHUCarSettingCard");
                }
                myCard = lhuCarSettingCard;
                break;
            case GAME:
                if (gameCenterCard == null) {
                    gameCenterCard = new MirrorGameCenterCard(getContext());
                } else {
                    gameCenterCard.onThemeChanged(ThemeManager.get().getTheme(getContext()));
                }
                if (SpUtil.supportGame(getContext())) {
                    myCard = gameCenterCard;
                }
                break;
            case WEATHER:
                if (CustomMadeManager.config().supportWeather()) {
                    if (weatherCard == null) {
                        weatherCard = new MirrorWeatherCard(getContext());
                    } else {
                        weatherCard.onThemeChanged(ThemeManager.get().getTheme(getContext()));
                    }
                    myCard = weatherCard;
                }
                break;
            case CAR_CONTROL:
                if (carControlCard == null) carControlCard = new MirrorCarControlCard(getContext());
                // Needs both a BaseActivity host and phone-based car control.
                if (getContext() instanceof BaseActivity && pxcForCar.supportPhoneControlCar()) {
                    myCard = carControlCard;
                }
                break;
            case PERSONAL_CENTRAL:
                if (personalCenterCard == null) {
                    personalCenterCard = new MirrorPersonalCenterCard(getContext());
                } else {
                    personalCenterCard.onThemeChanged(ThemeManager.get().getTheme(getContext()));
                }
                if (!Config.isSdk() || KeyConfig.get().supportEcSetting()) {
                    myCard = personalCenterCard;
                }
                break;
            case IMAGE:
                if (imageCardView == null) {
                    imageCardView = new MirrorImageCardView(getContext());
                } else {
                    imageCardView.onThemeChanged(ThemeManager.get().getTheme(getContext()));
                }
                boolean isNeedShowCard =
                        (getContext() instanceof Activity) && KeyConfig.get().supportThirdApp()
                                && pxcForCar.isNiProduct() && pxcForCar.isConnecting();
                // Shown only in SDK builds, inside an Activity, with third-party app support, on a
                // product for which isNiProduct is true, and only while isConnecting is true.
                if (Config.isSdk() && isNeedShowCard) {
                    myCard = imageCardView;
                }
                break;
            case VM:
                if (VMBridge.getImpl().supportVM()) {
                    boolean isActivity = getContext() instanceof Activity;
                    boolean isStandardProduct = MediaProjectService.getInstance().isStandardProduct();
                    // && binds before ||. The card is shown either in a standard product outside
                    // an Activity, or whenever VM-phone-only use is allowed. So inside an
                    // Activity, with phone-only not allowed, it stays hidden.
                    if (!isActivity && isStandardProduct || VMBridge.getImpl().isAllowUseVmPhoneOnly()) {
                        if (vmCard == null) {
                            vmCard = new MirrorVMCard(getContext());
                        }
                        L.d(TAG, "getCard: show mirrorVMCard");
                        myCard = vmCard;
                    }
                }
                if (myCard == null) {
                    L.d(TAG, "getCard: not show mirrorVMCard");
                }
                break;
        }
        return myCard;
    }

    private ArrayList<IMirrorCard> getCardList() {
        return cardList;
    }

    private PagerIndicatorView getIndicatorView() {
        return indicatorView;
    }

    private boolean isWeChatCardLoaded() {
        return weChatCardLoaded;
    }

    private boolean isTalkieLoaded2() {
        return talkieLoaded;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"launcher_app"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor intervene) {
        L.d(TAG, "text == " + text);
        List<AppInfo> list = AppInfoManager.getInstance().getAllAppInfos();
        for (AppInfo info : list) {
            if (TextUtils.equals(info.getName(), text)) {
                MirrorAppCard.openApp(getContext(), info);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG;
    }

    @Override
    public int getPageSize() {
        return viewPager.getPageCount();
    }

    /**
     * Always clears every layer, then scrolls smoothly to the first page if the pager is
     * elsewhere.
     */
    public void toHome() {
        LayerManager.get().popAll();
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * Stops voice first. If layers are open, it only pops them and leaves the page unchanged; if
     * none are open, it returns to page 0. So from page 2 with one layer open, the first press
     * closes the layer and a second press goes home.
     */
    public void pressHome() {
        int layerCount = LayerManager.get().getLayerCount();
        VoiceStateProxy.get().destroyVoice();
        if (layerCount > 0) {
            LayerManager.get().popAll();
        } else {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
            }
        }
    }

    @Override
    public void resetPosition() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onAccomplish(boolean moveToEnd) {
        L.ps(TAG, "onAccomplish() moveToEnd:" + moveToEnd);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            viewPager.setAdapter(adapter);
            if (moveToEnd) {
                // Posted so the page count reflects the new layout; with 3 pages the pager jumps
                // to index 2 without animation.
                viewPager.post(() -> {
                    viewPager.setCurrentItem(viewPager.getPageCount() - 1, false);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy()");
        ThemeManager.get().removeThemeChangeListener(this);
        ImDispatcher.get().unregisterTalkieEnableListener(this);
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
            viewPager.setOnLayoutChangedListener(null);
        }
        synchronized (cardList) {
            if (cardList.size() > 0) {
                for (IMirrorCard card : cardList) {
                    card.onDestroy();
                }
                cardList.clear();
            }
        }
        if (naviCard != null) {
            naviCard.onDestroy();
            naviCard = null;
        }
        if (radioCard != null) {
            radioCard.onDestroy();
            radioCard = null;
        }
        if (talkieCard != null) {
            talkieCard.onDestroy();
            talkieCard = null;
        }
        if (phoneCard != null) {
            phoneCard.onDestroy();
            phoneCard = null;
        }
        if (xmlyMusicCard != null) {
            xmlyMusicCard.onDestroy();
            xmlyMusicCard = null;
        }
        if (qqMusicCard != null) {
            qqMusicCard.onDestroy();
            qqMusicCard = null;
        }
        if (nativeMusicCard != null) {
            nativeMusicCard.onDestroy();
            nativeMusicCard = null;
        }
        if (vmCard != null) {
            vmCard.onDestroy();
            vmCard = null;
        }
        // Drops any queued checks or debounced rebuilds, so none of them runs against the
        // torn-down view.
        messageHandler.removeCallbacksAndMessages(null);
        PageSetting.getInstance().removeCardResetListener(appPositionHelper);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(appPositionHelper);
        AppInfoManager.getInstance().removeAppActions(appPositionHelper);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDisplay() {
        if (!pageShown) {
            pageShown = true;
            L.d(TAG, "onDisplay()");
            MobclickAgent.onPageStart(TAG);
        }
    }

    @Override
    public void onHidden() {
        if (pageShown) {
            pageShown = false;
            L.d(TAG, "onHidden()");
            MobclickAgent.onPageEnd(TAG);
        }
    }

    @Override
    public void onPXCConnectStateChange(boolean isConnect) {
        L.d(TAG, "onPXCConnectStateChange mCardList.size = " + cardList.size());
        messageHandler.removeMessages(MSG_UPDATE_VIEWPAGER);
        messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEWPAGER, 1000);
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
        if (pageShown) {
            pageShown = false;
            MobclickAgent.onPageEnd(TAG);
        }
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        if (!pageShown) {
            pageShown = true;
            MobclickAgent.onPageStart(TAG);
        }

        L.d(TAG, "mCardList = " + cardList);
        synchronized (cardList) {
            if (cardList.size() > 0) {
                for (IMirrorCard card : cardList) {
                    if (card != null) {
                        card.onResume();
                    }
                }
            }
        }

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

        if (indicatorView != null) {
            indicatorView.onThemeChanged(theme);
        }
        synchronized (cardList) {
            if (cardList.size() > 0) {
                for (IMirrorCard card : cardList) {
                    if (card != null) {
                        card.onThemeChanged(theme);
                    }
                }
            }
        }
        appPositionHelper.resetTheme();

        L.d(TAG, "onThemeChanged mCardList.size = " + cardList.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<Integer> eventCenter) {
        // Only event code 1602 is handled; it triggers the same one-second debounced rebuild as a
        // connection change.
        if (eventCenter != null && eventCenter.getEventCode() == 1602) {
            L.d(TAG, "reset by EVENT_VOICE_STRATEGY_CHANGED");
            messageHandler.removeMessages(MSG_UPDATE_VIEWPAGER);
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEWPAGER, 1000);
        }
    }

    @Override
    public void onPlayImStart(String url) {
        // Forwarded whenever the talkie card exists, even while it is hidden from the list.
        if (talkieCard != null) {
            talkieCard.onPlayImStart(url);
        }
    }

    @Override
    public void onPlayImPause() {
        if (talkieCard != null) {
            talkieCard.onPlayImPause();
        }
    }

    @Override
    public void onPlayImEnd() {
        if (talkieCard != null) {
            talkieCard.onPlayImEnd();
        }
    }

    @Override
    public void onReceivePxcState(int value) {
        // Only 65552 and -1 pass this check, and only inside an Activity; of those, only 65552
        // schedules the debounced rebuild.
        boolean isStateCorrect = value == 65552 || value == -1;
        if (!isStateCorrect) return;
        if (!(getContext() instanceof Activity)) return;
        if (value == 65552) {
            messageHandler.removeMessages(MSG_UPDATE_VIEWPAGER);
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEWPAGER, 1000);
        }
    }

    /**
     * Reads cardList on every call rather than a copy, so a rebuild reflects list changes at once;
     * item ids are simply positions.
     */
    public class MirrorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getCardList().size();
        }

        @Override
        public Object getItem(int position) {
            return getCardList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each card is itself the page view. It is cast to View, added to the parent here
            // before being returned, and convertView is never used.
            IMirrorCard item = getCardList().get(position);
            View view = (View) item;
            parent.addView(view);
            return view;
        }
    }
}
