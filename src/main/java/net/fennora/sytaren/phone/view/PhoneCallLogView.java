/*
 * Shows the device call history as a list inside a phone tab. show() checks the READ_CALL_LOG
 * permission. When granted, it asks CallLogHelper to load the log and registers a ContentObserver
 * on the call log. When not granted, it first shows the failure state and requests the permission,
 * then does the same work once the permission is granted. CallLogHelper reports back through the
 * LoadCallLogListener methods, which this view registers in onCreate. Those methods copy results
 * into callLogs, and the inner adapter reads callLogs directly. Reloads are also triggered by
 * changes to the call log provider and shortly after a call ends; onDestroy removes both the
 * observer and the phone listener.
 */
package net.fennora.sytaren.phone.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.helper.CallLogHelper;
import net.fennora.sytaren.phone.listener.LoadCallLogListener;
import net.fennora.sytaren.phone.listener.PhoneTab;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

public class PhoneCallLogView extends PhoneTab implements LoadCallLogListener {

    private static final String TAG = "PhoneCallLogView";
    /**
     * Backing data for CallLogAdapter. After each change it is shown by calling setAdapter again,
     * not by notify calls.
     */
    private final ArrayList<CallLogUnit> callLogs = new ArrayList<>();
    private MirrorCommonEmptyView emptyView;
    private RecyclerView recyclerView;
    private MirrorLoadingView loadingView;
    private CallLogAdapter adapter;
    private ContentResolver contentResolver;
    /**
     * Created with no Handler, so onChange is not posted to the main thread. It only asks
     * CallLogHelper to reload, and the rows are updated later when loadCallLogSuccess or
     * loadCallLogFail is called.
     */
    private final ContentObserver callLogObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            L.i(TAG, "onChange");
            CallLogHelper.getInstance().loadCallLog(getContext());
        }
    };

    public PhoneCallLogView(@NonNull Context context) {
        super(context);
        initViews();
        // Fetched here for onDestroy and show(). The grant path in show() fetches it again before
        // registering.
        contentResolver = getContext().getContentResolver();
    }

    private void initViews() {
        emptyView = findViewById(R.id.ll_empty_call_log);
        loadingView = findViewById(R.id.loading_view_call_log);
        recyclerView = findViewById(R.id.rcv_phone_history);
    }

    /**
     * Returns the row at position 0, which is the top row of the list. Returns null before any
     * load and after loadCallLogFail has cleared the list.
     */
    @Nullable
    public CallLogUnit getCallLogUnit() {
        if (callLogs.isEmpty()) return null;
        return callLogs.get(0);
    }


    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_phone_call_log;
    }

    /**
     * Registers both listeners and creates the adapter here. loadCallLogSuccess and
     * loadCallLogFail pass that adapter to setAdapter again.
     */
    @Override
    public void onCreate() {
        PhoneListenerUtils.getInstance(getContext()).addPhoneListener(phoneListener);
        CallLogHelper.getInstance().setPhoneLoadCallLogListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CallLogAdapter());
        // Leaves a 4dp gap under every call log row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.bottom = DimenUtil.dp2PixelSize(getContext(), 4f);
            }
        });
    }

    /**
     * Removes the observer and phone listener that show() and onCreate added.
     */
    @Override
    public void onDestroy() {
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(callLogObserver);
        }
        PhoneListenerUtils.getInstance(getContext()).removePhoneListener(phoneListener);
    }

    /**
     * Setting the same adapter again makes RecyclerView drop and rebind every row. That way,
     * setItem reads the new theme's colours and drawables.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        emptyView.onThemeChanged(theme);
        loadingView.onThemeChanged(theme);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // Without permission, the failure state shows at once. The asynchronous request then
        // either loads the log and registers the observer, or shows the failure state again.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
            loadCallLogFail();
            PermissionCheck.startCheckPermission(3, isGrant -> {
                if (isGrant) {
                    CallLogHelper.getInstance().loadCallLog(getContext());
                    contentResolver = getContext().getContentResolver();
                    // Permission is checked again before the observer is registered.
                    if (null != contentResolver && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                        // Unregistering first keeps repeated show() calls from adding the same
                        // observer more than once. Passing true for notifyForDescendants also
                        // covers the URIs of individual calls under CallLog.Calls.CONTENT_URI.
                        contentResolver.unregisterContentObserver(callLogObserver);
                        contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
                    }
                } else {
                    loadCallLogFail();
                }
            });
        } else {
            CallLogHelper.getInstance().loadCallLog(getContext());
            if (null != contentResolver && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                // Same unregister-then-register step as the grant path, so each show() leaves
                // exactly one observer registration.
                contentResolver.unregisterContentObserver(callLogObserver);
                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
            }
        }
    }

    /**
     * The list must be non-null. A non-empty list replaces the rows, rebinds them and hides the
     * empty view. For an empty list, the empty view's text depends on the permission: without it,
     * a permission hint is chosen by Config.isLHU(); with it, a no-records message is shown.
     */
    @Override
    public void loadCallLogSuccess(List<CallLogUnit> list) {
        loadingView.setVisibility(View.GONE);
        L.i(TAG, "size=========" + list.size());
        if (!list.isEmpty()) {
            L.d(TAG, "last dail number -> " + list.get(0).getNumber());
            callLogs.clear();
            callLogs.addAll(list);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                emptyView.setContent(Config.isLHU() ? R.string.calllog_null_lhu : R.string.calllog_null, 3);
            } else {
                emptyView.setContent(R.string.phone_no_calllog, 3);
            }
        }
    }

    @Override
    public void loadCallLogFail() {
        // Hides the loading view whatever the reason for the failure.
        loadingView.setVisibility(View.GONE);
        // CallLogHelper reports an empty call log as a failure, so earlier rows are cleared and
        // the message shows.
        callLogs.clear();
        // Rebinding with the now-empty list removes any rows still on screen.
        recyclerView.setAdapter(adapter);
        // Chooses the message the same way as the empty case in loadCallLogSuccess.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
            emptyView.setContent(Config.isLHU() ? R.string.calllog_null_lhu : R.string.calllog_null, 3);
        } else {
            emptyView.setContent(R.string.phone_no_calllog, 3);
        }
    }

    @Override
    public void loadFirstCallLog(CallLogUnit callLogUnit) {

    }

    /**
     * Only onPhoneEnd does anything. It schedules a reload through the thread pool with a delay of
     * 100.
     */
    private final IPhoneListener phoneListener = new IPhoneListener() {

        @Override
        public void onPhoneRinging(String number) {

        }

        @Override
        public void onPhoneAnswer(String number) {

        }

        @Override
        public void onPhoneEnd() {
            L.d(TAG, "onPhoneEnd");
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> CallLogHelper.getInstance().loadCallLog(getContext()), 100);
        }
    };


    /**
     * Non-static, so it can read the outer callLogs and getContext().
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView timeView;
        private ImageView typeView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_calllog_name);
            timeView = itemView.findViewById(R.id.tv_calllog_time);
            typeView = itemView.findViewById(R.id.iv_calllog_type);
            itemView.setOnClickListener(new OnSingleClickListener(1000) {
                @Override
                public void onSingleClick(View v) {
                    // The position is checked against callLogs because the binding position can be
                    // -1 or out of date after the list is cleared. A tap starts a call to the
                    // row's name and number, then records a stat event.
                    int position = getBindingAdapterPosition();
                    if (position >= 0 && position < callLogs.size()) {
                        CallLogUnit callLogUnit = callLogs
                                .get(getBindingAdapterPosition());
                        PhoneUtils.clickCallPhone(getContext(), callLogUnit.getName(),
                                callLogUnit.getNumber(), 1);
                        PhoneStatUtils.onEvent(getContext(), "通话记录");
                    }
                }
            });
        }

        /**
         * The theme is looked up on every bind, which is why onThemeChanged only needs to rebind
         * the rows.
         */
        public void setItem(CallLogUnit unit) {
            Theme theme = ThemeManager.get().getTheme(getContext());
            itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item_2));
            nameView.setTextColor(theme.color(R.color.c_t1));
            timeView.setTextColor(theme.color(R.color.c_t2));
            timeView.setText(unit.getTime());
            if (null != unit.getName()) {
                // The number is shown instead of the name when the number is non-empty and the
                // name either equals it or equals the unknown_number string. For example, the name
                // "10086" with the number "10086" shows "10086".
                if (!TextUtils.isEmpty(unit.getNumber()) && (unit.getName().equals(unit.getNumber())
                        || getContext().getString(R.string.unknown_number).equals(unit.getName()))) {
                    nameView.setText(unit.getNumber());
                } else {
                    nameView.setText(unit.getName());
                }
            }
            // Type "2" gets the outgoing icon and "1" gets the incoming icon. Any other value,
            // including null, gets the missed-call icon.
            if ("2".equals(unit.getType())) {
                typeView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_list_ic_callout));
            } else if ("1".equals(unit.getType())) {
                typeView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_list_ic_callin));
            } else {
                typeView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_list_ic_missed));
            }
        }
    }

    /**
     * No notify calls are made here. Callers refresh the list by passing this adapter to
     * setAdapter again.
     */
    private class CallLogAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layer_new_phone_calllog_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            holder.setItem(callLogs.get(position));
        }

        @Override
        public int getItemCount() {
            return callLogs.size();
        }

    }

}
