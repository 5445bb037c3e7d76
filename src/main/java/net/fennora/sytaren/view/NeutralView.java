/*
 * Builds and drives the neutral home screen. inflate() loads the root layout and, only in
 * portrait, assembles a HomeLayout from a connect card, a title card and the cards configured in
 * PageSetting. It then registers this object for theme, navigation and card-reset callbacks, which
 * onDestroy removes again. Most methods just forward to displayLayout or to a card found in it.
 * They do nothing while displayLayout is null, which is the case before inflate and after a
 * landscape inflate. Callbacks that can change the card list read the weakly held activity and
 * post their work to its UI thread.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.SpeechBridge;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.NewActionHelper;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnCardChangeListener;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.inter.callback.INavigationBarCallback;
import net.fennora.sytaren.phone.PhonePageNewFragment;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.HomeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.NeutralHomeLayoutPositionHelper;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.view.home2.ConnectCard;
import net.fennora.sytaren.view.home2.HomeLayout;
import net.fennora.sytaren.view.home2.HomeTitleView;
import net.fennora.sytaren.view.home2.HomeTopBackgroundView;
import net.fennora.sytaren.view.home2.IHomeCard;
import net.fennora.sytaren.view.home2.TalkieCard;
import net.fennora.sytaren.view.home2.TitleCard;
import net.fennora.sytaren.view.home2.WechatCard;

public class NeutralView implements OnImPlayingListener, OnCardChangeListener, OnThemeChangedListener {

    /**
     * Holds the activity weakly so this object does not keep it alive; get() returns null once it
     * has been collected, which every user checks except inflate.
     */
    public WeakReference activityRef;
    public Context appContext;
    /**
     * Created only in a portrait inflate and cleared in onDestroy.
     */
    public NeutralHomeLayoutPositionHelper positionHelper;
    public View rootView;
    /**
     * Points to the same HomeLayout as homeLayout; it stays null after a landscape inflate, which
     * turns most of the forwarding methods into no-ops.
     */
    public HomeLayout displayLayout;
    public BaseCoverLayout coverLayout;
    public HomeLayout homeLayout;
    public HomeNavigationHintView naviHintView;
    public ConnectCard connectCard;
    public HomeTopBackgroundView topBackgroundView;
    public HomeTitleView titleView;
    public TitleCard titleCard;

    /**
     * Only sets up the shared helpers; no view exists until inflate is called.
     */
    public NeutralView(@NonNull final BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
        HomeManager.Companion.getInstance().init(appContext);
        NewActionHelper.getInstance().init(activity);
    }
    public static HomeNavigationHintView getNaviHintView(NeutralView neutralView) {
        return neutralView.naviHintView;
    }

    /**
     * Runs only on a free channel. The network check and the report of the link channel happen on
     * the pool thread, and the result callback does nothing.
     */
    private static void checkFreeChannelUpload() {
        if (ConnectPro.isFreeChannel()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    CustomChargeManger.getInstance().customMade2CSetting(ChannelUtil.getLinkChannel(MainApplication.getInstance()), result -> {
                    });
                }
            });
        }
    }

    /**
     * With isLand true the card assembly is skipped, so homeLayout, displayLayout, positionHelper
     * and the cards stay null and only the cover and hint views are looked up.
     */
    public void inflate(boolean isLand) {
        DebugLogBool.log("land:",isLand, "NeutralView");
        WeakReference ref = activityRef;
        Context context = (Context) ref.get();
        // The root is inflated without a parent; the caller gets it through getRootView and
        // attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_home_neutral_new, null);
        if (!isLand) {
            homeLayout = rootView.findViewById(R.id.layout_home);
            topBackgroundView = new HomeTopBackgroundView(context);
            homeLayout.initTopBackground(topBackgroundView);
            titleView = new HomeTitleView(context);
            homeLayout.initTitle(titleView);
            List<IHomeCard> list = new ArrayList<>();
            connectCard = new ConnectCard(context);
            list.add(connectCard);
            titleCard = new TitleCard(context);
            list.add(titleCard);
            // Both start as 2, the count of fixed cards; configured cards are inserted from that
            // index on.
            int fixStartSize = list.size();
            int fixEndSize = list.size();
            int offsetPosition = 0;
            List<IHomeType> mainCardArray = PageSetting.getHomeArrayForPhone();
            Activity activity = (Activity) ref.get();
            // If the activity has already gone, the layout gets only the two fixed cards.
            if (activity != null) {
                // configured cards go after the fixed ones, in their configured order
                for (int i = 0, mainCardArraySize = mainCardArray.size(); i < mainCardArraySize; i++) {
                    IHomeType type = mainCardArray.get(i);
                    IHomeCard iHomeCard;
                    // A skipped type first drops offsetPosition by one and is then raised again,
                    // so the offset only grows for added cards. For types A (added), B (skipped),
                    // C (added) the inserts go to 2 and 3, giving connect, title, A, C.
                    if (!NeutralHomeLayoutPositionHelper.isCardShouldAdd(type) || (iHomeCard = NeutralHomeLayoutPositionHelper.getIHomeCardFromType(activity, type)) == null) {
                        offsetPosition--;
                    } else {
                        list.add(fixEndSize + offsetPosition, iHomeCard);
                    }
                    offsetPosition++;
                }
            }
            homeLayout.addCards(list);
            displayLayout = homeLayout;
            // The helper gets the same list object and the count of leading fixed cards.
            positionHelper = new NeutralHomeLayoutPositionHelper(context, this, list, fixStartSize);
            positionHelper.initThirdAppPage();
            NiLockFloatManager.get().initView(rootView.findViewById(R.id.ni_float_layout));
        }
        // The cover and hint views are looked up in both orientations.
        coverLayout = rootView.findViewById(R.id.layout_cover);
        naviHintView = rootView.findViewById(R.id.navi_hint_view);
        ThemeManager.get().addPhoneThemeChangeListener(this);

        // onDestroy clears this callback by setting it to null.
        NaviDataManager.get().setNavigationBarCallback(new INavigationBarCallback() {
            @Override
            public void onNavigationInfoUpdate(@NonNull NavigationInfo info) {
                // naviHintView comes from findViewById and may be null, so each callback checks it
                // before use.
                if (getNaviHintView(NeutralView.this) == null) {
                    return;
                }
                getNaviHintView(NeutralView.this).updateNavigationInfo(info);
                BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                // On an update the hint is shown only when the top fragment is the music playing
                // page or the phone page; on any other page it is hidden.
                if (!(fragment instanceof MusicPlayingFragment || fragment instanceof PhonePageNewFragment)) {
                    getNaviHintView(NeutralView.this).hide();
                } else {
                    getNaviHintView(NeutralView.this).show();
                }
            }

            @Override
            public void onNavigationInfoHide() {
                if (getNaviHintView(NeutralView.this) == null) {
                    return;
                }
                getNaviHintView(NeutralView.this).hide();
            }

            @Override
            public void onNavigationStart() {
                if (getNaviHintView(NeutralView.this) == null) {
                    return;
                }
                getNaviHintView(NeutralView.this).onNavigationStart();
            }

            @Override
            public void onNavigationStop() {
                if (getNaviHintView(NeutralView.this) == null) {
                    return;
                }
                getNaviHintView(NeutralView.this).onNavigationStop();
            }
        });
        SpeechBridge.initSlaver((Context) ref.get());
        checkFreeChannelUpload();
        PageSetting.getInstance().addCardResetListener(this);
        PageSetting.getInstance().addCardResetListener(this);
    }

    /**
     * Must run on the UI thread; the onAppCard callbacks post to it before calling these.
     */
    public final void addCard(IHomeCard iHomeCard) {
        displayLayout.addCard(iHomeCard);
    }

    public final void addCardAt(IHomeCard iHomeCard, int position) {
        displayLayout.addCard(iHomeCard, position);
    }

    public final void removeCard(IHomeCard iHomeCard) {
        displayLayout.removeCard(iHomeCard);
    }

    public BaseCoverLayout getCoverLayout() {
        return coverLayout;
    }

    public View getDisplayView() {
        return displayLayout;

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Page 7 does not reach the layout while the activity is alive: it only asks the car link to
     * switch to its main page, and only if the link is connecting and isDAProduct is true. If the
     * activity is gone, page 7 is passed to displayLayout like any other page.
     */
    public void executePage(int page) {
        DebugLogInt.log("executePage() type:",page,"NeutralView");
        Activity activity = ((Activity) activityRef.get());
        if (7 == page && activity != null) {
            PXCForCar pxc = PXCService.getInstance(activity).getPXCForCar();
            if (pxc.isConnecting() && pxc.isDAProduct()) {
                pxc.switchEc2MainPage("executePage SlaverPage.PAGE_HOME ");
            }
        } else {
            if (displayLayout != null) {
                displayLayout.executePage(page);
            }
        }
    }

    public void executeC2PAction(int action) {
        if (displayLayout != null) {
            displayLayout.executeC2PAction(action);
        }
    }

    /**
     * Does nothing unless the IM card exists and is a TalkieCard.
     */
    public void speechTalkie(int action) {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard instanceof TalkieCard) {
                ((TalkieCard) iHomeCard).speechTalkie(action);
            }
        }
    }

    /**
     * May be called off the UI thread, so the move is posted to the activity. Nothing is posted
     * once the layout is missing or the activity has been collected.
     */
    @Override
    public void onMoveToBottom() {
        Activity activity = (Activity) activityRef.get();
        if (displayLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> displayLayout.moveToBottom());
    }

    public void onPause() {
    }

    public void onResume() {
        if (displayLayout != null) {
            displayLayout.onResume();
        }
    }

    public void onStop() {
        if (displayLayout != null) {
            displayLayout.onStop();
        }
    }

    /**
     * Both logout and login just refresh the IM card, if present.
     */
    public void logout() {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard != null) {
                iHomeCard.onRefresh();
            }
        }
    }

    public void login() {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard != null) {
                iHomeCard.onRefresh();
            }
        }
    }

    @Override
    public void onPlayImStart(String userName) {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard instanceof TalkieCard) {
                ((TalkieCard) iHomeCard).onPlayImStart(userName);
            }
        }
    }

    @Override
    public void onPlayImPause() {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard instanceof TalkieCard) {
                ((TalkieCard) iHomeCard).onPlayImPause();
            }
        }
    }

    @Override
    public void onPlayImEnd() {
        if (displayLayout != null) {
            IHomeCard iHomeCard = displayLayout.findCard(IHomeType.IM);
            if (iHomeCard instanceof TalkieCard) {
                ((TalkieCard) iHomeCard).onPlayImEnd();
            }
        }
    }

    @Override
    public void onAppCardAdd(final IHomeCard card) {
        Activity activity = (Activity) activityRef.get();
        if (displayLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> addCard(card));
    }

    @Override
    public void onAppCardRemove(IHomeCard card) {
        Activity activity = (Activity) activityRef.get();
        if (displayLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> removeCard(card));
    }

    @Override
    public void onAppCardAdd(IHomeCard card, int position) {
        Activity activity = (Activity) activityRef.get();
        if (displayLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> addCardAt(card, position));
    }

    /**
     * Only type 0 has an effect; any other type is ignored. displayLayout is checked inside the
     * posted task, when that task runs.
     */
    @Override
    public void onResetCard(int type) {
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (type == 0) {
                if (displayLayout == null) {
                    return;
                }
                if (positionHelper != null) {
                    positionHelper.onResetAppCard();
                }
            }
        });
    }

    /**
     * A connect re-runs the free-channel upload check. The top background permission check and the
     * title update run on both connect and disconnect, whenever those views exist.
     */
    public void onEasyConnect(boolean connect) {
        if (connect) {
            checkFreeChannelUpload();
        }
        if (topBackgroundView != null) {
            topBackgroundView.checkPermission();
        }
        if (displayLayout != null) {
            if (connectCard != null) {
                connectCard.onEasyConnectStateChange();
            }
            if (positionHelper != null) {
                // The wechat card is looked up through the position helper and is told about the
                // change only if it is a WechatCard.
                IHomeCard iHomeWechatCard = positionHelper.findCardView(IHomeType.WECHAT);
                if (iHomeWechatCard instanceof WechatCard) {
                    ((WechatCard) iHomeWechatCard).onEasyConnectChanged(connect);
                }
            }
        }
        if (titleView != null) {
            titleView.onEasyConnect(connect);
        }
    }

    /**
     * Nothing is updated unless the home layout was built.
     */
    public void onPXCConnectStateChange() {
        if (displayLayout != null) {
            if (titleView != null) {
                titleView.onPxcConnectChanged();
            }
            if (connectCard != null) {
                connectCard.onPXCConnectStateChange();
            }
        }

    }

    public void onReceiveClientInfo() {
        if (positionHelper != null) {
            positionHelper.onReceiveClientInfo();
        }
        if (titleView != null) {
            titleView.onPxcConnectChanged();
        }
    }

    /**
     * Removes the theme, navigation and card-reset registrations before tearing down the layout
     * and the helper, so those callbacks stop reaching views that are being destroyed.
     */
    public void onDestroy() {
        ThemeManager.get().removePhoneThemeChangeListener(this);
        NaviDataManager.get().setNavigationBarCallback(null);
        PageSetting.getInstance().removeCardResetListener(this);
        if (displayLayout != null) {
            displayLayout.onDestroy();
        }
        HomeManager.Companion.getInstance().destroy(MainApplication.getInstance());
        if (positionHelper != null) {
            positionHelper.onDestroy();
            positionHelper = null;
        }
    }

    public void refreshConnectState() {
        if (connectCard != null) {
            connectCard.refreshConnectState();
        }
    }

    /**
     * Returns false when there is no layout, so the caller handles the back press itself.
     */
    public boolean onBackPressed() {
        if (displayLayout != null) {
            return displayLayout.onBackPressed();
        }
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // A non-null homeLayout means a portrait inflate ran, and that same branch also created
        // connectCard and titleCard.
        if (homeLayout != null) {
            homeLayout.onThemeChanged(theme);
            connectCard.onThemeChanged(theme);
            titleCard.onThemeChanged(theme);
        }
    }
}
