/*
 * Shows a permission check panel: a list of permissions, and for the highlighted one a description
 * plus an image that rotates through that permission's image–text pairs. setResources fills the
 * shared permissions list and its adapter. The view stays invisible until its first global layout,
 * when the root panel is capped in size, the side-bar margin is set and setCurrentDisplayImg(0)
 * selects the first entry. setCurrentDisplayImg chooses icon and text from whether the app is
 * started and whether the permission is a setting or rationale case, then starts GlideHandler,
 * which every 4.5 s advances currentIndex, refreshes dots and text and swaps the image.
 * onViewDestroy stops the rotation.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.IPermissionDisplay;
import net.fennora.sytaren.permission.ImageTextPair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * @description: 检测权限view
 */

public class CheckPermissionView extends ConstraintLayout implements ViewSwitcher.ViewFactory, IPermissionDisplay {

    public ConstraintLayout rootLayout;
    public ConstraintLayout containerLayout;
    public ImageView explainImageView;
    public TextView mainTextView;
    public TextView descriptionTextView;
    public TextView subDescriptionTextView;
    public TextView explainTextView;
    public View leftBackground;
    public RecyclerView permissionRecyclerView;

    public MirrorCheckPermissionAdapter adapter;
    /**
     * Backing list for the adapter, which is built over this same instance; it is refilled in
     * place by setResources and emptied by onViewRemoved.
     */
    public final ArrayList<CheckingPermission> permissions = new ArrayList<>();
    /**
     * True until the first global layout has been handled; the layout listener does its one-time
     * sizing only while it is set.
     */
    public boolean firstCreate = true;
    public LinearLayout indicatorLayout;
    /**
     * Permission currently highlighted; set by setCurrentDisplayImg and read by
     * updateFrontDisplayTips.
     */
    public CheckingPermission checkingPermission;

    public ImageView imageSwitcher;

    public List<ImageTextPair> currentImageTextPairs;
    /**
     * Position in currentImageTextPairs of the image on show; reset to 0 on each new selection and
     * cycled by GlideHandler.
     */
    public int currentIndex;
    public DisplayMetrics displayMetrics;
    public Context context;

    /**
     * Posts message 1 to itself to rotate the images; it reaches this view through
     * mWeakReferenceInstance and does nothing once that returns null.
     */
    public final CheckPermissionView.GlideHandler glideHandler = new CheckPermissionView.GlideHandler(this);

    public CheckPermissionView(Context context) {
        this(context, null);
    }

