/*
 * Shows the ride settings of one vehicle as a list and lets the user switch each setting or open
 * its detail screen. initView reads the intent extras, subscribes to RxBus, builds the adapter and
 * calls getCachePcdsData. That method shows the list cached in the local database, then calls
 * refreshPcdsDataOnUiThread, which either queries the controller version over Bluetooth first or
 * refreshes at once, and the refresh listener fetches the server list in getPcdsData. A switch tap
 * stores its row in position and sends a Bluetooth command, a server update through
 * updateModelSettingValue, or one falling back to the other; replies come back as MsgEvent
 * objects, and timeoutRunnable handles commands with no reply within 5 s. The list is written back
 * to the database on every pause.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.R;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.PcdsDetailEntity;
import com.dalvero.custom.databinding.ActivityPcdsBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity;
import com.dalvero.custom.review.adapter.PcdsAdapter;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 名 称: PcdsActivity
 * 传 参：title  标题
 **/

public class PcdsActivity extends BaseCustomBindingActivity<ActivityPcdsBinding> {

    /**
     * The same instance is handed to pcdsAdapter in initAdapter; being final, it is only cleared
     * and refilled, never replaced, so the adapter keeps working on it.
     */
    public final List<ModeSettingBean> modeSettingBeans = new ArrayList<>();
    public PcdsAdapter pcdsAdapter;
    /**
     * Row of the last tapped switch. It stays -1 until the first switch tap.
     */
    public int position = -1;
    /**
     * Also the key of the database cache and the id sent with each server call; when it is empty,
     * getPcdsData stops the refresh and shows a toast instead of querying.
     */
    public String code16 = "";//设备唯一的码
    // 智能体检入参
    public String horizontalBikeUrl = "";
    /**
     * Only forwarded to BikeModeActivity, just as horizontalBikeUrl is only forwarded to
     * BikeCheckActivity.
     */
    public String bikeUrl = "";
    /**
     * Read once from the intent; together with connectStatus equal to 3 it gates row taps, the
     * adapter click flag and the controller-version query.
     */
    public boolean acc = false;//是否点火了
    public Disposable permissionDisposable;
    public Disposable rxBusDisposable;
    /**
     * Set to true when a channel 2 row falls back to the server after a failed or timed-out
     * Bluetooth command.
     */
    public boolean isUseBleOperate = false;//是否用到了蓝牙操作
    /* ****************************** 打点 ****************************** */
    public long startOpertationTime = 0;//节点0（打点用）
    /**
     * startOpertationTime is stamped when a Bluetooth-capable switch is tapped and
     * endBleOpertationTime when its reply or timeout arrives; their difference is the duration
     * handed to instructionBrushNew.
     */
    public long endBleOpertationTime = 0;//节点1（打点用）
    public long endOpertationTime = 0;//节点2（打点用）
    /**
     * Holds the loading text from showBleDialog, for example "正在开启" plus the mode name;
     * timeoutRunnable searches it to tell whether the pending command turned the mode on or off.
     */
    public String orderContent = "";//操作的指令；
    /**
     * Receives the reply's error description, or "操作超时" after a timeout, while datapacket receives
     * the reply's desc or, on timeout, BleCommonManager.getSendData().
     */
    public String bleResult = "";//蓝牙操作返回的结果；
    public String datapacket = "";//蓝牙操作返回的详情；


    @Override
    public int getLayoutRes() {
        return R.layout.activity_pcds;
    }



