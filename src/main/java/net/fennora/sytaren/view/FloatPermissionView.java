/*
 * Shows a vertical list made of one header row followed by one row per CheckingPermission, with a
 * single highlighted row that carries the icon, description and optional retry button. Over the
 * list, an empty view appears when the screen is off or locked, or when the app is not started and
 * no permission request is running. Screen events, activity start and stop, and
 * setCurrentDisplayImg all post message 1 to a main-looper handler, which re-runs that empty-state
 * check. The caller supplies data through setResources and setCurrentDisplayImg, and calls
 * onViewDestroy to unregister the listeners that the constructor adds.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.IPermissionDisplay;
import net.fennora.sytaren.permission.PermissionEmptyView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.FennoRaSimplePermissionRequester;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorForceThemeUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

public class FloatPermissionView extends ConstraintLayout implements OnThemeChangedListener, IPermissionDisplay, ScreenBrightnessUtils.OnScreenStateUpdateListener {

    public final RecyclerView recyclerView;
    public final PermissionEmptyView emptyView;
    /**
     * Adapter position p shows resourceList.get(p - 1), because position 0 is always the header
     * row.
     */
    public final ArrayList<CheckingPermission> resourceList = new ArrayList<>();
    /**
     * An adapter position, not a list index: setCurrentDisplayImg stores which + 1, so the default
     * of 1 highlights the first permission row.
     */
    public int currentIndex = 1;
    /**
     * When true, the highlighted row also shows the retry layout; setResources resets it to false
     * whenever the new list differs from the current one.
     */
    public boolean againRequest = false;

    public FloatPermissionAdapter adapter;

    /**
     * Message 1 is the only message handled; it re-evaluates the empty view on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                initDisplay();
            }
        }
    };

    public final ActivityStackManager.OnActivityLifeListener activityLifeListener = new ActivityStackManager.OnActivityLifeListener() {
        @Override
        public void onActivityStart(Activity activity) {
            // Ignored while a permission request is in progress. Removing the pending message
            // first means several start or stop events within 200 ms cause only one refresh.
            if (FennoRaSimplePermissionRequester.isNotRequesting()){
                L.d(TAG,"onActivityStart: ");
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,200);
            }
        }

        @Override
        public void onActivityStop(Activity activity, int onStopCount) {
            if (FennoRaSimplePermissionRequester.isNotRequesting()){
                L.d(TAG,"onActivityStop: ");
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,200);
            }
        }
    };

    private static final int ZERO_VALUE = 0;

    private static final String TAG = "FloatPermissionView";

    @Override
    public void setResources(ArrayList<CheckingPermission> resources) {
        // ArrayList.equals compares element by element, so passing the same permissions again
        // keeps the retry state set by setAgainRequest.
        if (!resourceList.equals(resources)) {
            againRequest = false;
        }
        resourceList.clear();
        resourceList.addAll(resources);
        L.d(TAG," permissions size: "+resources.size()+", isAgainRequest = "+ againRequest);
        // Setting the adapter again makes the RecyclerView drop its current rows and bind every
        // row again from the updated resourceList.
        recyclerView.setAdapter(adapter);
    }

    public FloatPermissionView(@NonNull Context context) {
        this(context,null);
    }

    public FloatPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPermissionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // against it.
        View.inflate(context, R.layout.view_float_mirror_permission,this);

        TextView titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rcv_content);
        emptyView = findViewById(R.id.view_empty);

        initRecyclerView();

        // Sets the initial empty state before any screen or activity event arrives.
        initDisplay();

        // Both registrations are undone in onViewDestroy, which the owner must call to stop
        // further callbacks into this view.
        ScreenBrightnessUtils.addScreenListener(this);
        ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);
        onThemeChanged(MirrorForceThemeUtil.getFloatMirrorDefaultTheme());
    }

    private void initDisplay() {
        L.d(TAG,"initDisplay: ");
        // The order sets priority: screen off or locked shows empty type 2 even while the app is
        // started. Type 1 is shown only when the app is not started and nothing is being
        // requested. Otherwise the list is visible.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyType(2);
        } else if (!ActivityStackManager.getInstance().isAppStarted() && FennoRaSimplePermissionRequester.isNotRequesting()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyType(1);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDestroy() {
        ScreenBrightnessUtils.removeScreenListener(this);
        ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);
    }

    @Override
    public void setAgainRequest(boolean isAgainRequest) {
        this.againRequest = isAgainRequest;
    }

    @Override
    public void setCurrentDisplayImg(int which) {
        // Example: currentIndex 1 and which 2 give currentIndex 3. Row 1 is refreshed to lose its
        // highlight and row 3 to gain it, but only for positions below getItemCount(), which is
        // list size + 1.
        int oldIndex = this.currentIndex;
        this.currentIndex = which + 1;
        if (oldIndex != this.currentIndex && oldIndex < adapter.getItemCount()) {
            CBThreadPoolExecutor.runOnMainThread(() -> adapter.notifyItemChanged(oldIndex));
        }
        if (this.currentIndex < adapter.getItemCount()) {
            CBThreadPoolExecutor.runOnMainThread(() -> adapter.notifyItemChanged(currentIndex));
        }
        // The empty state is re-checked at once here, with no 200 ms delay.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void updateFrontDisplayTips() {
        // Rebinds the highlighted row and hides the empty view whatever the screen state is; a
        // later message 1 can show the empty view again.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            adapter.notifyItemChanged(currentIndex);
            emptyView.setVisibility(View.GONE);
        });
    }

    @Override
    public void whenScreenOff() {
        L.d(TAG,"whenScreenOff: ");
        // The same 200 ms debounce as the activity callbacks; screen-off and user-present events
        // share one pending message.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,200);
    }

    @Override
    public void whenScreenUserPresent() {
        L.d(TAG,"whenScreenUserPresent: ");
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,200);
    }

    //region recyclerView 初始化
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FloatPermissionAdapter();
        recyclerView.setAdapter(adapter);
        // Layout position resourceList.size() is the last permission row, since the header takes
        // position 0. Only that row gets a 12 dp bottom gap, and every other row gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (layoutParams.getViewLayoutPosition()==resourceList.size()){
                    outRect.bottom = ScreenUtils.dp2px(getContext(),12);
                } else {
                    outRect.bottom = ZERO_VALUE;
                }
            }
        });
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Only the background and the empty view follow the theme passed in; the list rows always
        // use the float mirror default theme when they are bound.
        setBackgroundColor(theme.color(R.color.c_nav_mask_bg));
        emptyView.onThemeChanged(theme);
    }

    public class FloatPermissionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private static final int TYPE_HEAD = 1;
        private static final int TYPE_CONTENT = 2;

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType==TYPE_HEAD){
                return new HeadViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_float_mirror_head, parent, false));
            }
            return new FloatPermissionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_float_mirror_pemission, parent, false));
        }

        @Override
        public int getItemCount() {
            //需要额外一个顶部栏
            return resourceList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header and every other position is a permission row, matching the
            // extra item counted in getItemCount.
            return position==ZERO_VALUE? TYPE_HEAD : TYPE_CONTENT;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (position==ZERO_VALUE){
                holder.initHolder();
            } else if (position < resourceList.size()+1 ){
                if (holder instanceof FloatPermissionViewHolder){
                    CheckingPermission resource = resourceList.get(position - 1);
                    ((FloatPermissionViewHolder) holder).bindPermission(resource);
                }
            }
        }
    }

    public class FloatPermissionViewHolder extends BaseViewHolder {

        public final TextView titleView;
        public final TextView descView;
        public final ImageView iconView;
        public final LinearLayout retryLayout;
        public final TextView requestButton;
        public final ImageView retryIcon;
        public ImageView contentIcon;

        public FloatPermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_permission_name);
            descView = itemView.findViewById(R.id.tv_permission_desc);
            iconView = itemView.findViewById(R.id.iv_permission_icon);
            retryLayout = itemView.findViewById(R.id.ll_retry);
            requestButton = itemView.findViewById(R.id.tv_request_permission);
            retryIcon = itemView.findViewById(R.id.iv_retry);
            contentIcon = itemView.findViewById(R.id.iv_icon);

            // Every row's retry button starts the same float-mirror permission request, whichever
            // permission that row shows.
            retryLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    FennoRaSimplePermissionRequester.requestFloatMirrorPermissions();
                }
            });
        }

        public void bindPermission(CheckingPermission permission){
            // Compares this row's adapter position with currentIndex, so only the highlighted row
            // shows the icon and the description, and the retry layout only when againRequest is
            // also true.
            boolean displayThis = getBindingAdapterPosition() == currentIndex;
            iconView.setVisibility(displayThis?VISIBLE:GONE);
            retryLayout.setVisibility(againRequest&&displayThis?VISIBLE:GONE);
            descView.setVisibility(displayThis?VISIBLE:GONE);

            Theme theme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();

            boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
            // Reads the rationale flag stored under this permission's own key; it is false when
            // nothing has been stored.
            boolean requestRationale = SpUtil.getBoolean(getContext(), permission.getRequestRationaleKey(), false);

            // && binds tighter than ||, so the setting icon is used for an easy-connecting setting
            // permission, or for a permission that is not easy-connecting and whose rationale flag
            // is true. Any other case uses the request icon.
            iconView.setImageDrawable(
                    theme.drawable(getContext(),
                            permission.isEasyConnectingSettingPermission() || !permission.isEasyConnectingPermission() && requestRationale?
                                    permission.getIconOnCarForSetting():
                                    permission.getIconOnCarForRequestPermission()
                    )
            );

            String permissionName = permission.getPermissionTittle();
            titleView.setText(permissionName);

            // A permissionType of 20 selects the screenshot drawable, and any other value selects
            // the suspension drawable.
            contentIcon.setImageDrawable(theme.drawable(getContext(),
                    permission.permissionType() == 20 ?
                            R.drawable.theme_ivi_purview_ic_screenshot
                            :R.drawable.theme_ivi_purview_ic_suspension));

            //当车机app开启时，显示的提示文案不同
            if (appStarted){
                // A stored rationale flag or a setting-type permission switches the text to the
                // settings wording, even for easy-connecting permissions.
                descView.setText(permission.isEasyConnectingSettingPermission() || requestRationale?
                        permission.getContentSettingOnCar()
                        : permission.getContentOnCar());
            } else {
                // The app's own name fills the format string that asks the user to open the app.
                String appName = (String) AppInfoUtil.getSelfAppName(getContext());
                descView.setText(String.format(Locale.getDefault(),getContext().getString(R.string.please_open_app_and_go_setting),appName));
            }

            String subContentOnCar = permission.getSubContentOnCar();
            // Appends the sub content in parentheses, giving text like "desc  (sub)", but only
            // when the settings wording was not chosen and the sub content is non-empty.
            if (!TextUtils.isEmpty(subContentOnCar) && !permission.isEasyConnectingSettingPermission() && !requestRationale){
                descView.setText(String.format("%s  (%s)",descView.getText(),subContentOnCar));
            }

            // Colours and drawables are set again on every bind, because recycled rows keep what
            // the previous bind gave them.
            itemView.setBackground(theme.drawable(getContext(),R.drawable.bg_item_float_permission));
            titleView.setTextColor(theme.color(R.color.c_t1));
            descView.setTextColor(theme.color(R.color.c_t2));

            retryLayout.setBackground(theme.drawable(getContext(),R.drawable.theme_bg_radius_5_button));
            retryIcon.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_float_ic_refresh));
            requestButton.setTextColor(theme.color(R.color.c_t3));

        }
    }

    /**
     * The header's only bind step is recolouring its title from the default theme.
     */
    public static class HeadViewHolder extends BaseViewHolder{

        public TextView titleView;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void initHolder() {
            Theme theme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();
            titleView.setTextColor(theme.color(R.color.c_t1));
        }
    }

    /**
     * Common base so that one adapter can hold both row types. initHolder does nothing here, and
     * the adapter calls it only for position 0.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder{

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void initHolder(){}
    }
    //endregion
}
