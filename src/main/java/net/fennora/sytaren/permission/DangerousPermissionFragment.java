package net.fennora.sytaren.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.fragment.DangerShadeActionCallback;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.DangerousPermissionView;

/**
 * The phone page listing the permissions the projection still needs (float window, notification access), the
 * first missing one highlighted; "next" opens its setting. When all are granted, or the user leaves, the car
 * side is told (shade action) and the first request counts as answered.
 * <p>
 * Argument "from_which": where the page was opened from (0 WeChat card, 2 first request, 3 home card).
 */
public class DangerousPermissionFragment extends BaseFragment {
    private static final String TAG = "DangerousPermissionFragment";

    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private DangerPermissionAdapter adapter;
    @Nullable
    private DangerousPermissionView mirrorDangerView;
    @Nullable
    private DangerShadeActionCallback shadeAction;
    private int fromWhich = 2;

    public static RecyclerView getRecyclerView(@NonNull DangerousPermissionFragment fragment) {
        return fragment.recyclerView;
    }

    public static DangerPermissionAdapter getAdapter(@NonNull DangerousPermissionFragment fragment) {
        return fragment.adapter;
    }

    /** The car-side view that mirrors this page's state. */
    public void setMirrorDangerView(@Nullable DangerousPermissionView view) {
        this.mirrorDangerView = view;
    }

    public void setShadeAction(@Nullable DangerShadeActionCallback callback) {
        this.shadeAction = callback;
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromWhich = arguments.getInt("from_which", 2);
        }
        View view = inflater.inflate(R.layout.fragment_dangerous_permission, container, false);
        recyclerView = view.findViewById(R.id.rv_danger_permission);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DangerPermissionAdapter(requireContext());
        adapter.setItemClickListener(new DangerPermissionAdapter.PermissionAdapterListener() {
            @Override
            public void itemClick(View itemView, DangerPermission permission) {
                if (shadeAction != null) {
                    // The user leaves for a system setting: the car keeps its cover meanwhile.
                    Bundle data = new Bundle();
                    data.putBoolean("showCover", true);
                    shadeAction.onExecute(data);
                }
                permission.requestPermission();
            }

            @Override
            public void onHighLightChanged(int position) {
                L.d(TAG, "highlight " + position);
            }
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_danger_next).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Acts on the highlighted permission; with none laid out, the page closes.
                DangerPermissionAdapter.ViewHolder holder = recyclerView == null || adapter == null ? null
                        : (DangerPermissionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(adapter.getPosition());
                if (holder != null) {
                    adapter.click(holder);
                } else {
                    ActivityBridge.getImpl().popTopFragment();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Lists the permissions again; when none is missing any more, the page closes. */
    private void refresh() {
        DangerPermissionAdapter permissionAdapter = adapter;
        if (permissionAdapter == null || getContext() == null) {
            return;
        }
        ArrayList<DangerPermission> permissions = buildPermissions();
        boolean allGranted = true;
        for (DangerPermission permission : permissions) {
            if (permission.checkPermission() != 1) {
                allGranted = false;
                break;
            }
        }
        permissionAdapter.resetHighLightPos();
        permissionAdapter.setDisplayPermission(permissions);
        permissionAdapter.notifyDataSetChanged();
        L.d(TAG, "refresh from " + fromWhich + ", all granted " + allGranted);
        if (allGranted) {
            finishWith(true);
        }
    }

    @NonNull
    private ArrayList<DangerPermission> buildPermissions() {
        ArrayList<DangerPermission> permissions = new ArrayList<>();
        FloatWindowPermission floatWindow = new FloatWindowPermission(requireContext());
        floatWindow.setFrom(fromWhich);
        floatWindow.setTips(new PermissionTip[]{tip(R.string.d_permission_content_floatview, R.string.d_permission_desc_floatview)});
        permissions.add(floatWindow);
        NotificationAccessPermission notification = new NotificationAccessPermission();
        notification.mContext = requireContext();
        notification.setFrom(fromWhich);
        notification.setTips(new PermissionTip[]{tip(R.string.d_permission_content_notify, R.string.d_permission_desc_notify)});
        permissions.add(notification);
        return permissions;
    }

    @NonNull
    private static PermissionTip tip(int content, int description) {
        PermissionTip tip = new PermissionTip();
        tip.setTips(new int[]{content, description, R.drawable.transparent});
        return tip;
    }

    private void finishWith(boolean success) {
        DangerPermissionCheckHelper.setFirstRequestDone();
        if (shadeAction != null) {
            shadeAction.onBack(success);
            shadeAction = null;
        }
        if (isAdded()) {
            finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        finishWith(DangerPermissionCheckHelper.isAllPermissionSuccess() && DangerPermissionCheckHelper.notificationListenerEnabled());
        return true;
    }

    /** Notification access, which passes calls and messages to the car. */
    static class NotificationAccessPermission extends DangerPermission {
        @Override
        public int checkPermission() {
            return DangerPermissionCheckHelper.notificationListenerEnabled() ? 1 : 2;
        }

        @Override
        public void requestPermission() {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public int getOderId() {
            return 2;
        }
    }
}
