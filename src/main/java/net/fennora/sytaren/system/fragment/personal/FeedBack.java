/*
 * Runs a feedback form screen: the user picks a type, a module and a frequency from
 * server-supplied lists, types content and a contact, and submits it to the feedback HTTP API.
 * When its view is built, assignViews requests the option lists through getConfigData and also
 * applies any copy cached under "sp_feedback_configs"; FeedBackConfigListener refreshes that cache
 * and the lists when the response arrives. The three ArrayLists are shared between setConfigs,
 * setDefault and the three selection dialogs. A submit goes through submitFeedBack to
 * SubmitFeedBackListener, which on success posts mRunnable to leave the screen, and onDestroyView
 * removes that runnable again.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.SingleSelectStandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FeedBackHttp;
import net.fennora.sytaren.common.httpapi.request.FeedBackConfigRequest;
import net.fennora.sytaren.common.httpapi.request.FeedBackRequest;
import net.fennora.sytaren.common.httpapi.response.FeedBackConfigResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.footmark.view.FootMarkCheckNetWorkView;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.utils.RegexValidateUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public final class FeedBack extends BaseSystemFragment implements CommonTitleView.OnTitleClickListener {
    @Nullable
    protected static FeedBack INSTANCE;
    public   LinearLayout           llRoot;
    public   CommonTitleView        mCtv_title;
    protected Button                mBtnSubmit;
    protected EditText              mEtFeedContent;
    protected EditText              mEtContact;
    //是否发过请求
    public    boolean               isRequest            = false;
    public    View                  mViewSelect1;
    public    View                  mViewSelect2;
    public    View                  mViewSelect3;
    public    TextView              tvMainSelect1;
    public    TextView              tvMainSelect2;
    public    TextView              tvMainSelect3;
    public    TextView              tvSecondSelect1;
    public    TextView              tvSecondSelect2;
    public    TextView              tvSecondSelect3;
    public    Handler               mHandler             = new Handler();
    /**
     * Option lists of SingleSelectStandardDialog.Item, rebuilt by setConfigs and handed directly
     * to the selection dialogs, so a later config response also changes what those dialogs show.
     */
    public    ArrayList             feedbackTypes        = new ArrayList();
    public    ArrayList             feedbackModules      = new ArrayList();
    public    ArrayList             feedbackFreqs        = new ArrayList();
    public TextView mTvOnLine;
    /**
     * Posted 100 ms after a successful submit by SubmitFeedBackListener, so the success toast is
     * shown before the screen is popped.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFragmentActivity != null) {
                mFragmentActivity.onBackPressed();
            }
        }
    };
    /**
     * Retry action of the network check view; it re-runs the same config fetch done at startup.
     */
    public FootMarkCheckNetWorkView.OnRefreshActionListener onRefreshActionListener = this::getConfigData;

    @NonNull
    public static FeedBack newInstance() {
        return newInstance(null);
    }

    @NonNull
    public static FeedBack newInstance(@Nullable Bundle bundle) {
        // Reuses the shared instance; a non-null bundle replaces its arguments, and a null bundle
        // keeps whatever was set before.
        if (INSTANCE == null) INSTANCE = new FeedBack();
        if (bundle != null) INSTANCE.setArguments(bundle);
        return INSTANCE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending back-navigation, so a success callback that lands just before
        // teardown cannot pop a screen once this view is gone.
        mHandler.removeCallbacks(mRunnable);
        if (INSTANCE != null) INSTANCE = null;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_feedback;
    }

    public FootMarkCheckNetWorkView mCheckNetWork;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void assignViews(@NonNull View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        mEtFeedContent = (EditText) view.findViewById(R.id.et_feed_content);
        // While the content box has text to scroll, the parent is asked not to intercept touches,
        // so drags scroll the text rather than the page; ACTION_UP gives interception back.
        // Returning false lets the EditText still handle every event.
        mEtFeedContent.setOnTouchListener((view1, event) -> {
            if (view1.getId() == R.id.et_feed_content) {
                if (canVerticalScroll(mEtFeedContent)) {
                    view1.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view1.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
        mEtContact = (EditText) view.findViewById(R.id.et_contact);
        mCheckNetWork = (FootMarkCheckNetWorkView) view.findViewById(R.id.check_net_work);
        onEasyConnect(((BaseActivity) mActivity).notVirtualMapModeConnected());
        //初始化提交按钮
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mCtv_title = (CommonTitleView) view.findViewById(R.id.ctv_title);
        mTvOnLine = mCtv_title.findViewById(R.id.tv_done);
        if (mTvOnLine != null) mTvOnLine.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_custom_text));
        initPageTitle();
        // Passing false gives the content box the taller x420 height rather than x350.
        autoLayout(false);
        mViewSelect1 = view.findViewById(R.id.layout_select1);
        mViewSelect2 = view.findViewById(R.id.layout_select2);
        mViewSelect3 = view.findViewById(R.id.layout_select3);

        tvMainSelect1 = mViewSelect1.findViewById(R.id.tv_first_main);
        tvMainSelect2 = mViewSelect2.findViewById(R.id.tv_first_main);
        tvMainSelect3 = mViewSelect3.findViewById(R.id.tv_first_main);

        tvSecondSelect1 = mViewSelect1.findViewById(R.id.tv_first_second);
        tvSecondSelect2 = mViewSelect2.findViewById(R.id.tv_first_second);
        tvSecondSelect3 = mViewSelect3.findViewById(R.id.tv_first_second);
        tvMainSelect1.setText(R.string.feedback_type);
        tvMainSelect2.setText(R.string.feedback_function);
        tvMainSelect3.setText(R.string.feedback_happen_probability);

        // With Config.isMotoOrEasyRide() all three selection rows are hidden, so submitFeedBack
        // skips their checks and sends the app name as the module.
        if (Config.isMotoOrEasyRide()) { // 摩托车定制版暂时不显示选择框
            mViewSelect1.setVisibility(View.GONE);
            mViewSelect2.setVisibility(View.GONE);
            mViewSelect3.setVisibility(View.GONE);
        }

        // The network request and the cached read both feed setConfigs: the cache fills the lists
        // at once, and the response overwrites them later.
        getConfigData();
        String string = SpUtil.getString(getContext(), "sp_feedback_configs", null);
        FeedBackConfigResponse response = GsonUtils.fromJson(string, FeedBackConfigResponse.class);
        setConfigs(response);
        setDefault();
        // Starts with the frequency row hidden and the first content hint, the same state picking
        // the suggestions type produces.
        swtichFeedbackType(true);
    }

    /**
     * Sets the content box height on its existing layout params: true gives the x350 dimension,
     * false the x420 one.
     */
    public final void autoLayout(boolean flag){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtFeedContent.getLayoutParams();
        if (flag) {
            int h = (int) mContext.getResources().getDimension(R.dimen.x350);
            params.height = h;
        } else {
            int h = (int) mContext.getResources().getDimension(R.dimen.x420);
            params.height = h;

        }
    }

    /**
     * Scroll range is the text layout height minus the box's inner height. Example: layout 600,
     * box 400, paddings 20 and 20 give inner 360 and range 240, so at scrollY 0 the check 0 < 239
     * is true. A range of 0 returns false; a negative range (short text) returns true only if
     * scrollY is above 0.
     */
    public final boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;

        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    public final void initPageTitle() {
        mCtv_title.setCancelVisible(true);
        mCtv_title.setTitleText(mStringBean.system_feed_back_text);
        mCtv_title.setTvDoneText(R.string.service_online);
        // The online-service action in the title bar is hidden for Config.isFord() or
        // Config.isMotoOrEasyRide() and shown otherwise.
        if (Config.isFord() || Config.isMotoOrEasyRide()) {
            mCtv_title.setTvDoneInvisible();
        } else {
            mCtv_title.setTvDoneVisible();
        }
    }

    @Override
    public void registListener() {
        mBtnSubmit.setOnClickListener(mSingleClickListener);
        mCtv_title.setOnTitleClickListener(this);
        mViewSelect1.setOnClickListener(mSingleClickListener);
        mViewSelect2.setOnClickListener(mSingleClickListener);
        mViewSelect3.setOnClickListener(mSingleClickListener);
        mCheckNetWork.setOnRefreshListener(onRefreshActionListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Routes taps on the back area, the submit button and the three selection rows; each selection
     * hides the keyboard before opening its dialog.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(@NonNull View view) {
            int vId = view.getId();
            if (vId == R.id.rl_left) {
                if (mFragmentActivity != null) {
                    mFragmentActivity.onBackPressed();
                }
            } else if (vId == R.id.btn_submit) {
                // Submitting is refused with a toast when there is no activity or no network, so
                // no progress dialog is ever opened in that case.
                if (getActivity() == null || !NetUtils.isOpenNetWork(getActivity())) {
                    CToast.show(R.string.stander_network_avoid);
                } else {
                    submitFeedBack();
                }
            } else if (vId == R.id.layout_select1) {
                hideInput();
                showSelectDialog1();
            } else if (vId == R.id.layout_select2) {
                hideInput();
                showSelectDialog2();
            } else if (vId == R.id.layout_select3) {
                hideInput();
                showSelectDialog3();
            }
        }
    };

    /**
     * Checks run in this order and stop at the first failure, each with its own toast: module,
     * frequency (both only while their row is visible), content, contact, then contact format.
     */
    public final void submitFeedBack() {

        if (TextUtils.isEmpty(tvSecondSelect2.getText().toString().trim()) && mViewSelect2.getVisibility() == View.VISIBLE) {
            CToast.show(R.string.feedback_request_fuction);
            return;
        }
        if (TextUtils.isEmpty(tvSecondSelect3.getText().toString().trim()) && mViewSelect3.getVisibility() == View.VISIBLE) {
            CToast.show(R.string.feedback_request_happen_probability);
            return;
        }

        String content = mEtFeedContent.getText().toString().trim();
        String contact = mEtContact.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CToast.show(R.string.feedback_request_content);
            //获得焦点
            mEtFeedContent.requestFocus();
            return;
        } else if (TextUtils.isEmpty(contact)) {
            CToast.show(R.string.feedback_request_contact);
            return;
        } else {
            // The contact passes if any one of the cellphone, email or QQ checks in
            // RegexValidateUtils accepts it; otherwise focus moves to the contact field.
            if (RegexValidateUtils.checkCellphone(contact) ||
                    RegexValidateUtils.checkEmail(contact) ||
                    RegexValidateUtils.checkQQ(contact)) {
                // 账号验证正确
            } else {
                CToast.show(R.string.feedback_error_contact);
                //获得焦点
                mEtContact.requestFocus();
                return;
            }
        }

        // The progress dialog opened here is dismissed by SubmitFeedBackListener on both success
        // and failure.
        SytarenDialogUtil.show(getString(R.string.feedback_uploading));
        FeedBackHttp httpApi = new FeedBackHttp();
        FeedBackRequest request = new FeedBackRequest();
        request.setTime(getCurrentFormatTime());
        request.setAction_name("submit");
        FeedBackRequest.Data data = new FeedBackRequest.Data();
        data.setCategory(tvSecondSelect1.getText().toString().trim());

        // The module field uses the app name when Config.isMotoOrEasyRide() is true, since the
        // module row is hidden then.
        String function = Config.isMotoOrEasyRide() ? getString(R.string.app_name) : tvSecondSelect2.getText().toString().trim();
        data.setModule(function);
        // The frequency is sent only while its row is visible, so a request made with the
        // suggestions type leaves it unset.
        if (mViewSelect3.getVisibility() == View.VISIBLE) {
            data.setFreq(tvSecondSelect3.getText().toString().trim());
        }
        data.setContent(content);
        data.setContract(contact);

        request.setData(data);
        httpApi.setBody(request);
        httpApi.setOnJsonHttpResponseListener(new SubmitFeedBackListener(this));
        httpApi.post();
    }

    /**
     * Offline, the no-network view appears only if no config has ever been cached; with a cached
     * copy the form stays usable and no request is made.
     */
    public final void getConfigData() {
        //无网络
        if (!NetUtils.isOpenNetWork(getActivity())) {
            String result = SpUtil.getString(getActivity(), "sp_feedback_configs", "");
            if (TextUtils.isEmpty(result)) {
                mCheckNetWork.notOpenNetWork();
            } else {
                mCheckNetWork.hide();
            }
            return;
        }
        mCheckNetWork.hide();
        HttpApiBase httpApi = new FeedBackHttp();
        FeedBackConfigRequest request = new FeedBackConfigRequest();
        request.setAction_name("config");
        httpApi.setBody(request);
        httpApi.setOnJsonHttpResponseListener(new FeedBackConfigListener(this));
        httpApi.post();
    }

    /**
     * Formats the current local time as text such as "2020-01-31 14:05:09" for the request's time
     * field.
     */
    public final String getCurrentFormatTime() {
        Date date = new Date();
        String currentDateTime = date + "";
        //set the format to sql date time
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(date);
    }

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void doAction() {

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
    public void onClickTitleDone(boolean isEasyConnect) {
        if (isEasyConnect && BaseProjectableActivity.isBackMirror()) {
            MToast.show(net.fennora.sytaren.system.R.string.please_operation_phone);
            return;
        }
        // Opens the online-service web address with a VIEW intent.
        Intent it = new Intent();
        it.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("http://www.vendor.example/jump/qiyuhelpForClient");
        it.setData(uri);
        startActivity(it);
        // For isEasyConnect, if the activity is not showing, the user is told to switch the app to
        // the front and retry; otherwise a hint to use the phone is shown and
        // lightScreenAndDarkLater is called.
        if (isEasyConnect) {
            if (mActivity instanceof BaseActivity && !((BaseActivity) mActivity).isShowing()) {
                MToast.show(String.format(mActivity.getString(net.fennora.sytaren.common.R.string.switch_front_and_retry),
                        mActivity.getString(net.fennora.sytaren.common.R.string.app_name)));
                return;
            }
            MToast.show(net.fennora.sytaren.system.R.string.please_operation_phone);
            ((BaseActivity) mActivity).lightScreenAndDarkLater();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Reapplies theme colors and drawables to the views assignViews looked up, so it relies on
        // those fields already being set.
        llRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        mViewSelect1.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        mViewSelect2.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        mViewSelect3.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        mCtv_title.onThemeChanged(theme);
        mEtFeedContent.setHintTextColor(theme.color(R.color.C_Text_Scend));
        mEtFeedContent.setTextColor(theme.color(R.color.C_Text_Main));
        mEtContact.setHintTextColor(theme.color(R.color.C_Text_Scend));
        mEtContact.setTextColor(theme.color(R.color.C_Text_Main));
    }

    /**
     * True hides the frequency row and uses the first content hint; false shows the row, which
     * submitFeedBack then requires, and uses the second hint.
     */
    public final void swtichFeedbackType(boolean isProblem) {
        mViewSelect3.setVisibility(isProblem ? View.GONE : View.VISIBLE);
        mEtFeedContent.setHint(isProblem ? R.string.feedback_content_hint_new_type1 : R.string.feedback_content_hint_new_type2);
    }

    /**
     * A null response, such as an empty cache, leaves the current lists untouched; otherwise each
     * list is cleared and refilled with unselected items in server order.
     */
    public final void setConfigs(FeedBackConfigResponse response) {
        if (response != null) {
            feedbackTypes.clear();
            for (String name : response.getConfigs().getCATEGORY()) {
                feedbackTypes.add(new SingleSelectStandardDialog.Item(name, false));
            }
            feedbackModules.clear();
            for (String name : response.getConfigs().getMODULE()) {
                feedbackModules.add(new SingleSelectStandardDialog.Item(name, false));
            }
            feedbackFreqs.clear();
            for (String name : response.getConfigs().getFREQ()) {
                feedbackFreqs.add(new SingleSelectStandardDialog.Item(name, false));
            }
        }
    }

    /**
     * Preselects the first type when any exist; the module and frequency rows only get a "need
     * input" hint, so the user must choose them.
     */
    public final void setDefault() {
        if (feedbackTypes.size() > 0) {
            tvSecondSelect1.setText(((SingleSelectStandardDialog.Item) feedbackTypes.get(0)).getTitle());
        }
        tvSecondSelect2.setHint(getString(R.string.need_input));
        tvSecondSelect3.setHint(getString(R.string.need_input));
    }

    public final void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mEtFeedContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 反馈类型对话框 */
    public final void showSelectDialog1() {
        SingleSelectStandardDialog dialog = VirtualDialogFactory.create(SingleSelectStandardDialog.class);
        if (dialog != null) {
            dialog.setTitle(R.string.feedback_type);
            dialog.setData(feedbackTypes);
            dialog.setSingleClickSelected(true);
            dialog.setOnSelectedListener(value -> {
                if (value != null) {
                    String type = value.getTitle();
                    tvSecondSelect1.setText(type);
                    // Choosing the type whose title matches the feedback_for_suggestions string
                    // hides the frequency row; any other type shows it.
                    swtichFeedbackType(TextUtils.equals(type, getString(R.string.feedback_for_suggestions)));
                }
            });
            dialog.show();
        }
    }

    /** 问题所在功能 */
    public final void showSelectDialog2() {
        SingleSelectStandardDialog dialog = VirtualDialogFactory.create(SingleSelectStandardDialog.class);
        if (dialog != null) {
            dialog.setTitle(R.string.feedback_function);
            // The module list is capped at half of ScreenParams.getFullScreenMax().
            dialog.setHeight(ScreenParams.getFullScreenMax()/2);
            dialog.setData(feedbackModules);
            dialog.setSingleClickSelected(true);
            dialog.setOnSelectedListener(value -> {
                if (value != null) tvSecondSelect2.setText(value.getTitle());
            });
            dialog.show();
        }
    }

    /** 问题出现率 */
    public final void showSelectDialog3() {
        SingleSelectStandardDialog dialog = VirtualDialogFactory.create(SingleSelectStandardDialog.class);
        if (dialog != null) {
            dialog.setTitle(R.string.feedback_happen_probability);
            dialog.setData(feedbackFreqs);
            dialog.setSingleClickSelected(true);
            dialog.setOnSelectedListener(value -> {
                if (value != null) tvSecondSelect3.setText(value.getTitle());
            });
            dialog.show();
        }
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "FeedBack";
    }
}
