/*
 * Lists apps in a RecyclerView with a name, a cached icon and a check box for each app's landscape
 * flag. The adapter keeps the caller's list by reference and edits it in place. A check-box tap
 * flips the AppInfo flag, reports it to LandScapeHolder and requests a partial rebind with payload
 * 0, which redraws only the check box. Package removal deletes the matching row and renumbers the
 * rows after it.
 */
package net.fennora.sytaren.thirdapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.LandScapeHolder;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;

public class AppListLandScapeAdapter extends RecyclerView.Adapter<AppListLandScapeAdapter.LandScapeViewHolder> {

    public List<AppInfo> appList;
    public Context context;

    public AppListLandScapeAdapter(Context context, List<AppInfo> appInfos) {
        this.context = context;
        this.appList = appInfos;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Scans from the end and removes only the first match met, i.e. the last row with that
     * package; the range notify makes later rows rebind with their shifted positions. Entries with
     * a null package are skipped, and with no match nothing is notified.
     */
    public void onPackageRemove(@NonNull AppInfo removedAppInfo) {
        for (int i = appList.size() - 1; i >= 0; i--) {
            AppInfo appInfo = appList.get(i);
            if (appInfo != null && appInfo.getPackage_name() != null && appInfo.getPackage_name().equals(removedAppInfo.getPackage_name())) {
                appList.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, appList.size() - i);
                break;
            }
        }
    }

    @NonNull
    @Override
    public LandScapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandScapeViewHolder(LayoutInflater.from(context).inflate(R.layout.view_list_new_landscpe_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LandScapeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull LandScapeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; super passes it on to the two-argument
        // onBindViewHolder, which calls bind().
        if (payloads.size() > 0) {
            // payload 0: only refresh the landscape check state
            if (payloads.get(0) instanceof Integer && (int) payloads.get(0) == 0) {
                if (appList.get(position) != null) {
                    holder.updateCheckBox(appList.get(position));
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public class LandScapeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
        public ImageView icon;

        public LandScapeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            checkBox = itemView.findViewById(R.id.cb_landscape);
            nameView = itemView.findViewById(R.id.tv_app_name);

            setupClickListener();
        }

        private void setupClickListener() {
            checkBox.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // NO_POSITION shows up while the row is being removed or before layout, so the
                    // tap is dropped rather than indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppInfo appInfo = appList.get(position);
                    // Value 2 means landscape on and any other value means off, so 0 or 1 become 2
                    // and 2 becomes 1.
                    int screen = appInfo.getIs_landscape_srceen() == 2 ? 1 : 2;
                    appInfo.setIs_landscape_srceen(screen);
                    LandScapeHolder.getInstance().updateAppLandScape(appInfo, screen);
                    // Payload 0 goes to the partial bind above, so only the check box is redrawn
                    // and the icon is not loaded again.
                    notifyItemChanged(position, 0);
                }
            });
        }

        /**
         * Null entries leave the recycled views showing whatever row they held before.
         */
        public final void bind(int position) {
            AppInfo appInfo = appList.get(position);
            if (appInfo != null) {
                nameView.setText(appInfo.getName());
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context, appInfo.getPackage_name(), new AppIconLoadListener() {
                    @Override
                    public void onAppIconLoad(@NonNull Bitmap bitmap) {
                        icon.setImageBitmap(bitmap);
                    }
                }, false, null);
                updateCheckBox(appInfo);
            }
        }

        public final void updateCheckBox(AppInfo appInfo) {

            // Checked only when the flag is exactly 2, matching the toggle rule in the click
            // listener.
            if (appInfo.getIs_landscape_srceen() == 2) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

        }
    }
}
