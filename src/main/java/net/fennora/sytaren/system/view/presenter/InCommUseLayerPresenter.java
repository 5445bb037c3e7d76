/*
 * Shows two numbered slots, 0 and 1, on an InCommonUseView; each slot holds a saved destination
 * address and a VIP contact. The constructor subscribes this presenter to the default EventBus and
 * to CustomUtils, and destroy undoes both. init loads all four values once. After that, changes
 * arrive through the EventBus handler for codes 1100 and 1101 and through the PhoneVipListener
 * callbacks. Editing opens a map or contacts layer through LayerManager, and canbeRepeatedly
 * decides whether a filled slot may be edited again.
 */
package net.fennora.sytaren.system.view.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IntRange;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.phone.layer.MirrorContactsLayer;
import net.fennora.sytaren.phone.listener.PhoneVipListener;
import net.fennora.sytaren.phone.utils.CustomUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.speech.DestinationUpdateEntity;
import net.fennora.sytaren.system.inter.InCommonUseView;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.utils.RxJavaNonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InCommUseLayerPresenter implements BasePresent, PhoneVipListener {
    /**
     * 用于标记是否可以进行重复操作
     */
    public boolean canbeRepeatedly = false;
    public final Context context;
    public final InCommonUseView view;

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded by
     * isRegistered.
     */
    public InCommUseLayerPresenter(Context context, InCommonUseView view) {
        this.context = context;
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CustomUtils.getInstance().addListener(this);
    }

    public void init() {
        // The queries run on a pool thread, so the view callbacks below are also made from that
        // thread and not from the main thread. A missing destination or contact is shown as an
        // empty string. Each contact has its own try block, so a slot 0 contact without "name"
        // does not stop slot 1 from loading.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            Destination homeDest = UserDestinationsDao.get().queryItem(context, 0);//家
            Destination compDest = UserDestinationsDao.get().queryItem(context, 1);//公司
            view.onDestinationChanged(0, homeDest != null ? homeDest.getDest_address() : "");
            view.onDestinationChanged(1, compDest != null ? compDest.getDest_address() : "");
            JSONObject home = CustomUtils.getInstance().getContact(0);
            try {
                view.onVipChanged(0, home != null ? home.getString("name") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject comp = CustomUtils.getInstance().getContact(1);
            try {
                view.onVipChanged(1, comp != null ? comp.getString("name") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void editAddress(int type) {
        // queryItem runs on the io scheduler. The wrapper lets a null destination flow through,
        // since RxJava cannot emit null.
        Observable.fromCallable(() -> new RxJavaNonNull<>(UserDestinationsDao.get().queryItem(context, type)))
                .onErrorReturn(throwable -> new RxJavaNonNull<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxJavaNonNull -> {
                    // A filled slot opens the search layer only when canbeRepeatedly is true. An
                    // empty slot always opens it, and so does a failed query, because
                    // onErrorReturn turns the failure into an empty wrapper. Example: slot 1 has a
                    // saved address and canbeRepeatedly is false, so this returns.
                    if (null != rxJavaNonNull.get() && !canbeRepeatedly) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", 7);
                    bundle.putInt("search_type", type);
                    LayerManager.get().add(new AMapLayer(), bundle);
                });
    }

    public void clearDestination(int content) {
        // The row is deleted first, then an event with an empty address is posted, so every
        // subscriber blanks that slot, this presenter included. Slot 0 posts code 1100 and any
        // other value posts 1101.
        UserDestinationsDao.get().delete(context, content);
        DestinationUpdateEntity entity = new DestinationUpdateEntity(content, -1, "");
        EventCenter center = new EventCenter<>(content == 0 ? 1100 : 1101, entity);
        EventBus.getDefault().post(center);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter center) {
        // Only the two destination codes are handled, and only with a DestinationUpdateEntity
        // payload; instanceof also rejects a null payload. Code 1100 maps to slot 0 and 1101 to
        // slot 1.
        if ((center.getEventCode() == 1100 || center.getEventCode() == 1101)
                && center.getData() instanceof DestinationUpdateEntity) {
            view.onDestinationChanged((center.getEventCode() == 1100 ? 0 : 1),
                    ((DestinationUpdateEntity) center.getData()).getAddress());
        }

    }

    @Override
    public void destroy() {
        // Without this, the default EventBus keeps this presenter registered and goes on
        // delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        CustomUtils.getInstance().removeListener(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void clearVipPhone(@IntRange(from = 0, to = 1) int type) {
        CustomUtils.getInstance().clearVip(type);
        HttpSyncBridge.getImpl().uploadExtraDataToServer();
    }

    @Override
    public void onVipChanged(int type, JSONObject vip) {
        try {
            // If vip has no "name" field, the exception is logged and the view keeps its old text.
            view.onVipChanged(type, vip.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVipRemoved(int type) {
        view.onVipChanged(type, "");
    }

    public void call(int type) {
        // With no stored contact, no call is made. Both "name" and "number" must be present; if
        // either is missing, the exception is logged and nothing is dialed.
        JSONObject vip = CustomUtils.getInstance().getContact(type);
        if (vip != null) {
            try {
                PhoneUtils.clickCallPhone(context, vip.getString("name"), vip.getString("number"), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void editVip(int type, Object tag) {
        // A non-null tag counts as a filled slot and blocks editing unless canbeRepeatedly is
        // true. A null tag always opens the contacts layer at position type.
        if (null != tag && !canbeRepeatedly) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", type);
        LayerManager.get().add(new MirrorContactsLayer(), bundle);
    }

    /**
     * 设置是否可以重复操作
     *
     * @param canbeRepeatedly true 重复操作，否则不重复
     */
    public void setCanbeRepeatedly(boolean canbeRepeatedly) {
        // editAddress and editVip read this at click time, so a change applies to the next edit.
        this.canbeRepeatedly = canbeRepeatedly;
    }
}
