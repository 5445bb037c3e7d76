/*
 * Builds a feedback form layer in which three selector rows pick a category, a module and a
 * frequency, and two text fields take the description and a contact. The choices come from a
 * server config, which is also cached in shared preferences. onCreate binds the views, which
 * starts the config fetch, applies the cached config, writes the default labels and hides the
 * frequency row, and then it registers the click and refresh listeners. Submitting checks the
 * network, validates the form and posts a request. Success closes the layer through mHandler and
 * mRunnable, and onDestroy cancels that pending close. Title-bar callbacks route back and help
 * actions differently on the phone than on the mirror screen.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorSingleSelectStandardDialog;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FeedBackHttp;
import net.fennora.sytaren.common.httpapi.request.FeedBackConfigRequest;
import net.fennora.sytaren.common.httpapi.request.FeedBackRequest;
import net.fennora.sytaren.common.httpapi.response.FeedBackConfigResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.footmark.view.FootMarkCheckNetWorkView;
import net.fennora.sytaren.system.utils.RegexValidateUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The three selector rows reuse one row layout, so each row's two labels are found by the same
 * ids, searched inside that row's own container.
 */
public final class FeedBackSystemLayer extends SettingBaseLayer implements CommonTitleView.OnTitleClickListener {
    @Override
    public String TAG() {
        return "FeedBackSystemLayer";
    }

    public ConstraintLayout llRoot;
    protected EditText mEtFeedContent;
    protected Button mBtnSubmit;
    protected EditText mEtContact;
    public LayerStandardTitleView mCtv_title;

    /**
     * Row containers for category, module and frequency. swtichFeedbackType hides the third row
     * whenever the suggestions category is chosen.
     */
    public View mViewSelect1;
    public View mViewSelect2;
    public View mViewSelect3;
    //1
    public TextView tvMainSelect1;
    /**
     * The secondary label of each row holds the current choice as text, and submitFeedBack reads
     * these texts directly as the values it sends.
     */
    public TextView tvSecondSelect1;
    //2
    public TextView tvMainSelect2;
    public TextView tvSecondSelect2;
    //3
    public TextView tvMainSelect3;
    public TextView tvSecondSelect3;
    public FootMarkCheckNetWorkView mCheckNetWork;
    /**
     * Only posts mRunnable, so onDestroy can remove it by reference.
     */
    public final Handler mHandler = new Handler();
    /**
     * Closes the layer after a successful submit. An Activity context means the phone side, and
     * any other context goes through the mirror layer manager.
     */
    public final Runnable mRunnable = () -> {
        if (getContext() instanceof Activity) {
            LayerManager.get().getPhoneImpl().pressMirrorBack();
        } else {
            LayerManager.get().pressMirrorBack();
        }
    };

