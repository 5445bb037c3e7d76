/*
 * Keeps a caller-owned list of home-screen cards in step with app changes, talkie state and
 * channel settings, and reports each add or remove to an OnCardChangeListener. The list holds
 * fixed feature cards starting at fixStartIndex, followed by app cards (AppBaseCard), including an
 * AddThirdAppCard placeholder whose package name is "blank". The constructor registers this object
 * with AppInfoManager, the install receiver, ImDispatcher and EventBus, and onDestroy must undo
 * this. Event 1602 and onReceiveClientInfo both debounce resetCardRunnable on the main thread,
 * which re-syncs app cards, fixed cards and the WeChat card. Most methods that edit the list are
 * synchronized on this instance.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.bridge.HomeCardBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.inter.OnCardChangeListener;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.present.AppListNewPositionHelper;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.view.home2.AddThirdAppCard;
import net.fennora.sytaren.view.home2.AppBaseCard;
import net.fennora.sytaren.view.home2.CarControlCard;
import net.fennora.sytaren.view.home2.IHomeCard;
import net.fennora.sytaren.view.home2.MusicLocalCard;
import net.fennora.sytaren.view.home2.MusicQQCard;
import net.fennora.sytaren.view.home2.MusicXMLYCard;
import net.fennora.sytaren.view.home2.NaviCard;
import net.fennora.sytaren.view.home2.PhoneCard;
import net.fennora.sytaren.view.home2.RadioCard;
import net.fennora.sytaren.view.home2.TalkieCard;
import net.fennora.sytaren.view.home2.ThirdAppCard;
import net.fennora.sytaren.view.home2.WechatCard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeutralHomeLayoutPositionHelper implements AppNotifyAction, InstallPackageAction, TalkieEnableListener {
    /**
     * Used to build cards and to read the QQ music channel setting.
     */
    public Context context;
    /**
     * The caller's list, edited in place. Fixed cards sit from fixStartIndex onward and app cards
     * follow them, so index maths throughout depends on that order.
     */
    public List<IHomeCard> cardList;
    /**
     * Index of the first fixed card; resetFixCards puts the i-th shown type at fixStartIndex + i.
     */
    public int fixStartIndex;
    /**
     * Told of every add and remove made through this helper except on2CCardAdd; cleared in
     * onDestroy.
     */
    public OnCardChangeListener cardChangeListener;
    /**
     * QQ music flag as last seen; resetCardRunnable rebuilds the fixed cards only when the channel
     * value differs from it.
     */
    public boolean qqMusicEnabled;
    /**
     * Talkie state as last seen; onTalkieEnabled acts only when a new value differs from it.
     */
    public boolean talkieEnabled;
    /**
     * Cached flag for whether app cards are shown. It gates addAppCards and the blank card, and is
     * refreshed only in resetCardRunnable and removeAppRelateEnter.
     */
    public boolean supportApp;
    /**
     * Posts resetCardRunnable on the main looper, so the reset runs on the UI thread whatever
     * thread triggered it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the three starting flags before registering, so the cached values exist before any
     * callback can arrive.
     */
    public NeutralHomeLayoutPositionHelper(Context context,
                                           OnCardChangeListener cardChangeListener,
                                           List<IHomeCard> cardList,
                                           int fixStartIndex) {
        this.context = context;
        this.cardList = cardList;
        this.fixStartIndex = fixStartIndex;
        this.cardChangeListener = cardChangeListener;
        qqMusicEnabled = ChannelUtil.isQQMusicEnable(context);
        talkieEnabled = ImDispatcher.get().isTalkieEnabled();
        supportApp = AppInfoManager.getInstance().isSupportApp();
        AppInfoManager.getInstance().addAppActions(this);
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
        ImDispatcher.get().registerTalkieEnabledListener(this);
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reverses every registration made in the constructor. It also drops a pending reset, so no
     * delayed run touches the list after teardown.
     */
    public void onDestroy() {
        AppInfoManager.getInstance().removeAppActions(this);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        ImDispatcher.get().unregisterTalkieEnableListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Without this, a reset posted within the last 200 ms would still run after destruction.
        mainHandler.removeCallbacks(resetCardRunnable);
        cardChangeListener = null;
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {

    }

    /**
     * Removes the card whose package matches the removed app. updateBlankCard then re-adds or
     * drops the placeholder to match supportApp.
     */
    @Override
    public synchronized void onPackageRemove(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        AppBaseCard card = findAppCard(appInfo.getPackage_name());
        if (card != null) {
            cardList.remove(card);
            cardChangeListener.onAppCardRemove(card);
            updateBlankCard();
        }
    }

    /**
     * Re-reads supportApp. When apps are supported and the last card is not an AppBaseCard, it
     * loads all app cards; when apps are unsupported, it strips them. Then it rebuilds the fixed
     * cards if the QQ music channel flag changed, and resumes the WeChat card.
     */
    public final RunnableWithName resetCardRunnable = new RunnableWithName("resetConnect card") {
        @Override
        public void run() {
            supportApp = AppInfoManager.getInstance().isSupportApp();
            L.d("NeutralHomeLayoutPositionHelper", "thread = " + Thread.currentThread() + " showEntry: " + supportApp + ", name = " + getName());
            if (supportApp) {
                // An AppBaseCard in the last slot is taken to mean app cards are already loaded,
                // so they are not added twice. cardList must not be empty here.
                boolean hasApps = cardList.get(cardList.size() - 1) instanceof AppBaseCard;
                if (!hasApps) {
                    initThirdAppPage();
                }
            } else {
                removeAllAppCards();
            }

            L.d("NeutralHomeLayoutPositionHelper", "isQQMusicEnable save = " + qqMusicEnabled + ", channel = " + (ChannelUtil.isQQMusicEnable(context)));
            // The channel value is compared with the cached flag so that fixed cards are rebuilt
            // only on a real change, not on every reset.
            if(qqMusicEnabled != (ChannelUtil.isQQMusicEnable(context))) {
                qqMusicEnabled = ChannelUtil.isQQMusicEnable(context);
                onResetFixCard();
            }

            // The WeChat card is resumed on every reset, whether or not anything else changed.
            IHomeCard wechatCard = findCardView(IHomeType.WECHAT);
            if (wechatCard != null) {
                wechatCard.onResume();
            }

        }
    };

    /**
     * Only event code 1602 is handled; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<Integer> eventCenter) {
        if (eventCenter != null) {
            if (eventCenter.getEventCode() == 1602) {
                // Removing before posting debounces the reset: several events within 200 ms lead
                // to a single run, 200 ms after the last one.
                mainHandler.removeCallbacks(resetCardRunnable);
                mainHandler.postDelayed(resetCardRunnable, 200);
            }
        }
    }

    /**
     * Copies the car's capabilities into AppInfoManager, the settings store and shared
     * preferences. It then schedules the same debounced reset used for event 1602. A missing
     * client info is only logged, and the settings and reset still proceed.
     */
    public void onReceiveClientInfo() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.getClientInfo() != null) {
            AppInfoManager.getInstance().saveClientInfo(pxcForCar.getClientInfo());
        } else {
            L.e("NeutralHomeLayoutPositionHelper", "ClientInfo null");
        }
        SettingsDao.getInstance(context).update(context, "key_car_desktop", pxcForCar.supportBackDesktop());
        SpUtil.put(MainApplication.getInstance(), "support_mirror", pxcForCar.supportScreenMirroring());
        mainHandler.removeCallbacks(resetCardRunnable);
        mainHandler.postDelayed(resetCardRunnable, 200);
    }

    /**
     * Walks backwards so that removing an element does not shift indices still to be visited.
     * Every AppBaseCard is removed, the blank placeholder included.
     */
    private synchronized void removeAllAppCards() {
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AppBaseCard) {
                cardList.remove(card);
                cardChangeListener.onAppCardRemove(card);
            }
        }
    }

    /**
     * Caps the list at index max = getTotalFixCount() + 51. For example, a fixed count of 5 gives
     * max 56, and with 60 cards, indices 59 down to 57 are checked. Only ThirdAppCard entries
     * among them are removed.
     */
    private synchronized void trimThirdAppCards() {
        int max = AppListNewPositionHelper.getTotalFixCount() + 51;
        if (cardList.size() > max) {
            for (int i = cardList.size() - 1; i > max; i--) {
                IHomeCard card = cardList.get(i);
                if (card instanceof ThirdAppCard) {
                    cardList.remove(i);
                    cardChangeListener.onAppCardRemove(card);
                    String packageName = ((ThirdAppCard) card).getPackageName();
                    // The "blank" entry is a placeholder, so only real packages are also deleted
                    // from AppInfoManager at their stored position.
                    if (!"blank".equals(packageName)) {
                        AppInfo appInfo = AppInfoManager.getInstance().getAppInfo(packageName);
                        if (appInfo != null) {
                            AppInfoManager.getInstance().onDeleteAction(appInfo.getPosition(), appInfo, null);
                        }
                    }
                }
            }
        }
    }


    /**
     * Detects the placeholder by class (AddThirdAppCard), while updateBlankCard finds it by the
     * package name "blank".
     */
    private synchronized boolean containsBlankCard() {
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AddThirdAppCard) {
                L.d("NeutralHomeLayoutPositionHelper", "containBlank = true");
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing if a placeholder already exists; otherwise it appends one at the end and trims.
     * position is only logged.
     */
    private synchronized void insertBlankCard(Context context) {
        int position = cardList.size() - 1;
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AddThirdAppCard) {
                L.d("NeutralHomeLayoutPositionHelper", "onInsertBlank  blank != null");
                return;
            }
        }
        L.d("NeutralHomeLayoutPositionHelper", StringBuilderInt.build("position = ", position, ", mCardList = ").append(cardList).toString());

        AppBaseCard card = new AddThirdAppCard(context);
        card.setData(AppInfoManager.getInstance().getAppInfo("blank"));
        cardList.add(card);
        cardChangeListener.onAppCardAdd(card);
        trimThirdAppCards();
    }

    /**
     * Loads every stored app into cards, then trims the list to the cap.
     */
    public void initThirdAppPage() {
        addAppCards(AppInfoManager.getInstance().getAllAppInfos());
        trimThirdAppCards();
    }

    /**
     * Does nothing unless supportApp is set and the list is non-null. A "blank" package becomes an
     * AddThirdAppCard, and any other package becomes a ThirdAppCard.
     */
    private void addAppCards(List<AppInfo> appInfoList) {
        if (supportApp && appInfoList != null) {
            for (AppInfo appInfo : appInfoList) {
                if (appInfo != null) {
                    AppBaseCard card;
                    if ("blank".equals(appInfo.getPackage_name())) {
                        card = new AddThirdAppCard(context);
                    } else {
                        card = new ThirdAppCard(context);
                    }
                    card.setData(appInfo);
                    // Duplicates are found by List.contains, which compares with equals against
                    // the cards already present.
                    if (cardList.contains(card)) {
                        continue;
                    }

                    cardList.add(card);
                    cardChangeListener.onAppCardAdd(card);
                }
            }
            // Trimming runs before the placeholder check, so a newly added placeholder is appended
            // after the cap has been applied.
            trimThirdAppCards();
            syncBlankCard(true);

            L.d("NeutralHomeLayoutPositionHelper", "list = " + cardList);
        }
    }

    /**
     * Adds the placeholder only when apps are supported, none is present and showBlank is true. It
     * removes it only when apps are unsupported. With showBlank false and apps supported, the list
     * is left as it is.
     */
    private synchronized void syncBlankCard(boolean showBlank) {
        boolean isBlank = containsBlankCard();
        if (supportApp && !isBlank && showBlank) {
            insertBlankCard(context);
        } else if (!supportApp && isBlank) {
            removeBlankCard();
        }
    }

    private synchronized void refreshBlankCard() {
        syncBlankCard(true);
    }


    /**
     * 会判断是 添加现有的  还是 add blank 卡片
     */
    public synchronized void onResetAppCard() {
        // Removes cards by IHomeType.APP rather than by class, reloads all apps with the
        // placeholder, and then calls onMoveToBottom on the listener.
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card.getIHomeType() == IHomeType.APP) {
                cardList.remove(card);
                cardChangeListener.onAppCardRemove(card);
            }
        }
        initThirdAppPage();
        cardChangeListener.onMoveToBottom();
    }

    /**
     * Takes out every card whose type appears in the phone home order, except TO_CUSTOM, and keys
     * them by type. resetFixCards then reinserts those same instances instead of building new
     * ones.
     */
    public synchronized void onResetFixCard() {
        // synchronizedList returns a view backed by the given list, so removals made in
        // resetFixCards change the list PageSetting returned.
        List<IHomeType> homeArray = Collections.synchronizedList(PageSetting.getHomeArrayForPhone());
        HashMap<IHomeType, IHomeCard> removeCards = new HashMap<>();
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            // The backward loop means that, for a repeated type, the map keeps the lowest-index
            // card.
            if (card.getIHomeType() != IHomeType.TO_CUSTOM && homeArray.contains(card.getIHomeType())) {
                cardList.remove(card);
                cardChangeListener.onAppCardRemove(card);
                removeCards.put(card.getIHomeType(), card);
            }
        }
        L.d("NeutralHomeLayoutPositionHelper", "homeArray = " + homeArray);
        resetFixCards(removeCards, homeArray);
    }

    /**
     * Strips hidden types from typeList, then places each remaining type's card at fixStartIndex +
     * its index. RADIO_MUSIC and CAR_DESKTOP are always hidden, and QQ_MUSIC, IM and WECHAT are
     * hidden when disabled. removeHide is only logged. A removed card whose type is now hidden is
     * not put back.
     */
    public final synchronized void resetFixCards(HashMap<IHomeType, IHomeCard> removeCards, List<IHomeType> typeList) {
        ArrayList<IHomeType> removeHide = new ArrayList<>();
        // RADIO_MUSIC is dropped unconditionally, whatever the settings say.
        typeList.remove(IHomeType.RADIO_MUSIC);
        removeHide.add(IHomeType.RADIO_MUSIC);
        L.d("NeutralHomeLayoutPositionHelper", "isQQMusicEnable = " + ChannelUtil.isQQMusicEnable(context));

        if (!ChannelUtil.isQQMusicEnable(context)) {
            typeList.remove(IHomeType.QQ_MUSIC);
            removeHide.add(IHomeType.QQ_MUSIC);
        }

        boolean isTalkieEnabled = ImDispatcher.get().isTalkieEnabled();
        if (!isTalkieEnabled) {
            typeList.remove(IHomeType.IM);
            removeHide.add(IHomeType.IM);
        }

        L.d("NeutralHomeLayoutPositionHelper", "isWechatEnable = " + WechatUtil.isWechatEnable());
        if (!WechatUtil.isWechatEnable()) {
            int weChatIndex = typeList.indexOf(IHomeType.WECHAT);
            DebugLogInt.log("weChatIndex = ", weChatIndex, "NeutralHomeLayoutPositionHelper");
            if (weChatIndex >= 0) {
                typeList.remove(IHomeType.WECHAT);
                removeHide.add(IHomeType.WECHAT);
            }
        }

        int carDesktopIndex = typeList.indexOf(IHomeType.CAR_DESKTOP);
        DebugLogInt.log("carDesktopIndex = ", carDesktopIndex, "NeutralHomeLayoutPositionHelper");
        if (carDesktopIndex >= 0) {
            typeList.remove(IHomeType.CAR_DESKTOP);
            removeHide.add(IHomeType.CAR_DESKTOP);
        }
        L.d("NeutralHomeLayoutPositionHelper", "removeHide array = " + removeHide);

        for (int i = 0; i < typeList.size(); i++) {
            IHomeType type = typeList.get(i);
            IHomeCard card = removeCards.get(type);
            if (card == null) {
                L.d("NeutralHomeLayoutPositionHelper", "add card type = " + type.getValue());
                // A type not in removeCards gets a new card. getIHomeCardFromType returns null for
                // disabled or unhandled types, and that case is only logged below.
                card = getIHomeCardFromType(context, type);
            }

            if (card != null) {
                L.d("NeutralHomeLayoutPositionHelper", "reset card type = " + type.getValue());
                // For example, fixStartIndex 1 and a stripped list [NAVI, MUSIC] put NAVI at 1 and
                // MUSIC at 2. Positions at or past the end are appended. A realPosition of 0 on a
                // non-empty list places nothing.
                int realPosition = fixStartIndex + i;
                if (realPosition > 0 && realPosition < cardList.size()) {
                    addCard(card, realPosition);
                } else if (realPosition >= cardList.size()) {
                    cardList.add(card);
                    cardChangeListener.onAppCardAdd(card);
                }
            } else {
                L.d("NeutralHomeLayoutPositionHelper", "reset card error type = " + type.getValue() + ", i = " + i + ",mCardList = " + cardList + ", typeList = " + typeList);
            }
        }
    }


    /**
     * Removes only the highest-index AddThirdAppCard and logs whether one was found.
     */
    private synchronized void removeBlankCard() {
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AddThirdAppCard) {
                cardList.remove(card);
                cardChangeListener.onAppCardRemove(card);
                L.d("NeutralHomeLayoutPositionHelper", "remove success");
                return;
            }
        }
        L.d("NeutralHomeLayoutPositionHelper", "remove fail");
    }

    /**
     * Searches from the end and returns the highest-index app card with that package. A null name
     * returns null.
     */
    public final synchronized AppBaseCard findAppCard(String packageName) {
        if(packageName == null) return null;
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AppBaseCard) {
                AppBaseCard thirdAppCard = (AppBaseCard) card;
                if (packageName.equals(thirdAppCard.getPackageName())) {
                    return thirdAppCard;
                }
            }
        }

        return null;
    }

    /**
     * Same backward search as findAppCard, but returns the index, or -1 when nothing matches or
     * the name is null.
     */
    private synchronized int findAppCardPosition(String packageName) {
        if(packageName == null) return -1;
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card instanceof AppBaseCard) {
                AppBaseCard thirdAppCard = (AppBaseCard) card;
                if (packageName.equals(thirdAppCard.getPackageName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The card list is left unchanged; only the page list is resent on a pool thread. The list
     * overload does the same.
     */
    @Override
    public synchronized void onInsertAction(int position, String packageName) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> DisplayService.sendPageList(context));
    }

    @Override
    public void onInsertAction(int i, List<AppInfo> list) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> DisplayService.sendPageList(context));
    }

    @Override
    public void onDeleteAction(int position, String packageName) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> DisplayService.sendPageList(context));
    }

    /**
     * Resends the page list, then removes the card of each listed app and fixes the placeholder
     * after every removal. The list and its entries are expected to be non-null.
     */
    @Override
    public void onDeleteAction(int i, List<AppInfo> appInfoList) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> DisplayService.sendPageList(context));
        for (AppInfo ai : appInfoList) {
            int position = findAppCardPosition(ai.getPackage_name());
            if (position != -1) {
                // The index is looked up afresh for each app, so earlier removals cannot leave it
                // stale.
                IHomeCard removeCard = cardList.remove(position);
                cardChangeListener.onAppCardRemove(removeCard);
                updateBlankCard();
            }
        }
    }

    /**
     * Maps both store positions to packages, then to card indices. It removes the card at the old
     * index and inserts it at the new index, which was computed before the removal. For example,
     * with A B C D at 10 to 13, moving 10 to 13 gives B C D A, and moving 13 to 10 gives D A B C.
     * Nothing changes if either position has no app info or no card.
     */
    @Override
    public synchronized void onMoveAction(int oldPosition, int newPosition) {
        AppInfo oldAppInfo = AppInfoManager.getInstance().getAppInfo(oldPosition);
        AppInfo newAppInfo = AppInfoManager.getInstance().getAppInfo(newPosition);

        if (oldAppInfo != null && newAppInfo != null) {
            String oldPackage = oldAppInfo.getPackage_name();
            String newPackage = newAppInfo.getPackage_name();
            if (oldPackage != null && newPackage != null) {
                int oldPositionCard = findAppCardPosition(oldPackage);
                int newPositionCard = findAppCardPosition(newPackage);
                if (oldPositionCard != -1 && newPositionCard != -1) {
                    IHomeCard removeCard = cardList.remove(oldPositionCard);
                    cardChangeListener.onAppCardRemove(removeCard);
                    addCard(removeCard, newPositionCard);
                    refreshBlankCard();
                    trimThirdAppCards();
                }
            }
        }
    }

    /**
     * Finds the placeholder by the package name "blank". It appends one when supportApp is set and
     * none exists, and removes it when apps are unsupported.
     */
    private synchronized void updateBlankCard() {
        AppBaseCard blankCard = findAppCard("blank");
        if (blankCard == null) {
            if (supportApp) {
                AppBaseCard card = new AddThirdAppCard(context);
                card.setData(AppInfoManager.getInstance().getAppInfo("blank"));
                cardList.add(card);
                cardChangeListener.onAppCardAdd(card);
            }
        } else {
            if (!supportApp) {
                cardList.remove(blankCard);
                cardChangeListener.onAppCardRemove(blankCard);
            }
        }
    }

    @Override
    public int getInstallActionOrder() {
        return 2;
    }

    /**
     * Checks AppInfoManager's current flag, but refreshBlankCard then decides using the cached
     * supportApp field.
     */
    @Override
    public synchronized void onClearAction() {
        if(AppInfoManager.getInstance().isSupportApp()) {
            removeAllAppCards();
            refreshBlankCard();
        }
    }

    /**
     * Replaces all app cards with the given apps. addAppCards still requires the cached supportApp
     * to be set.
     */
    @Override
    public synchronized void onLoginAction(List<AppInfo> appInfoList) {
        if (AppInfoManager.getInstance().isSupportApp()) {
            removeAllAppCards();
            addAppCards(appInfoList);
        }
    }

    /**
     * Removing first and then refreshing supportApp means the placeholder decision uses the fresh
     * flag. With showBlank false, no placeholder is added.
     */
    public void removeAppRelateEnter(boolean showBlank) {
        removeAllAppCards();
        supportApp = AppInfoManager.getInstance().isSupportApp();
        syncBlankCard(showBlank);
    }

    /**
     * Returns the highest-index card of that type and skips null entries.
     */
    @Nullable
    public synchronized IHomeCard findCardView(@NonNull IHomeType type) {
        for (int i = cardList.size() - 1; i >= 0; i--) {
            IHomeCard card = cardList.get(i);
            if (card != null && card.getIHomeType() == type) {
                return card;
            }
        }
        return null;
    }

    /**
     * Adds a TalkieCard at its computed fixed slot when talkie turns on and none exists, and
     * removes it when talkie turns off. The cached flag is updated in every case.
     */
    @Override
    public void onTalkieEnabled(boolean enabled) {
        if (talkieEnabled != enabled) {
            IHomeCard card = findCardView(IHomeType.IM);
            L.d("NeutralHomeLayoutPositionHelper", "onTalkieEnabled");
            if (enabled) {
                if (card == null) {
                    card = getIHomeCardFromType(context, IHomeType.IM);
                    int realPosition = getRealPositionOfFix(IHomeType.IM);
                    addCard(card, realPosition);
                }
            } else {
                if (card != null) {
                    cardList.remove(card);
                    cardChangeListener.onAppCardRemove(card);
                }
            }
        } else {
            L.d("NeutralHomeLayoutPositionHelper", "skip onTalkieEnabled is same");
        }
        talkieEnabled = enabled;
    }

    /**
     * Counts the shown fixed types that come before type. RADIO_MUSIC and CAR_DESKTOP never count,
     * and WECHAT, QQ_MUSIC and IM count only when enabled. For example, with fixStartIndex 2, order [NAVI,
     * QQ_MUSIC, IM] and QQ music off, IM maps to 3. If type is absent, every counted type is
     * added.
     */
    public int getRealPositionOfFix(IHomeType type) {
        int realPosition = fixStartIndex;
        List<IHomeType> typeList = PageSetting.getHomeArrayForPhone();
        for (int i = 0; i < typeList.size(); i++) {
            IHomeType currentType = typeList.get(i);
            if (currentType == type) {
                break;
            }
            boolean canAdd = true;
            if (currentType == IHomeType.RADIO_MUSIC) {
                canAdd = false;
            } else if (currentType == IHomeType.CAR_DESKTOP) {
                canAdd = false;
            } else if (currentType == IHomeType.WECHAT) {
                canAdd = WechatUtil.isWechatEnable();
            } else if (currentType == IHomeType.QQ_MUSIC) {
                canAdd = ChannelUtil.isQQMusicEnable(context);
            } else if (currentType == IHomeType.IM) {
                canAdd = ImDispatcher.get().isTalkieEnabled();
            }
            if (canAdd) {
                realPosition++;
            }
        }
        return realPosition;
    }

    /**
     * Same gating as getRealPositionOfFix, except that CAR_DESKTOP returns true here. It uses the
     * application context because the method is static.
     */
    public static boolean isCardShouldAdd(IHomeType type) {
        if (type == IHomeType.RADIO_MUSIC) {
            return false;
        } else if (type == IHomeType.WECHAT) {
            return WechatUtil.isWechatEnable();
        } else if (type == IHomeType.IM) {
            return ImDispatcher.get().isTalkieEnabled();
        } else if (type == IHomeType.QQ_MUSIC) {
            return ChannelUtil.isQQMusicEnable(MainApplication.getInstance());
        }
        return true;
    }

    /**
     * Builds a new card for the type. It returns null when WECHAT, IM, QQ_MUSIC or CAR_CONTROL is
     * disabled, and for any type without a case. ROUTE_PATH is built through HomeCardBridge's
     * implementation.
     */
    @Nullable
    public static IHomeCard getIHomeCardFromType(Context context, @NonNull IHomeType type) {
        switch (type) {
            case RADIO_MUSIC:
                return new RadioCard(context);

            case WECHAT:
                if (WechatUtil.isWechatEnable()) {
                    return new WechatCard(context);
                }
                break;

            case IM:
                if (ImDispatcher.get().isTalkieEnabled()) {
                    return new TalkieCard(context);
                }
                break;

            case XMLY_MUSIC:
                return new MusicXMLYCard(context);

            case QQ_MUSIC:
                if (ChannelUtil.isQQMusicEnable(context)) {
                    return new MusicQQCard(context);
                }
                break;

            case MUSIC:
                return new MusicLocalCard(context);

            case CAR_CONTROL:
                if (PXCService.getInstance(context).getPXCForCar().supportPhoneControlCar()) {
                    return new CarControlCard(context);
                }
                break;

            case PHONE:
                return new PhoneCard(context);

            case NAVI:
                return new NaviCard(context);

            case ROUTE_PATH: {
                return (IHomeCard) HomeCardBridge.getImpl().createCard(context, type);
            }

        }
        return null;
    }

    /**
     * Uses the position-aware listener callback. position must lie in 0 to size, or List.add
     * throws IndexOutOfBoundsException.
     */
    public void addCard(IHomeCard iHomeCard, int position) {
        cardList.add(position, iHomeCard);
        cardChangeListener.onAppCardAdd(iHomeCard, position);
    }

    public synchronized int on2CCardAdd(IHomeCard iHomeCard) {
        // 从固定卡片起始位置往后找到第一个 app 卡片, 把 2C 卡片插到它前面
        int position = fixStartIndex;
        // For example, with fixStartIndex 2 and non-app cards at 2 and 3 before the first app
        // card, the card goes to 4. With no app card, it is appended. No listener callback is
        // made; the caller gets the index back instead.
        for (int i = position; i < cardList.size(); i++) {
            IHomeCard nowCard = cardList.get(i);
            if (nowCard instanceof AppBaseCard) {
                break;
            }
            position++;
        }

        cardList.add(position, iHomeCard);
        return position;
    }

    /**
     * Searches from the front, unlike findCardView. It returns -1 when the list is null or no card
     * has the type.
     */
    public int getCardPosition(IHomeType type) {
        if (cardList != null) {
            for (IHomeCard card : cardList) {
                if (type == card.getIHomeType()) {
                    return cardList.indexOf(card);
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 for a null list, so callers can tell it apart from an empty one.
     */
    public int getCardListSize() {
        L.d("NeutralHomeLayoutPositionHelper", "mCarList = " + cardList);
        return cardList != null ? cardList.size() : -1;
    }
}
