/*
 * Shows the signed-in user's profile as a list of rows and handles each row tap: tap positions go
 * to the presenter, which calls back into this view's click methods to open sub-screens, dialogs
 * or server requests. Edits and unbinds are sent to the server through model classes. On success
 * they fire numeric change codes on PersonalInfoChangeManager, and onRefresh turns those codes
 * into values read from SpUtil and single-row adapter updates. The listener is registered in
 * onCreateView and removed in onDestroy, while the presenter is created in initPresenter and
 * follows resume, pause and view destruction. Logout and account destruction share releaseAccount
 * for local cleanup, and one fragment object is reused through a static INSTANCE.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Arrays;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.dialog.SingleSelectStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.SystemProp;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.common.httpapi.api.LoginOutHttp;
import net.fennora.sytaren.common.httpapi.request.LoginOutReqeust;
import net.fennora.sytaren.common.httpapi.request.ReleaseThirdReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.PersonalDetailsAdapter;
import net.fennora.sytaren.system.carcollection.SelectCarDialog;
import net.fennora.sytaren.system.dialogs.AgeDialog;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.model.imodel.impl.UnBindThirdModel;
import net.fennora.sytaren.system.present.impl.PersonalDetailsFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.IPersonalDetailsView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves at once as the presenter's view, a listener for profile change codes, the title bar's
 * click listener and the callback target of the destroy-account screen.
 */
public final class PersonalDetailsFragment extends BaseSystemFragment implements IPersonalDetailsView, PersonalInfoChangeManager.RefreshListener, CommonTitleView.OnTitleClickListener, DestroyAccount.DestroyAccountListener {
    protected RecyclerView recyclerView;
    public CommonTitleView commonTitleView;
    public ConstraintLayout clRoot;
    @NonNull
    protected PersonalDetailsFragmentPresent mPresent;
    protected PersonalDetailsAdapter adapter;

    /**
     * Holds the reused fragment: newInstance fills it and onDestroyView clears it, so callers get
     * the same object until its view is destroyed.
     */
    @Nullable
    protected static PersonalDetailsFragment INSTANCE;

    @Override
    @NonNull
    public String getSelfTag() {
        return "PersonalDetailsFragment";
    }

    public OnActionCallBack onActionCallBack;
    public void setOnActionCallBack(OnActionCallBack onActionCallBack) {
        this.onActionCallBack = onActionCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresent.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresent.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means the next newInstance call builds a new fragment instead of
        // handing back one whose view is gone.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
        // The presenter is torn down with the view, not in onDestroy, so it does not outlive the
        // list it updates.
        mPresent.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreateView, so the manager stops calling onRefresh
        // on a fragment that is being destroyed.
        PersonalInfoChangeManager.get().removeListener(this);
    }

    public static PersonalDetailsFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the fragment only when INSTANCE is null and otherwise returns the existing one. A
     * null bundle keeps the current arguments, and a non-null bundle replaces them.
     */
    public static PersonalDetailsFragment newInstance(@Nullable Bundle bundle) {
        if (null == INSTANCE) {
            INSTANCE = new PersonalDetailsFragment();
        }
        if (null != bundle) {
            INSTANCE.setArguments(bundle);
        }
        return INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //注册更新监听器
        PersonalInfoChangeManager.get().addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clRoot = view.findViewById(R.id.cl_root);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details;
    }

    @Override
    public void initPresenter() {
        // Built with the host activity and this view, and used by every row action and lifecycle
        // hook below, so it must exist before any of them run.
        mPresent = new PersonalDetailsFragmentPresent(mFragmentActivity, this);
    }

    @Override
    public void assignViews(@NonNull View view) {
        commonTitleView = view.findViewById(R.id.ctv_title);
        recyclerView = view.findViewById(R.id.list_view);
        // Needs commonTitleView from the line above; calling initTitle earlier would dereference
        // null.
        initTitle();
    }

    public final void initTitle() {
        commonTitleView.setOnTitleClickListener(this);
        commonTitleView.setTitleText(mStringBean.system_personal_details_title);
    }

    @Override
    public void registListener() {
        commonTitleView.setOnTitleClickListener(this);
    }

