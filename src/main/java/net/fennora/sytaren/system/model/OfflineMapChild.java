/*
 * Builds and drives one row view for an offline-map city, which shows either a city-list layout
 * (name, size, one download button) or a download-management layout (name, size, percent,
 * pause/continue and cancel/delete). The constructor inflates the views, creates the presenter,
 * wires one click listener to the three buttons and loads the string bean, in that order.
 * setmMapCity themes the row and passes the city to runObserable, which delivers it on the main
 * thread; there mMapCity and isDownloadManagePager are set and showDefaulStatus picks labels by
 * the city's state. The click handler reads those labels and fields back to decide what
 * OfflineMapManager call to make.
 */
package net.fennora.sytaren.system.model;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.present.impl.OfflineMapChildPresent;
import net.fennora.sytaren.system.source_bean.DrawableBean;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.utils.GlobTool;
import net.fennora.sytaren.system.view.sub_inter.IOfflineMapChildView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PendingIntentUtil;

public class OfflineMapChild implements IOfflineMapChildView {
    public static final String TAG = "OfflineMapChild";
    protected Context mContext;
    /**
     * Set to true by showDefaulStatus for states 6 and 7 and never cleared in this class, so once
     * set it stays true for this row.
     */
    public boolean has_update = false;
    /**
     * Maps a city name to the Disposable of its latest runObserable subscription; a later
     * subscription for the same city replaces the earlier entry.
     */
    public HashMap mSubscriptions = new HashMap();
    protected OfflineMapChildPresent mPresent;
    protected StringBean mStringBean;
    @Nullable protected DrawableBean mDrawableBean;
    //root
    protected View mChildView;
    //list_root
    protected RelativeLayout mRlCitylistRoot;
    protected TextView mTvCityListCityName;
    protected TextView mTvCityListCitySize;
    protected TextView mTvCityListDown;
    //down_manage
    protected RelativeLayout mRlDownManageRoot;
    protected TextView mTvDownManageCityName;
    protected TextView mTvDownManageCitySize;
    protected TextView mTvDownManageCancel;
    protected TextView mTvDownManagePauseContinue;
    protected TextView mTvDownNamagePercent;
    //map_city
    protected OfflineMapCity mMapCity;
    protected boolean isDownloadedItem = true;
    public boolean isProvince = false;
    protected boolean isDownloadManagePager;
    public OfflineMapManager amapManager;


    /**
     * Handles all three buttons and tells them apart by view id. Each branch uses mMapCity, so it
     * relies on runObserable's onNext having set the city first.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {

            //网络检测
            if (!NetUtils.isOpenNetWork(mContext)) {
                // Every button, including cancel and delete, is refused with a toast when the
                // network is off.
                CToast.show(R.string.stander_network_avoid);
                return;
            }
            final String cityName = mMapCity.getCity();

            int id = v.getId();
            if (id == R.id.tv_down_manage_pause_continue) {
                L.e(TAG, "----tv_down_manage_pause_continue---");
                // The button's current label is the only record of whether the download is
                // running: showDownloadingStatus sets the pause text and showPauseStatus sets the
                // continue text, so a click on "pause" pauses and a click on "continue" resumes by
                // city name.
                String text = mTvDownManagePauseContinue.getText().toString();
                if (text.equals(mStringBean.system_offline_pause)) { //下载时，点击暂停
                    amapManager.pause();
                    amapManager.restart();
                } else if (text.equals(mStringBean.system_offline_continue)) {
                    try {
                        L.e(TAG, " get offlineMap path: " + MapsInitializer.sdcardDir);
                        amapManager.downloadByCityName(cityName);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            } else if (id == R.id.tv_down_manage_cancel) {
                L.e(TAG, "----tv_down_manage_cancel---");
                // While any city is downloading, a button labelled delete (set by showUnZipStatus,
                // showCheckUpdatesStatus or showDownloadedStatus) only shows a "try later" toast.
                if (amapManager.getDownloadingCityList() != null && amapManager.getDownloadingCityList().size() > 0) {
                    if (((TextView) v).getText().equals(mStringBean.system_offline_delete)) {
                        CToast.show(R.string.offlinemap_downloading_try);
                        return;
                    }
                }
                // flag is 0 when the manager has at least one downloading city, else 1; for
                // example, with two cities downloading the dialog asks to confirm cancel rather
                // than delete.
                int flag = (amapManager.getDownloadingCityList() != null && amapManager.getDownloadingCityList().size() > 0) ? 0 : 1;
                final String hint_text = mContext.getString((flag == 0) ? R.string.are_you_sure_cancel : R.string.are_you_sure_delete);
                StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
                // If the factory returns no dialog, nothing is shown and nothing is removed.
                if (dialog != null) {
                    dialog.setTitle(R.string.hint);
                    dialog.setContent(hint_text);
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            // 解压中的城市不删除
                            if (mMapCity.getState() != 1) {
                                amapManager.remove(cityName);
                            }
                        }
                    });
                    dialog.show();
                }
            } else if (id == R.id.tv_city_list_down) {
                L.e(TAG, "----tv_city_list_down---");
                try {
                    L.e(TAG, " get offlineMap path: " + MapsInitializer.sdcardDir);
                    amapManager.downloadByCityName(cityName);
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        }
    };
    /**
     * Creates the presenter at most once, checking the field before and after taking a lock on the
     * class object.
     */
    public final void setupPresent() {
            if (mPresent == null) {
                synchronized (OfflineMapChild.class) {
                    if (null == mPresent) {
                        mPresent = new OfflineMapChildPresent(this);
                    }
                }
            }
    }