    @Override
    public void initView() {
        super.initView();
        //设置电池电量字体颜色和状态栏颜色
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this, binding.clTitle);
        // Falls back to the fixed title when the extra is missing or empty.
        if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").isEmpty()) {
            binding.tvTitle.setText(getIntent().getStringExtra("title") + "");
        } else {
            binding.tvTitle.setText("骑行管家");
        }
        //返回
        binding.ivBack.setOnClickListener(v -> finish());
        //获取车辆唯一id
        code16 = getIntent().getStringExtra("code16");
        // 智能体检入参
        horizontalBikeUrl = getIntent().getStringExtra("horizontalBikeUrl");
        bikeUrl = getIntent().getStringExtra("bikeUrl");

        acc = getIntent().getBooleanExtra("acc", false);
        // getPcdsData runs from here and from event type 107.
        binding.smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            //刷新
            getPcdsData();
        });

        //初始化rxBus
        initRxbus();
        //初始化adapter
        initAdapter();
        // Both icons show the state at launch only; no event handled in this class updates them
        // later.
        binding.ivPower.setImageResource(acc ? R.mipmap.ic_acc_on : R.mipmap.ic_acc_off);
        binding.ivBle.setImageResource(BleConstant.connectStatus == 3 ? R.mipmap.ic_buletooth_on : R.mipmap.ic_buletooth_off);
        // Uses the same condition as the row-tap guard in initAdapter: connectStatus equal to 3
        // and acc.
        pcdsAdapter.setClick(BleConstant.connectStatus == 3 && acc);
        // Must run after initAdapter, because its UI-thread callback refills the list and notifies
        // pcdsAdapter.
        getCachePcdsData();
    }


    /**
     * 接收刷新及蓝牙指令回执事件
     */
    private void initRxbus() {
        // The subscription is kept in rxBusDisposable so onDestroy can unbind it; the handler runs
        // on the main thread because it touches views, the list and the adapter.
        rxBusDisposable = RxBus.getInstance().toObservable(this, MsgEvent.class)
                //指定Observable自身在哪个调度器上执行。
                .subscribeOn(Schedulers.io())
                //指定一个观察者在哪个调度器上观察这个Observable。
                .observeOn(AndroidSchedulers.mainThread())
                //Observer订阅Observable的操作方法。
                //订阅的是MsgEvent
                .subscribe(mMsgEvent -> {
                    //收到通知刷新数据
                    if (mMsgEvent.getType() == 107) {
                        // Type 107 refetches the list whether or not this screen is in front;
                        // every other type is handled only while it is.
                        getPcdsData();
                    } else {
                        Log.e("result:", datapacket);
                        //判断当前页面事件的接收
                        if (CommonUtils.isForeground(this, this.getClass().getName())) {
                            // Replies carry no row index, so each case below acts on
                            // modeSettingBeans.get(position), the row of the most recent switch
                            // tap.
                            switch (mMsgEvent.getType()) {
                                //开启指令->接收
                                case 1037:
                                case 1042:
                                case 1044:
                                case 1047:
                                case 1049:
                                case 1067:
                                case 1069:
                                case 1071:
                                case 1084:
                                case 1089:
                                case 1091:
                                    // Open replies first cancel the 5 s command timer, so
                                    // timeoutRunnable cannot also handle this command, and then
                                    // stamp the end time.
                                    datapacket = mMsgEvent.getDesc();
                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                    endBleOpertationTime = TimeUtils.getNowMills();
                                    // On success the row is set to 1 locally and the server is
                                    // told with notkillTime 0; updateModelSettingValue sets 1
                                    // again in onSuccess and flips the row back to 0 in its
                                    // failure callbacks.
                                    if ("成功".equals(mMsgEvent.getMsg())) {
                                        closeLoading();
                                        modeSettingBeans.get(position).setSettingvalue(1);
                                        pcdsAdapter.notifyItemChanged(position);
                                        updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue(), modeSettingBeans.get(position).getSettingmode(),0);
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "开启" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime, datapacket, "成功");
                                    } else {
                                        bleResult = mMsgEvent.getErrorDesc();
                                        // A channel 2 row retries the same change through the
                                        // server with notkillTime 1, and the loading dialog stays
                                        // until that request's onFinish; any other channel closes
                                        // the dialog, puts the switch back to 0 and logs a
                                        // failure.
                                        if (modeSettingBeans.get(position).getChannel() == 2) {
                                            isUseBleOperate = true;
                                            updateModelSettingValue(1, modeSettingBeans.get(position).getSettingmode(),1);
                                        } else {
                                            closeLoading();
                                            ToastUtils.showShort(String.format("开启%s失败,请打开电源后重试", modeSettingBeans.get(position).getBikemode()));
                                            modeSettingBeans.get(position).setSettingvalue(0);
                                            pcdsAdapter.notifyItemChanged(position);
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                    , "开启" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + mMsgEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime, datapacket, "失败");
                                        }
                                    }
                                    break;
                                //关闭指令->接收
                                case 1038:
                                case 1043:
                                case 1045:
                                case 1048:
                                case 1050:
                                case 1068:
                                case 1070:
                                case 1072:
                                case 1085:
                                case 1090:
                                case 1092:
                                    // Close replies mirror the open case with the values swapped:
                                    // success sets 0, a failed channel 2 row asks the server for
                                    // 0, and other failures restore 1.
                                    datapacket = mMsgEvent.getDesc();
                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                    endBleOpertationTime = TimeUtils.getNowMills();
                                    if ("成功".equals(mMsgEvent.getMsg())) {
                                        closeLoading();
                                        modeSettingBeans.get(position).setSettingvalue(0);
                                        pcdsAdapter.notifyItemChanged(position);
                                        updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue(), modeSettingBeans.get(position).getSettingmode(),0);
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "关闭" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime, datapacket, "成功");
                                    } else {
                                        bleResult = mMsgEvent.getErrorDesc();
                                        if (modeSettingBeans.get(position).getChannel() == 2) {
                                            isUseBleOperate = true;
                                            updateModelSettingValue(0, modeSettingBeans.get(position).getSettingmode(),1);
                                        } else {
                                            closeLoading();
                                            ToastUtils.showShort(String.format("关闭%s失败,请打开电源后重试", modeSettingBeans.get(position).getBikemode()));
                                            modeSettingBeans.get(position).setSettingvalue(1);
                                            pcdsAdapter.notifyItemChanged(position);
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                    , "关闭" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + mMsgEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime, datapacket, "失败");
                                        }
                                    }
                                    break;
                                case 1083://控制器版本回执
                                    // Cancels the 5 s fallback posted in
                                    // refreshPcdsDataOnUiThread, so versionTimeoutRunnable does
                                    // not start a second refresh.
                                    timeoutHandler.removeCallbacks(versionTimeoutRunnable);
                                    // Any message other than "失败" is taken as the controller
                                    // version and uploaded. The list refresh then runs when the
                                    // upload finishes, whatever its result. On "失败" the list
                                    // refreshes at once.
                                    if (!mMsgEvent.getMsg().equals("失败")) {
                                        CommonModel.getInstance().uploadControllerVersion(code16, mMsgEvent.getMsg(), new BaseObserver() {
                                            @Override
                                            public void onSuccess(HttpResult response) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                binding.smartRefreshLayout.autoRefresh();
                                            }
                                        });
                                    } else {
                                        binding.smartRefreshLayout.autoRefresh();
                                    }
                                    break;
                                case 1020://蓝牙连接→回执
                                    // Only success is announced; a failed connection reply is
                                    // ignored here.
                                    if ("成功".equals(mMsgEvent.getMsg())) {
                                        ToastUtils.showShort("蓝牙连接成功");
                                    }
                                    break;
                            }
                        }
                    }

                });
    }

    /**
     * Registers two listeners: a tap on a row opens a detail screen chosen by its settingmode, and
     * a tap on the switch1 child view changes the setting.
     */
    private void initAdapter() {
        pcdsAdapter = new PcdsAdapter(R.layout.item_pcds, modeSettingBeans);
        pcdsAdapter.addChildClickViewIds(R.id.switch1);
        binding.recyclerView.setAdapter(pcdsAdapter);

        // The lambda parameter position shadows the field, and this listener leaves this.position
        // unchanged, so reply handling still refers to the last switch tap.
        pcdsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!(BleConstant.connectStatus == 3 && acc)) {
                //未连接车辆蓝牙或未点火
                return;
            }
            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);
            switch (modeSettingBean.getSettingmode()) {
                case "power":
                    if (modeSettingBean.getSettingvalue() == 0 && BleConstant.connectStatus != 3) {
                        //未连接蓝牙时无法设置动力模式
                        CustomAlertDialog dialog = new CustomAlertDialog(this, "当前车辆未连接到蓝牙，无法设置动力模式", null, null);
                        dialog.setMyCancelable(false).setMyCanceledOnTouchOutside(false).show();
                        break;
                    }
                    // Forwards the row's fields and bikeUrl; nothing is read back from
                    // BikeModeActivity in this class.
                    Intent intent = new Intent(this, BikeModeActivity.class);
                    intent.putExtra("code16", code16);
                    intent.putExtra("bikemode", modeSettingBean.getBikemode());
                    intent.putExtra("settingmode", modeSettingBean.getSettingmode());
                    intent.putExtra("settingvalue", modeSettingBean.getSettingvalue());
                    intent.putExtra("bikeUrl", bikeUrl);
                    intent.putExtra("value", modeSettingBean.getExtra());
                    startActivity(intent);
                    break;
                case "智能体检":
                    // Only code16 and horizontalBikeUrl are passed; the row itself is not.
                    Intent bundleBikeCheck = new Intent(this, BikeCheckActivity.class);
                    bundleBikeCheck.putExtra("code16", code16);
                    bundleBikeCheck.putExtra("horizontalBikeUrl", horizontalBikeUrl);
                    startActivity(bundleBikeCheck);
                    break;
                case "brightness":
                    Intent lightAdjust = new Intent(this, LightAdjustActivity.class);
                    // The whole bean goes in as an extra, so ModeSettingBean must be Serializable
                    // or Parcelable for an Intent.putExtra overload to accept it.
                    lightAdjust.putExtra("mode", modeSettingBean);
                    lightAdjust.putExtra("code16", code16);
                    ActivityUtils.startActivity(lightAdjust);
                    break;
                case "recycle":
                    Intent recycleIntent = new Intent(this, RecycleActivity.class);
                    recycleIntent.putExtra("modeBean", modeSettingBean);
                    recycleIntent.putExtra("code16", code16);
                    ActivityUtils.startActivity(recycleIntent);
                    break;
                default:
                    break;

            }
        });

        // Stores the tapped row in the field before anything is sent; replies, timeouts and server
        // callbacks all read the field, so a second tap before a reply points them at the new row.
        pcdsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            this.position = position;
            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);
            // The channel picks the route: 0 means Bluetooth only, 1 server only, and 2 Bluetooth
            // when connectStatus is 3, otherwise the server. Example: an off channel 2 row tapped
            // with connectStatus 2 shows "正在开启" plus its name and calls updateModelSettingValue(1,
            // mode, 1). Other channel values do nothing.
            switch (modeSettingBean.getChannel()) {
                case 0:
                    if (BleConstant.connectStatus == 3 ) {//当前车辆连接到蓝牙
                        //蓝牙操作
                        startOpertationTime = TimeUtils.getNowMills();
                        // A current value of 0 sends the on command; any other value sends the off
                        // command.
                        if (modeSettingBean.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        }
                    } else {
                        ToastUtils.showShort("当前车辆未连接到蓝牙，无法设置" + modeSettingBean.getBikemode());
                        // Redraws the row from its unchanged bean value after the refused tap.
                        pcdsAdapter.notifyItemChanged(position);
                    }
                    break;
                case 1:
                    // Server only: no start time or command timer is set, and
                    // updateModelSettingValue's callbacks either keep the new value or roll it
                    // back.
                    if (modeSettingBean.getSettingvalue() == 0) {
                        showLoading("正在开启" + modeSettingBean.getBikemode());
                        updateModelSettingValue(1, modeSettingBean.getSettingmode(),1);
                    } else {
                        showLoading("正在关闭" + modeSettingBean.getBikemode());
                        updateModelSettingValue(0, modeSettingBean.getSettingmode(),1);
                    }
                    break;
                case 2:
                    if (modeSettingBean.getSettingvalue() == 0) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (BleConstant.connectStatus == 3) {//当前车辆连接到蓝牙
                            openModeSetting("正在开启" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        } else {
                            //使用远程操作
                            showLoading("正在开启" + modeSettingBean.getBikemode());
                            updateModelSettingValue(1, modeSettingBean.getSettingmode(),1);
                        }
                    } else {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (BleConstant.connectStatus == 3) {//当前车辆连接到蓝牙
                            closeModeSetting("正在关闭" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        } else {
                            //使用远程操作
                            showLoading("正在关闭" + modeSettingBean.getBikemode());
                            updateModelSettingValue(0, modeSettingBean.getSettingmode(),1);
                        }
                    }
                    break;
            }
        });
    }


    /**
     * 开机获取本地历史存贮数据
     */
    private void getCachePcdsData() {
        //在缓存线程池中读取本地数据
        ThreadUtils.getCachedPool().execute(() -> {
            // The query runs on a pooled thread and the JSON is parsed there too; only the list
            // swap is posted to the UI thread.
            PcdsDetailEntity localPcds = WCDBUtils.queryPcdsDetail(code16);
            if (localPcds != null) {
                String localData = localPcds.pcds_detail_json;
                if (TextUtils.isEmpty(localData)) return;
                List<ModeSettingBean> localBeanList = null;
                try {
                    localBeanList = GsonUtils.fromJson(localData, new TypeToken<List<ModeSettingBean>>() {
                    }.getType());
                    // Copied into a final local because the UI-thread lambda needs an effectively
                    // final variable.
                    List<ModeSettingBean> finalLocalBeanList = localBeanList;
                    ThreadUtils.runOnUiThread(() -> {
                        //先清除之前可能存在的没来得及更新的数据
                        modeSettingBeans.clear();
                        pcdsAdapter.notifyDataSetChanged();
                        //加载数据
                        modeSettingBeans.addAll(finalLocalBeanList);
                        pcdsAdapter.notifyDataSetChanged();
                        //获取网络数据
                        refreshPcdsDataOnUiThread();
                    });
                } catch (Exception e) {
                    // A parse failure skips the cached list and goes straight to the network load.
                    e.printStackTrace();
                    //获取网络数据
                    refreshPcdsDataOnUiThread();
                }
            } else {
                //获取网络数据
                refreshPcdsDataOnUiThread();
            }
        });
    }

    /**
     * 在ui线程中开始刷新pcds网络数据
     */
    public final void refreshPcdsDataOnUiThread() {
        ThreadUtils.runOnUiThread(() -> {
            // With connectStatus 3 and acc, the list load waits for the controller version: the
            // 1083 reply and the 5 s versionTimeoutRunnable both end in autoRefresh. Otherwise the
            // list refreshes at once.
            if (BleConstant.connectStatus == 3 && acc) {
                // The field initializer already creates a handler, so a new one is made here only
                // if the field was set to null.
                if (timeoutHandler == null) timeoutHandler = new Handler();
                timeoutHandler.postDelayed(versionTimeoutRunnable, 5000);
                //获取控制器版本
                BleCommonManager.queryControllerVersion();
            } else {
                //普通刷新
                binding.smartRefreshLayout.autoRefresh();
            }
        });
    }

    public final void getPcdsData() {
        // With no vehicle code there is nothing to query, so the refresh indicator is stopped
        // right away.
        if (TextUtils.isEmpty(code16)) {
            binding.smartRefreshLayout.finishRefresh();
            ToastUtils.showShort("无法获取车辆信息");
        } else {
            UserBikeModel.getInstance().queryRidingStewardList(code16,new BaseObserver<List<ModeSettingBean>>(){
                @Override
                public void onSuccess(HttpResult<List<ModeSettingBean>> result) {
                    // The list is replaced only when result.getOk() is true; otherwise the rows on
                    // screen, cached or older, stay as they are.
                    if(result.getOk()){
                        //存贮数据(如果成功了，才存贮)
                        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertPcdsDetail(code16, GsonUtils.toJson(result.getData())));
                        modeSettingBeans.clear();
                        pcdsAdapter.notifyDataSetChanged();
                        modeSettingBeans.addAll(result.getData());
                        pcdsAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs for every outcome, so the refresh indicator always stops.
                    super.onFinish();
                    //结束刷新
                    binding.smartRefreshLayout.finishRefresh();
                }
            });
        }
    }



    //蓝牙指令超时处理
    public Handler timeoutHandler = new Handler();

    /**
     * Posted by showBleDialog 5 s ahead and removed by any open or close reply; when it does run,
     * the direction of the pending command is read back from orderContent.
     */
    public final Runnable timeoutRunnable = () -> {
        //开关指令超时执行到这里
        bleResult = "操作超时";
        datapacket = BleCommonManager.getSendData();
        // The row handling is posted to the UI thread because it touches the adapter and the
        // loading dialog.
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();
            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);
            // Example: for a mode named X, showBleDialog stored "正在开启X", which contains "开启X", so
            // this branch runs.
            if (orderContent.contains("开启" + modeSettingBean.getBikemode())) {//指令：开启*
                // Channel 0 gives up and logs a failure; channel 2 falls back to the server with
                // notkillTime 1 and leaves closing the dialog to that request's onFinish.
                switch (modeSettingBean.getChannel()){
                    case 0:
                        closeLoading();
                        ToastUtils.showShort("开启" + modeSettingBean.getBikemode() + "失败,请重试");
                        pcdsAdapter.notifyItemChanged(position);
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , "开启" + modeSettingBean.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "失败");
                        break;
                    case 2:
                        isUseBleOperate = true;
                        updateModelSettingValue(1, modeSettingBeans.get(position).getSettingmode(),1);
                        break;
                }




            } else if (orderContent.contains("关闭" + modeSettingBean.getBikemode())) {//指令：关闭*
                switch (modeSettingBean.getChannel()){
                    case 0:
                        closeLoading();
                        ToastUtils.showShort("关闭" + modeSettingBean.getBikemode() + "失败,请重试");
                        pcdsAdapter.notifyItemChanged(position);
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , "关闭" + modeSettingBean.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "失败");
                        break;
                    case 2:
                        isUseBleOperate = true;
                        updateModelSettingValue(0, modeSettingBeans.get(position).getSettingmode(),1);
                        break;
                }
            }
            // Runs for both directions after the row has been handled.
            BleCommonManager.resetFunctionEnum();
        });
    };

    /**
     * Fires 5 s after the controller-version query unless its reply removed it first.
     */
    private final Runnable versionTimeoutRunnable = () -> {
        Log.e(TAG, "获取控制器版本超时");
        // Resets the manager as timeoutRunnable does, then loads the list anyway so the screen
        // does not wait for a version that never came.
        BleCommonManager.resetFunctionEnum();
        binding.smartRefreshLayout.autoRefresh();
    };


    /**
     * 显示加载框并开始指令超时计时
     */
    private void showBleDialog(String content) {
        // orderContent is set before the timer is posted, because timeoutRunnable reads it to
        // choose the direction.
        showLoading(content);
        if (timeoutHandler == null) timeoutHandler = new Handler();
        orderContent = content;
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Shows the dialog and starts the timer before sending, so the timer already exists when a
     * reply tries to remove it. A mode that matches no case sends nothing, and the dialog then
     * waits for the 5 s timeout.
     */
    private void openModeSetting(String content, String mode) {
        showBleDialog(content);
        //根据模式获取指令
        switch (mode) {
            case "rampParking": // 坡道驻车
                BleCommonManager.setRampParkOn();
                break;
            // Two keys map to one command here, and likewise for the pair further down.
            case "antiSlipld":
            case "\u5b9a\u901f\u5de1\u822a": // 定速巡航
                BleCommonManager.setCruiseControlOn();
                break;
            case "moving": // 辅助泊车
                BleCommonManager.setCarAssistanceOn();
                break;
            case "courtesyLamp": // 上电迎宾
                BleCommonManager.setWelcomeLightOn();
                break;
            case "antiSlip": // 防滑控制（TCS）
                BleCommonManager.setTCSOn();
                break;
            case "headlights":
                BleCommonManager.setLightSenseOn();
                break;
            case "autoarm":
                BleCommonManager.setAutoDefendOn();
                break;
            case "transfer":
                BleCommonManager.setLockMotorOn();
                break;
            case "\u7ae5\u9501": // 童锁
            case "rampParkingld":
                BleCommonManager.setChildLockOn();
                break;
            case "\u8f6f\u542f\u52a8":
                BleCommonManager.setSoftStartOn();
                break;
            case "\u9661\u5761\u7f13\u964d":
                BleCommonManager.setHillDescentOn();
                break;
        }
    }

    /**
     * Uses the same key-to-command mapping as openModeSetting, with the off command of each pair;
     * both switches need the same cases when a mode is added.
     */
    private void closeModeSetting(String content, String mode) {
        showBleDialog(content);
        //根据模式获取指令
        switch (mode) {
            case "rampParking": // 坡道驻车
                BleCommonManager.setRampParkOff();
                break;
            case "antiSlipld":
            case "\u5b9a\u901f\u5de1\u822a": // 定速巡航
                BleCommonManager.setCruiseControlOff();
                break;
            case "moving":
                BleCommonManager.setCarAssistanceOff();
                break;
            case "courtesyLamp":
                BleCommonManager.setWelcomeLightOff();
                break;
            case "antiSlip":
                BleCommonManager.setTCSOff();
                break;
            case "headlights":
                BleCommonManager.setLightSenseOff();
                break;
            case "autoarm":
                BleCommonManager.setAutoDefendOff();
                break;
            case "transfer":
                BleCommonManager.setLockMotorOff();
                break;
            case "\u7ae5\u9501":
            case "rampParkingld":
                BleCommonManager.setChildLockOff();
                break;
            case "\u8f6f\u542f\u52a8":
                BleCommonManager.setSoftStartOff();
                break;
            case "\u9661\u5761\u7f13\u964d":
                BleCommonManager.setHillDescentOff();
                break;
        }
    }


    /**
     * 记录指令操作日志
     **/
    private void instructionBrushNew(String sTime, String orderMsg, String operate, String operateResult, long transitTime, String operatorResultDetails, String flag) {
        // Writes the command record to the log under the tag "tag", with its fields joined by
        // "---" and the duration in milliseconds last.
        Log.e("tag",sTime+"---"+orderMsg+"---"+operate+"---"+operateResult+"---"+operatorResultDetails+"---"+transitTime);
        ThreadUtils.getCachedPool().execute(() -> {
            if (NetworkUtils.isAvailable()) {
                TextUtils.isEmpty(code16);
            }
        });
    }


    /**
     * Sends the new value for settingMode to the server. notkillTime is 0 after a Bluetooth
     * success and 1 when the server carries out the change. onSuccess applies the value to the row
     * in position; onFalse, onResponseError and onTimeout set the opposite value, so a failed
     * request for 1 leaves the row at 0. onFinish closes the loading dialog, which ends the
     * server-only and fallback paths.
     */
    private void updateModelSettingValue(int settingValue, String settingMode,int notkillTime) {
        ModeSettingModel.getInstance().updateModelSettingValue(code16,settingValue,settingMode,notkillTime, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // The row is read through the field when the callback fires, so a tap made in the
                // meantime changes which row gets updated.
                modeSettingBeans.get(position).setSettingvalue(settingValue);
                pcdsAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                modeSettingBeans.get(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> pcdsAdapter.notifyItemChanged(position));
            }

            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                modeSettingBeans.get(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> pcdsAdapter.notifyItemChanged(position));
            }

            @Override
            public void onTimeout(Throwable throwable) {
                super.onTimeout(throwable);
                modeSettingBeans.get(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> pcdsAdapter.notifyItemChanged(position));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        //里面开启子线程，避免影响关闭当前页面的时间，将其放在最后
        String pcdsJson = GsonUtils.toJson(modeSettingBeans);
        ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertPcdsDetail(code16, pcdsJson));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers live on timeoutHandler and are removed, so neither runs after the screen is
        // destroyed.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.removeCallbacks(versionTimeoutRunnable);
        }
        //rxBus解绑
        RxBus.getInstance().unbind(permissionDisposable);
        //rxBus解绑
        RxBus.getInstance().unbind(rxBusDisposable);
    }


}
