/*
 * Shows two numbered slots, 0 and 1, on an InCommonUseView, each holding a saved destination
 * address and a VIP contact, and uses a BaseActivity as the Context for queries and calls. The
 * constructor subscribes to the default EventBus and to CustomUtils, and destroy undoes both. init
 * loads all four values once. Later updates come from the EventBus handler for codes 1100 and 1101
 * and from the PhoneVipListener callbacks. Edits open a map or contacts layer through
 * LayerManager, gated by canbeRepeatedly.
 */
package net.fennora.sytaren.system.view.presenter;

import android.os.Bundle;

import androidx.annotation.IntRange;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.base.BaseActivity;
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

public class InCommUsePresenter implements BasePresent, PhoneVipListener {
    /**
     * 用于标记是否可以进行重复操作
     */
    public boolean canbeRepeatedly = false;
    public BaseActivity activity;
    public InCommonUseView view;

    public InCommUsePresenter(BaseActivity activity, InCommonUseView view) {
        this.activity = activity;
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CustomUtils.getInstance().addListener(this);
    }

    public void init() {
        // The view callbacks run on the pool thread, not the main thread. Empty slots show an
        // empty string, and each contact has its own try block, so a bad slot 0 does not skip slot
        // 1.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            Destination homeDest = UserDestinationsDao.get().queryItem(activity, 0);//家
            Destination compDest = UserDestinationsDao.get().queryItem(activity, 1);//公司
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
        // queryItem runs on the io scheduler. The wrapper carries a null destination, which
        // RxJava cannot emit directly.
        Observable.fromCallable(() -> new RxJavaNonNull<>(UserDestinationsDao.get().queryItem(activity, type)))
                .onErrorReturn(throwable -> new RxJavaNonNull<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxJavaNonNull -> {
                    // A filled slot opens the search layer only when canbeRepeatedly is true. An
                    // empty slot, or a failed query that yields an empty wrapper, always opens it.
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
        // This only removes the row; it posts no event and does not tell the view. The old address
        // stays on screen until a 1100 or 1101 event arrives or init runs again.
        UserDestinationsDao.get().delete(activity, content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter center) {
        // Only a DestinationUpdateEntity payload under code 1100 (slot 0) or 1101 (slot 1) is
        // handled; instanceof also rejects null.
        if ((center.getEventCode() == 1100 || center.getEventCode() == 1101)
                && center.getData() instanceof DestinationUpdateEntity) {
            view.onDestinationChanged((center.getEventCode() == 1100 ? 0 : 1),
                    ((DestinationUpdateEntity) center.getData()).getAddress());
        }

    }

    @Override
    public void destroy() {
        // Without this, the default EventBus keeps delivering events to this presenter.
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
            // If vip has no "name" field, the exception is logged and the view text is unchanged.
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
        // With no stored contact, nothing happens. If "name" or "number" is missing, the exception
        // is logged and no call is placed.
        JSONObject vip = CustomUtils.getInstance().getContact(type);
        if (vip != null) {
            try {
                PhoneUtils.clickCallPhone(activity, vip.getString("name"), vip.getString("number"), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void editVip(int type) {
        // Unlike editAddress, this does not look at the slot's contents. With canbeRepeatedly
        // false it does nothing, even for an empty slot.
        if (canbeRepeatedly) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", type);
            LayerManager.get().add(new MirrorContactsLayer(), bundle);
        }
    }

    /**
     * 设置是否可以重复操作
     *
     * @param canbeRepeatedly true 重复操作，否则不重复
     */
    public void setCanbeRepeatedly(boolean canbeRepeatedly) {
        // This is read at click time by editAddress and editVip.
        this.canbeRepeatedly = canbeRepeatedly;
    }
}
