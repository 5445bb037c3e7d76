package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.permission.DangerPermission;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * The car-side mirror of the phone's dangerous-permission page: the permissions the projection needs,
 * each shown as granted or still to grant (the one being asked for highlighted). The phone's
 * permission page fills it; it closes itself through its callback once every permission is granted
 * or the user closes it.
 */
public class DangerousPermissionView extends LinearLayout {
    private static final String TAG = "DangerousPermissionView";

    /** the view is done (all granted or closed) */
    public interface Callback {
        void onDismiss();
    }

    private final ArrayList<DangerPermission> permissions = new ArrayList<>();
    private MirrorDangerPermissionAdapter adapter;
    private TextView titleView;
    private TextView closeView;
    @Nullable
    private Callback callback;
    /** where the page was asked from ("from_which"), -1 when unknown */
    private int from = -1;

    public DangerousPermissionView(Context context) {
        this(context, null);
    }

    public DangerousPermissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DangerousPermissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_mirror_danger_permission, this);
        titleView = findViewById(R.id.tv_danger_permission_title);
        closeView = findViewById(R.id.tv_danger_permission_close);
        RecyclerView list = findViewById(R.id.rv_danger_permission);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MirrorDangerPermissionAdapter(context, permissions);
        list.setAdapter(adapter);
        closeView.setOnClickListener(v -> dismiss());
        onThemeChanged(ThemeManager.get().getTheme(context));
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Shows or hides the view for a request from the given page ("from_which"); shown, it re-reads
     * the permissions' states.
     */
    public void setVisibilityAndFrom(int visibility, int from) {
        this.from = from;
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            refresh();
        }
    }

    /** the permissions to show, in order */
    public void setPermissions(@NonNull List<DangerPermission> list) {
        permissions.clear();
        permissions.addAll(list);
        refresh();
    }

    /** the permission being asked for now is highlighted */
    public void setHighLightPosition(int position) {
        adapter.setHighLightPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-reads every permission's state; when all are granted the view is done.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (permissions.isEmpty()) {
            return;
        }
        for (DangerPermission permission : permissions) {
            if (permission.checkPermission() != 1) {
                return;
            }
        }
        L.d(TAG, "refresh() all permissions granted, from: " + from);
        dismiss();
    }

    private void dismiss() {
        if (callback != null) {
            callback.onDismiss();
        } else {
            setVisibility(GONE);
        }
    }

    public void onThemeChanged(@NonNull Theme theme) {
        titleView.setTextColor(theme.color(R.color.c_t1));
        closeView.setTextColor(theme.color(R.color.c_t3));
        adapter.notifyDataSetChanged();
    }
}
