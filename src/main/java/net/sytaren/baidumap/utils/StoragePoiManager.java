/*
 * Keeps the user's saved places in the app's key-value storage: one home and one company place,
 * each stored as a single JSON object, plus a history list and a favorite list, each stored as a
 * JSON array. init loads both lists into in-memory caches. After that, each list edit changes the
 * cached list in place, writes the whole list back as JSON and notifies the registered listeners.
 * Entries carry a stick flag where 1 means pinned, and pinned entries are kept ahead of unpinned
 * ones. Home and company changes reach the same listeners through their own callbacks.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.StoragePoiInfo;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class StoragePoiManager {
    private static final String TAG = "StoragePoiManager";
    // 家和公司入口
    private static final String KEY_HOME_POI_INFO = "baiduMap_home";
    private static final String KEY_COMPANY_POI_INFO = "baiduMap_company";

    private static final String KEY_POI_SAVE_HISTORY = "baiduMap_history";  //历史
    private static final String KEY_POI_SAVE_FAVORITE = "baiduMap_favorite";  //收藏的


    /**
     * The single shared instance is created lazily by get, and the caches and listener list all
     * live on it.
     */
    private static volatile StoragePoiManager mInstance;

    private StoragePoiManager() {
    }


    public static StoragePoiManager get() {
        if (mInstance == null) {
            mInstance = new StoragePoiManager();
        }
        return mInstance;
    }
    /**
     * Must run before any history or favorite edit: addHistoryPoi, addFavoritePoi and both delete
     * methods do nothing while their cache is still null.
     */
    public void init(Context context) {
        // 读取历史和收藏数据
        mHistoryListCache = getHistoryPois(context);
        mFavoriteListCache = getFavoritePois(context);
    }

    /**
     * Writes the place as JSON under the home key, replacing any earlier one, shows a toast and
     * then calls setHomePoi on each listener. A null place is only logged.
     */
    public void saveHomePoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null) {
            L.e(TAG, "saveHomePoi: storagePoiInfo is null");
            return;
        }
        SpUtil.put(context, KEY_HOME_POI_INFO, GsonUtils.toJson(storagePoiInfo));
        DialogUtils.INSTANCE.showToast(context, "设置成功");
        for (DisposeCallBack callBack : callBacks) {
            callBack.setHomePoi();
        }
    }

    /**
     * Returns null when nothing is stored, otherwise the place parsed from the stored JSON.
     */
    public StoragePoiInfo getHomePoi(Context context) {
        String infoStr = SpUtil.getString(context, KEY_HOME_POI_INFO, "");
        L.d(TAG, "getHomePoi() " + infoStr);
        if (!TextUtils.isEmpty(infoStr)) {
            StoragePoiInfo info = GsonUtils.fromJson(infoStr, StoragePoiInfo.class);
            L.d(TAG, "getHomePoi() info=" + info);
            return info;
        }
        return null;
    }

    /**
     * Follows the same flow as saveHomePoi, but uses the company key and notifies through
     * setCompanyPoi.
     */
    public void saveCompanyPoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null) {
            L.e(TAG, "saveCompanyPoi: storagePoiInfo is null");
            return;
        }
        SpUtil.put(context, KEY_COMPANY_POI_INFO, GsonUtils.toJson(storagePoiInfo));
        DialogUtils.INSTANCE.showToast(context, "设置成功");
        for (DisposeCallBack callBack : callBacks) {
            callBack.setCompanyPoi();
        }
    }

    /**
     * Mirrors getHomePoi for the company key, where null means no company place is set.
     */
    public StoragePoiInfo getCompanyPoi(Context context) {
        String infoStr = SpUtil.getString(context, KEY_COMPANY_POI_INFO, "");
        L.d(TAG, "getCompanyPoi() " + infoStr);
        if (!TextUtils.isEmpty(infoStr)) {
            StoragePoiInfo info = GsonUtils.fromJson(infoStr, StoragePoiInfo.class);
            L.d(TAG, "getCompanyPoi() info=" + info);
            return info;
        }
        return null;
    }

    /**
     * Holds the history newest first and is filled by init. Once it is set, getHistoryPois returns
     * this same list, so callers see later edits.
     */
    private List<StoragePoiInfo> mHistoryListCache;

    /**
     * Puts the place at the front of the history. An entry with the same name, or with an equal
     * non-empty address, is removed first, so re-adding a known place reorders it instead of
     * duplicating it; only the first such match is removed.
     */
    public void addHistoryPoi(Context context, StoragePoiInfo storagePoiInfo) {
        L.d(TAG, "addHistoryPoi() storagePoiInfo=" + storagePoiInfo);

        if (storagePoiInfo == null || TextUtils.isEmpty(storagePoiInfo.getName())) {
            L.e(TAG, "addHistoryPoi: storagePoiInfo is null or name is null");
            return;
        }

        if (mHistoryListCache != null) {
            // 查找名字或地址相同的旧记录
            for (int i = 0; i < mHistoryListCache.size(); i++) {
                StoragePoiInfo poiInfo = mHistoryListCache.get(i);
                // A null or empty address on the new place never counts as a match, so those
                // places compare by name only.
                boolean isAddressSame = !TextUtils.isEmpty(storagePoiInfo.getAddress()) && storagePoiInfo.getAddress().equals(poiInfo.getAddress());
                if (TextUtils.equals(storagePoiInfo.getName(), poiInfo.getName()) || isAddressSame) {
                    // 删除旧记录, 新记录放到最前面
                    mHistoryListCache.remove(i);
                    break;
                }
            }
            mHistoryListCache.add(0, storagePoiInfo);
            // Example: with 20 entries and a new non-duplicate place the list grows to 21, and the
            // last (oldest) entry is dropped, leaving 20.
            if (mHistoryListCache.size() > 20) {
                // 最多保留 20 条历史
                mHistoryListCache.remove(mHistoryListCache.size() - 1);
            }
            get().saveHistoryPois(context, mHistoryListCache);
        }
    }

    /**
     * index is a position in the list returned by getHistoryPois; the change is saved and
     * listeners are notified.
     */
    public void deleteHistoryPoi(Context context, int index) {
        if (mHistoryListCache != null && mHistoryListCache.size() > 0) {
            mHistoryListCache.remove(index);
            get().saveHistoryPois(context, mHistoryListCache);
        }
    }

    /**
     * Replaces the stored history with the full list, then fires onHistoryListChange; every
     * history edit ends here.
     */
    private void saveHistoryPois(Context context, List<StoragePoiInfo> storagePoiInfoList) {
        String infosStr = GsonUtils.toJson(storagePoiInfoList);
        L.d(TAG, "saveHistoryPois() " + infosStr);
        SpUtil.put(context, KEY_POI_SAVE_HISTORY, infosStr);
        callBack_onHistoryListChange();
    }

    /**
     * While the cache is null, this parses the stored JSON array into a new list that is not kept
     * as the cache. A missing or empty value gives an empty list.
     */
    public List<StoragePoiInfo> getHistoryPois(Context context) {
        if (mHistoryListCache != null) {
            return mHistoryListCache;
        }
        String infosStr = SpUtil.getString(context, KEY_POI_SAVE_HISTORY, "");
        L.d(TAG, "getHistoryPois() " + infosStr);
        if (!TextUtils.isEmpty(infosStr)) {
            JsonArray jsonElements = GsonUtils.parseStringAsJsonArray(infosStr);
            List<StoragePoiInfo> infos = new ArrayList<>();
            for (int i = 0; i < jsonElements.size(); i++) {
                StoragePoiInfo info = GsonUtils.fromJson(jsonElements.get(i), StoragePoiInfo.class);
                infos.add(info);
            }
            L.d(TAG, "getHistoryPois() infos.size()=" + infos.size());
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * Holds the favorites with pinned entries first and is filled by init from getFavoritePois.
     */
    private List<StoragePoiInfo> mFavoriteListCache;

    /**
     * A favorite counts as present if it has equal coordinates or an equal name. Returns false for
     * null input or while the cache is null.
     */
    public boolean isPoiInfoInFavoriteList(StoragePoiInfo target) {
        if (target == null) {
            return false;
        }
        if (mFavoriteListCache == null) {
            return false;
        }
        for (int i = 0; i < mFavoriteListCache.size(); i++) {
            StoragePoiInfo poiInfo = mFavoriteListCache.get(i);
            if (poiInfo.isLatLngSame(target) || poiInfo.getName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the place as an unpinned favorite. An existing favorite with the same coordinates is
     * replaced, and the new entry goes right after the last pinned entry, so pinned entries stay
     * on top.
     */
    public void addFavoritePoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null || TextUtils.isEmpty(storagePoiInfo.getName())) {
            L.e(TAG, "addFavoritePoi: storagePoiInfo is null or name is null");
            return;
        }
        storagePoiInfo.setIsStick(0);
        if (mFavoriteListCache != null) {
            // 遍历整个集合,如果已存在Latlng相同的, 就删除集合里的
            for (int i = 0; i < mFavoriteListCache.size(); i++) {
                StoragePoiInfo infoFavorite = mFavoriteListCache.get(i);
                if (infoFavorite.isLatLngSame(storagePoiInfo)) {
                    mFavoriteListCache.remove(i);
                    break;
                }
            }
            // 添加数据到顶上已固定的数据下面
            int lastTopIndex = getFavoriteListLastTopIndex();
            if (lastTopIndex + 1 < mFavoriteListCache.size()) {
                mFavoriteListCache.add(lastTopIndex + 1, storagePoiInfo);
            } else {
                mFavoriteListCache.add(storagePoiInfo);
            }
            get().saveFavoritePois(context, mFavoriteListCache);
        }
    }

    // 获取最后一个已固定 item 的下标, 没有则返回 -1
    private int getFavoriteListLastTopIndex() {
        // Scans from the end so the first hit is the last pinned entry. That entry marks the
        // pinned block's boundary while pinned entries stay together at the top.
        int favoritePoiListSize = mFavoriteListCache.size();
        for (int i = favoritePoiListSize - 1; i >= 0; i--) {
            if (mFavoriteListCache.get(i).getIsStick() == 1) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Same contract as deleteHistoryPoi, applied to favorites.
     */
    public void deleteFavoritePoi(Context context, int index) {
        if (mFavoriteListCache != null && mFavoriteListCache.size() > 0) {
            mFavoriteListCache.remove(index);
            get().saveFavoritePois(context, mFavoriteListCache);
        }
    }

    /**
     * Replaces the stored favorites with the full list and fires onFavoriteListChange; every
     * favorite edit ends here.
     */
    private void saveFavoritePois(Context context, List<StoragePoiInfo> storagePoiInfoList) {
        String infosStr = GsonUtils.toJson(storagePoiInfoList);
        L.d(TAG, "saveFavoritePois() " + infosStr);
        SpUtil.put(context, KEY_POI_SAVE_FAVORITE, infosStr);
        callBack_onFavoriteListChange();
    }

    /**
     * Works like getHistoryPois, except that a list loaded from storage is sorted so pinned
     * entries come first.
     */
    public List<StoragePoiInfo> getFavoritePois(Context context) {
        if (mFavoriteListCache != null) {
            return mFavoriteListCache;
        }
        String infosStr = SpUtil.getString(context, KEY_POI_SAVE_FAVORITE, "");
        L.d(TAG, "getFavoritePois() " + infosStr);
        if (!TextUtils.isEmpty(infosStr)) {
            JsonArray jsonElements = GsonUtils.parseStringAsJsonArray(infosStr);
            List<StoragePoiInfo> infos = new ArrayList<>();
            for (int i = 0; i < jsonElements.size(); i++) {
                StoragePoiInfo info = GsonUtils.fromJson(jsonElements.get(i), StoragePoiInfo.class);
                infos.add(info);
            }
            // 已固定的排在list前, 未固定的排在后
            Collections.sort(infos, (o1, o2) -> {
                if (o1.getIsStick() == 1 && o2.getIsStick() != 1) {
                    return -1; // o1排在前
                } else if (o1.getIsStick() != 1 && o2.getIsStick() == 1) {
                    return 1; // o2排在前
                } else {
                    return 0; // 相同
                }
            });

            L.d(TAG, "getFavoritePois() infos.size()=" + infos.size());
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * dataType 0 selects history and any other value selects favorites. An index outside the list
     * gives false.
     */
    public boolean isTopPinned(Context context, int dataType, int index) {
        List<StoragePoiInfo> list;
        if (dataType == 0) { // history list
            list = getHistoryPois(context);
        } else { // favorite list
            list = getFavoritePois(context);
        }

        if (list != null && index >= 0 && index < list.size()) {
            StoragePoiInfo poiInfo = list.get(index);
            return poiInfo.getIsStick() == 1;
        } else {
            return false;
        }
    }

    /**
     * Clears the pin on the entry at index and moves it just below the remaining pinned entries,
     * then saves that list and notifies listeners.
     */
    public void cancelPinned(Context context, int dataType, int index) {
        L.d(TAG, "cancelPinned");
        List<StoragePoiInfo> list;
        if (dataType == 0) { // history list
            list = getHistoryPois(context);
        } else { // favorite list
            list = getFavoritePois(context);
        }

        if (list != null && index >= 0 && index < list.size()) {
            StoragePoiInfo poiInfo = list.get(index);
            poiInfo.setIsStick(0);

            int beforeSize = list.size();
            // A one-element list needs no move, so only the cleared flag is saved.
            if (list.size() > 1) {
                list.remove(poiInfo); // 1. 移除元素
                // 2. 从头开始寻找get(i).getIsStick() == 0的位置, 并将元素插入到该位置
                for (int i = 0; i < list.size(); i++) {
                    StoragePoiInfo pinnedItem = list.get(i);
                    if (pinnedItem.getIsStick() == 0) {
                        list.add(i, poiInfo); // 将元素插入到该位置
                        break; // 停止循环
                    }
                }
                // 3. 如果没有找到插入位置,则将元素添加到末尾
                if (beforeSize > list.size()) {
                    list.add(poiInfo); // 将元素添加到集合末尾
                }
            }

            if (dataType == 0) { // history list
                saveHistoryPois(context, list);
            } else { // favorite list
                saveFavoritePois(context, list);
            }
        } else {
            L.e(TAG, "error list = " + list + ", index = " + index);
        }
    }

    /**
     * Pins the entry at index by setting stick 1 and moving it to the front, so the most recently
     * pinned entry comes first; dataType selects the list as in isTopPinned.
     */
    public void topPinned(Context context, int dataType, int index) {
        L.d(TAG, "topPinned");
        List<StoragePoiInfo> list;
        if (dataType == 0) { // history list
            list = getHistoryPois(context);
        } else { // favorite list
            list = getFavoritePois(context);
        }

        if (list != null && index >= 0 && index < list.size()) {
            StoragePoiInfo poiInfo = list.get(index);
            list.remove(poiInfo);// 移除元素
            poiInfo.setIsStick(1);
            list.add(0, poiInfo);// 将元素插入到最前面

            if (dataType == 0) { // history list
                saveHistoryPois(context, list);
            } else { // favorite list
                saveFavoritePois(context, list);
            }
        } else {
            L.e(TAG, "error list = " + list + ", index = " + index);
        }
    }


    /**
     * A CopyOnWriteArrayList lets a listener register or unregister during a notification loop
     * without a ConcurrentModificationException, and each loop walks the snapshot it started with.
     */
    private final List<DisposeCallBack> callBacks = new CopyOnWriteArrayList<>();

    /**
     * Each method has an empty default, so a listener overrides only the events it needs.
     */
    public interface DisposeCallBack {
        default void setHomePoi() {
        }

        default void setCompanyPoi() {
        }

        default void deleteHomeResult(boolean isSuccess) {
        }

        default void deleteCompanyResult(boolean isSuccess) {
        }

        public default void onHistoryListChange() {
        }

        default void onFavoriteListChange() {
        }
    }

    // 删除 Home 并回调
    public void deleteHomePoi(Context context) {
        // Listeners receive deleteHomeResult(true) once the home key has been removed.
        SpUtil.remove(context, KEY_HOME_POI_INFO);
        callBack_deleteHomeResult(true);
    }

    // 删除 Company 并回调
    public void deleteCompanyPoi(Context context) {
        // Listeners receive deleteCompanyResult(true) once the company key has been removed.
        SpUtil.remove(context, KEY_COMPANY_POI_INFO);
        callBack_deleteCompanyResult(true);
    }

    /**
     * Null and already-registered listeners are ignored, so registering twice does not cause
     * double notifications.
     */
    public void registerCallBack(DisposeCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            L.d(TAG, "registerCallBack: callBack = " + callBack);
            callBacks.add(callBack);
        }
    }

    /**
     * Removing a listener that was never registered has no effect.
     */
    public void unregisterCallBack(DisposeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        L.d(TAG, "unregisterCallBack: callBack = " + callBack);
        callBacks.remove(callBack);
    }

    private void callBack_deleteHomeResult(boolean isSuccess) {
        for (DisposeCallBack callBack : callBacks) {
            callBack.deleteHomeResult(isSuccess);
        }
    }

    private void callBack_deleteCompanyResult(boolean isSuccess) {
        for (DisposeCallBack callBack : callBacks) {
            callBack.deleteCompanyResult(isSuccess);
        }
    }

    private void callBack_onHistoryListChange() {
        for (DisposeCallBack callBack : callBacks) {
            callBack.onHistoryListChange();
        }
    }

    private void callBack_onFavoriteListChange() {
        for (DisposeCallBack callBack : callBacks) {
            callBack.onFavoriteListChange();
        }
    }
}
