/*
 * Renders a settings panel with four rows (home, company and two vip contact rows), each made of a
 * clickable item, an icon, a title, a value text, a delete icon and a divider line. Row clicks go
 * to an InCommUsePresenter, and delete clicks first show a confirmation dialog. The presenter
 * reports stored values back through onDestinationChanged and onVipChanged, which refresh the row
 * text and the delete icon. onCreate must run before clicks do anything, because it creates the
 * presenter; onDestroy releases it and the theme listener registration. Theme changes repaint
 * every row through onThemeChanged.
 */
package net.fennora.sytaren.system.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.InCommonUseView;
import net.fennora.sytaren.system.view.presenter.InCommUsePresenter;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.view.IBaseSettingView;

public class CommonSettingView extends FrameLayout implements InCommonUseView, IBaseSettingView, OnThemeChangedListener {

    public final String TAG = getClass().getSimpleName();

    /**
     * Stays null until onCreate, and stays null for good if the context is not a BaseActivity;
     * every click path and lifecycle forward checks it, so in that state the panel only displays.
     */
    public InCommUsePresenter mPresenter;
    public View vHomeItem;
    public View vCompanyItem;
    public View vVip1Item;
    public View vVip2Item;
    public ImageView ivHome;
    public ImageView ivCompany;
    public ImageView ivVip1;
    public ImageView ivVip2;
    public TextView tvHomeTitle;
    public TextView tvCompanyTitle;
    public TextView tvVip1Title;
    public TextView tvVip2Title;
    public TextView vHomeName;
    public TextView vCompanyName;
    public TextView vVip1Name;
    public TextView vVip2Name;
    public ImageView vHomeDelete;
    public ImageView vCompanyDelete;
    public ImageView vVip1Delete;
    public ImageView vVip2Delete;
    public View lineHome;
    public View lineCompany;
    public View lineVip1;
    public View lineVip2;
    /**
     * ConstraintLayout groups: setting a group's visibility applies it to all views the group
     * references in the layout.
     */
    public Group g_vip1;
    public Group g_vip2;

