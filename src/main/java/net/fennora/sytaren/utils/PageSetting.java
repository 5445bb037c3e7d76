/*
 * Holds the ordered list of home-screen entry types in the static homeArray and persists that
 * order as a preference string. A static initializer fills the list once, from the saved string or
 * from getDefaultHomeTypes(), after clearing the saved string whenever the stored data version is
 * not 8. updatePosition writes a new order back, while checkChannel restores the defaults when the
 * channel changes and then calls the registered OnCardResetListener objects. Code that clears and
 * refills homeArray locks PageSetting.class, and getInstance lazily creates one shared PageSetting
 * that owns the listener list.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.inter.OnCardResetListener;
import net.fennora.sytaren.common.utils.HolderSPUtils;

public class PageSetting {

    public interface Main2Setting {
        int TOTAL_APP_ITEM_COUNT = 50;
    }

    public static PageSetting instance;

    /**
     * The synchronized wrapper only guards single calls, so clear-then-addAll sequences lock
     * PageSetting.class as well; a static synchronized method such as getHomeArray holds that same
     * monitor.
     */
    public static final List<IHomeType> homeArray = Collections.synchronizedList(new ArrayList<>());

    /**
     * The branch is picked once, when the class loads; the LHU and EasyRide arrays match
     * getDefaultHomeTypes, but the last one is fixed and never checks for a DA product.
     */
    public static final IHomeType[] homeTypesForPhone = Config.isLHU() ? new IHomeType[]{
            IHomeType.NAVI, IHomeType.LHU_RADIO, IHomeType.PHONE,
            IHomeType.LHU_CAR_SETTING, IHomeType.QQ_MUSIC, IHomeType.MUSIC} : Config.isEasyRide() ? new IHomeType[]{
            IHomeType.NAVI, IHomeType.QQ_MUSIC, IHomeType.MUSIC,
            IHomeType.PHONE, IHomeType.IM, IHomeType.ROUTE_PATH, IHomeType.CAR_INFO
    } : new IHomeType[]{
            IHomeType.NAVI, IHomeType.QQ_MUSIC, IHomeType.XMLY_MUSIC,
            IHomeType.MUSIC, IHomeType.PHONE, IHomeType.WECHAT, IHomeType.IM
    };

    static {
        // A missing version reads as -1, so a first run also takes this branch and the load below
        // starts from the defaults.
        if (8 != HolderSPUtils.getInt(MainApplication.getInstance(), "key_version", -1)) {
            HolderSPUtils.remove(MainApplication.getInstance(), "PageSetting");
            HolderSPUtils.put(MainApplication.getInstance(), "key_version", 8);  // 数据版本变化时清除已保存的排序
        }
        String save = HolderSPUtils.getString(MainApplication.getInstance(), "PageSetting", "");
        if (TextUtils.isEmpty(save)) {
            L.d("PageSetting", "isEmpty(save)   add -> homeTypes");
            homeArray.addAll(Arrays.asList(getDefaultHomeTypes()));
        } else {
            // Saved form is each value followed by File.separator, so "A/B/" splits to ["A","B"]
            // because split drops the trailing empty string; an unknown value maps to null and is
            // skipped, and a repeated value is added twice.
            String[] strings = save.split(File.separator);
            IHomeType homeType;
            for (String str : strings) {
                homeType = getTypeFormString(str);
                if (homeType != null) {
                    homeArray.add(homeType);
                    L.d("PageSetting", "!isEmpty(save)   homeType -> " + homeType);
                }
            }
        }
        L.d("PageSetting", "homeArray = " + homeArray);
    }

    /**
     * Replaces the shared order and saves it; null and TO_CUSTOM entries stay in memory but are
     * left out of the string, so they are gone after the next load.
     */
    public void updatePosition(List<IHomeType> newList) {
        // Holding the class lock keeps the clear, refill and read loop from interleaving with
        // getHomeArray or checkChannel rewriting the list.
        synchronized (PageSetting.class) {
            homeArray.clear();
            homeArray.addAll(newList);
            L.d("PageSetting", "updatePosition = " + homeArray);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < homeArray.size(); i++) {
                IHomeType type = homeArray.get(i);
                if (type != null && type != IHomeType.TO_CUSTOM) {
                    builder.append(homeArray.get(i).getValue());
                    builder.append(File.separator);
                }
            }
            HolderSPUtils.put(MainApplication.getInstance(), "PageSetting", builder.toString());
        }
    }

    @NonNull
    public static synchronized ArrayList<IHomeType> getHomeArray() {
        homeArray.clear();
        homeArray.addAll(Arrays.asList(getDefaultHomeTypes()));
        L.d("PageSetting", "getHomeArray homeArray = " + homeArray);
        return new ArrayList<>(homeArray);
    }

    @NonNull
    public static List<IHomeType> getHomeArrayForPhone() {
        // Builds a new list on each call, so callers may change it freely.
        List<IHomeType> list = new ArrayList<>();
        Collections.addAll(list, homeTypesForPhone);
        return list;
    }

    /**
     * Returns a new array on each call; checks go LHU first, then EasyRide, then the DA-product
     * flag, and the two last arrays differ only in where MUSIC and RADIO_MUSIC sit.
     */
    public static IHomeType[] getDefaultHomeTypes() {
        if (Config.isLHU()) {
            return new IHomeType[]{IHomeType.NAVI, IHomeType.LHU_RADIO, IHomeType.PHONE, IHomeType.LHU_CAR_SETTING, IHomeType.QQ_MUSIC, IHomeType.MUSIC};
        } else if (Config.isEasyRide()) {
            return new IHomeType[]{IHomeType.NAVI, IHomeType.QQ_MUSIC, IHomeType.MUSIC, IHomeType.PHONE, IHomeType.IM, IHomeType.ROUTE_PATH, IHomeType.CAR_INFO};
        } else {
            if (MediaProjectService.getInstance().isDAProduct()) {
                return new IHomeType[]{IHomeType.NAVI, IHomeType.QQ_MUSIC, IHomeType.VM, IHomeType.XMLY_MUSIC,
                        IHomeType.MUSIC, IHomeType.RADIO_MUSIC, IHomeType.GAME, IHomeType.PHONE,
                        IHomeType.WECHAT, IHomeType.IM, IHomeType.WEATHER, IHomeType.PERSONAL_CENTRAL};
            } else {
                return new IHomeType[]{IHomeType.NAVI, IHomeType.QQ_MUSIC, IHomeType.VM, IHomeType.XMLY_MUSIC,
                        IHomeType.RADIO_MUSIC, IHomeType.MUSIC, IHomeType.GAME, IHomeType.PHONE,
                        IHomeType.WECHAT, IHomeType.IM, IHomeType.WEATHER, IHomeType.PERSONAL_CENTRAL};
            }
        }
    }

    public void checkChannel(String channel) {
        String preChannel = HolderSPUtils.getString(MainApplication.getInstance(), "page_key_channel", "");
        // The stored channel defaults to "", so the first call with any non-empty or null channel
        // counts as a change and resets the order.
        if (preChannel != null && !preChannel.equals(channel)) { // 渠道变更时恢复默认排序
            synchronized (PageSetting.class) {
                homeArray.clear();
                homeArray.addAll(Arrays.asList(getDefaultHomeTypes()));
            }
            HolderSPUtils.remove(MainApplication.getInstance(), "PageSetting");
            // Listeners receive type 1 for a channel reset; the new channel is saved below whether
            // or not a reset happened.
            notifyReset(1);
        }
        HolderSPUtils.put(MainApplication.getInstance(), "page_key_channel", channel);
    }

    /**
     * Linear scan over IHomeType.values() comparing getValue(); returns null when no value
     * matches, which the loader treats as "skip".
     */
    public static IHomeType getTypeFormString(String typeString) {
        for (IHomeType type : IHomeType.values()) {
            if (type.getValue().equals(typeString)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Double-checked locking on the same class monitor the list updates use, so only one instance
     * is built even under concurrent first calls.
     */
    public static PageSetting getInstance() {
        if (instance == null) {
            synchronized (PageSetting.class) {
                if (instance == null) instance = new PageSetting();
            }
        }
        return instance;
    }

    public ArrayList cardResetListeners = new ArrayList();

    /**
     * Duplicates are ignored, so each listener gets at most one call per notifyReset.
     */
    public void addCardResetListener(@NonNull OnCardResetListener listener) {
        if (!cardResetListeners.contains(listener)) {
            cardResetListeners.add(listener);
        }
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners inside onResetCard or
     * the ArrayList iterator throws ConcurrentModificationException.
     */
    public void notifyReset(int type) {
        ArrayList listeners = cardResetListeners;
        for (Object listener : listeners) {
            OnCardResetListener onCardResetListener = (OnCardResetListener) listener;
            if (onCardResetListener != null) onCardResetListener.onResetCard(type);
        }
    }

    public void removeCardResetListener(@NonNull OnCardResetListener listener) {
        cardResetListeners.remove(listener);
    }

}
