/*
 * Keeps a caller-owned list of home cards in step with app installs and removals, reset requests
 * and virtual machine app list callbacks. App cards come from one of two sources: the
 * VmMirrorAppHelper list when the VM is supported and Config.supportVmGongGePage() is on, or
 * AppInfoManager otherwise. Fixed home cards come from actionListener.getCard, and which ones are
 * added depends on whether context is a BaseActivity. After a change the owner is told through
 * onAccomplish, and sendPageList schedules a delayed DisplayService push. initAppCardPosition
 * registers vmAppListCallback in VM mode, and releaseCallback unregisters it.
 */
package net.fennora.sytaren.mirror.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.common.inter.OnCardResetListener;
import net.fennora.sytaren.inter.OnCardChangeListener;
import net.fennora.sytaren.mirror.MirrorAppCard;
import net.fennora.sytaren.mirror.MirrorManageAppCard;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppCard;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.mirror.vm.VmMirrorFixedAppCard;
import net.fennora.sytaren.mirror.vm.VmMirrorManagerAppNewLayer;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.view.home2.IHomeCard;

/**
 * Listens for package install and remove events, app notify actions and card resets, and turns
 * each one into edits of cardList.
 */
public class MirrorAppPositionHelper implements InstallPackageAction, AppNotifyAction, OnCardChangeListener, OnCardResetListener {

    /**
     * Static, so every instance schedules and cancels the same task object. A sendPageList call
     * from any helper therefore replaces a send that another helper has scheduled but not yet run.
     */
    public static final SendPageListRunnable sendPageListTask = new SendPageListRunnable();

    public Context context;
    public Handler mHandler;

    /**
     * Holds the most recently posted VM list rebuild. Both initAppCardPosition and
     * vmAppListCallback.updateAppList cancel it before posting a new one, so only the latest
     * rebuild in a burst runs.
     */
    public Runnable pendingUpdateRunnable = null;

    /**
     * Supplies cards by home type through getCard, whose result may be null and is checked at each
     * use. It is also told when the list has changed.
     */
    public OnListActionListener actionListener;
    /**
     * Set once in the constructor to the list the caller passes in, and edited in place, so the
     * owner sees every insert and remove directly.
     */
    public final List<IMirrorCard> cardList;

    public interface OnListActionListener {
        /**
         * isOff is true only when onResetCard runs with type 0. Every other path passes false.
         */
        void onAccomplish(boolean isOff);
        IMirrorCard getCard(IHomeType cardType);
    }

