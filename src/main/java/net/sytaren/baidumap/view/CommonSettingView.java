/*
 * Shows the saved home and company places in a settings panel and lets the user set or delete each
 * one. The constructor registers a StoragePoiManager callback and fills the rows; onRemoved
 * unregisters it, so the two calls bracket the panel's life. Tapping an empty row opens a
 * SearchTipsView to choose the place. Tapping a delete icon asks for confirmation and deletes the
 * place. The screen is refreshed only when the manager reports a successful delete through the
 * callback, not at the moment of the tap.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapSettingViewStatusListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Floating child panel whose row views are bound in initView and filled from StoragePoiManager
 * whenever setData runs.
 */
public class CommonSettingView extends BaseFloatChildView {
    private static final String TAG = "CommonSettingView";
    private ImageView ivBack;
    private ImageView vHomeDelete;
    private ImageView vCompanyDelete;
    private TextView vHomeName;
    private TextView vCompanyName;
    private View vHomeItem;
    private View vCompanyItem;
    private View vRoot;
    private TextView tvTitle;
    private TextView tvHomeTitle;
    private ImageView ivHome;
    private ImageView ivCompany;
    private TextView tvCompanyTitle;
    private OnMapSettingViewStatusListener mapSettingViewStatusListener;

    public CommonSettingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered here and unregistered in onRemoved, so every constructed panel must reach
        // onRemoved or the manager keeps a reference to it.
        StoragePoiManager.get().registerCallBack(disposeCallBack);
        // setData uses the TextViews and ImageViews assigned in initView, so those fields must
        // already be set when the constructor body reaches this line.
        setData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_setting;
    }

    @Override
    public void initView(Context context) {
        // Adds the status bar height as margin on the root layout so the title row is not drawn
        // under a translucent status bar.
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_root), 0);
        vRoot = findViewById(R.id.v_root);
        vHomeItem = findViewById(R.id.v_home_setting);
        vCompanyItem = findViewById(R.id.v_company_setting);
        vHomeName = findViewById(R.id.tv_home);
        vCompanyName = findViewById(R.id.tv_company);
        vHomeDelete = findViewById(R.id.iv_home_delete);
        vCompanyDelete = findViewById(R.id.iv_company_delete);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHomeTitle = findViewById(R.id.tv_home_title);
        ivHome = findViewById(R.id.iv_home);
        ivCompany = findViewById(R.id.iv_company);
        tvCompanyTitle = findViewById(R.id.tv_company_title);

        // Back closes this panel by asking the presenter to remove it; this is the only listener
        // attached during initView.
        ivBack.setOnClickListener(v -> presenter.removeView(CommonSettingView.this));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Repaints every themed view from the given theme; the name and hint colours are set
        // separately because an empty place shows only its hint.
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        ivBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        tvTitle.setTextColor(theme.color(R.color.b_c_t1));
        vHomeName.setTextColor(theme.color(R.color.b_c_t1));
        vHomeName.setHintTextColor(theme.color(R.color.b_c_t2));
        tvHomeTitle.setTextColor(theme.color(R.color.b_c_t1));
        ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_home));
        vHomeDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vCompanyName.setTextColor(theme.color(R.color.b_c_t1));
        vCompanyName.setHintTextColor(theme.color(R.color.b_c_t2));
        tvCompanyTitle.setTextColor(theme.color(R.color.b_c_t1));
        ivCompany.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_company));
        vCompanyDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    /**
     * Reads both places afresh on each call and sets a missing place to empty text with a hidden
     * delete icon. For example, with a home but no company, only the home delete icon is visible.
     */
    private void setData() {
        StoragePoiInfo home = StoragePoiManager.get().getHomePoi(getContext());
        StoragePoiInfo company = StoragePoiManager.get().getCompanyPoi(getContext());
        vHomeName.setText(home == null ? "" : home.getName());
        vCompanyName.setText(company == null ? "" : company.getName());
        vHomeDelete.setVisibility(home == null ? GONE : VISIBLE);
        vCompanyDelete.setVisibility(company == null ? GONE : VISIBLE);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Row and delete listeners are attached only once the panel is added, so taps before
        // onAdded do nothing.
        vHomeItem.setOnClickListener(mItemClickListener);
        vCompanyItem.setOnClickListener(mItemClickListener);
        vHomeDelete.setOnClickListener(mDeleteClickListener);
        vCompanyDelete.setOnClickListener(mDeleteClickListener);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Matches the registration in the constructor; after this, delete results no longer
        // refresh the panel.
        StoragePoiManager.get().unregisterCallBack(disposeCallBack);
    }

    private final OnClickListener mItemClickListener = v -> {
        L.d(TAG, "v = " + v);
        // A row acts only while its place is unset; tapping a row that already has a place does
        // nothing, and the user must delete it first.
        if (v.getId() == R.id.v_home_setting) {
            StoragePoiInfo storagePoiInfo = StoragePoiManager.get().getHomePoi(getContext());
            if (storagePoiInfo == null) {
                Bundle bundle = new Bundle();
                // Search type 1 marks the search as choosing home, and 2 below marks company; the
                // other two extras tell SearchTipsView it was opened from this panel.
                bundle.putInt("bundle_key_search_type", 1);
                bundle.putBoolean("bundle_from_setting", true);
                bundle.putString("bundle_where_to_setting", TAG);
                presenter.addView(new SearchTipsView(getContext()), bundle);
            }
        } else if (v.getId() == R.id.v_company_setting) {
            StoragePoiInfo storagePoiInfo = StoragePoiManager.get().getCompanyPoi(getContext());
            if (storagePoiInfo == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key_search_type", 2);
                bundle.putBoolean("bundle_from_setting", true);
                bundle.putString("bundle_where_to_setting", TAG);
                presenter.addView(new SearchTipsView(getContext()), bundle);
            }
        }
    };

    private final OnClickListener mDeleteClickListener = v -> {
        if (v.getId() == R.id.iv_home_delete) {
            // The delete runs only when the dialog's confirm action invokes this function, and the
            // returned null satisfies the Kotlin Unit return type.
            DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.comfirm_delete), null,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Does not refresh the views itself; the result comes back through
                            // disposeCallBack.deleteHomeResult.
                            StoragePoiManager.get().deleteHomePoi(getContext());
                            return null;
                        }
                    });
        } else if (v.getId() == R.id.iv_company_delete) {
            DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.comfirm_delete), null,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            StoragePoiManager.get().deleteCompanyPoi(getContext());
                            return null;
                        }
                    });
        }
    };

    private final StoragePoiManager.DisposeCallBack disposeCallBack = new StoragePoiManager.DisposeCallBack() {
        @Override
        public void onHistoryListChange() {
        }

        @Override
        public void deleteHomeResult(boolean isSuccess) {
            // A failed delete leaves the old name and icon on screen; only success triggers a
            // reload from the manager.
            if (isSuccess) {
                setData();
            }
        }

        @Override
        public void deleteCompanyResult(boolean isSuccess) {
            if (isSuccess) {
                setData();
            }
        }
    };

    public void setMapSettingViewStatusListener(OnMapSettingViewStatusListener mapSettingViewStatusListener) {
        this.mapSettingViewStatusListener = mapSettingViewStatusListener;
    }
}
