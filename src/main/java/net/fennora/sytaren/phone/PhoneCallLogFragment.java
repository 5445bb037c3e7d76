/*
 * Shows the device call log in a list, manages the read-call-log permission around it, and lets
 * BLE commands pick a row by position and start a spoken call confirmation. initView builds the
 * adapter over one shared list, registers a permission-check callback and calls
 * checkCallLogPermission, which either asks for the permission or goes on to initData. initData
 * asks CallLogHelper to load entries and watches the call log provider so later changes trigger a
 * reload. Results come back through loadCallLogSuccess or loadCallLogFail, which refill the shared
 * list in place and switch between the progress, empty and permission views.
 */
package net.fennora.sytaren.phone;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.phone.adapter.PhoneCallLogAdapter;
import net.fennora.sytaren.phone.helper.CallLogHelper;
import net.fennora.sytaren.phone.listener.CallLogPageListener;
import net.fennora.sytaren.phone.listener.LoadCallLogListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

public final class PhoneCallLogFragment extends PhoneBaseFragment implements LoadCallLogListener {

    /**
     * Preference key that is true until the permission has been requested once from this screen;
     * after that a missing permission shows the notice instead of asking again.
     */
    public static final String SP_SHOW_CALLLOG_PERMISSION = "sp_show_calllog_permission";
    public static final String SP_SHOW_PHONE_PERMISSION_DIALOG = "sp_show_phone_permission_dialog";

    public ListView listView;
    public ProgressBar progressBar;

    public ArrayList<CallLogUnit> callLogUnits;
    public PhoneCallLogAdapter adapter;
    public CallLogPageListener pageListener;
    public TextView emptyView;
    public PhonePermissionView permissionView;
    /**
     * Holds 10009 while a READ_CALL_LOG request is pending and -1 once its result arrives; the
     * initial value is 0.
     */
    public int permissionRequestCode;
    public ContentResolver contentResolver;

    @Override
    public void BLEPageUp() {

    }

    @Override
    public void BLEPageDown() {

    }

    @Override
    public void BLECallPhone(int position) {
        // Positions at or past the list size are ignored, so a stale BLE index after a reload does
        // nothing.
        if (callLogUnits != null && callLogUnits.size() > 0 && position < callLogUnits.size()) {
            CallLogUnit unit = callLogUnits.get(position);
            if (unit == null) {
                return;
            }
            // Finds the attached row whose tag equals the position; a row scrolled off screen
            // gives null, and the call still proceeds without the pressed feedback.
            View v = listView.findViewWithTag(position);
            if (v != null && handler != null) {
                v.setPressed(true);
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = v;
                // Shows the row as pressed for 200 ms; the handler below clears it when message 0
                // arrives.
                handler.sendMessageDelayed(message, 200);
            }
            executeBLEAction(unit);
        }
    }