    /**
     * assignViews must run before setupListener because it fills the TextViews the listener is
     * attached to, and doAction loads mStringBean, which every show method reads.
     */
    public OfflineMapChild(OfflineMapManager manager,final Activity activity) {
        super();
        this.mContext = activity;
        this.amapManager = manager;
        assignViews(null);
        setupPresent();
        setupListener();
        doAction();
    }

    public View getmChildView() {
        return mChildView;
    }

    public void setIsProvince(boolean isProvince) {
        this.isProvince = isProvince;
    }

    /**
     * Returns null until runObserable's onNext has stored a city.
     */
    public @Nullable String getCityName() {
        if(mMapCity != null) {
            return mMapCity.getCity();
        }
        return null;
    }

    /**
     * A null city is ignored. The theme colors are applied to both layouts on every call,
     * whichever one will be visible. mMapCity itself is not set here but later, on the main
     * thread, in runObserable.
     */
    public synchronized void setmMapCity(@Nullable OfflineMapCity offlineMapCity, boolean isDownloadManagePager) {
        if (offlineMapCity == null) return;
        final OfflineMapChildModel mapCity = new OfflineMapChildModel(offlineMapCity, isDownloadManagePager);
        final Theme phoneTheme = ThemeManager.get().getPhoneTheme();
        mTvCityListCityName.setTextColor(phoneTheme.color(R.color.C_Text_Main));
        mTvCityListCitySize.setTextColor(phoneTheme.color(R.color.C_Text_Scend));
        mTvDownManageCityName.setTextColor(phoneTheme.color(R.color.C_Text_Main));
        mTvDownManageCitySize.setTextColor(phoneTheme.color(R.color.C_Text_Scend));
        mRlCitylistRoot.setBackgroundColor(phoneTheme.color(R.color.C_List_Bg));
        mRlDownManageRoot.setBackgroundColor(phoneTheme.color(R.color.C_List_Bg));
        runObserable(mapCity);
    }