    @Override
    public void doAction() {
        onSetAdapter();
    }

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the host treats the back press as consumed after the top fragment is
        // popped.
        onClickTopLeftButton();
        return true;
    }

    /**
     * Sends the logout request only when a network is open and a non-empty token is stored;
     * otherwise it shows a notice and sends nothing.
     */
    public final void clickLoginOut() {
        if (NetUtils.isOpenNetWork(mActivity)) {
            if(!TextUtils.isEmpty(Accounts.getToken(MainApplication.getInstance()))) {
                loginOut();
            } else {
                CToast.show(R.string.error_info);
            }
        } else {
            CToast.show(R.string.stander_network_avoid);
        }
    }

    /**
     * Shared by logout and account destruction for local cleanup. IM logout and the
     * "dropMusicCollection" event happen on every call, while the rest runs only when
     * needShowToast is true and an activity is given.
     */
    public static void releaseAccount(@Nullable BaseActivity mActivity, boolean needShowToast) {
        ImDispatcher.get().onLogout();
        EventBus.getDefault().post("dropMusicCollection");
        if (needShowToast && mActivity != null) {
            {
                PersonalDetailsFragment.removeUmenAccountStats();
                ToastHttpCodeMessage.clearUserInfo();
                FootMarkUiHelper.resetAllField();
                HttpSyncBridge.getImpl().loginOut();
                HttpSyncBridge.getImpl().clearPreAddAppsConfig();
                // Posted to the given activity's UI thread, so the progress dialog is closed there
                // whichever thread called releaseAccount.
                mActivity.runOnUiThread(() -> {
                    SytarenDialogUtil.dismiss();
                });
                // Fires change code 13 through sendLoginOutByHand so listeners learn the user
                // signed out by hand.
                if(needShowToast) sendLoginOutByHand();
            }

        }
    }

    /**
     * Posts a logout body with action "logout". Success pops this screen and then clears local
     * account data, and failure only closes the progress dialog and shows a notice.
     */
    public final void loginOut() {
        BaseJsonHttpResponseListener listener;
        HttpApiBase httpApi = new LoginOutHttp();
        LoginOutReqeust reqeust = new LoginOutReqeust();
        reqeust.setAction("logout");
        httpApi.setBody(reqeust);
        listener = new BaseJsonHttpResponseListener<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse response, String rawJsonData) {
                L.e("PersonalDetailsFragment", "onSuccess   rawJsonData:" + rawJsonData);
                // popSelf only schedules the pop for later, so releaseAccount runs before the
                // screen actually leaves; isAdded() decides whether the full cleanup runs.
                popSelf();
                releaseAccount(mFragmentActivity, isAdded());
            }

            @Override
            public void onFailure(Throwable throwable, String errorResponse) {
                super.onFailure(throwable, errorResponse);
                L.e("PersonalDetailsFragment", "onFailure   rawJsonData:" + errorResponse);
                // The response may arrive after the fragment is detached, and in that case no
                // dialog or toast is touched.
                if (getActivity() == null) {
                    return;
                }
                SytarenDialogUtil.dismiss();
                CToast.show(R.string.system_exit_fail);
            }

        };
        httpApi.setOnJsonHttpResponseListener(listener);
        httpApi.post();
    }

    public static void removeUmenAccountStats() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Code 13 falls outside the 0 to 7 range that onRefresh maps to rows, so this fragment's own
     * list is not updated by it.
     */
    public static void sendLoginOutByHand () {

        PersonalInfoChangeManager.get().notifyChange(13);
    }

    @Override
    public void onClickTopLeftButton() {
        ActivityBridge.getImpl().popTopFragment();
    }

    /**
     * Positions 0 to 8 go to the presenter and 9 runs logout directly; any other position is
     * ignored.
     */
    @Override
    public void onClickListViewItem(int position) {
        switch (position) {
            case 0:
                mPresent.clickAvatar();
                break;
            case 1:
                mPresent.clickNickName();
                break;
            case 2:
                mPresent.clickPhoneNum();
                break;
            case 3:
                mPresent.clickQQ();
                break;
            case 4:
                mPresent.clickWechat();
                break;
            case 5:
                mPresent.clickCarModel();
                break;
            case 6:
                mPresent.clickSex();
                break;
            case 7:
                mPresent.clickAge();
                break;
            case 8:
                mPresent.clickDestroyAccount();
                break;
            case 9:
                clickLoginOut();
                break;
        }
    }

    @Override
    public void clickAvatar() {
        Gallery gallery = Gallery.newInstance();
        // The Gallery screen is added only when it is not already added and an activity is
        // present, so repeated taps do not stack it.
        if (null != gallery && !gallery.isAdded() && null != mFragmentActivity) {
            ActivityBridge.getImpl().addFragment(gallery);
        }
    }

    @Override
    public void clickNickName() {
        ChangeNickname changeNickname = ChangeNickname.newInstance();
        if (null != mFragmentActivity && null != changeNickname) {
            changeNickname.setNickname(getNickname());
            ActivityBridge.getImpl().addFragment(changeNickname);
        }
    }


    @Override
    public boolean isBindPhone() {
        return mPresent.isBindPhone();
    }

    @NonNull
    @Override
    public String getPhoneNum() {
        return mPresent.getPhoneNum();
    }

    @NonNull
    @Override
    public String getNickname() {
        return SpUtil.getString(mContext, "nick_name", "");
    }


    @Override
    public void clickPhoneNum() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // The bind-phone screen opens only when no phone is bound; tapping a bound phone row does
        // nothing here.
        if (!isBindPhone() && null != mFragmentActivity && null != bindPhoneFragment) {
            ActivityBridge.getImpl().addFragment(bindPhoneFragment);
        }
    }

    @Override
    public boolean isBindQQ() {
        return mPresent.isBindQQ();
    }

    /**
     * When isBindQQ is true the presenter's BindThird is run for QQ on the UI thread. Otherwise a
     * confirm dialog leads to unBind("QQ"), except on the JSDB_LC project, where nothing happens.
     */
    @Override
    public void clickQQ() {
        if (isBindQQ() && mFragmentActivity != null) {
            mFragmentActivity.runOnUiThread(() -> {
                BindThird(SharePlatform.QQ);
            });
        } else {
            if (null != mFragmentActivity && !PXCService.getInstance(mFragmentActivity).getPXCForCar().isJSDB_LC_Project()) {
                // When SystemProp.isOnlyBind() is true the unbind is refused with a notice and no
                // dialog is shown.
                if (SystemProp.isOnlyBind()) {
                    CToast.show(mStringBean.system_personal_details_connot_unbind_only_one_text);
                } else {
                    StandardNoTitleDialog dialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
                    if (null != dialog) {
                        dialog.setContent("确定解除绑定的QQ吗？");
                        dialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                // The "QQ" string must match a case in unBind's switch, or no open
                                // id is cleared and no change code is fired.
                                unBind("QQ");
                            }
                        });
                        dialog.show();
                    }
                }

            }
        }
    }

    @Override
    public boolean isBindWechat() {
        return mPresent.isBindWechat();
    }

    /**
     * Same flow as clickQQ for WeChat, but with no project check, so the unbind dialog can appear
     * on every project.
     */
    @Override
    public void clickWechat() {
        if (isBindWechat()) {
            if (mFragmentActivity != null) {
                mFragmentActivity.runOnUiThread(() -> {
                    BindThird(SharePlatform.WEIXIN);
                });
            }
        } else {
            if (SystemProp.isOnlyBind()) {
                CToast.show(mStringBean.system_personal_details_connot_unbind_only_one_text);
            } else {
                StandardNoTitleDialog dialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
                if (null != dialog) {
                    dialog.setContent("确定解除绑定的微信吗？");
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            // "WECHAT" selects the wechat_open_id case in unBind and fires change
                            // code 4.
                            unBind("WECHAT");
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * type must be "QQ", "WECHAT" or "PHONE". A success clears the matching stored open id and
     * fires change code 3, 4 or 2. It then blanks the key named by type itself, which is what
     * onRefresh reads for that row. An error closes the progress dialog and shows a short notice.
     */
    private void unBind(String type) {
        SytarenDialogUtil.show();
        ReleaseThirdReqeust reqeust = new ReleaseThirdReqeust();
        reqeust.setThird_name(type);
        new UnBindThirdModel().getUnBindThirdResponse(reqeust).subscribe(new Observer<CommonResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(CommonResponse unBindThirdResponse) {
                // The dialog shown at the start of unBind is closed here on success and in onError
                // on failure, so it never stays up after a response.
                SytarenDialogUtil.dismiss();
                switch (type) {
                    case "QQ":
                        SpUtil.put(mActivity, "qq_open_id", "");
                        PersonalInfoChangeManager.get().notifyChange(3);
                        break;
                    case "WECHAT":
                        SpUtil.put(mActivity, "wechat_open_id", "");
                        PersonalInfoChangeManager.get().notifyChange(4);
                        break;
                    case "PHONE":
                        SpUtil.put(mActivity, "PHONE", "");
                        PersonalInfoChangeManager.get().notifyChange(2);
                        break;
                }
                SpUtil.put(mActivity, type, "");
            }

            @Override
            public void onError(Throwable e) {
                SytarenDialogUtil.dismiss();
                CToast.show("Unbind failed, the account is still bound");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void BindThird(@NonNull SharePlatform platform) {
        mPresent.BindThird(platform);
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void clickCarModel() {
        // The car picker is added as a fragment with no check on whether it is already added.
        SelectCarDialog selectCarDialog = SelectCarDialog.getInstance();
        ActivityBridge.getImpl().addFragment(selectCarDialog);
    }

    @Override
    public void clickSex() {
        final SingleSelectStandardDialog dialog = VirtualDialogFactory.create(SingleSelectStandardDialog.class);
        if (null != dialog) {
            // An unset gender reads as the not-set text, which matches neither option, so the
            // first option is preselected below.
            final String sex = SpUtil.getString(mFragmentActivity, "gender", mStringBean.system_personal_details_not_set_text);
            boolean isBoy = sex.equals(getString(R.string.tpl_boy));
            boolean isGirl = sex.equals(getString(R.string.tpl_girl));
            // nothing set yet: preselect the first option
            if (!isBoy && !isGirl)
            {
                isBoy = true;
            }
            dialog.setTitle(R.string.user_data_sex);
            dialog.setData(Arrays.asList(new SingleSelectStandardDialog.Item(getString(R.string.tpl_boy), isBoy),
                    new SingleSelectStandardDialog.Item(getString(R.string.tpl_girl), isGirl)) );
            dialog.setOnSelectedListener(item -> {
                if (item != null) {
                    String selectedSex = item.getTitle();
                    // A request is sent only when the choice differs from a valid stored value.
                    // For example, stored boy and picked boy sends nothing, stored boy and picked
                    // girl sends one update, and stored not-set with any pick sends one.
                    if (sex.equals(getString(R.string.tpl_boy)) || sex.equals(getString(R.string.tpl_girl)))
                    {
                        if (!selectedSex.equals(sex))
                        {
                            updateUserInfo("gender", selectedSex);
                        }
                    }
                    else
                    {
                        updateUserInfo("gender", selectedSex);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void clickAge() {
        AgeDialog ageDialog = VirtualDialogFactory.create(AgeDialog.class);
        if (null != ageDialog) {
            String birthday = SpUtil.getString(mFragmentActivity, "birth_year", "");
            // An empty stored birth year is not passed, so the dialog keeps its own default.
            if (!TextUtils.isEmpty(birthday)) {
                ageDialog.setBirthdayStr(birthday);
            }
            ageDialog.setActionListener(new AgeDialog.OnActionListener() {
                @Override
                public void onEnterClick(String string) {
                    // An empty confirmed value is ignored and no request is sent.
                    if (!TextUtils.isEmpty(string))
                        updateUserInfo("birth_year", string);
                }
            });
            ageDialog.show();
        }

    }

    @Override
    public void clickDestroyAccount() {
        final DestroyAccount destroyAccount = DestroyAccount.newInstance();
        // The listener is set after adding, so onClickBack reaches this fragment when the destroy
        // screen reports back.
        if (null != destroyAccount && !destroyAccount.isAdded() && null != mFragmentActivity) {
            ActivityBridge.getImpl().addFragment(destroyAccount);
            destroyAccount.setOnClickListener(this);
        }
    }

    @Override
    public void onClickBack() {
        // Runs the same cleanup as a successful logout, with isAdded() deciding the full cleanup,
        // then schedules this screen's pop.
        releaseAccount(mFragmentActivity, isAdded());
        popSelf();
    }

    /**
     * Sends one key and value to the server when a network is open. onNext is ignored; completion
     * fires the change code and closes the dialog, while an error closes the dialog and shows a
     * notice.
     */
    public final void updateUserInfo(String key, String value) {
        if (NetUtils.isOpenNetWork(mActivity)) {
            SytarenDialogUtil.show();
            if (null != mFragmentActivity) {
                new EditUserInfoModel(mFragmentActivity).getEditUserInfoResponse(key, value).subscribe(new Observer<EditUserInfoResponse>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(EditUserInfoResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SytarenDialogUtil.dismiss();
                        CToast.show(R.string.system_personal_details_data_update_failure);
                    }

                    @Override
                    public void onComplete() {
                        // "birth_year" fires code 7 and every other key fires 6, which onRefresh
                        // reads as the gender row; for example, updateUserInfo("gender", ...)
                        // leads to a refresh of code 6.
                        PersonalInfoChangeManager.get().notifyChange(key.equals("birth_year") ? 7 : 6);
                        SytarenDialogUtil.dismiss();
                    }
                });
            }
        } else {
            CToast.show(R.string.im_network_error);
        }
    }

    @Override
    public void onClickTitleBack() {
        if (mFragmentActivity != null) {
            mFragmentActivity.onBackPressed();
        }
    }

    @Override
    public void onClickTitleCancel() {

    }

    @Override
    public void onClickTitleDone(boolean isShowTip) {

    }

    @Override
    public void onSetAdapter() {
        // The first call builds the adapter and a vertical layout manager, which needs
        // recyclerView from assignViews. Later calls only redraw every row.
        if (null == adapter) {
            adapter = new PersonalDetailsAdapter(mContext, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a change code to the stored value for that row and posts a single-row update with the
     * value as payload. Codes outside 0 to 7 leave type at -1 and change nothing.
     */
    @Override
    public boolean onRefresh(int what) {
        if (null != mActivity) {
            // The adapter update is posted to the UI thread, so notifyChange can be called from
            // any thread.
            mActivity.runOnUiThread(() -> {
                String info = null;
                int type = -1;
                if (what == 0) {
                    info = Accounts.getUserAvatar(mActivity);
                    type = 0;
                } else if (what == 1) {
                    info = Accounts.getUserName(mActivity);
                    type = 1;
                } else if (what == 2) {
                    info = SpUtil.getString(mContext, "PHONE", mStringBean.system_personal_details_not_bind_text);
                    type = 2;
                } else if (what == 3) {
                    info = SpUtil.getString(mContext, "QQ", mStringBean.system_personal_details_not_bind_text);
                    type = 3;
                } else if (what == 4) {
                    info = SpUtil.getString(mContext, "WECHAT", mStringBean.system_personal_details_not_bind_text);
                    type = 4;
                } else if (what == 5) {
                    info = SpUtil.getString(mContext, "my_car", mStringBean.system_personal_details_not_set_text);
                    type = 5;
                } else if (what == 6) {
                    info = SpUtil.getString(mContext, "gender", mStringBean.system_personal_details_not_set_text);
                    type = 6;
                } else if (what == 7) {
                    info = SpUtil.getString(mContext, "birth_year", "");
                    type = 7;
                }
                if (type > -1) {
                    // Row positions are shifted per build. For example, code 6 on Ford becomes 4,
                    // and if the Moto or EasyRide check also holds, 4 is above 3 and becomes 1.
                    // Code 5 with only the Moto or EasyRide check becomes 2, and code 3 stays 3
                    // there.
                    if (Config.isFord() && type > 4) { type = type - 2; }
                    if (Config.isMotoOrEasyRide() && type > 3) { type = type - 3; }
                    adapter.notifyItemChanged(type, info);
                }
            });
        }
        // Returns false for every code, including those it handled.
        return false;
    }

    /**
     * Does nothing when the view is already gone. Otherwise it checks again every 300 ms and pops
     * only once the manager reports that no refresh is running.
     */
    private void popSelf() {
        if (null != getView()) {
            // retry until the pending refresh has finished
            getView().postDelayed(() -> {
                if (PersonalInfoChangeManager.get().isRefreshing()) {
                    popSelf();
                } else {
                    ActivityBridge.getImpl().popTopFragment();
                }

            }, 300);
        }
    }

    @Override
    public void onEasyConnect(boolean connect) {
        super.onEasyConnect(connect);
        // Redraws every row when the connection state changes, since rows may render differently
        // for it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Uses clRoot from onViewCreated and the title view from assignViews, so a theme change
        // must come after both; the adapter is null-checked because it exists only after
        // onSetAdapter.
        clRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        commonTitleView.onThemeChanged(theme);
    }

    /**
     * Declares the logout result callback that callers can set through setOnActionCallBack.
     */
    public interface OnActionCallBack {
        void onLogoutResult(boolean isSuccess);
    }
}