    /**
     * Filled by setConfigs, with every item created unselected, and passed by reference as the
     * data of the three selection dialogs.
     */
    public final ArrayList<MirrorSingleSelectStandardDialog.Item> feedbackTypes = new ArrayList<>();
    public final ArrayList<MirrorSingleSelectStandardDialog.Item> feedbackModules = new ArrayList<>();
    public final ArrayList<MirrorSingleSelectStandardDialog.Item> feedbackFreqs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layer_system_feedback;
    }


    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        // Views are bound before registerListener runs, because that method sets listeners on the
        // fields assigned here.
        assignViews(rootView);
        registerListener();
    }

    private void assignViews(View rootView) {
        llRoot = rootView.findViewById(R.id.ll_root);
        mEtFeedContent = rootView.findViewById(R.id.et_feed_content);
        // While the content field has text to scroll, the parent is told not to intercept, so
        // vertical drags scroll the text. On ACTION_UP the parent may intercept again. Returning
        // false lets the EditText still handle the touch for focus and the cursor.
        mEtFeedContent.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.et_feed_content) {
                if (canVerticalScroll(mEtFeedContent)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer-index bits, so the check also matches when
                    // the action value carries a pointer index.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
        mEtContact = rootView.findViewById(R.id.et_contact);
        mCheckNetWork = rootView.findViewById(R.id.check_net_work);
        mBtnSubmit = rootView.findViewById(R.id.btn_submit);
        mCtv_title = rootView.findViewById(R.id.ctv_title);

        mViewSelect1 = rootView.findViewById(R.id.layout_select1);
        mViewSelect2 = rootView.findViewById(R.id.layout_select2);
        mViewSelect3 = rootView.findViewById(R.id.layout_select3);
        //1
        tvMainSelect1 = mViewSelect1.findViewById(R.id.tv_first_main);
        tvSecondSelect1 = mViewSelect1.findViewById(R.id.tv_first_second);
        //2
        tvMainSelect2 = mViewSelect2.findViewById(R.id.tv_first_main);
        tvSecondSelect2 = mViewSelect2.findViewById(R.id.tv_first_second);
        //3
        tvMainSelect3 = mViewSelect3.findViewById(R.id.tv_first_main);
        tvSecondSelect3 = mViewSelect3.findViewById(R.id.tv_first_second);
        // The main labels are fixed here, and the secondary labels are filled by setDefault and
        // the dialogs.
        tvMainSelect1.setText(R.string.feedback_type);
        tvMainSelect2.setText(R.string.feedback_function);
        tvMainSelect3.setText(R.string.feedback_happen_probability);

        // The fetch runs asynchronously. The cached config is applied right after so the dialogs
        // have data at once, and a later fetch success replaces it. On the first run the cache is
        // null, setConfigs ignores it, and row 1 keeps its layout text.
        getConfigData();
        setConfigs(GsonUtils.fromJson(SpUtil.getString(getContext(), "sp_feedback_configs", null), FeedBackConfigResponse.class));
        setDefault();
        // The frequency row starts hidden and the hint starts as type 1, whichever category label
        // setDefault wrote.
        swtichFeedbackType(true);
    }

    public void registerListener() {
        mBtnSubmit.setOnClickListener(mSingleClickListener);
        mViewSelect1.setOnClickListener(mSingleClickListener);
        mViewSelect2.setOnClickListener(mSingleClickListener);
        mViewSelect3.setOnClickListener(mSingleClickListener);
        mCheckNetWork.setOnRefreshListener(onRefreshActionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a close still pending from a successful submit, so it cannot run after the layer
        // is gone.
        mHandler.removeCallbacks(mRunnable);
        KeyboardStatus.hideKeyboard(getContext());
    }

    /**
     * A null context counts as not on the phone.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }
        return false;
    }

    public final OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            int i = v.getId();
            // Same back routing as onClickTitleBack.
            if (i == R.id.rl_left) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().pressMirrorBack();
                } else {
                    LayerManager.get().pressMirrorBack();
                }
            } else if (i == R.id.btn_submit) {
                // The network is checked before any validation. When offline only the toast is
                // shown and no field is checked.
                boolean isNetOk = NetUtils.isOpenNetWork(getContext());
                if (isNetOk) {
                    submitFeedBack();
                } else {
                    CToast.show(R.string.stander_network_avoid);
                }
            } else if (i == R.id.layout_select1) {
                // The keyboard is hidden before each selection dialog opens.
                hideInput();
                showSelectDialog1();
            } else if (i == R.id.layout_select2) {
                hideInput();
                showSelectDialog2();
            } else if (i == R.id.layout_select3) {
                hideInput();
                showSelectDialog3();
            }
        }
    };

    /**
     * Reports whether the text is scrolled down at all or is not yet at the bottom. For example, a
     * layout height of 600 and a view height of 300 with 20 top and bottom padding gives an extent
     * of 260 and a difference of 340. At scrollY 0 this returns true because 0 < 339. When the
     * text is shorter than the box, the difference is negative, for example -100, and scrollY 0
     * gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Checks run in this order: module, frequency (only when its row is shown), content, then
     * contact. The first check that fails shows its toast and stops the submit.
     */
    private void submitFeedBack() {
        String tvString2 = tvSecondSelect2.getText().toString().trim();
        // The need_input placeholder that setDefault writes counts as no choice. The comparison
        // ignores case and surrounding spaces.
        if (TextUtils.isEmpty(tvString2) || getContext().getString(R.string.need_input).equalsIgnoreCase(tvString2)) {
            //功能类型必填
            CToast.show(R.string.feedback_request_fuction);
            return;
        }
        String tvString3 = tvSecondSelect3.getText().toString().trim();
        if (TextUtils.isEmpty(tvString3) || getContext().getString(R.string.need_input).equalsIgnoreCase(tvString3)) {
            // A hidden frequency row still holds the placeholder, and this check skips it.
            if (mViewSelect3.getVisibility() == View.VISIBLE) {
                //故障发生的概率必填
                CToast.show(R.string.feedback_request_happen_probability);
                return;
            }
        }
        String content = mEtFeedContent.getText().toString().trim();
        String contact = mEtContact.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CToast.show(R.string.feedback_request_content);
            mEtFeedContent.requestFocus();
            return;
        }
        // An empty contact is rejected with its own toast. A non-empty contact must match a
        // cellphone, email or QQ pattern, or focus returns to the contact field.
        if (!TextUtils.isEmpty(contact)) {
            if (RegexValidateUtils.checkCellphone(contact) || RegexValidateUtils.checkEmail(contact) || RegexValidateUtils.checkQQ(contact)) {
                L.e(TAG(), "content check not pass");
            } else {
                CToast.show(R.string.feedback_error_contact);
                mEtContact.requestFocus();
                return;
            }

        } else {
            CToast.show(R.string.feedback_request_contact);
            return;
        }
        try {
            // The progress dialog is shown before the request is built, and both callbacks dismiss
            // it.
            SytarenDialogUtil.show(getContext().getString(R.string.feedback_uploading));
            FeedBackHttp feedBackHttp = new FeedBackHttp();
            FeedBackRequest feedBackRequest = new FeedBackRequest();
            // The request carries the local time formatted by getCurrentFormatTime.
            feedBackRequest.setTime(getCurrentFormatTime());
            feedBackRequest.setAction_name("submit");
            FeedBackRequest.Data data = new FeedBackRequest.Data();
            data.setCategory(tvSecondSelect1.getText().toString().trim());
            data.setModule(tvSecondSelect2.getText().toString().trim());
            // Frequency is left out of the request data while its row is hidden, so an earlier
            // frequency choice is not sent for a suggestion.
            if (mViewSelect3.getVisibility() == View.VISIBLE) {
                data.setFreq(tvSecondSelect3.getText().toString().trim());
            }
            data.setContent(content);
            data.setContract(contact);
            feedBackRequest.setData(data);
            feedBackHttp.setBody(feedBackRequest);
            feedBackHttp.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onSuccess(Object data, String rawJsonData) {
                    // The toast and the dialog dismissal run on the main thread. The close is
                    // posted 100 ms later through mHandler, so onDestroy can still cancel it.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        CToast.show(R.string.feedback_success_submit);
                        SytarenDialogUtil.dismiss();
                        mHandler.postDelayed(mRunnable, 100);
                    });

                }

                @Override
                public void onFailure(Throwable error, String rawJsonData) {
                    // An empty body gives the generic failure toast. Codes 1010 and 3046 give the
                    // content-invalid toast. A body that is not JSON or has no "code" throws, and
                    // that is logged and gives the generic failure toast.
                    SytarenDialogUtil.dismiss();
                    if (TextUtils.isEmpty(rawJsonData)) {
                        CToast.show(R.string.feedback_failure_submit);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(rawJsonData);
                        int code = object.getInt("code");
                        if (code == 1010 || code == 3046) {
                            CToast.show(R.string.feedback_content_invalid);
                            return;
                        }
                        CToast.show(R.string.feedback_failure_submit);
                    } catch (Exception e) {
                        L.e(TAG(), e);
                        CToast.show(R.string.feedback_failure_submit);
                    }

                }
            });
            // Of the calls in this block, only getCurrentFormatTime declares ParseException.
            feedBackHttp.post();
        } catch (ParseException e) {
            L.e(TAG(), e);
        }

    }

    /**
     * When offline, the fetch is skipped and the lists stay as the cache left them. On success the
     * response is cached, the lists are rebuilt and the labels are reset on the main thread. That
     * reset also clears any module or frequency the user already chose.
     */
    private void getConfigData() {
        boolean isNetOk = NetUtils.isOpenNetWork(getContext());
        if (!isNetOk) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        SytarenDialogUtil.show();
        FeedBackHttp feedBackHttp = new FeedBackHttp();
        FeedBackConfigRequest request = new FeedBackConfigRequest();
        request.setAction_name("config");
        feedBackHttp.setBody(request);
        feedBackHttp.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<FeedBackConfigResponse>() {
            @Override
            public void onSuccess(FeedBackConfigResponse feedBackConfigResponse, String rawJsonData) {
                SytarenDialogUtil.dismiss();
                // The same key that assignViews reads at startup.
                SpUtil.put(getContext(), "sp_feedback_configs", GsonUtils.toJson(feedBackConfigResponse));
                setConfigs(feedBackConfigResponse);
                CBThreadPoolExecutor.runOnMainThread(() -> setDefault());
            }

            @Override
            public void onFailure(Throwable error, String rawJsonData) {
                SytarenDialogUtil.dismiss();
                L.d(TAG(), "onFailure   rawJsonData == " + rawJsonData);
                // On failure the current lists are left unchanged, and the check-network view's
                // refresh can retry.
                CToast.show(R.string.commuting_reminder_get_data_failure);
            }
        });
        feedBackHttp.post();
    }

    /**
     * HH is a 24-hour clock, so 2:05:09 PM appears as 14:05:09 in the time part.
     */
    private String getCurrentFormatTime() throws ParseException {
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return ft.format(dNow);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClickTitleBack() {
        // Same phone or mirror split as mRunnable, but through isOnPhone, which also covers a null
        // context.
        if (isOnPhone()) {
            LayerManager.get().getPhoneImpl().pressMirrorBack();
        } else {
            LayerManager.get().pressMirrorBack();
        }
    }

    @Override
    public void onClickTitleCancel() {

    }

    @Override
    public void onClickTitleDone(boolean isShowing) {
        // While showing on the mirror in back-mirror mode, the user is only told to use the phone.
        // Otherwise a VIEW intent opens the help page from the current activity, but only if that
        // activity is a BaseActivity, so a null activity does nothing.
        Activity activity = CheckFrontAppUtils.getCurrentActivity();
        if (isShowing && BaseProjectableActivity.isBackMirror()) {
            MToast.show(R.string.please_operation_phone);
            return;
        }
        if (activity instanceof BaseActivity) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://www.vendor.example/jump/qiyuhelpForClient");
            intent.setData(content_url);
            activity.startActivity(intent);
            // With isShowing set, the user is either asked to bring the app to the front, or told
            // to use the phone while the screen is lit and dimmed later.
            if (isShowing) {
                BaseActivity baseActivity = (BaseActivity) activity;
                if (!baseActivity.isShowing()) {
                    // The app name is formatted into the placeholder of the switch-to-front
                    // message.
                    MToast.show(String.format(activity.getString(net.fennora.sytaren.common.R.string.switch_front_and_retry), activity.getString(net.fennora.sytaren.common.R.string.app_name)));
                } else {
                    MToast.show(R.string.please_operation_phone);
                    baseActivity.lightScreenAndDarkLater();
                }
            }
        }
    }

    /**
     * The refresh action of the check-network view retries the config fetch.
     */
    public final FootMarkCheckNetWorkView.OnRefreshActionListener onRefreshActionListener = new FootMarkCheckNetWorkView.OnRefreshActionListener() {

        @Override
        public void onClickRefresh() {
            getConfigData();
        }
    };

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The base theme is applied first. Then the inputs, the button and the three rows are
        // recoloured, and all three rows share one item background.
        super.onThemeChanged(theme);

        mEtFeedContent.setHintTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t13));
        mEtFeedContent.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t12));
        mEtFeedContent.setBackground(theme.drawable(getContext(), R.drawable.bg_feedback_input));

        mEtContact.setHintTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t13));
        mEtContact.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t12));
        mEtContact.setBackground(theme.drawable(getContext(), R.drawable.bg_feedback_input));

        mBtnSubmit.setBackground(theme.drawable(getContext(), net.fennora.sytaren.navi.R.drawable.theme_bg_radius_3_button));
        mBtnSubmit.setTextColor(theme.color(net.fennora.sytaren.navi.R.color.c_t3));

        mViewSelect1.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        mViewSelect2.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        mViewSelect3.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));

        tvMainSelect1.setTextColor(theme.color(R.color.c_t12));
        tvSecondSelect1.setTextColor(theme.color(R.color.c_t13));

        tvMainSelect2.setTextColor(theme.color(R.color.c_t12));
        tvSecondSelect2.setTextColor(theme.color(R.color.c_t13));

        tvMainSelect3.setTextColor(theme.color(R.color.c_t12));
        tvSecondSelect3.setTextColor(theme.color(R.color.c_t13));

    }

    /**
     * true means the suggestions category: the frequency row is hidden and the type 1 hint is
     * shown. Any other category shows the row and the type 2 hint.
     */
    private void swtichFeedbackType(boolean isFunction) {
        mViewSelect3.setVisibility(isFunction ? View.GONE : View.VISIBLE);
        mEtFeedContent.setHint(isFunction ? R.string.feedback_content_hint_new_type1 : R.string.feedback_content_hint_new_type2);
    }

    /**
     * A null response is ignored and the current lists are kept. Each list is cleared before it is
     * refilled, so repeated loads do not stack up, while duplicate names within one config are
     * kept.
     */
    final void setConfigs(FeedBackConfigResponse feedBackConfigResponse) {
        if (feedBackConfigResponse != null) {
            feedbackTypes.clear();
            for (String name : feedBackConfigResponse.getConfigs().getCATEGORY()) {
                feedbackTypes.add(new MirrorSingleSelectStandardDialog.Item(name, false));
            }
            feedbackModules.clear();
            for (String name : feedBackConfigResponse.getConfigs().getMODULE()) {
                feedbackModules.add(new MirrorSingleSelectStandardDialog.Item(name, false));
            }
            feedbackFreqs.clear();
            for (String name : feedBackConfigResponse.getConfigs().getFREQ()) {
                feedbackFreqs.add(new MirrorSingleSelectStandardDialog.Item(name, false));
            }
        }
    }

    /**
     * Row 1 takes the first category only when the list is non-empty, so with no config it keeps
     * its earlier text. Rows 2 and 3 go back to the placeholder that submitFeedBack treats as
     * unselected.
     */
    final void setDefault() {
        if (feedbackTypes.size() > 0) {
            tvSecondSelect1.setText(feedbackTypes.get(0).getTitle());
        }
        tvSecondSelect2.setText(getContext().getString(R.string.need_input));
        tvSecondSelect3.setText(getContext().getString(R.string.need_input));
    }

    /**
     * The content field's window token is used even when another field has focus. HIDE_NOT_ALWAYS
     * does not close a keyboard that was opened with SHOW_FORCED.
     */
    private void hideInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(mEtFeedContent.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * When the factory returns null, nothing is shown. Picking the suggestions entry hides the
     * frequency row, and any other title shows it again.
     */
    private void showSelectDialog1() {
        MirrorSingleSelectStandardDialog dialogStandard = DialogFactory.createDialog(getContext(), MirrorSingleSelectStandardDialog.class);
        if (dialogStandard != null) {
            dialogStandard.setTitle(R.string.feedback_type);
            dialogStandard.setData(feedbackTypes);
            dialogStandard.setSingleClickSelected(true);
            dialogStandard.setOnSelectedListener(mode -> {
                if (mode != null) {
                    String title = mode.getTitle();
                    tvSecondSelect1.setText(title);
                    swtichFeedbackType(TextUtils.equals(title, getContext().getString(R.string.feedback_for_suggestions)));
                }
            });
            dialogStandard.show();
        }
    }

    private void showSelectDialog2() {
        MirrorSingleSelectStandardDialog dialogStandard = DialogFactory.createDialog(getContext(), MirrorSingleSelectStandardDialog.class);
        if (dialogStandard != null) {
            dialogStandard.setTitle(R.string.feedback_function);
            // The module dialog is capped at half of getFullScreenMax, so a value of 1920 gives a
            // height of 960.
            dialogStandard.setHeight(ScreenParams.getFullScreenMax() / 2);
            dialogStandard.setData(feedbackModules);
            dialogStandard.setSingleClickSelected(true);
            dialogStandard.setOnSelectedListener(mode -> {
                if (mode != null) {
                    tvSecondSelect2.setText(mode.getTitle());
                }
            });
            dialogStandard.show();
        }
    }

    /**
     * Sets only the frequency label. Its row is shown or hidden by the category choice, not here.
     */
    private void showSelectDialog3() {
        MirrorSingleSelectStandardDialog dialogStandard = DialogFactory.createDialog(getContext(), MirrorSingleSelectStandardDialog.class);
        if (dialogStandard != null) {
            dialogStandard.setTitle(R.string.feedback_happen_probability);
            dialogStandard.setData(feedbackFreqs);
            dialogStandard.setSingleClickSelected(true);
            dialogStandard.setOnSelectedListener(mode -> {
                if (mode != null) {
                    tvSecondSelect3.setText(mode.getTitle());
                }
            });
            dialogStandard.show();
        }
    }

}
