/*
 * Builds the home-screen card set from the configured home type order in
 * `PageSetting.getHomeArray()`. The constructor copies that order into `typeList` and immediately
 * runs `initData()`, which drops every type the current build, channel or host context cannot show
 * and appends a titled `FixEntity` for each shown type to the caller's list. Each dropped type is
 * remembered in `array` under its original index, so `onDestroy()` can put it back into `typeList`
 * at that position.
 */
package net.fennora.sytaren.system.present.impl;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.FixEntity;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;

public class FixCardPresenter {

    public Context mContext;

    /**
     * Raw synchronized list of `IHomeType` values; after construction it holds only the types that
     * passed the removal checks, in their configured order.
     */
    public List typeList = Collections.synchronizedList(new ArrayList<>());

    /**
     * The caller's list, not a copy: `initData()` appends to it, so the caller sees the new cards
     * once the constructor returns.
     */
    public List entityList;

    /**
     * Maps each removed type's index in the original `typeList` to the type itself; keys are the
     * positions before any removal.
     */
    public SparseArray array = new SparseArray<>();

    /**
     * `initData()` runs here, so the list passed in is already filled when the constructor
     * returns.
     */
    public FixCardPresenter(@NonNull Context context, @NonNull List<FixEntity> list) {
        this.mContext = context;
        this.entityList = list;
        typeList.addAll(PageSetting.getHomeArray());
        initData();
    }

    @NonNull
    public List<IHomeType> getTypeList() {
        // Returns the live synchronized list itself, so later changes such as `onDestroy()`
        // reinsertion show through this reference.
        return typeList;
    }

    /**
     * Restores the removed types into `typeList` at their original indices. `SparseArray` iterates
     * keys in ascending order, so each earlier insert lands before a later key. Example: [A,B,C,D]
     * with B at 1 and D at 3 removed gives [A,C]; key 1 inserts to make [A,B,C], then key 3 is >=
     * size 3, so D is appended, giving [A,B,C,D].
     */
    public void onDestroy() {
        if (array.size() > 0) {
            L.d("FixCardPresenter", "recovery wechat card aray =" + array);
            for (int i = 0; i < array.size(); i++) {
                int key = array.keyAt(i);
                IHomeType type = (IHomeType) array.valueAt(i);
                // A key at or past the current size cannot go through `add(index, ...)` without an
                // `IndexOutOfBoundsException`, so it is appended instead.
                if (key >= typeList.size()) {
                    typeList.add(type);
                } else {
                    typeList.add(key, type);
                }
            }
        }
    }

    public final boolean isCarLayer() {
        // True when the host context is not a `BaseActivity`, such as a service or a car-side
        // window context.
        return !(mContext instanceof BaseActivity);
    }

    public final void initData() {
        List removeList = new ArrayList();
        // Indices are read from the unmodified list; removals are collected and applied only after
        // the loop, so each index stored in `array` matches the original position.
        for (int i = 0; i < typeList.size(); i++) {
            IHomeType type = (IHomeType) typeList.get(i);
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            boolean isRemoveNavi = type == IHomeType.NAVI && !CustomMadeManager.config().supportNavi();
            boolean isRemoveMusic = type == IHomeType.MUSIC && !KeyConfig.get().supportLocalMusic();
            boolean isRemoveSetting = type == IHomeType.PERSONAL_CENTRAL && !KeyConfig.get().supportEcSetting();
            // WeChat is hidden when it is disabled or while the car side is in virtual-map or
            // mirror mode.
            boolean isRemoveWechat = type == IHomeType.WECHAT && (!WechatUtil.isWechatEnable() || pxcForCar.isVirtualMap() || pxcForCar.isMirrorMode());
            boolean isRemoveQQMusic = type == IHomeType.QQ_MUSIC && !supportQQMusic();
            // The car desktop card is dropped only when the setting is off and the context is not
            // a `BaseActivity`. Inside a `BaseActivity` it always stays.
            boolean isRemoveCarDesk = type == IHomeType.CAR_DESKTOP && (!SettingsDao.getInstance(mContext).queryCarDeskTop(mContext))
                    && isCarLayer();
            boolean isRemoveIM = type == IHomeType.IM && !ImDispatcher.get().isTalkieEnabled();
            boolean isRemoveGame = type == IHomeType.GAME && !SpUtil.supportGame(mContext);
            boolean isRemoveWeather = type == IHomeType.WEATHER && !CustomMadeManager.config().supportWeather();
            boolean isRemovePhone = type == IHomeType.PHONE && pxcForCar.isDAProduct();
            // For PHONE this block overrides the flag set on the line above: DA products always
            // drop it, and other products drop it only when telephone is unsupported.
            if (type == IHomeType.PHONE) {
                if (pxcForCar.isDAProduct()) {
                    isRemovePhone = true;
                } else {
                    isRemovePhone = !KeyConfig.get().supportTelephone();
                }
            }

            boolean isRemoveXMLY = type == IHomeType.XMLY_MUSIC && !KeyConfig.get().supportXMLY();
            boolean isRemoveRadio = type == IHomeType.RADIO_MUSIC && !KeyConfig.get().supportRadio();
            boolean isActivityLayer = mContext instanceof Activity;
            boolean isInnerStorageConditions = MediaProjectService.getInstance().isDAProduct() || MediaProjectService.getInstance().isStandardProduct();
            // VM shows only when VM is supported, the context is not an `Activity`, and the
            // product is DA or standard.
            boolean isRemoveVM = type == IHomeType.VM && (!VMBridge.getImpl().supportVM() || isActivityLayer || !isInnerStorageConditions);
            if (isRemoveNavi || isRemoveMusic || isRemoveSetting || isRemoveWechat || isRemoveQQMusic || isRemoveCarDesk || isRemoveIM || isRemoveGame || isRemoveWeather || isRemovePhone || isRemoveXMLY || isRemoveRadio || isRemoveVM) {
                L.d("FixCardPresenter", "remove card index = " + type);
                // Records the original index so `onDestroy()` can reinsert the type in place.
                array.put(i, type);
                removeList.add(type);
                continue;
            }
            String tittle = getTittleByType(type);
            int drawableRes = getDrawResByType(type);
            // A type with no title or icon mapping is skipped silently: it stays in `typeList` but
            // gets no `FixEntity`.
            if (tittle == null || drawableRes == -1) continue;
            FixEntity entity = new FixEntity(tittle, type);
            entity.setDrawableRes(drawableRes);
            entityList.add(entity);
        }
        // `removeAll` deletes every occurrence of each removed type, not just the one at the
        // recorded index.
        typeList.removeAll(removeList);
    }