    /**
     * Adds the CAR_VIVO card when the system virtual display can be used outside a BaseActivity.
     * Adds the CAR_DESKTOP card when back desktop is supported and isFixTrueMirror holds. Returns
     * early with no change when actionListener is null.
     */
    public void addOtherCardToList() {
        L.d("MirrorAppPositionHelper",
                "canUseSystemVirtualDisplay = " + MediaProjectService.getInstance().canUseSystemVirtualDisplay() + ",isPhoneLayer = " + (context instanceof net.fennora.sytaren.common.base.BaseActivity));
        if (actionListener == null) {
            L.e("MirrorAppPositionHelper", "addCarDesktopToList list = null");
            return;
        }

        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay() && !(context instanceof net.fennora.sytaren.common.base.BaseActivity)) {
            IMirrorCard outerScreenCard = actionListener.getCard(IHomeType.CAR_VIVO);
            L.d("MirrorAppPositionHelper", "CAR_VIVO card = " + outerScreenCard);
            // Aims for the second-to-last home slot. For example, if HOME_CARD_SIZE - 2 gives 4
            // and the list holds 4 cards, the check below fails and nothing is inserted.
            int currentIndex = MediaProjectService.HOME_CARD_SIZE - 2;
            synchronized (cardList) {
                // The strict less-than means this card is inserted only inside the list, never
                // appended at the end. The contains check keeps a second copy out.
                if (null != outerScreenCard && currentIndex < cardList.size() && !cardList.contains(outerScreenCard)) {
                    cardList.add(currentIndex, outerScreenCard);
                } else {
                    L.e("MirrorAppPositionHelper", currentIndex + "<" + cardList.size() + " or contains card");
                }
            }
        }
        final PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        L.d("MirrorAppPositionHelper", "supportBackDesktop = " + pxcForCar.supportBackDesktop() + ",isPhoneLayer = " + (context instanceof net.fennora.sytaren.common.base.BaseActivity));
        final PXCForCar currentPxcForCar = PXCService.getInstance(context).getPXCForCar();
        // Both conditions must hold for CAR_DESKTOP to be added. When the PXCForCar is not
        // connecting, isFixTrueMirror is false, so the else branch only logs.
        if (currentPxcForCar.supportBackDesktop() && isFixTrueMirror(currentPxcForCar)) {
            IMirrorCard desktopCard = actionListener.getCard(IHomeType.CAR_DESKTOP);
            L.d("MirrorAppPositionHelper", "CAR_DESKTOP card = " + desktopCard);
            int currentIndex = MediaProjectService.HOME_CARD_SIZE - 1;
            // Uses the last home slot when it lies before the last element, otherwise the index of
            // the last element, or 0 for an empty list. Example: HOME_CARD_SIZE - 1 = 5 with 3
            // cards gives index 2, so the desktop card lands just before the final card.
            currentIndex = currentIndex < cardList.size() - 1 ?
                    currentIndex : Math.max(0, cardList.size() - 1);
            synchronized (cardList) {
                if (null != desktopCard && !cardList.contains(desktopCard)) {
                    cardList.add(currentIndex, desktopCard);
                }
            }
        } else {
            L.d("MirrorAppPositionHelper", "addCarDesktopToList " + pxcForCar.supportBackDesktop());
        }
        L.d("MirrorAppPositionHelper", "mCardList = " + cardList + "size = " + cardList.size());
    }

    /**
     * Returns false whenever the car link is not connecting. In cover mode the answer depends only
     * on whether the context is outside a BaseActivity. Otherwise it is taken from the PXCForCar.
     */
    private boolean isFixTrueMirror(PXCForCar pxcForCar) {
        if (pxcForCar.isConnecting()) {
            if (pxcForCar.isCoverMode()) {
                return !(context instanceof net.fennora.sytaren.common.base.BaseActivity);
            } else {
                return pxcForCar.isFixTrueMirror();
            }
        }
        return false;
    }

    /**
     * Type 0 rebuilds the app cards and type 1 rebuilds the fixed home cards. Any other value
     * changes nothing.
     */
    private void resetCard(int type) {
        L.d("MirrorAppPositionHelper", "resetCard: " + type);
        if (type == 0) {//resetAppList
            synchronized (cardList) {
                // Walks from the end so that removing a card does not shift the indices still to
                // be visited.
                for (int i = cardList.size() - 1; i >= 0; i--) {
                    IMirrorCard cell = cardList.get(i);

                    // These four classes make up every kind of app card this helper creates. Home
                    // and system cards are left in place.
                    if (cell instanceof MirrorAppCard ||
                            cell instanceof MirrorManageAppCard ||
                            cell instanceof VmMirrorAppCard ||
                            cell instanceof VmMirrorFixedAppCard) {
                        cardList.remove(cell);
                    }
                }
                // In VM mode, initAppCardPosition only posts a delayed rebuild, so the new app
                // cards appear later on the main thread, outside this lock.
                if (AppInfoManager.getInstance().isSupportApp()) {
                    initAppCardPosition();
                }
            }
        } else if (type == 1) {//resetHomeList
            // Removes the four fixed types and every type listed in the page settings, then
            // reinserts them at the front. A card with a null type is never removed here.
            synchronized (cardList) {
                ArrayList<IHomeType> pageSettingList = PageSetting.getHomeArray();
                for (int i = cardList.size() - 1; i >= 0; i--) {
                    IMirrorCard cell = cardList.get(i);
                    boolean isExistCard = false;
                    if (cell != null && cell.getCardType() != null) {
                        IHomeType type1 = cell.getCardType();
                        isExistCard = IHomeType.CAR_DESKTOP == type1 ||
                                IHomeType.CAR_VIVO == type1 ||
                                IHomeType.IMAGE == type1 ||
                                IHomeType.CAR_CONTROL == type1 ||
                                pageSettingList.contains(type1);
                    }
                    if (isExistCard) {
                        cardList.remove(cell);
                    }
                }
                // Reuses the page setting list read above, so the cards removed and the cards
                // inserted come from the same snapshot.
                addHomeCards(pageSettingList);
            }
        }
    }

    /**
     * Inserts the page-setting cards at the front in their listed order, then IMAGE (BaseActivity)
     * or CAR_CONTROL (otherwise), then the extra cards. Example: types [A, B] over [X, Y] gives
     * [A, X, Y], then [A, B, X, Y], with i = 2. IMAGE then goes to index 2, giving [A, B, IMAGE,
     * X, Y].
     */
    private void addHomeCards(ArrayList<IHomeType> list) {
        int i = 0;
        for (IHomeType type : list) {
            if (null != actionListener) {
                final IMirrorCard cell = actionListener.getCard(type);
                if (cell != null) {
                    synchronized (cardList) {
                        // Appends once i passes the end, for example when the list started empty.
                        // i advances only when getCard returned a card, so null results leave no
                        // gaps.
                        if (i < cardList.size()) {
                            cardList.add(i, cell);
                        } else {
                            cardList.add(cell);
                        }
                        i++;
                    }
                }
            }
        }

        if (context instanceof net.fennora.sytaren.common.base.BaseActivity) {
            if (null != actionListener) {
                final IMirrorCard cell = actionListener.getCard(IHomeType.IMAGE);
                L.d("MirrorAppPositionHelper", "image card = " + cell);
                synchronized (cardList) {
                    if (null != cell && !cardList.contains(cell)) {
                        if (i < cardList.size()) {
                            cardList.add(i, cell);
                        } else {
                            cardList.add(cell);
                        }
                    }
                }
            }
        }


        // CAR_CONTROL goes to index 0, ahead of the page-setting cards just inserted.
        if (!(context instanceof net.fennora.sytaren.common.base.BaseActivity)) {
            if (null != actionListener) {
                final IMirrorCard cell = actionListener.getCard(IHomeType.CAR_CONTROL);
                L.d("MirrorAppPositionHelper", "CAR_CONTROL card = " + cell);
                if (null != cell && !cardList.contains(cell)) {
                    synchronized (cardList) {
                        cardList.add(0, cell);
                    }
                }
            }
        }

        // Runs last, so its fixed-slot indices are measured against the list after the home cards
        // are in.
        addOtherCardToList();
    }

    public MirrorAppPositionHelper(Context context, List<IMirrorCard> list, OnListActionListener listener) {
        this.context = context;
        this.cardList = list;
        this.actionListener = listener;
        // Uses the main looper, so the delayed list rebuilds always run on the main thread,
        // whatever thread called in.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * In VM mode this registers the callback, snapshots the VM app list and posts a rebuild 200 ms
     * later. Otherwise it adds AppInfoManager cards at once. Either way, new cards are appended
     * after whatever is already in the list.
     */
    public void initAppCardPosition() {
        L.d("MirrorAppPositionHelper", "initAppCardPosition: ");
        if (VMBridge.getImpl().supportVM() && Config.supportVmGongGePage()) {
            VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListCallback);
            List<VMBridge.InstallAppInfo> vmAppList = VmMirrorAppHelper.getInstance().getVmAppList();
            final List<VMBridge.InstallAppInfo> infoList = vmAppList;
            L.d("MirrorAppPositionHelper", "onUpdateAppList: "+infoList.size());
            // Cancels any rebuild still waiting, whether it came from an earlier call here or from
            // the callback, so two rebuilds for older lists do not both run.
            if (pendingUpdateRunnable != null) {
                mHandler.removeCallbacks(pendingUpdateRunnable);
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (infoList.size() > 0) {
                        for (VMBridge.InstallAppInfo info : infoList) {
                            L.d("MirrorAppPositionHelper", "onUpdateAppList: new:"+info);
                            VmMirrorAppCard card = new VmMirrorAppCard(context);
                            card.setAppInfo(info);
                            // Matching relies on the equals of VmMirrorAppCard, so a fresh card
                            // finds an existing one only when equals treats them as the same app.
                            int index = cardList.indexOf(card);
                            if (index < 0) {
                                // A state of 3 is never added. Among new entries, the 0x1000 type
                                // bit is tested before the state 0 skip.
                                if (info.vmInstallState != 3) {
                                    if ((info.type & 0x1000) == 0x1000) {
                                        // 预装app放在app管理之前
                                        cardList.add(card);
                                        L.d("MirrorAppPositionHelper", "add default app");
                                    } else if (info.vmInstallState == 0) {
                                        //不显示未安装app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: ignore not install app: " + info);
                                    } else {
                                        //添加app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: add new: " + info);
                                        cardList.add(card);
                                    }
                                }
                            } else {
                                // Updates a card that is already in the list. If the entry at that
                                // index is not a VmMirrorAppCard, nothing changes.
                                IMirrorCard old = cardList.get(index);
                                if (old instanceof VmMirrorAppCard) {
                                    // Entries with the 0x1000 bit are only logged here and then
                                    // fall through to the in-place replacement below.
                                    if ((info.type & 0x1000) == 0x1000) {
                                        L.d("MirrorAppPositionHelper", "list contains default app");
                                    } else if (info.vmInstallState == 3
                                            || (info.vmInstallState == 0 && !VmMirrorAppHelper.getInstance().isFirstTimeImportDefaultApp())) {
                                        //不显示正在卸载app
                                        //不显示已经卸载app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: remove old: "+((VmMirrorAppCard)old).getAppInfo());
                                        // continue skips the re-add below, so the card simply
                                        // leaves the list. State 0 is removed only once
                                        // isFirstTimeImportDefaultApp returns false.
                                        cardList.remove(old);
                                        continue;
                                    } else {
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: replace old: "+((VmMirrorAppCard)old).getAppInfo());
                                    }
                                    //更新app状态, false增加会打乱列表顺序
                                    cardList.remove(old);
                                    // Putting the new card back at the old index keeps its
                                    // position. For example, an app at index 2 stays at index 2
                                    // with refreshed info.
                                    cardList.add(index, card);
                                }
                            }
                        }
                    }
                    // 移除列表中已经卸载的app
                    try {
                        // Drops every VmMirrorAppCard whose info is not in the snapshot, except
                        // entries with null info or the blank package. iterator.remove edits the
                        // list without breaking the walk. Any exception is logged and ends the
                        // pruning early.
                        Iterator<IMirrorCard> itor = cardList.iterator();
                        while (itor.hasNext()) {
                            IMirrorCard card = itor.next();
                            if (card instanceof VmMirrorAppCard) {
                                VMBridge.InstallAppInfo info = ((VmMirrorAppCard) card).getAppInfo();
                                if (info != null && !"blank".equals(info.packageName)) {
                                    if (!infoList.contains(info)) {
                                        itor.remove();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e("MirrorAppPositionHelper", "e = " + e);
                    }

                    // Runs after pruning on every rebuild, so the manager card always ends up
                    // last.
                    addAppManagerCard();
                    // 更新列表
                    if (actionListener != null) {
                        actionListener.onAccomplish(false);
                    }
                }
            };
            // Kept so the next request can cancel it. For example, calls at 0 ms and 150 ms leave
            // only the second rebuild, which runs at about 350 ms.
            pendingUpdateRunnable = r;
            mHandler.postDelayed(r, 200);
        } else {
            // Runs synchronously in the caller's thread. Null entries are skipped, and cards
            // already present by equals are not added twice.
            List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
            for (int i = 0; i < appInfos.size(); i++) {
                AppInfo appInfo = appInfos.get(i);
                if (appInfo == null) {
                    L.d("MirrorAppPositionHelper", "initAppCardPosition() continue because appInfo null");
                    continue;
                }
                L.d("MirrorAppPositionHelper", "initAppCardPosition: i=" + i + " ," + "pkgName=" + appInfo.getPackage_name());
                // The blank package stands for the app manager entry and gets a
                // MirrorManageAppCard instead of an app card.
                if ("blank".equals(appInfo.getPackage_name())) {
                    boolean standardProduct = MediaProjectService.getInstance().isStandardProduct();
                    // The manager card is left out only when all four hold: connected, VM
                    // supported, not VM-phone-only, and not the standard product.
                    if (PXCService.getInstance(context).getPXCForCar().isConnecting() && VMBridge.getImpl().supportVM() && !VMBridge.getImpl().isAllowUseVmPhoneOnly() && !standardProduct) {
                        L.d("MirrorAppPositionHelper", "initAppCardPosition() : vm mode, not show MirrorManageAppCard");
                        continue;
                    }
                    MirrorManageAppCard manageAppCard = new MirrorManageAppCard(context);
                    if (!cardList.contains(manageAppCard)) {
                        cardList.add(manageAppCard);
                    } else {
                        L.d("MirrorAppPositionHelper", "skip add MirrorManageAppCard because exist in CardList");
                    }
                } else {
                    MirrorAppCard mirrorAppCard = new MirrorAppCard(context);
                    mirrorAppCard.setAppInfo(appInfo);
                    if (!cardList.contains(mirrorAppCard)) {
                        cardList.add(mirrorAppCard);
                    } else {
                        L.d("MirrorAppPositionHelper", "skip add MirrorAppCard because exist in CardList " + appInfo);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh fixed card whose top click replaces every layer with
     * VmMirrorManagerAppNewLayer. Removing and then adding it moves any card equal to it to the
     * end, or simply appends it when none is present.
     */
    private void addAppManagerCard() {
        L.d("MirrorAppPositionHelper", "addAppManagerCar: mCardList = " + cardList);
        VmMirrorFixedAppCard managerAppCard = new VmMirrorFixedAppCard(context) {
            @Override
            public void topClick() {
                LayerManager.get().replaceAll(new VmMirrorManagerAppNewLayer());
            }
        };
        // Sets the APP type, the blank package, the title string and the icon drawable.
        managerAppCard.init(IHomeType.APP, "blank", R.string.phone_app_manager, R.drawable.theme_ivi_cardhome_ic_appmanager_rectangle);
        cardList.remove(managerAppCard);
        cardList.add(managerAppCard);
        L.d("MirrorAppPositionHelper", "mCardList size = " + cardList.size());
    }

    @Override
    public int getInstallActionOrder() {
        // Returns the constant 1 as this listener's order value.
        return 1;
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {

    }

    /**
     * Outside VM page mode, this removes at most one card: the MirrorAppCard nearest the end whose
     * recorded string equals the package name. sendPageList runs for any non-null appInfo, even
     * when no card matched.
     */
    @Override
    public void onPackageRemove(AppInfo appInfo) {
        if (appInfo != null) {

            // In VM page mode the card list is kept by the VM callbacks, so nothing is removed
            // here.
            if (!Config.supportVmGongGePage()) {
                String pkg = appInfo.getPackage_name();
                IMirrorCard target = null;
                if (pkg != null) {
                    for (int i = cardList.size() - 1; i >= 0; i--) {
                        IMirrorCard card = cardList.get(i);
                        if (card instanceof MirrorAppCard) {
                            String recordedPkg = ((MirrorAppCard) card).getRecordedString();
                            if (pkg.equals(recordedPkg)) {
                                target = card;
                                break;
                            }
                        }
                    }
                }
                if (target != null) {
                    cardList.remove(target);
                    // Notifies only when a card was actually removed.
                    if (actionListener != null) {
                        actionListener.onAccomplish(false);
                    }
                }
            }
            sendPageList();
        }

    }

    @Override
    public void onAppCardAdd(IHomeCard card) {

    }

    @Override
    public void onAppCardAdd(IHomeCard card, int index) {
    }

    @Override
    public void onAppCardRemove(IHomeCard card) {

    }

    @Override
    public void onInsertAction(int index, List<AppInfo> infos) {
    }

    @Override
    public void onInsertAction(int index, String packageName) {
    }

    @Override
    public void onDeleteAction(int index, String packageName) {
    }

    @Override
    public void onDeleteAction(int index, List<AppInfo> infos) {
    }

    @Override
    public void onMoveAction(int fromIndex, int toIndex) {
    }

    @Override
    public void onMoveToBottom() {

    }

    /**
     * Rebuilds the app cards, notifies and pushes the page list only when app support is on.
     * Otherwise it does nothing.
     */
    @Override
    public void onClearAction() {
        if (AppInfoManager.getInstance().isSupportApp()) {
            resetCard(0);
            if (actionListener != null) {
                actionListener.onAccomplish(false);
            }
            sendPageList();
        }
    }

    /**
     * The incoming infos are not used. The rebuild reads AppInfoManager or the VM list again.
     */
    @Override
    public void onLoginAction(List<AppInfo> infos) {
        if (AppInfoManager.getInstance().isSupportApp()) {
            resetCard(0);
            if (actionListener != null) {
                actionListener.onAccomplish(false);
            }
            sendPageList();
        }
    }

    /**
     * Reports isOff as true only for type 0, then schedules the page list send whatever the type.
     */
    @Override
    public void onResetCard(int type) {
        resetCard(type);
        if (actionListener != null) {
            actionListener.onAccomplish(type == 0);
        }
        sendPageList();
    }

    /**
     * Rebuilds app cards first, then home cards. It neither notifies the listener nor sends the
     * page list, so callers must do that themselves.
     */
    public void resetAll() {
        L.ps("MirrorAppPositionHelper", "resetAll");
        resetCard(0);
        resetCard(1);
    }

    /**
     * Rebuilds only the app cards and notifies the listener, but does not send the page list.
     */
    public void resetTheme() {
        resetCard(0);
        if (actionListener != null) {
            actionListener.onAccomplish(false);
        }
    }

    /**
     * A single final instance, so the same object is registered in initAppCardPosition and
     * unregistered in releaseCallback. Each event hands the full app list to updateAppList after
     * the super call.
     */
    public final VmAppListStatusCallback vmAppListCallback = new VmAppListStatusCallback() {
        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> appInfos) {
            super.onReceiveChannel(appInfos);
            updateAppList(appInfos);
        }

        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appInfos, VMBridge.InstallAppInfo appInfo, int result) {
            super.onInstallAppStatusChanged(appInfos, appInfo, result);
            updateAppList(appInfos);
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appInfos, VMBridge.InstallAppInfo appInfo, int result) {
            super.onUnInstallAppStatusChanged(appInfos, appInfo, result);
            updateAppList(appInfos);
        }

        @Override
        public void onVmPowerOff(List<VMBridge.InstallAppInfo> appInfos) {
            super.onVmPowerOff(appInfos);
            updateAppList(appInfos);

        }

        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> appInfos) {
            super.onVmPowerOn(appInfos);
            updateAppList(appInfos);
        }

        // Same rebuild as the VM branch of initAppCardPosition, but it works on the list passed in
        // by the callback. It shares pendingUpdateRunnable with that branch, so each cancels the
        // other's waiting rebuild.
        private void updateAppList(final List<VMBridge.InstallAppInfo> installAppList) {
            L.d("MirrorAppPositionHelper", "onUpdateAppList: "+installAppList.size());
            if (pendingUpdateRunnable != null) {
                mHandler.removeCallbacks(pendingUpdateRunnable);
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (installAppList.size() > 0) {
                        for (VMBridge.InstallAppInfo info : installAppList) {
                            L.d("MirrorAppPositionHelper", "onUpdateAppList: new:"+info);
                            VmMirrorAppCard card = new VmMirrorAppCard(context);
                            card.setAppInfo(info);
                            // As in initAppCardPosition, matching relies on equals. A new entry
                            // with state 3 is never added.
                            int index = cardList.indexOf(card);
                            if (index < 0) {
                                if (info.vmInstallState != 3) {
                                    if ((info.type & 0x1000) == 0x1000) {
                                        // 预装app放在app管理之前
                                        cardList.add(card);
                                        L.d("MirrorAppPositionHelper", "add default app");
                                    } else if (info.vmInstallState == 0) {
                                        //不显示未安装app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: ignore not install app: " + info);
                                    } else {
                                        //添加app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: add new: " + info);
                                        cardList.add(card);
                                    }
                                }
                            } else {
                                // Replacement and removal follow the same rules as
                                // initAppCardPosition. A card equal to the new one but not a
                                // VmMirrorAppCard is left alone.
                                IMirrorCard old = cardList.get(index);
                                if (old instanceof VmMirrorAppCard) {
                                    if ((info.type & 0x1000) == 0x1000) {
                                        L.d("MirrorAppPositionHelper", "list contains default app");
                                    } else if (info.vmInstallState == 3
                                            || (info.vmInstallState == 0 && !VmMirrorAppHelper.getInstance().isFirstTimeImportDefaultApp())) {
                                        //不显示正在卸载app
                                        //不显示已经卸载app
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: remove old: "+((VmMirrorAppCard)old).getAppInfo());
                                        cardList.remove(old);
                                        continue;
                                    } else {
                                        L.d("MirrorAppPositionHelper", "onUpdateAppList: replace old: "+((VmMirrorAppCard)old).getAppInfo());
                                    }
                                    //更新app状态, false增加会打乱列表顺序
                                    cardList.remove(old);
                                    cardList.add(index, card);
                                }
                            }
                        }
                    }
                    // 移除列表中已经卸载的app
                    try {
                        // Prunes cards for apps missing from this callback's list, sparing the
                        // blank package and null info.
                        Iterator<IMirrorCard> itor = cardList.iterator();
                        while (itor.hasNext()) {
                            IMirrorCard card = itor.next();
                            if (card instanceof VmMirrorAppCard) {
                                VMBridge.InstallAppInfo info = ((VmMirrorAppCard) card).getAppInfo();
                                if (info != null && !"blank".equals(info.packageName)) {
                                    if (!installAppList.contains(info)) {
                                        itor.remove();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e("MirrorAppPositionHelper", "e = " + e);
                    }

                    addAppManagerCard();
                    // 更新列表
                    if (actionListener != null) {
                        actionListener.onAccomplish(false);
                    }
                }
            };
            // Posts on the main looper after 200 ms, so a burst of install or power events
            // collapses into a single rebuild.
            pendingUpdateRunnable = r;
            mHandler.postDelayed(r, 200);
        }
    };

    /**
     * Call this when the owner is torn down, so VmMirrorAppHelper stops calling back into this
     * helper and its list.
     */
    public void releaseCallback() {
        L.d("MirrorAppPositionHelper", "releaseCallback: ");
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(vmAppListCallback);
    }

    /**
     * Cancelling and then rescheduling the shared task means only one send goes out, 100 ms after
     * the last call in a burst.
     */
    public void sendPageList() {
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(sendPageListTask);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(sendPageListTask, 100);
    }

    public static class SendPageListRunnable implements Runnable {

        @Override
        public void run() {
            // Uses the application instance, not this helper's context, so the send does not
            // depend on which helper scheduled it.
            DisplayService.sendPageList(MainApplication.getInstance());
        }
    }

}