    /**
     * Each call starts a new thread that emits the one model and completes; observeOn moves onNext
     * to the main thread, so all view changes happen there.
     */
    public void runObserable(final @NonNull OfflineMapChildModel mapCity) {
        Scheduler asyncScheduler = Schedulers.newThread();
        Observable.create(new ObservableOnSubscribe<OfflineMapChildModel>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OfflineMapChildModel> emitter) throws Throwable {
                emitter.onNext(mapCity);
                emitter.onComplete();
            }
        }).subscribeOn(asyncScheduler)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<OfflineMapChildModel>() {
              @Override
              public void onError(@NonNull Throwable e) {
                  L.e(TAG,e);
              }

              @Override
              public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                  // Runs on the calling thread when subscribing, before the emission, so the
                  // Disposable is stored under the city name before onNext can look it up.
                  mSubscriptions.put(mapCity.mOfflineMapCity.getCity(),d);
              }

              @Override
              public void onNext(@NonNull OfflineMapChildModel mapCity) {
                  String cityName = mapCity.mOfflineMapCity.getCity();
                  int state = mapCity.mOfflineMapCity.getState();
                  int getcompleteCode = mapCity.mOfflineMapCity.getcompleteCode();
                  // These two fields are shared with the click handler and the show methods, so
                  // the row always reflects the last model delivered.
                  mMapCity = mapCity.mOfflineMapCity;
                  isDownloadManagePager = mapCity.isDownloadManagePager;
                  String size = GlobTool.saveTwoDigitsAfterDecimalPoint(mMapCity.getSize());
                  setNameAndSize(cityName, size);
                  // The layout visibility is chosen before showDefaulStatus so that the state
                  // labels are written into the layout that is showing.
                  initDefaulStatus(isDownloadManagePager);
                  showDefaulStatus(state, getcompleteCode, cityName);
                  //下载完成时，销毁该城市的订阅
                  if(state == 4) {
                      // Removing the entry keeps the map from holding the finished city, and
                      // dispose is only called if the Disposable is still live.
                      Disposable remove = (Disposable) mSubscriptions.remove(cityName);
                      if(remove != null && !remove.isDisposed()) {
                          remove.dispose();
                      }
                  }
              }

              @Override
              public void onComplete() {
              }
          });
    }

    /**
     * Carries the city together with the page flag so both cross from the background thread to the
     * main thread as one value.
     */
    public static class OfflineMapChildModel {
        public OfflineMapCity mOfflineMapCity;
        public boolean isDownloadManagePager;

        public OfflineMapChildModel(OfflineMapCity offlineMapCity, boolean isDownloadManagePager) {
            this.mOfflineMapCity = offlineMapCity;
            this.isDownloadManagePager = isDownloadManagePager;
        }
    }

    /**
     * Uses the field isDownloadManagePager, which onNext sets just before this call, to choose
     * which pair of TextViews receives the text.
     */
    public void setNameAndSize(final String cityName, String citySizeTwoFormat) {
        if (isDownloadManagePager) {
            mTvDownManageCityName.setText(cityName);
            mTvDownManageCitySize.setText(citySizeTwoFormat);
        } else {
            mTvCityListCityName.setText(cityName);
            mTvCityListCitySize.setText(citySizeTwoFormat);
        }
    }

    public void initDefaulStatus(boolean isDownloadManagePager) {
        if (isDownloadManagePager) {
            showDownManageLayout();
        } else {
            showCityListLayout();
        }
    }

    public void showCityListLayout() {
        mRlCitylistRoot.setVisibility(View.VISIBLE);
        mRlDownManageRoot.setVisibility(View.GONE);
    }

    public void showDownManageLayout() {
        mRlCitylistRoot.setVisibility(View.GONE);
        mRlDownManageRoot.setVisibility(View.VISIBLE);
    }

    /**
     * init default state
     * 1,保持文案信息和实时的下载状态一致
     * 2,当前状态异常时，矫正现在的状态
     *
     * @param state           offline map state
     * @param getcompleteCode download progress
     * @param cityName
     */
    public final void showDefaulStatus(int state, int getcompleteCode, String cityName) {
        // Labels are chosen per state; states 101 and 1002 use the same paused view as state 3, so
        // their button reads continue; states 102 and 103 wipe maps and restart; any state not
        // listed leaves the views as they were.
        switch (state) {
            case 4:
                //已下载
                showDownloadedStatus(state,getcompleteCode);
                break;

            case 0:
                //默认状态应该显示下载进度
                showDownloadingStatus(getcompleteCode);
                break;

            case -1:
                //出错
                showErrorStatus();
                break;

            case 3:
                //更新下载进度
                showPauseStatus(getcompleteCode);
                break;

            case 2:
                //文案提示，等待中
                showWaitingStatus();
                break;

            case 1:
                //文案显示，解压中
                showUnZipStatus();
                break;

            case 7:
                //地图版本有更新
                //文案显示，下载
                L.e(TAG, " NEW_VERSION");
                has_update = true;
                showCheckUpdatesStatus(state, cityName);
                break;

            case 6:
                //检查更新
                has_update = true;
                showCheckUpdatesStatus(state, cityName);
                break;

            //根据异常状态，做出相应的逻辑处理
            case 101:
                //更新下载进度
                //状态按钮显示，继续
                showPauseStatus(getcompleteCode);
                L.e(TAG, " EXCEPTION_NETWORK_LOADING");
                break;

            case 1002:
                //更新下载进度
                //状态按钮显示，继续
                showPauseStatus(getcompleteCode);
                L.e(TAG, " START_DOWNLOAD_FAILD");
                break;

            case 102:
                //重启应用
                restartApp();
                L.e(TAG, " EXCEPTION_AMAP");
                break;

            case 103:
                //重启应用
                restartApp();
                L.e(TAG, " EXCEPTION_SDCARD");
                break;
            default:
                break;
        }
    }

    /**
     * Removes every city in the manager's downloaded list, one city name at a time.
     */
    public void deleteAllOfflineMap()
    {
        for (OfflineMapCity city: amapManager.getDownloadOfflineMapCityList())
        {
            amapManager.remove(city.getCity());
        }
    }

    //删除全部离线地图并重启应用
    public final void restartApp() {
        // The maps are deleted and the toast shown before anything else. The launch intent is then
        // scheduled through AlarmManager 500 ms from now on the wall clock as a one-shot
        // PendingIntent, and the process exits; if no AlarmManager is returned, the process still
        // exits but no relaunch is scheduled.
        deleteAllOfflineMap();
        CToast.show(R.string.offlinemap_error);
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        PendingIntent pendingIntent = PendingIntentUtil.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        final AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (null != mgr)
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        System.exit(0);
    }

    public void showUnZipStatus() {
        // On the manage page the pause/continue button is hidden and the cancel button reads
        // delete, which the click handler refuses while any city is downloading.
        if (isDownloadManagePager) {
            mTvDownManagePauseContinue.setVisibility(View.GONE);
            mTvDownNamagePercent.setText(mStringBean.system_offline_unzipping);
            mTvDownManageCancel.setText(mStringBean.system_offline_delete);
        } else {
            mTvCityListDown.setEnabled(false);
            mTvCityListDown.setText(mStringBean.system_offline_unzipping);
        }
    }

    public final void showWaitingStatus() {
        if (isDownloadManagePager) {
            mTvDownManagePauseContinue.setVisibility(View.GONE);
            mTvDownNamagePercent.setVisibility(View.VISIBLE);
            mTvDownNamagePercent.setText(mStringBean.system_offline_waiting);
            mTvDownManageCancel.setText(mStringBean.system_offline_cancel);
        } else {
            // The list button is disabled so a waiting city cannot be queued again.
            mTvCityListDown.setEnabled(false);
            mTvCityListDown.setText(mStringBean.system_offline_waiting);
        }
    }

    public final void showErrorStatus() {
        if (isDownloadManagePager) {
            mTvDownManagePauseContinue.setVisibility(View.GONE);
            mTvDownNamagePercent.setVisibility(View.VISIBLE);
            mTvDownNamagePercent.setText(mStringBean.system_offline_waiting);
            mTvDownManageCancel.setText(mStringBean.system_offline_cancel);
        } else {
            // Unlike the other list-page states, the button stays enabled here, so the user can
            // press download again.
            mTvCityListDown.setEnabled(true);
            mTvCityListDown.setText(mStringBean.system_offline_error);
        }
    }

    public void showCheckUpdatesStatus(int state, String cityName) {
        String newVersion = mStringBean.system_offline_has_update;
        String update = mStringBean.system_offline_download;

        // The list button is enabled in both layouts so the update can be downloaded from the city
        // list.
        mTvCityListDown.setEnabled(true);
        if (isDownloadManagePager) {
            mTvDownManageCancel.setText(mStringBean.system_offline_delete);
        }

        if (has_update) {
            mTvCityListDown.setText(update);
            // In the shown code showDefaulStatus sets has_update just before calling this, so on
            // the manage page the pause/continue button is hidden.
            mTvDownManagePauseContinue.setVisibility(View.GONE);
        } else {
            mTvCityListDown.setText(update);
        }
    }

    /**
     * Linear scan of the manager's downloaded list that stops at the first exact, case-sensitive
     * name match.
     */
    public boolean hasDownLoaded(String cityName) {
        boolean isHasDownLoaded = false;
        for (final OfflineMapCity cityCode : amapManager.getDownloadOfflineMapCityList()) {
            if (cityCode.getCity().equals(cityName)) {
                isHasDownLoaded = true;
                break;
            }
        }
        return isHasDownLoaded;
    }


    public void showDownloadingStatus(int getcompleteCode) {
        if (isDownloadManagePager) {
            mTvDownNamagePercent.setVisibility(View.VISIBLE);
            // The progress code is shown as is; for example, 42 becomes "42%". The pause label set
            // next is what makes the next click pause.
            mTvDownNamagePercent.setText(getcompleteCode + "%");
            mTvDownManagePauseContinue.setVisibility(View.VISIBLE);
            mTvDownManagePauseContinue.setText(mStringBean.system_offline_pause);
            mTvDownManageCancel.setText(mStringBean.system_offline_cancel);
        } else {
            mTvCityListDown.setEnabled(false);
            mTvCityListDown.setText(mStringBean.system_offline_downloading);
        }
    }


    public void showDownloadedStatus(int state, int getcompleteCode) {
        if (isDownloadManagePager) {
            mTvDownManagePauseContinue.setVisibility(View.GONE);
            // INVISIBLE keeps the percent view's space in the layout, unlike GONE used for the
            // button.
            mTvDownNamagePercent.setVisibility(View.INVISIBLE);
            mTvDownManageCancel.setText(mStringBean.system_offline_delete);
        } else {
            mTvCityListDown.setEnabled(false);
            mTvCityListDown.setText(mStringBean.system_offline_downloaded);
        }
    }

    public void showPauseStatus(int percentage) {
        // Returns without changes until a city has been delivered.
        if (mMapCity == null) return;
        if (isDownloadManagePager) {
                mTvDownManagePauseContinue.setVisibility(View.VISIBLE);
                mTvDownManagePauseContinue.setText(mStringBean.system_offline_continue);
                mTvDownManageCancel.setText(mStringBean.system_offline_cancel);
                // A progress of 0 hides the percent instead of showing "0%"; for example, 37 shows
                // "37%".
                if (percentage != 0) {
                    mTvDownNamagePercent.setVisibility(View.VISIBLE);
                    mTvDownNamagePercent.setText(percentage + "%");
                } else {
                    mTvDownNamagePercent.setVisibility(View.INVISIBLE);
                }
        } else {
            mTvCityListDown.setEnabled(false);
            mTvCityListDown.setText(mStringBean.system_offline_downloading);
        }
    }

    public void assignViews(View view) {
        //root
        mChildView = LayoutInflater.from(mContext).inflate(R.layout.adapter_system_offlinemap_downmanage_child_item, null);
        //root_list
        mRlCitylistRoot = mChildView.findViewById(R.id.rl_citylist_root);
        mTvCityListCityName = mRlCitylistRoot.findViewById(R.id.tv_city_list_city_name);
        mTvCityListCitySize = mRlCitylistRoot.findViewById(R.id.tv_city_list_city_size);
        mTvCityListDown = mRlCitylistRoot.findViewById(R.id.tv_city_list_down);
        //root_down_manage
        mRlDownManageRoot = mChildView.findViewById(R.id.rl_down_manage_root);
        mTvDownManageCityName = mRlDownManageRoot.findViewById(R.id.tv_down_manage_city_name);
        mTvDownManageCitySize = mRlDownManageRoot.findViewById(R.id.tv_down_manage_city_size);
        mTvDownManageCancel = mRlDownManageRoot.findViewById(R.id.tv_down_manage_cancel);
        mTvDownManagePauseContinue = mRlDownManageRoot.findViewById(R.id.tv_down_manage_pause_continue);
        mTvDownNamagePercent = mRlDownManageRoot.findViewById(R.id.tv_down_namage_percent);

    }

    public void setupListener() {
        // All three buttons share one listener, which dispatches on the view id.
        mTvDownManagePauseContinue.setOnClickListener(mSingleClickListener);
        mTvDownManageCancel.setOnClickListener(mSingleClickListener);
        mTvCityListDown.setOnClickListener(mSingleClickListener);
    }

    public void doAction() {
        // Both beans come from getInstance with this context; mStringBean supplies every label the
        // show methods and the click handler compare against.
        mStringBean = StringBean.getInstance(mContext);
        mDrawableBean = DrawableBean.getInstance(mContext);
    }

}
