/*
 * Hosts the app's main tab screen: a bottom navigation bar drives a non-swipeable ViewPager2 whose
 * fragment list is built in initView through initNavigation, with a separate path for the "huawei"
 * channel that waits for a server config before building its tabs. Startup waits on privacy
 * consent before running the version check, which also stores contact and Bluetooth settings and
 * then either opens the update screen or schedules the home load. The fields currentTab, fragments
 * and unread are shared by the tab listeners, back handling and bus events, and they decide which
 * fragment handles Back and whether the floating web-entry button shows. onDestroy unsubscribes
 * from the event bus and tears down the session and Bluetooth state.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import prefs.ContactConfig;
import prefs.PrivacyPolicy;
import prefs.UserSession;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.amap.api.maps.MapsInitializer;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.databinding.ActivityMainNewBinding;
import com.dalvero.custom.review.bean.AppConfigCheckVersionBean;
import com.dalvero.custom.review.bean.AppVersionBean;
import com.dalvero.custom.review.bean.Appconfig;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.service.InitService;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.ui.fragment.CommunityFragment;
import com.dalvero.custom.review.ui.fragment.LoveCarFragment;
import com.dalvero.custom.review.ui.fragment.ServiceFragment;
import com.dalvero.custom.review.ui.fragment.ShopFragment;
import com.dalvero.custom.review.ui.fragment.UserBluetoothFragment;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.R;
import com.wang.mvvmcore.adapter.ViewPager2Adapter;

import command.BleCommander;

import dialog.ConfirmDialog;

import home.HomeLoader;

import constant.ApiConfig;
import constant.VersionInfo;

import event.BusEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import init.InitManager;

import java.util.ArrayList;
import java.util.List;

import api.AdApi;
import api.UserApi;

import bluetooth.BluetoothHelper;

import bike.BikeCodeUtils;

import session.SessionManager;

import util.ActivityHelper;
import util.ChannelUtil;

import blestore.BleStore;

import bus.RxEventBus;

public class MainActivity extends BaseCustomBindingActivity<ActivityMainNewBinding> {

    /**
     * Time in milliseconds of the last Back press that showed the exit toast; starting at 0 means
     * the first press always falls outside the 2000 ms window.
     */
    private long lastBackPressTime = 0L;
    /**
     * Position of the visible page in fragments, kept in step with the ViewPager2 by the
     * navigation listeners and read by onBackPressed and onBusEvent.
     */
    private int currentTab = 0;
    private Disposable busSubscription;
    /**
     * Raw list handed to ViewPager2Adapter; it is cleared and refilled in initNavigation, and on
     * the "huawei" path it stays empty until the channel config response arrives.
     */
    private final List fragments = new ArrayList<>();
    /**
     * Set only by onBusEvent; the floating button is shown only while this is true and the first
     * tab is selected.
     */
    private boolean unread = false;
    private ConfirmDialog exitDialog;
    /**
     * Marks the map SDK's privacy notice as shown and agreed; in this class it is called only from
     * the consent dialog's confirm button.
     */
    private void initMapPrivacy() {
        MapsInitializer.updatePrivacyAgree(this,true);
        MapsInitializer.updatePrivacyShow(this,true,true);
    }
    /**
     * 检查APP版本更新
     */
    private void checkAppVersion() {
        // The current version name is sent to the server; the response carries both remote app
        // config and an optional newer version.
        AdApi.getInstance().checkVersion(AppUtils.getAppVersionName(), new StandardBaseObserver<AppVersionBean>() {
            @Override
            public void onSuccess(HttpResult<AppVersionBean> info) {
                if (info.getData().getAppconfig() != null) {
                    Appconfig appconfig = info.getData().getAppconfig();
                    ContactConfig.setServicePhone(appconfig.getServicephone());
                    ContactConfig.setFeedback(appconfig.getFeedback());
                    // The Bluetooth value is stored first, then loaded on a cached background
                    // thread so the network callback is not held up by BikeCodeUtils.
                    if (!TextUtils.isEmpty(appconfig.getBteigenvalue())) {
                        BleStore.setEigenvalue(appconfig.getBteigenvalue());
                        ThreadUtils.getCachedPool().execute(() -> BikeCodeUtils.loadEigenvalue(BaseApplication.instance, appconfig.getBteigenvalue()));
                    }

                }

                // An update screen takes priority; the home load is scheduled after 2000 ms only
                // when no newer version was returned, so it is skipped whenever the update screen
                // opens.
                if (info.getData().getAppversion() != null) {
                    Intent intent = new Intent(MainActivity.this, UpdateAppActivity.class);
                    intent.putExtra("update_bean", info.getData().getAppversion());
                    ActivityUtils.startActivity(intent);
                } else {
                    new Handler().postDelayed(() -> HomeLoader.getInstance().load(), 2000);
                }
                if (UserSession.isLogin()) {
                    //APP新版本   提交用户币版本号
                    if (AppUtils.getAppVersionCode() > UserSession.getVersionCode()) {
                        String manufacturer = DeviceUtils.getManufacturer();
                        String model = DeviceUtils.getModel();
                        String sdkVersionName = DeviceUtils.getSDKVersionName();
                        String appVersionName = AppUtils.getAppVersionName();
                        // Builds a '#'-separated device line with no separator between
                        // manufacturer and model, e.g. maker "MakerX", model "M1", SDK "13", app
                        // "2.1.0" gives "MakerXM1#Android13#APP2.1.0".
                        String clientDesc = manufacturer + model + "#" + "Android" + sdkVersionName + "#" + "APP" + appVersionName;
                        UserApi.getInstance().uploadDeviceInfo(clientDesc, "android", new StandardBaseObserver() {
                            @Override
                            public void onSuccess(HttpResult result) {
                                UserSession.saveVersionCode();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A first press, or one more than 2000 ms after the last toast, only shows the toast and
     * records the time; a second press within 2000 ms falls through to the default Back handling.
     * Example: presses at 0 ms and 1500 ms exit, presses at 0 ms and 2500 ms show the toast twice.
     */
    private void exitOnDoubleBack() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showShort("双击退出" + StringUtils.getString(R.string.app_name));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The list is empty while the "huawei" channel config request is still pending, so Back
        // goes straight to the double-press exit check.
        if (fragments.size() == 0) {
            exitOnDoubleBack();
        }else {
            if (fragments.get(currentTab) == null) {
                exitOnDoubleBack();
            } else {
                // Only the shop and community pages can consume Back, by stepping back through
                // their own history; every other page, or one with no history left, uses the
                // double-press exit.
                if ((fragments.get(currentTab) instanceof ShopFragment)) {
                    ShopFragment fragment = (ShopFragment)fragments.get(currentTab);
                    if (fragment.canGoBack()) {
                        fragment.goBack();
                    } else {
                        exitOnDoubleBack();
                    }
                } else if ((fragments.get(currentTab) instanceof CommunityFragment)) {
                    CommunityFragment fragment =(CommunityFragment) fragments.get(currentTab);
                    if (fragment.canGoBack()) {
                        fragment.goBack();
                    } else {
                        exitOnDoubleBack();
                    }
                }else {
                    exitOnDoubleBack();
                }
            }
        }

    }
    @Override
    protected boolean enableSwipe() {
        return false;
    }

    /**
     * Version checking waits for privacy consent: agreed users check at once, others get a dialog
     * whose cancel exits the app and whose confirm records consent, sets map privacy, starts
     * InitService and then checks.
     */
    private void initNavigation() {
        if (PrivacyPolicy.isAgreed()) {
            checkAppVersion();
        } else {
            exitDialog = new ConfirmDialog(this);
            exitDialog.setCancelClickListener(view -> AppUtils.exitApp()).setConfirmClickListener(view -> {
                PrivacyPolicy.setAgreed(true);
                initMapPrivacy();
                InitService.startService(MainActivity.this);
                checkAppVersion();
            }).show();
        }
        ActivityHelper.setStatusBarColor(this, R.color.black);

        // Text colour is reset here and set to the navigation colour list later in each branch,
        // after the channel decides which menu is inflated.
        binding.bottomNavigation.setItemTextColor(null);
        binding.bottomNavigation.setItemIconTintList(null);

        // Clearing first keeps the list from gaining a second set of fragments if navigation is
        // built again.
        fragments.clear();
        String channelType = ChannelUtil.getChannel();
        Log.e("tag", channelType);
        switch (channelType) {
            case "huawei":
                // For this channel the tab set depends on a server value, so the menu, fragments,
                // adapter and listener are all built inside the callback instead of at once.
                AdApi.getInstance().checkChannelConfig(channelType, new StandardBaseObserver<AppConfigCheckVersionBean>() {
                    @Override
                    public void onSuccess(HttpResult<AppConfigCheckVersionBean> info) {

                        boolean isAdvance;
                        // When the local version is at or above the server value, the reduced menu
                        // without shop and community is used, giving three pages instead of five.
                        if ((VersionInfo.VERSION >= info.getData().getConfigvalue())) {
                            isAdvance = true;
                        } else {
                            isAdvance = false;
                        }
                        binding.bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.navigation_item_color, null));
                        if (isAdvance) {
                            binding.bottomNavigation.inflateMenu(R.menu.menu_bottom_navagation_no_shop);
                            fragments.add(LoveCarFragment.newInstance());
                            fragments.add(ServiceFragment.newInstance());
                            fragments.add(UserBluetoothFragment.newInstance());
                        } else {
                            binding.bottomNavigation.inflateMenu(R.menu.menu_bottom_navagation);
                            fragments.add(LoveCarFragment.newInstance());
                            fragments.add(ShopFragment.newInstance());
                            fragments.add(CommunityFragment.newInstance());
                            fragments.add(ServiceFragment.newInstance());
                            fragments.add(UserBluetoothFragment.newInstance());
                        }

                        // Saving is disabled, swiping is off, and the offscreen limit equals the
                        // page count so every fragment stays alive between tab switches.
                        ViewPager2Adapter adapter = new ViewPager2Adapter(getSupportFragmentManager(), getLifecycle(), fragments);
                        binding.viewPager.setSaveEnabled(false);
                        binding.viewPager.setAdapter(adapter);
                        binding.viewPager.setUserInputEnabled(false);
                        binding.viewPager.setOffscreenPageLimit(fragments.size());
                        binding.viewPager.setCurrentItem(0, false);
                        // Menu ids map to page positions differently per layout: with the reduced
                        // menu main, driving and personal map to 0, 1 and 2; with the full menu
                        // they are 0, 3 and 4. An unmatched id leaves index at 0.
                        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> {
                            int index = 0;
                            if (isAdvance) {
                                switch (item.getItemId()) {
                                    case R.id.tab_main:
                                        index = 0;
                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        break;

                                    case R.id.tab_driving:
                                        index = 1;
                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        break;

                                    case R.id.tab_personal:
                                        index = 2;
                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        MobclickAgent.onEvent(BaseApplication.instance, "my_button");


                                        break;
                                }
                            } else {
                                switch (item.getItemId()) {
                                    case R.id.tab_main:
                                        index = 0;
                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        break;

                                    case R.id.tab_shop:
                                        index = 1;
                                        ActivityHelper.setStatusBarLight(MainActivity.this);
                                        break;

                                    case R.id.tab_life:
                                        index = 2;
                                        if (!UserSession.isLogin()) {
                                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                            intent.putExtra("open_login_type", 1);
                                            ActivityUtils.startActivity(intent);
                                            // Returning false keeps the previous tab selected in
                                            // the bar, so the login screen opens without switching
                                            // pages.
                                            return false;
                                        }else {
                                            ActivityHelper.setStatusBarLight(MainActivity.this);
                                        }
                                        break;

                                    case R.id.tab_driving:
                                        index = 3;
                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        break;

                                    case R.id.tab_personal:
                                        index = 4;

                                        ActivityHelper.setStatusBarDark(MainActivity.this);
                                        MobclickAgent.onEvent(BaseApplication.instance, "my_button");


                                        break;
                                }
                            }
                            // Reselecting the current tab changes nothing beyond the status bar
                            // call above.
                            if (currentTab == index) {
                                return true;
                            }
                            // The floating button appears only on the first page while unread is
                            // set; other pages hide it with INVISIBLE, keeping its layout space.
                            if (unread && index == 0) {
                                binding.ivFloat.setVisibility(View.VISIBLE);
                            } else {
                                binding.ivFloat.setVisibility(View.INVISIBLE);
                            }
                            binding.viewPager.setCurrentItem(index, false);
                            currentTab = index;
                            return true;
                        });
                    }
                });
                break;
            default:
                // All other channels get the full five-page layout at once and share
                // onNavigationItemSelected, whose index mapping matches this fragment order.
                binding.bottomNavigation.inflateMenu(R.menu.menu_bottom_navagation);
                binding.bottomNavigation.setItemTextColor(getResources().getColorStateList(R.color.navigation_item_color, null));

                fragments.add(LoveCarFragment.newInstance());
                fragments.add(ShopFragment.newInstance());
                fragments.add(CommunityFragment.newInstance());
                fragments.add(ServiceFragment.newInstance());
                fragments.add(UserBluetoothFragment.newInstance());

                ViewPager2Adapter adapter = new ViewPager2Adapter(getSupportFragmentManager(), getLifecycle(), fragments);
                binding.viewPager.setSaveEnabled(false);
                binding.viewPager.setAdapter(adapter);
                binding.bottomNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
                binding.viewPager.setUserInputEnabled(false);
                binding.viewPager.setOffscreenPageLimit(fragments.size());
                binding.viewPager.setCurrentItem(0, false);
                break;
        }

        // The mask is hidden as soon as setup runs, even on the "huawei" path where the pages are
        // added later.
        binding.maskView.setVisibility(View.INVISIBLE);
    }


    /**
     * Maps the full five-item menu to page positions 0 to 4, sets the status bar style per page,
     * and requires login for the life tab by opening the login screen and returning false so the
     * selection does not change.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        int index = 0;
        switch (item.getItemId()) {
            case R.id.tab_main:
                index = 0;
                ActivityHelper.setStatusBarDark(MainActivity.this);
                break;

            case R.id.tab_shop:
                index = 1;
                ActivityHelper.setStatusBarLight(MainActivity.this);
                break;

            case R.id.tab_life:
                index = 2;
                if (!UserSession.isLogin()) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("open_login_type", 1);
                    ActivityUtils.startActivity(intent);
                    return false;
                }else {
                    ActivityHelper.setStatusBarLight(MainActivity.this);
                }
                break;

            case R.id.tab_driving:
                index = 3;
                ActivityHelper.setStatusBarDark(MainActivity.this);
                break;

            case R.id.tab_personal:
                index = 4;
                ActivityHelper.setStatusBarDark(MainActivity.this);
                MobclickAgent.onEvent(BaseApplication.instance, "my_button");


                break;
        }
        // Same early return as the channel listener: reselecting the visible tab does not reset
        // the pager or the button.
        if (currentTab == index) {
            return true;
        }
        if (unread && index == 0) {
            binding.ivFloat.setVisibility(View.VISIBLE);
        } else {
            binding.ivFloat.setVisibility(View.INVISIBLE);
        }
        binding.viewPager.setCurrentItem(index, false);
        currentTab = index;
        return true;
    }

    /**
     * Only events with code 111 are handled; others are ignored.
     */
    private void onBusEvent(BusEvent event) {
            if (event.getCode() == 111) {
                // The assignment stores event.isEnabled() into unread every time, even when the
                // button is then hidden because another tab is showing; it reappears when the user
                // returns to tab 0.
                if ((unread = (event.isEnabled())) && currentTab == 0) {
                    binding.ivFloat.setVisibility(View.VISIBLE);
                } else {
                    binding.ivFloat.setVisibility(View.GONE);
                }
            }

    }

    /**
     * Without a stored user code the profile is fetched first, and getUserInfo then opens the page
     * itself once the code arrives.
     */
    private void openWebPage(View view) {
        if (TextUtils.isEmpty(UserSession.getUserCode())) {
            getUserInfo();
            return;
        }
        String dateStr = System.currentTimeMillis() + "";//13位(毫秒)
        String oldStr = UserSession.getUserCode();
        // Interleaves the user code with the 13-digit millisecond time: code chars 0-8, time
        // digits 0-6, code chars 8-12, time digits 6-13, then the rest of the code. Example: code
        // "ABCDEFGHIJKLMNOP" and time "1234567890123" give "ABCDEFGH123456IJKL7890123MNOP". The
        // code must be at least 12 characters or substring throws.
        String key = oldStr.substring(0, 8) + dateStr.substring(0, 6) + oldStr.substring(8, 12) + dateStr.substring(6)
                + oldStr.substring(12);
        String url = ApiConfig.WEB_URL + "&key=" + key + "&p=android"
                + "&v=" + AppUtils.getAppVersionCode();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", url);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Fetches the profile, stores code, avatar, nickname and sex in UserSession, then builds the
     * same key and URL as openWebPage; a null user leaves the session unchanged and opens nothing.
     */
    public void getUserInfo() {
        UserApi.getInstance().getUserInfo(new StandardBaseObserver<UserBean>() {
            @Override
            public void onSuccess(HttpResult<UserBean> info) {
                UserBean user = info.getData();
                if (user != null) {
                    UserSession.setUserCode(info.getData().getUsercode());
                    UserSession.setAvatarUrl(user.getAvatarurl());
                    UserSession.setNickname(user.getNickname());
                    UserSession.setSex(user.getSex());
                    String dateStr = System.currentTimeMillis() + "";//13位(毫秒)
                    String oldStr = UserSession.getUserCode();
                    String key = oldStr.substring(0, 8) + dateStr.substring(0, 6) + oldStr.substring(8, 12) + dateStr.substring(6)
                            + oldStr.substring(12);
                    String url = ApiConfig.WEB_URL + "&key=" + key + "&p=android"
                            + "&v=" + AppUtils.getAppVersionCode();
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("URL", url);
                    ActivityUtils.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Shared initialisation runs before the bus subscription and navigation setup that follow.
        InitManager.getInstance().init();
        // Bus events are received on an io thread and handled on the main thread, since onBusEvent
        // changes view visibility.
        busSubscription = RxEventBus.getInstance()
                .toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent);
        binding.ivFloat.setOnClickListener(this::openWebPage);
        // unread is still false on a fresh start, so the button starts GONE until a code 111 event
        // enables it.
        if (unread) {
            binding.ivFloat.setVisibility(View.VISIBLE);
        } else {
            binding.ivFloat.setVisibility(View.GONE);
        }
        initNavigation();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_new;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        RxEventBus.getInstance().unregister(busSubscription);
        Log.e(TAG, "onDestroy");
        SessionManager.getInstance().release();
        BleCommander.reset();

        if (BleConstant.currentDevice != null) {
            BleConstant.currentDevice.close();
        }
        BleConstant.currentDevice = null;
        BluetoothHelper.getInstance().destroy();
    }
}
