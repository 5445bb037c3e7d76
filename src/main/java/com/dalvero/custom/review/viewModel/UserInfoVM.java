/*
 * Backs a user profile screen. It loads avatar, nickname, sex, birthday and location from the
 * server into observable fields for data binding, and lets the user edit them through a sex popup,
 * a date picker, an area picker and a gallery image selector. The constructor builds the pickers
 * once with initPop, and the area picker's province and city lists are filled on a background
 * thread from a bundled JSON asset. Each edit is sent back through updateData or, for the avatar,
 * uploadAvatar, with a loading indicator shown until the request finishes. Nickname changes arrive
 * as bus events of type 9, and a successful avatar upload posts a type 19 event.
 */
package com.dalvero.custom.review.viewModel;

import bus.BusEvent;
import bus.EventBus;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.DistrictsBean;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.ChangeTextActivity;
import com.dalvero.custom.review.ui.activity.UserInfoActivity;
import com.dalvero.custom.review.widget.pop.BottomSexPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;
import com.wang.mvvmcore.utils.common.LogHelper;
import com.wang.mvvmcore.utils.common.UploadHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import api.UserApi;

import okhttp3.MediaType;

import p2.b;
import p2.c_2;

import refresh.RefreshStyle;

import permission.AppPermissions;

import engine.ImageCompressEngine;
import engine.ImageEngineFactory;

import privacy.PrivacyPopup;

import z6.g_2;

public class UserInfoVM extends BaseActivityLifecycleVM {
    // 地区选择
    private b areaPickerView;
    // 性别选择
    private BottomSexPop bottomSexPop;
    // 时间选择器
    private c_2 timePickerView;
    // 获取需要使用到的数据
    public ObservableField<String> avatarurl = new ObservableField<>("");
    /**
     * Set from the server on load, but after a date pick it holds the yyyy年MM月dd日 display form
     * while the server receives yyyy-MM-dd.
     */
    public ObservableField<String> birthday = new ObservableField<>("");
    /**
     * After an area pick this is the province name followed directly by the city name, with no
     * separator.
     */
    public ObservableField<String> location = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>("");
    public ObservableField<String> sex = new ObservableField<>("");
    // 存放数据的集合
    private List<String> provinces = new ArrayList<>();
    /**
     * Parallel to provinces: index i holds the city names of province i, which is how the area
     * picker's first two option indexes map to names.
     */
    private List<List<String>> cityes = new ArrayList<>();
    /**
     * autoRefresh is switched on in the constructor, and refreshFinished is cleared and set around
     * each profile load.
     */
    public RefreshStyle smartRefreshStyle = new RefreshStyle();

    public UserInfoVM(BaseActivity baseActivity) {
        super(baseActivity);
        smartRefreshStyle.autoRefresh.set(true);
        // The subscription is stored in rxBusDisposable and tied to the activity; only type 9
        // events are handled, and they replace the nickname with the event message.
        rxBusDisposable = EventBus.getDefault().toObservable(baseActivity, BusEvent.class)
                .subscribe(busEvent -> {
                    switch (busEvent.getType()) {
                        case 9:
                            nickname.set(busEvent.getMessage());
                            break;
                        default:
                            break;
                    }
                });
        // Pickers are built here, each behind a null check, so later clicks only show them.
        initPop();
    }

    // 加载数据
    public g_2 onRefreshListener = refreshlayout -> {
        // Marks the refresh as running; getUserInfo's onFinish sets it back to true.
        smartRefreshStyle.refreshFinished.set(false);
        getUserInfo();
    };