    // Clears the pressed state of a list item shortly after a BLE call action
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                View v = (View) msg.obj;
                if (v != null) {
                    v.setPressed(false);
                }
            }
        }
    };

    public void executeBLEAction(@NonNull CallLogUnit unit) {
        // A blank number or "-1" cannot be dialled, so only the invalid-entry prompt is spoken and
        // no call entry is queued.
        if (TextUtils.isEmpty(unit.getNumber()) || "-1".equals(unit.getNumber())) {
            if (mContext != null) {
                VoiceBridge.getImpl().ttsDirection(getString(R.string.phone_invalid_calllog));
            }
            return;
        }
        String ttsRes = "";
        if (unit.getNumber() != null) {
            // A contact saved without a name has its number as its name, so the number is read
            // out; otherwise the name fills the "##" slot of the template, e.g. name "Ana" gives
            // the call-by-name text with "##" replaced by "Ana". With a null name and a different
            // number the text stays empty.
            if (unit.getNumber().equals(unit.getName())) {
                ttsRes = getString(R.string.call_phone_number) + unit.getNumber();
            } else if (unit.getName() != null) {
                ttsRes = getString(R.string.call_phone_name).replace("##", unit.getName());
            }
        }
        String ttsContent = ttsRes;
        TTSPlayEntry ttsPlayEntry = new TTSPlayEntry() {

            // Shadows the outer local; setTTSContent below fills it at construction so
            // ttsContentHead can return it to the voice controller.
            private String ttsContent;

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                if (status == TTSPresenter.TTSPlayStatus.End || status == TTSPresenter.TTSPlayStatus.Interrupted) {
                    if (mContext != null) {
                        ((BaseActivity) mContext).runOnUiThread(() -> { });
                    }
                }
                return 0;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.COMMON;
            }

            @Override
            public String ttsContentHead() {
                return ttsContent;
            }

            @NonNull
            public TTSPlayEntry setTTSContent(String ttsContent) {
                this.ttsContent = ttsContent;
                return this;
            }
        }.setTTSContent(ttsContent);
        if (mContext != null) {
            VoiceController.getController().startPlay(mContext, ttsPlayEntry);
        }
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.view_phone_calllog;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "PhoneCallLogFragment";
    }

    public void initData() {
        CallLogHelper.getInstance().setPhoneLoadCallLogListener(this);
        // Loading starts on every call, granted or not; the helper reports back through this
        // fragment's success or failure callback registered just above.
        CallLogHelper.getInstance().loadCallLog(getActivity());
        if (mContext != null) {
            contentResolver = mContext.getContentResolver();
        }
        if (mContext != null && contentResolver != null) {
            if (PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                // Removing the observer before adding it keeps a single registration when initData
                // runs more than once, for example from both the permission result and a later
                // check.
                contentResolver.unregisterContentObserver(contentObserver);
                // Passing true also reports changes on URIs below the call log URI, so any entry
                // change triggers a reload.
                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, contentObserver);
            }
        }
    }


    public ContentObserver contentObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            L.i("PhoneCallLogFragment", "onChange");
            // getActivity() is null once the fragment is detached, in which case the change is
            // ignored.
            if (getActivity() != null) {
                CallLogHelper.getInstance().loadCallLog(getActivity());
            }
        }
    };

    @Override
    public void initView(@NonNull View contentView) {
        L.i("PhoneCallLogFragment", "initView" + System.currentTimeMillis());
        listView = (ListView) contentView.findViewById(R.id.lv_call_log);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_phone_calllog);
        emptyView = (TextView) contentView.findViewById(R.id.tv_no_calllog);
        permissionView = (PhonePermissionView) contentView.findViewById(R.id.ppv_view);
        // This list instance is handed to the adapter, so later updates must modify it in place
        // rather than replace it.
        callLogUnits = new ArrayList<>();
        adapter = new PhoneCallLogAdapter(mContext, callLogUnits);
        listView.setAdapter(adapter);
        if (mContext != null) {
            String permissionTip = getString(R.string.please_open_read_calllog_permission);
            // 10009 is the same request code used by checkCallLogPermission and
            // onRequestPermissionsResult; a grant re-runs the check and a refusal shows the
            // failure notice.
            PermissionCheck.PermissionsCache permissionsCache = new PermissionCheck.PermissionsCache(permissionTip, 10009, new String[]{Manifest.permission.READ_CALL_LOG},
                    granted -> {
                        if (granted) {
                            checkCallLogPermission();
                        } else {
                            loadCallLogFail();
                        }
                    });
            PermissionCheck.startCheckPermissionRunnable(getActivity(), permissionsCache);
            checkCallLogPermission();
        }
    }

    private void checkCallLogPermission() {
        if (mContext == null) {
            return;
        }
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
            // A request is already pending, so asking again would stack a second dialog.
            if (permissionRequestCode == 10009) {
                return;
            }
            // Only asks while the activity is showing; the preference makes it ask once, then
            // later visits without the permission go straight to the notice.
            if (((BaseActivity) mContext).isShowing()) {
                boolean show = SpUtil.getBoolean(mContext, SP_SHOW_CALLLOG_PERMISSION, true);
                if (show) {
                    permissionRequestCode = 10009;
                    requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 10009);
                    SpUtil.put(mContext, SP_SHOW_CALLLOG_PERMISSION, false);
                } else {
                    loadCallLogFail();
                }
                return;
            } else if (MediaProjectService.getInstance().isProjectionConnected()) {
                CToast.show(Config.get().getAppNameStr(R.string.ec_permission_notice));
                return;
            }
        }
        // Reached when the permission is granted, or when it is missing while the activity is
        // hidden and no projection is connected.
        initData();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void dismissProgress() {
        // Also hides the empty and permission views, so the caller decides afterwards which
        // notice, if any, to show.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (permissionView != null) {
            permissionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadCallLogFail() {
        // The loader may answer after the fragment is detached; getString and the views would then
        // be unusable, so the result is dropped.
        if (this.isAdded()) {
            dismissProgress();
            this.setAdapter(null);
            if (mContext != null) {
                // Passes true when the permission is missing, which makes the notice show the
                // permission view instead of the plain empty text.
                showNoCallLogNotice(!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG));
            }
        }
    }

    @Override
    public void loadCallLogSuccess(@NonNull List<CallLogUnit> units) {
        L.i("PhoneCallLogFragment", "size=========" + units.size());
        if (!this.isAdded()) {
            return;
        }
        dismissProgress();
        // Refreshes the list before notifying the page listener, so the listener sees the rows
        // already bound.
        this.setAdapter(units);
        if (this.pageListener != null) {
            this.pageListener.initComplete(units);
        }
    }


    public void setAdapter(@Nullable List<CallLogUnit> units) {
        L.i("PhoneCallLogFragment", "-----setAdapter------");
        // Null or empty input leaves the list empty, which is how a failed load clears old rows.
        callLogUnits.clear();
        if (units != null && !units.isEmpty()) {
            callLogUnits.addAll(units);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFirstCallLog(CallLogUnit unit) {

    }


    public void showNoCallLogNotice(boolean isPermission) {
        // Made visible first; when the permission is missing it is hidden again just below and the
        // permission view takes its place, though its text is still updated.
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (this.isAdded()) {
            if (isPermission) {
                emptyView.setVisibility(View.GONE);
                permissionView.setVisibility(View.VISIBLE);
                permissionView.setDesc(getString(R.string.permission_phone_notice_calllog));
                emptyView.setText(getString(R.string.phone_no_calllog_no_permission));
            } else {
                emptyView.setText(getString(R.string.phone_no_calllog));
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters here rather than in onDestroyView, so the observer keeps watching while the
        // view is rebuilt.
        super.onDestroy();
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the shared helper so a late load result does not reach a
        // destroyed view.
        CallLogHelper.getInstance().setPhoneLoadCallLogListener(null);
    }

    public void setPageListener(CallLogPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CToast.show("PhoneCallLogFragment = " + requestCode);
        switch (requestCode) {
            case 10009:
                // Clears the pending marker and loads regardless of the grant outcome; the
                // loader's success or failure callback then sets the list or the notice.
                permissionRequestCode = -1;
                initData();
                break;
            default:
                break;
        }
    }

    public ListView getListView() {
        return listView;
    }

}
