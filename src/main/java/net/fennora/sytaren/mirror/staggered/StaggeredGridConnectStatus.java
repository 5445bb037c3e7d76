/*
 * Grid item that hosts a PhoneConnectStatusView and passes its connect, disconnect and scan taps
 * on to a listener held by the item. The view reference is captured in onCreate and refreshed in
 * onBindViewHolder. The setters forward to the view only once it exists, and each bind reapplies
 * the current theme to it.
 */
package net.fennora.sytaren.mirror.staggered;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

public class StaggeredGridConnectStatus extends StaggeredGridItem {
    public static final String TAG = "StaggeredGridConnect";
    public PhoneConnectStatusView statusView;
    /**
     * The forwarding listener installed on the view reads this field at tap time, so
     * setOnConnectListener works before or after binding; while it is null, taps are dropped.
     */
    public PhoneConnectStatusView.OnConnectListener connectListener;

    public StaggeredGridConnectStatus(String title) {
        super(title);
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    public int getItemLayout() {
        return R.layout.staggered_grid_connect_status;
    }

    @Override
    public void onCreate(@NonNull IViewFinder holder) {
        super.onCreate(holder);
        // Until this runs, statusView is null and every forwarding setter is a no-op, so state set
        // earlier is not kept.
        statusView = (PhoneConnectStatusView) holder.getView(R.id.staggered_connect_status);
    }

    @Override
    public void onBindViewHolder(@NonNull IViewFinder holder, int position) {
        // Looked up again so the item always talks to the view of the holder it is currently bound
        // to.
        statusView = (PhoneConnectStatusView) holder.getView(R.id.staggered_connect_status);

        // Each bind installs a new forwarding listener in place of the view's previous one.
        statusView.setOnConnectListener(new PhoneConnectStatusView.OnConnectListener() {

            @Override
            public void onConnectClickListener() {
                if (connectListener != null) {
                    connectListener.onConnectClickListener();
                }
            }

            @Override
            public void onDisconnectClickListener() {
                if (connectListener != null) {
                    connectListener.onDisconnectClickListener();
                }
            }

            @Override
            public void onScanClickListener() {
                if (connectListener != null) {
                    connectListener.onScanClickListener();
                }
            }
        });

        statusView.onThemeChange(ThemeManager.get().getTheme(holder.getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwarded straight to the held view; the item stores no copy of this state, so binding does
     * not restore it.
     */
    public void setConnectStatus(boolean status) {
        if (statusView != null) {
            statusView.setConnectStatus(status);
        }
    }

    public void setOnConnectListener(PhoneConnectStatusView.OnConnectListener listener) {
        this.connectListener = listener;
    }

    public PhoneConnectStatusView getPhoneConnectStatusView() {
        return statusView;
    }

    public void setDisconnectVisibility(boolean visibility) {
        if (statusView != null) {
            statusView.setDisconnectVisibility(visibility);
        }
    }

    public void setScanVisibility(boolean visibility) {
        if (statusView != null) {
            statusView.setScanVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if (statusView != null) {
            statusView.setTitle(title);
        }
    }

    public void setTvConnectText(String text) {
        if (statusView != null) {
            statusView.setTvConnectText(text);
        }
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