    // 从网络获取用户信息
    private void getUserInfo() {
        UserApi.getInstance().getUserInfo(new StandardBaseObserver<UserBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                smartRefreshStyle.refreshFinished.set(true);
            }

            @Override
            public void onSuccess(HttpResult<UserBean> baseResult) {
                UserBean data = baseResult.getData();
                // Copies each profile field into its observable, replacing whatever the screen
                // showed before.
                avatarurl.set(data.getAvatarurl());
                nickname.set(data.getNickname());
                sex.set(data.getSex());
                birthday.set(data.getBirthday());
                location.set(data.getLocation());
            }
        });
    }

    // 初始化弹出菜单
    private void initPop() {
        // 性别选择
        if (bottomSexPop == null) {
            (bottomSexPop = (BottomSexPop) new p6.a_2.a_3(mActivity).k(true)
                    .l(false).a(500).e(new BottomSexPop(mActivity)))
                    .setOnSelectListener((content, view) -> {
                        sex.set(content);
                        // Only sex is sent; the other three arguments are empty strings.
                        updateData("", sex.get(), "", "");
                    });
        }
        // 时间选择器
        if (timePickerView == null) {
            Calendar startDate = Calendar.getInstance();//起始时间
            // Earliest selectable birthday is 23 January 1950; Calendar months are zero based, so
            // 0 is January.
            startDate.set(1950, 0, 23);
            Calendar endDate = Calendar.getInstance();//终止时间
            // The latest selectable date is the moment the picker is built, not the moment it is
            // opened.
            endDate.setTime(new Date());

            timePickerView = new l2.b(mActivity, (date, v) -> {
                Log.e("tag", TimeUtils.date2String(date));
                // Example: picking 5 March 1990 shows 1990年03月05日 on screen and sends 1990-03-05
                // to the server.
                birthday.set(TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月dd日")));
                updateData("", "", "", TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                timePickerView.f();
            })
                    .i(R.layout.layout_pickerview_custom_time, v -> {

                        // The custom layout supplies its own submit and cancel buttons, wired here
                        // to the picker.
                        AppCompatTextView tvSubmit = v.findViewById(R.id.tv_submit);
                        AppCompatTextView tvCancel = v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(v1 -> timePickerView.z());

                        tvCancel.setOnClickListener(v12 -> timePickerView.f());
                    }).m(ColorUtils.getColor(R.color.text_color_66)).n(ColorUtils.getColor(R.color.text_color_33))
                    .h("年", "月", "日", "", "", "").j(false)
                    .c(false).k(startDate, endDate).b(false).q(new boolean[]{true, true, true, false, false, false}).f(16)
                    .a();
        }
        // 地区选择器
        if (areaPickerView == null) {
            areaPickerView = new l2.a_2(mActivity, (options1, options2, options3, v) -> {
                // Example: options1 = 2 and options2 = 0 give the name of the third province
                // joined to that province's first city. options3 is not used because cityes holds
                // only two levels.
                location.set("" + provinces.get(options1) + cityes.get(options1).get(options2));
                updateData("", "", location.get(), "");
                areaPickerView.f();
            }).e(R.layout.layout_pickerview_custom_area, new n2.a_2() {
                @Override
                public void customLayout(View v) {
                    AppCompatTextView tvSubmit = v.findViewById(R.id.tv_submit);
                    AppCompatTextView tvCancel = v.findViewById(R.id.tv_cancel);

                    tvSubmit.setOnClickListener(v1 -> {
                        areaPickerView.y();
                    });

                    tvCancel.setOnClickListener(v12 -> {
                        areaPickerView.f();
                    });
                }
            }).g(ColorUtils.getColor(R.color.text_color_66)).h(ColorUtils.getColor(R.color.text_color_33))
                    .d("", "", "").f(false)
                    .c(false, false, false)
                    .b(16)
                    .a();
            // Loading starts only after areaPickerView is assigned, so the background task finds
            // the picker non-null and can hand it the lists.
            readProvinceCityData();
        }
    }

    //读取省市区数据
    private void readProvinceCityData() {
        // Reading and parsing the asset runs on a cached pool thread, and the finished lists are
        // passed to the picker back on the UI thread.
        ThreadUtils.getCachedPool().execute(() -> {
            // Clearing first means a repeat call rebuilds the lists instead of appending
            // duplicates.
            provinces.clear();
            cityes.clear();
            //转Gson bean类
            List<DistrictsBean> list = GsonUtils.fromJson(ResourceUtils.readAssets2String("ProvinceCity.json"),
                    new TypeToken<List<DistrictsBean>>() {
                    }.getType());
            //添加省数据
            if (list != null && !list.isEmpty()) {
                // If parsing yields null or an empty list, both lists stay empty.
                for (DistrictsBean districtsBean : list) {
                    provinces.add(districtsBean.getName());
                    List<String> ct = new ArrayList<>();
                    // Only the names of each province's direct districts are taken as its cities.
                    for (DistrictsBean districtsBean1 : districtsBean.getDistricts()) {
                        ct.add(districtsBean1.getName());
                    }
                    cityes.add(ct);
                }
            }

            // 设置数据
            if (areaPickerView != null) {
                ThreadUtils.runOnUiThread(() -> areaPickerView.z(provinces, cityes));
            }
        });
    }

    public void onClickView(View view) {
        // Dispatches on the clicked view's id, compared with fixed integer ids; an id that matches
        // no branch does nothing.
        int i = view.getId();
        if (i == 2131230972) {
            showAreaPop();
        } else if (i == 2131231015) {
            showBottomSexPop();
        } else if (i == 2131230977) {
            showTimePop();
        } else if (i == 2131230990) {
            // With gallery permission already granted the gallery opens at once; otherwise an
            // explanation popup is shown while the system permission request runs.
            if (PermissionUtils.isGranted(AppPermissions.getGalleryPermissions())) {
                openCallery();
            } else {
                ((UserInfoActivity) mActivity).showPrivacyPolicyExplainPop();
                new com.tbruyelle.rxpermissions3.RxPermissions(mActivity)
                        .request(AppPermissions.getGalleryPermissions())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(permission -> {
                            // 关闭二次同意的弹窗
                            PrivacyPopup.getInstance().dismiss();
                            // The explanation popup is dismissed whatever the answer, but the
                            // gallery opens only if permission was granted.
                            if (permission) {
                                openCallery();
                            }
                        });
            }
        } else if (i == 2131231248) {
            // The viewer opens only when an avatar URL is known; this branch casts the clicked
            // view to ImageFilterView, so the view bound to this id must be one.
            if (!TextUtils.isEmpty(avatarurl.get())) {
                new XPopup.Builder(mActivity).asImageViewer((ImageFilterView) view, avatarurl.get(), new SmartGlideImageLoader())
                        .isShowSaveButton(false).show();
            }
        } else if (i == 2131231006) {
            // Opens the text editing screen with the current nickname as "text" and 0 as "type".
            Intent intent = new Intent(mActivity, ChangeTextActivity.class);
            intent.putExtra("text", nickname.get());
            intent.putExtra("type", 0);
            ActivityUtils.startActivity(intent);
        }
    }

    // 显示popUp数据
    private void showAreaPop() {
        if (areaPickerView != null && !areaPickerView.p()) {
            areaPickerView.u();
        }
    }

    private void showTimePop() {
        if (timePickerView != null && !timePickerView.p()) {
            timePickerView.u();
        }
    }

    private void showBottomSexPop() {
        // Shown only when built and not already showing, so repeated taps are ignored.
        if (bottomSexPop != null && !bottomSexPop.isShow()) {
            bottomSexPop.show();
        }
    }

    private void cancelAreaPop() {
        if (areaPickerView != null && areaPickerView.p()) {
            areaPickerView.f();
        }
    }

    private void cancelTimePop() {
        if (timePickerView != null && timePickerView.p()) {
            timePickerView.f();
        }
    }

    private void cancelBottomSexPop() {
        if (bottomSexPop != null && bottomSexPop.isShow()) {
            bottomSexPop.dismiss();
        }
    }

    /**
     * Opens an image-only gallery with GIF and BMP excluded, a compression engine attached, and
     * paging of 20 items. The first result's compressed path goes to changeHead.
     */
    private void openCallery() {
        // 进入相册
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)
                .setSelectionMode(1)
                .isPageStrategy(true, 20, true)
                .isDirectReturnSingle(true)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .isPreviewZoomEffect(true)
                .setImageSpanCount(4)
                .setCompressEngine(new ImageCompressEngine())
                .isPreviewFullScreenMode(true)
                .isPreviewImage(true)
                .isEmptyResultReturn(true)
                .isGif(false)
                .isBmp(false)
                .isCameraAroundState(false)
                .isMaxSelectEnabledMask(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // isEmptyResultReturn allows an empty result, so the size check guards
                        // get(0); a null compressed path is then stopped by changeHead's empty
                        // check.
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            changeHead(media.getCompressPath());
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    // 修改头像
    public void changeHead(String path) {
        // An empty or null path returns before the loading indicator is shown, so there is nothing
        // left to close.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        showLoading(mActivity, "正在更换头像...");
        File file = new File(path);
        // Logs the file size in bytes under the tag size.
        LogHelper.log("size", file.length() + "");
        // updateHead closes the loading indicator in its observer's onFinish.
        updateHead(file);
    }

    // 更新个人信息
    private void updateData(String avatarurl, String sex, String location, String birthday) {
        // Callers pass an empty string for each field they are not changing. Each picker fills
        // only its own argument, and avatarurl is always empty on this path.
        Log.e("tag", "" + avatarurl + "---" + sex + "---" + location + "---" + birthday);
        showLoading(mActivity, "正在保存数据");
        // onSuccess does nothing, because the observable was already set before the request; the
        // loading indicator is closed in onFinish.
        UserApi.getInstance().updateUserInfo(avatarurl, sex, location, birthday, new StandardBaseObserver<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult<String> baseResult) {

            }
        });
    }

    // 网络修改头像
    private void updateHead(File file) {
        // Returns without uploading when the path is not a regular file.
        if (file == null || !file.isFile()) {
            return;
        }
        UserApi.getInstance().uploadAvatar(UploadHelper.createFilePart(file, "avatar", MediaType.parse("image/*"), (totalSize, currentLen) -> {

        }), new StandardBaseObserver<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult<String> baseResult) {
                // The returned data is taken as the new avatar URL. It is shown here and also
                // posted as a type 19 bus event.
                avatarurl.set(baseResult.getData());
                EventBus.getDefault().post(new BusEvent(19, baseResult.getData()));
            }
        });

    }
}