    public CheckPermissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run before the listener and the theme, since both use the views it looks
        // up.
        initView();
        setupLayoutListener();
        Theme theme = ThemeManager.get().getTheme(context);
        onThemeChanged(theme);
    }

    public void initView() {
        this.context = getContext();
        displayMetrics = context.getResources().getDisplayMetrics();

        // The layout is chosen once, at construction, by orientation; both layouts need every id
        // looked up below.
        int layoutId = OrientationManager.get().isLand(getContext()) ? R.layout.mirror_checking_permission_land : R.layout.mirror_checking_permission_port;
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        containerLayout = view.findViewById(R.id.csl_container);
        explainImageView = view.findViewById(R.id.iv_explain);
        mainTextView = view.findViewById(R.id.tv_main);
        rootLayout = view.findViewById(R.id.cl_root);
        descriptionTextView = view.findViewById(R.id.tv_description);
        subDescriptionTextView = view.findViewById(R.id.tv_sub_description);
        leftBackground = view.findViewById(R.id.v_left_bg);
        explainTextView = view.findViewById(R.id.tv_explain);
        permissionRecyclerView = view.findViewById(R.id.rcv_permission);

        OutlineProvider.clipRoundRect(rootLayout, R.dimen.r_2);

        indicatorLayout = view.findViewById(R.id.indicator_viewGroup);

        imageSwitcher = view.findViewById(R.id.image_switcher);
    }

    /**
     * @description: 监听layout是否完成，以便于在onMeasure后面调用
     */
    private void setupLayoutListener() {
        // Hidden at the start so the panel is not seen at its unadjusted size; it becomes visible
        // only after the first layout pass below.
        setVisibility(View.INVISIBLE);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogBuilderBoolean.log(new StringBuilder("width = ").append(getWidth()).append(", height = ")
                                .append(getHeight()).append(", 600dp = ")
                                .append(DimenUtil.dp2Pixel(getContext(), 600.0F))
                                .append(", isFistCreate = "), firstCreate,
                        "CheckPermissionView");
                // 运行onGlobalLayout，代表架构已经完成
                if (!firstCreate) {
                    L.d("CheckPermissionView", "skip when not first create layer = " + CheckPermissionView.this);
                    return;
                }
                // Removed on the first run so the sizing happens once; the firstCreate check above
                // guards any later call.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A copy of the current params with all four constraints set to the parent (0 is
                // the parent id), which centres the panel.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) rootLayout.getLayoutParams());
                params.leftToLeft = 0;
                params.topToTop = 0;
                params.rightToRight = 0;
                params.bottomToBottom = 0;
                if (OrientationManager.get().isLand(getContext())) {
                    // Landscape caps: width drops to 600dp when 85% of the width less 60dp exceeds
                    // it, height to 360dp when 85% of the height does. At density 1 with
                    // 1280×720px: (1280−60)×0.85 = 1037 > 600 gives 600px, and 720×0.85 = 612 >
                    // 360 gives 360px.
                    if ((getWidth() - DimenUtil.dp2Pixel(getContext(), 60.0F)) * 0.85f > DimenUtil.dp2Pixel(getContext(), 600.0F)) {
                        L.d("CheckPermissionView", "change width layout");
                        params.width = (int) DimenUtil.dp2Pixel(getContext(), 600.0F);
                    }
                    if (getHeight() * 0.85f > DimenUtil.dp2Pixel(getContext(), 360.0F)) {
                        L.d("CheckPermissionView", "change height layout");
                        params.height = (int) DimenUtil.dp2Pixel(getContext(), 360.0F);
                    }
                } else {
                    // Portrait caps: width becomes 520dp once the view is wider than 600dp (520 +
                    // 80), height 400dp once 85% of the height exceeds 400dp.
                    if (getWidth() > DimenUtil.dp2Pixel(getContext(), 520.0F) + DimenUtil.dp2Pixel(getContext(), 80.0F)) {
                        L.d("CheckPermissionView", "change width layout");
                        params.width = (int) DimenUtil.dp2Pixel(getContext(), 520.0F);
                    }
                    if (getHeight() * 0.85f > DimenUtil.dp2Pixel(getContext(), 400.0F)) {
                        L.d("CheckPermissionView", "change height layout");
                        params.height = (int) DimenUtil.dp2Pixel(getContext(), 400.0F);
                    }
                }
                rootLayout.setLayoutParams(params);
                L.d("CheckPermissionView", "showSideBar: " + CustomMadeManager.config().showSideBar(getContext()));
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                // The side bar counts only when none of the three product checks holds and the
                // custom config enables it; its margin is applied only in landscape.
                boolean isShowSideBar = !pxcForCar.isDAProduct()
                        && !pxcForCar.isEcTrueMirror()
                        && !PXCService.getInstance(getContext()).getPXCForCar().isFWNCCProduct()
                        && CustomMadeManager.config().showSideBar(getContext());
                ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
                if (isShowSideBar && OrientationManager.get().isLand(getContext())) {
                    containerParams.setMarginStart(DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_2));
                } else {
                    containerParams.setMarginStart(0);
                }
                containerLayout.setLayoutParams(containerParams);
                // 完成当前的布局之后，调用刷新提示文字
                setCurrentDisplayImg(0);
                // Visibility changes through post, on a later turn of the message loop than this
                // layout callback.
                CheckPermissionView.this.post(this::makeVisible);
                firstCreate = false;
            }

            public final void makeVisible() {
                setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setCurrentDisplayImg(int index) {
        // The row is highlighted even when the list is empty; the adapter stays null until
        // setResources runs.
        if (adapter != null) {
            adapter.setHighLightPosition(index);
            adapter.notifyDataSetChanged();
        }
        LogInt.log("setCurrentDisplayImg ", index, "CheckPermissionView");
        // Cancels any pending rotation so the timer restarts for the newly chosen permission.
        glideHandler.removeMessages(1);

        if (permissions.size() == 0) {
            return;
        }

        // Only negative indexes are clamped; the same index is used for scrolling and for
        // permissions.get.
        if (index < 0) {
            index = 0;
        }
        LinearLayoutManager lm = (LinearLayoutManager) permissionRecyclerView.getLayoutManager();
        if (lm != null) {
            // Puts the chosen row at the top without animation; smooth scrolling is used only when
            // no LinearLayoutManager is set.
            lm.scrollToPositionWithOffset(index, 0);
        } else {
            permissionRecyclerView.smoothScrollToPosition(index);
        }

        checkingPermission = permissions.get(index);

        currentImageTextPairs = checkingPermission.getImageTextPairs();
        currentIndex = 0;

        boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
        Theme theme = ThemeManager.get().getTheme(getContext());
        if (appStarted) {
            // && binds tighter than ||: the setting icon shows for a setting permission, or for a
            // non-EasyConnecting permission whose rationale flag is saved as true; any other case
            // gets the request icon.
            if (checkingPermission.isEasyConnectingSettingPermission() || !checkingPermission.isEasyConnectingPermission()
                    && SpUtil.getBoolean(this.context, checkingPermission.getRequestRationaleKey(), false)) {
                int res;
                res = checkingPermission.getIconOnCarForSetting();
                imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
            } else {
                int res;
                res = checkingPermission.getIconOnCarForRequestPermission();
                imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
            }
        } else {
            // Before the app has started, every permission shows the same setting image.
            int res;
            res= R.drawable.theme_ivi_common_img_setting;
            imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
        }

        if (currentImageTextPairs != null) {
            // updateIndicatorDots calls updateFrontDisplayTips, which sets the imageSwitcher
            // drawable again, so the first pair's image is set after it.
            updateIndicatorDots();// 更新指示器
            if (currentImageTextPairs.size() > 0) {
                int imgResId = currentImageTextPairs.get(0).getImageRes();
                imageSwitcher.setImageDrawable(theme.drawable(getContext(), imgResId));
            }

            if (currentImageTextPairs.size() > 1) {
                glideHandler.sendEmptyMessageDelayed(1, 4500);
            }
        }

        // The indicator children are cleared only after updateIndicatorDots has read them above.
        indicatorLayout.removeAllViews();

    }

    /**
     * 刷新指示器
     */
    private void updateIndicatorDots() {
        // Text and permission icon are refreshed first; the loop below changes only the indicator
        // children.
        updateFrontDisplayTips();
        Theme theme = ThemeManager.get().getTheme(getContext());
        int indicatorNum = indicatorLayout.getChildCount();
        // With zero or one child there is nothing to tell apart, so the dots are left as they are.
        if (indicatorNum <= 1) return;
        for (int i = 0; i < indicatorNum; i++) {
            LinearLayout.LayoutParams layoutParamsDot;
            ImageView dot;
            dot = indicatorLayout.getChildAt(i).findViewById(R.id.img_dot);
            layoutParamsDot = (LinearLayout.LayoutParams) dot.getLayoutParams();
            // The current dot is 10×6dp and the others 6×6dp; at density 2 that is 20×12px against
            // 12×12px.
            if (i == currentIndex) {
                layoutParamsDot.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
                layoutParamsDot.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                dot.setBackground(theme.drawable(getContext(), R.drawable.theme_dot_check));
            } else {
                layoutParamsDot.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                layoutParamsDot.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
                dot.setBackground(theme.drawable(getContext(), R.drawable.theme_dot_normal));
            }
            dot.setLayoutParams(layoutParamsDot);
        }
    }


    /**
     * setCurrentDisplayImg方法中有调用
     */
    @Override
    public void updateFrontDisplayTips() {

        boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
        // Rationale flag read from saved preferences under the permission's own key, false when
        // absent; it steers both the text and the icon below.
        boolean isRationale = SpUtil.getBoolean(context, checkingPermission.getRequestRationaleKey(), false);
        if (appStarted) {
            if (checkingPermission != null) {
                // Here the rationale flag alone selects the setting text, while the icon choice
                // below also needs the permission not to be an EasyConnecting one.
                if (checkingPermission.isEasyConnectingSettingPermission() || isRationale) {
                    descriptionTextView.setText(checkingPermission.getContentSettingOnCar());
                } else {
                    descriptionTextView.setText(checkingPermission.getContentOnCar());
                }
            } else {
                L.e("CheckPermissionView", "updateFrontDisplayTips3 checkingPermission null");
            }
        } else {
            // Before the app has started, the text asks the user to open the app, with the app
            // name filled into the format string.
            descriptionTextView.setText(String.format(Locale.getDefault(), context.getString(R.string.please_open_app_and_go_setting), AppInfoUtil.getSelfAppName(context)));
        }

        String subContent = checkingPermission.getSubContentOnCar();
        // With no sub-content, or in a setting or rationale case, the separate sub-description
        // view is hidden; otherwise the sub-content is appended to the description in parentheses
        // after two spaces, e.g. "Allow access  (for calls)".
        if (TextUtils.isEmpty(subContent) || checkingPermission.isEasyConnectingSettingPermission() || isRationale) {
            subDescriptionTextView.setVisibility(GONE);
        } else {
            String text = String.format("%s  (%s)", descriptionTextView.getText(), subContent);
            descriptionTextView.setText(text);
        }

        Theme theme = ThemeManager.get().getTheme(getContext());

        // Same icon rule as setCurrentDisplayImg, so this method on its own leaves the permission
        // icon, not a pair image, on show.
        if (appStarted) {
            if (checkingPermission.isEasyConnectingSettingPermission() || !checkingPermission.isEasyConnectingPermission() && isRationale) {
                int res;
                res = checkingPermission.getIconOnCarForSetting();
                imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
            } else {
                int res;
                res = checkingPermission.getIconOnCarForRequestPermission();
                imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
            }
        } else {
            int res;
            res= R.drawable.theme_ivi_common_img_setting;
            imageSwitcher.setImageDrawable(theme.drawable(getContext(), res));
        }

    }

    @Override
    public void setResources(ArrayList<CheckingPermission> checkingPermissions) {
        // Refills the same list in place; the adapter is rebuilt over it, so both share one list.
        if (permissions.size() != 0) {
            permissions.clear();
        }
        permissions.addAll(checkingPermissions);
        L.d("CheckPermissionView", " permissions size: " + permissions.size());
        adapter = new MirrorCheckPermissionAdapter(permissions);
        permissionRecyclerView.setAdapter(adapter);
        permissionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after the adapter is set because the height depends on the item count.
        adjustRecyclerViewHeight();
    }

    // adjustRecyclerViewHeight
    private void adjustRecyclerViewHeight() {
        L.d("CheckPermissionView", "adjustRecyclerViewHeight ");
        // Only portrait limits the list: height = min(count, 3) × 50dp, so 5 items at density 2
        // give 3 × 100 = 300px and 2 items give 200px. The existing params object is changed in
        // place.
        if (OrientationManager.get().isPort(getContext())) {
            int maxVisibleItems = 3;
            int itemCount = adapter.getItemCount();
            ViewGroup.LayoutParams params = permissionRecyclerView.getLayoutParams();
            float visibleItemsCount = Math.min(itemCount, maxVisibleItems); // 显示的项目数
            float itemHeightInDp = 50f; // 每项的高度
            float itemHeightInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeightInDp, getResources().getDisplayMetrics());
            params.height = (int) (visibleItemsCount * itemHeightInPx);
        }
    }

    @Override
    public void setAgainRequest(boolean againRequest) {
    }

    @Override
    public void onViewDestroy() {
        // Drops every pending rotation message so GlideHandler stops posting.
        glideHandler.removeCallbacksAndMessages(null);
    }

    public boolean isFirstCreate() {
        return firstCreate;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public ConstraintLayout getContainerLayout() {
        return containerLayout;
    }

    public List<ImageTextPair> getCurrentImageTextPairs() {
        return currentImageTextPairs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void resetCurrentIndex() {
        currentIndex = 0;
    }

    public void incrementCurrentIndex() {
        currentIndex++;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(context);        //创建一个ImageSwitcher的视图（View），例如创建一个ImageView，用来显示图片
        imageView.setBackgroundColor(0x00000000);            //设置背景色
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);            //设置图片缩放参数
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));            //设置布局参数
        return imageView;
    }

    public ImageView getImageSwitcher() {
        return imageSwitcher;
    }

    /**
     * Reapplies theme colours and drawables to the fixed views, and rebinds the list rows through
     * the adapter when one is set.
     */
    public void onThemeChanged(Theme theme) {
        mainTextView.setTextColor(theme.color(R.color.c_t1));
        explainImageView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_purview_ic_explain));
        descriptionTextView.setTextColor(theme.color(R.color.c_t1));
        subDescriptionTextView.setTextColor(theme.color(R.color.c_t1));
        rootLayout.setBackgroundColor(theme.color(R.color.c_popup_bg));
        leftBackground.setBackgroundColor(theme.color(R.color.c_permission_left));
        explainTextView.setTextColor(theme.color(R.color.c_t8));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        adapter = null;
        permissions.clear();
    }

    /**
     * 用make static的方式去创建Handler，如果有必要的话，可以通过WeakReference的方式去引入一个外部的Class对象
     */
    public static class GlideHandler extends WeakReferenceHandler<CheckPermissionView> {

        public GlideHandler(CheckPermissionView resourceBinder) {
            super(resourceBinder);
        }

        @Override
        public void handleMessage(Message msg) {
            CheckPermissionView instance = mWeakReferenceInstance.get();
            if (instance == null) return;
            switch (msg.what) {
                case 1:
                    // Clears the queue first, so at most one rotation message is pending after
                    // this one posts again.
                    removeCallbacksAndMessages(null);
                    List<ImageTextPair> imageTextPairs = instance.getCurrentImageTextPairs();
                    if (imageTextPairs != null) {
                        int lastIndex = instance.getCurrentImageTextPairs().size() - 1;
                        // Cycles through the pairs: with 3 pairs the index goes 0 → 1 → 2 → 0.
                        if (instance.getCurrentIndex() < lastIndex) {
                            instance.incrementCurrentIndex();
                        } else {
                            instance.resetCurrentIndex();
                        }
                        int currentIndicatorIndex = instance.getCurrentIndex();
                        ImageTextPair currentItem = imageTextPairs.get(instance.getCurrentIndex());

                        LogInt.log("currentIndicatorIndex: ", currentIndicatorIndex, "CheckPermissionView");
                        // refreshIndicator also sets the permission icon through
                        // updateFrontDisplayTips, so the pair image is set after it and stays on
                        // screen.
                        instance.refreshIndicator();
                        instance.getImageSwitcher().setImageDrawable(ThemeManager.get().getTheme(instance.getContext()).drawable(instance.getContext(), currentItem.getImageRes()));
                        // Posts again every 4.5 s while there is more than one pair.
                        if (instance.getCurrentImageTextPairs().size() > 1) {
                            sendEmptyMessageDelayed(1, 4500);
                        }
                    }
                    break;
            }
        }
    }

    private void refreshIndicator() {
        updateIndicatorDots();
    }
}