    /**
     * SDK builds read QQ Music support from `KeyConfig`; other builds ask the channel check with
     * the context.
     */
    public boolean supportQQMusic() {
        if (Config.isSdk()) {
            return KeyConfig.get().supportQQMusic();
        }
        return ChannelUtil.isQQMusicEnable(mContext);
    }

    /**
     * Returns a localized card title, or null for any type not listed here. `initData()` treats
     * null as "no card".
     */
    public final String getTittleByType(IHomeType type) {
        switch (type) {
            case CAR_DESKTOP:
                return mContext.getString(R.string.car_system);
            case MUSIC:
                return mContext.getString(R.string.app_list_localmusic);
            case WECHAT:
                return mContext.getString(R.string.app_list_wechat);
            case QQ_MUSIC:
                return mContext.getString(R.string.app_list_qqmusic);
            case IM:
                return mContext.getString(R.string.app_list_speech);
            case XMLY_MUSIC:
                return mContext.getString(R.string.app_list_xmly);
            case PERSONAL_CENTRAL:
                // `isFord` wins over `isLHU`; when both are false the EC setting title is used.
                return mContext.getString(Config.isFord() ? R.string.setting : (Config.isLHU() ? R.string.system_title : R.string.ec_setting));
            case GAME:
                return mContext.getString(R.string.app_list_game);
            case WEATHER:
                return mContext.getString(R.string.app_list_weather);
            case NAVI:
                return mContext.getString(R.string.app_list_navi);
            case RADIO_MUSIC:
                return mContext.getString(R.string.app_list_radio);
            case PHONE:
                return mContext.getString(R.string.app_list_phone);
            case VM:
                if (ChannelUtil.isJSBD28Channel()) {
                    return mContext.getString(R.string.vm_home_jsbd28);
                }
                return mContext.getString(R.string.phone_app_vm);
        }
        return null;
    }

    /**
     * Mirrors `getTittleByType` case for case. The -1 result is the "no icon" value that
     * `initData()` checks.
     */
    public final int getDrawResByType(IHomeType type) {
        switch (type) {
            case CAR_DESKTOP:
                return R.drawable.theme_ivi_cardhome_ic_central;
            case MUSIC:
                return R.drawable.theme_ivi_cardhome_ic_localmusic;
            case WECHAT:
                return R.drawable.theme_ivi_cardhome_ic_wechat;
            case QQ_MUSIC:
                return R.drawable.theme_ivi_cardhome_ic_qqmusic;
            case IM:
                return R.drawable.theme_ivi_cardhome_ic_talk;
            case XMLY_MUSIC:
                return R.drawable.theme_ivi_cardhome_ic_himalaya;
            case PERSONAL_CENTRAL:
                return (Config.isLHU() ? R.drawable.theme_ivi_cardhome_ic_personal : R.drawable.theme_ivi_cardhome_ic_setting);
            case GAME:
                return R.drawable.theme_ivi_cardhome_ic_game;
            case WEATHER:
                return R.drawable.theme_ivi_cardhome_ic_weather;
            case NAVI:
                return R.drawable.theme_ivi_cardhome_ic_nav;
            case RADIO_MUSIC:
                return R.drawable.theme_ivi_cardhome_ic_radio;
            case PHONE:
                return R.drawable.theme_ivi_cardhome_ic_tel;
            case VM:
                if (ChannelUtil.isJSBD28Channel()) {
                    return R.drawable.theme_ivi_cardhome_ic_vm_panda;
                }
                return R.drawable.theme_ivi_cardhome_ic_twinspace;
        }
        return -1;
    }
}