    public CommonSettingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. The layout is inflated into this frame before
     * initView, so findViewById can resolve the row views. The listener fields are already
     * assigned at that point, because Java runs field initializers right after super() and before
     * the rest of this body.
     */
    public CommonSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.layout_common_settings, this);
        initView();
    }

    /**
     * Hides both vip rows completely, through their groups and through each view individually.
     * hideVipContacts only touches the groups.
     */
    public void hidePhone(){
        g_vip1.setVisibility(GONE);
        g_vip2.setVisibility(GONE);

        ivVip1.setVisibility(GONE);
        ivVip2.setVisibility(GONE);
        vVip1Item.setVisibility(GONE);
        vVip2Item.setVisibility(GONE);
        tvVip1Title.setVisibility(GONE);
        tvVip2Title.setVisibility(GONE);
        vVip1Name.setVisibility(GONE);
        vVip2Name.setVisibility(GONE);
        lineVip1.setVisibility(GONE);
        lineVip2.setVisibility(GONE);
        vVip1Delete.setVisibility(GONE);
        vVip2Delete.setVisibility(GONE);
    }

    /**
     * Caches every row view and wires the item click and delete click listeners. The IDs tested in
     * those listeners must match the IDs bound here.
     */
    private void initView() {
        g_vip1 = findViewById(R.id.g_vip1);
        g_vip2 = findViewById(R.id.g_vip2);

        ivHome = findViewById(R.id.iv_home);
        ivCompany = findViewById(R.id.iv_company);
        ivVip1 = findViewById(R.id.iv_vip1);
        ivVip2 = findViewById(R.id.iv_vip2);

        vHomeItem = findViewById(R.id.v_home_setting);
        vCompanyItem = findViewById(R.id.v_company_setting);
        vVip1Item = findViewById(R.id.v_vip1);
        vVip2Item = findViewById(R.id.v_vip2);
        vHomeItem.setOnClickListener(mItemClickListener);
        vCompanyItem.setOnClickListener(mItemClickListener);
        vVip1Item.setOnClickListener(mItemClickListener);
        vVip2Item.setOnClickListener(mItemClickListener);

        tvHomeTitle = findViewById(R.id.tv_home_title);
        tvCompanyTitle = findViewById(R.id.tv_company_title);
        tvVip1Title = findViewById(R.id.tv_vip1_title);
        tvVip2Title = findViewById(R.id.tv_vip2_title);

        vHomeName = findViewById(R.id.tv_home);
        vCompanyName = findViewById(R.id.tv_company);
        vVip1Name = findViewById(R.id.tv_vip1);
        vVip2Name = findViewById(R.id.tv_vip2);

        vHomeDelete = findViewById(R.id.iv_home_delete);
        vCompanyDelete = findViewById(R.id.iv_company_delete);
        vVip1Delete = findViewById(R.id.iv_vip1_delete);
        vVip2Delete = findViewById(R.id.iv_vip2_delete);

        lineHome = findViewById(R.id.line_home);
        lineCompany = findViewById(R.id.line_company);
        lineVip1 = findViewById(R.id.line_vip1);
        lineVip2 = findViewById(R.id.line_vip2);

        vHomeDelete.setOnClickListener(mDeleteClickListener);
        vCompanyDelete.setOnClickListener(mDeleteClickListener);
        vVip1Delete.setOnClickListener(mDeleteClickListener);
        vVip2Delete.setOnClickListener(mDeleteClickListener);

    }

    /**
     * Asks the presenter to clear the stored value and then resets the row at once, without
     * waiting for onDestinationChanged. Only index 0 (home) and 1 (company) have a row to reset;
     * any other index only reaches the presenter.
     */
    final void onDeleteDestinationClick(int index) {
        if (mPresenter != null) {
            mPresenter.clearDestination(index);
        }
        if (index == 0) {
            vHomeName.setText(R.string.click_to_setting);
            vHomeDelete.setVisibility(GONE);
        } else if (index == 1) {
            vCompanyName.setText(R.string.click_to_setting);
            vCompanyDelete.setVisibility(GONE);
        }
    }

    /**
     * post() queues the update on the view's UI thread, so the presenter may call this from any
     * thread. A null or empty destination shows the click_to_setting placeholder and hides the
     * delete icon. For example, index 1 with "" resets the company row, while index 0 with "Main
     * St" shows that text and reveals the home delete icon. Indexes other than 0 and 1 are
     * ignored.
     */
    @Override
    public void onDestinationChanged(int index, String destination) {
        post(() -> {
            if (index == 0) {
                if (TextUtils.isEmpty(destination)) {
                    vHomeDelete.setVisibility(GONE);
                    vHomeName.setText(getResources().getString(R.string.click_to_setting));
                } else {
                    vHomeDelete.setVisibility(VISIBLE);
                    vHomeName.setText(destination);
                }
            } else if (index == 1) {
                if (TextUtils.isEmpty(destination)) {
                    vCompanyDelete.setVisibility(GONE);
                    vCompanyName.setText(getResources().getString(R.string.click_to_setting));
                } else {
                    vCompanyDelete.setVisibility(VISIBLE);
                    vCompanyName.setText(destination);
                }
            }
        });
    }

    /**
     * Same update rules as onDestinationChanged, but for the two vip rows. Deleting a vip entry
     * does not reset its row locally, so the vip rows change only when the presenter calls back
     * here.
     */
    @Override
    public void onVipChanged(@IntRange(from = 0, to = 1) int index, String destination) {
        post(() -> {
            if (index == 0) {
                if (TextUtils.isEmpty(destination)) {
                    vVip1Delete.setVisibility(GONE);
                    vVip1Name.setText(getResources().getString(R.string.click_to_setting));
                } else {
                    vVip1Delete.setVisibility(VISIBLE);
                    vVip1Name.setText(destination);
                }
            } else if (index == 1) {
                if (TextUtils.isEmpty(destination)) {
                    vVip2Delete.setVisibility(GONE);
                    vVip2Name.setText(getResources().getString(R.string.click_to_setting));
                } else {
                    vVip2Delete.setVisibility(VISIBLE);
                    vVip2Name.setText(destination);
                }
            }
        });
    }


    /**
     * Maps each row to a presenter call. Home and company map to editAddress with 0 and 1; the two
     * vip rows map to editVip with 0 and 1. OnSingleClickListener's single-click callback is the
     * entry point here.
     */
    public OnSingleClickListener mItemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (mPresenter == null) {
                return;
            }
            if (view.getId() == R.id.v_home_setting) {
                mPresenter.editAddress(0);
            } else if (view.getId() == R.id.v_company_setting) {
                mPresenter.editAddress(1);
            } else if (view.getId() == R.id.v_vip1) {
                mPresenter.editVip(0);
            } else if (view.getId() == R.id.v_vip2) {
                mPresenter.editVip(1);
            }
        }
    };
    /**
     * Every delete goes through the confirmation dialog in showMessage. Home and company run
     * onDeleteDestinationClick, which also resets the row. The vip rows call clearVipPhone
     * directly and rely on onVipChanged to update the UI. mPresenter is read when the confirmation
     * runs, not when the icon is clicked.
     */
    public OnSingleClickListener mDeleteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (mPresenter == null) {
                return;
            }
            if (view.getId() == R.id.iv_home_delete) {
                showMessage(() -> onDeleteDestinationClick(0));
            } else if (view.getId() == R.id.iv_company_delete) {
                showMessage(() -> onDeleteDestinationClick(1));
            }else if (view.getId() == R.id.iv_vip1_delete) {
                showMessage(() -> mPresenter.clearVipPhone(0));
            }else if (view.getId() == R.id.iv_vip2_delete) {
                showMessage(() -> mPresenter.clearVipPhone(1));
            }
        }
    };

    /**
     * Builds a confirmation dialog titled hint, with are_you_sure_delete as its message. It uses
     * VirtualDialogFactory's StandardDialog when Config.isMoto() or Config.isEasyRide() is true,
     * and otherwise DialogFactory's phone MirrorStandardDialog. The runnable runs only from
     * onEnterClick. If the factory returns null, no dialog appears and the action never runs.
     */
    final void showMessage(Runnable runnable) {
        if (Config.isMoto() || Config.isEasyRide()) {
            BaseDialog baseDialog = VirtualDialogFactory.create(StandardDialog.class);
            if (baseDialog != null) {
                StandardDialog dialog = (StandardDialog) baseDialog;
                dialog.setTitle(R.string.hint);
                dialog.setContent(R.string.are_you_sure_delete);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        runnable.run();
                    }
                });
                dialog.show();
            }
        } else {
            BaseDialog baseDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (baseDialog != null) {
                MirrorStandardDialog dialog = (MirrorStandardDialog) baseDialog;
                dialog.setTitle(R.string.hint);
                dialog.setContent(R.string.are_you_sure_delete);
                dialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        runnable.run();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The presenter is created and initialized only for a BaseActivity context. init() may already
     * call back into onDestinationChanged or onVipChanged, which is harmless because those post to
     * the UI thread. The theme listener is registered whatever the context.
     */
    @Override
    public void onCreate() {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            mPresenter = new InCommUsePresenter((BaseActivity) context, this);
            mPresenter.init();
        }
        ThemeManager.get().addPhoneThemeChangeListener(this);
    }

    /**
     * Destroys the presenter but leaves the field set. Later callbacks that run after this still
     * reach the destroyed presenter.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        ThemeManager.get().removeThemeChangeListener(this);
    }

    /**
     * Forwards the flag to the presenter; it is dropped when no presenter exists.
     */
    @Override
    public void onRepeatedly(boolean canbeRepeatedly) {
        if (mPresenter != null) {
            mPresenter.setCanbeRepeatedly(canbeRepeatedly);
        }
    }

    /**
     * No-op: this panel does not react to this connection event. The two callbacks that follow are
     * empty as well.
     */
    @Override
    public void onWifiDirectChange(boolean isCreate) {

    }

    @Override
    public void onEasyConnected(boolean isConnect) {

    }

    @Override
    public void onPXCConnectStateChange() {

    }

    /**
     * Repaints all four rows from the given theme, using the same resource for each column: item
     * background, icon, title color (C_Text_Main), value color (C_Text_Scend), divider and delete
     * icon. The two vip rows share the commonly icon. Each divider first gets a color and then a
     * drawable from the same C_List_Line resource, and the later setBackground replaces the
     * earlier one.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vHomeItem.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vCompanyItem.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vVip1Item.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vVip2Item.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));

        ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_home));
        ivCompany.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_company));
        ivVip1.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_commonly));
        ivVip2.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_commonly));

        tvHomeTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvCompanyTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvVip1Title.setTextColor(theme.color(R.color.C_Text_Main));
        tvVip2Title.setTextColor(theme.color(R.color.C_Text_Main));

        vHomeName.setTextColor(theme.color(R.color.C_Text_Scend));
        vCompanyName.setTextColor(theme.color(R.color.C_Text_Scend));
        vVip1Name.setTextColor(theme.color(R.color.C_Text_Scend));
        vVip2Name.setTextColor(theme.color(R.color.C_Text_Scend));

        lineHome.setBackgroundColor(theme.color(R.color.C_List_Line));
        lineCompany.setBackgroundColor(theme.color(R.color.C_List_Line));
        lineVip1.setBackgroundColor(theme.color(R.color.C_List_Line));
        lineVip2.setBackgroundColor(theme.color(R.color.C_List_Line));
        lineHome.setBackground(theme.drawable(getContext(), R.color.C_List_Line));
        lineCompany.setBackground(theme.drawable(getContext(), R.color.C_List_Line));
        lineVip1.setBackground(theme.drawable(getContext(), R.color.C_List_Line));
        lineVip2.setBackground(theme.drawable(getContext(), R.color.C_List_Line));

        vHomeDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vCompanyDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vVip1Delete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vVip2Delete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
    }

	/**
	 * Hides the vip rows only through their groups, leaving per-view visibility as it was.
	 * Contrast with hidePhone.
	 */
	public void hideVipContacts() {
		g_vip1.setVisibility(GONE);
		g_vip2.setVisibility(GONE);
	}

    /**
     * 隐藏视图布局下方分割线
     */
	public void hideLastLine() {
        lineVip2.setVisibility(GONE);
    }
}
