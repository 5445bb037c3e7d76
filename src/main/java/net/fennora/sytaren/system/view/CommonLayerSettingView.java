/*
 * Shows up to four shortcut rows (home, company and two VIP phone numbers), each with a name, a
 * delete icon and a prompt title, and routes taps on them to an InCommUseLayerPresenter. The
 * presenter is created in onCreate, and until then both click listeners ignore every tap. Values
 * come back through onDestinationChanged and onVipChanged, which post to the view's queue and
 * switch each row between its empty prompt state and its filled state. Deletes pass through a
 * confirmation dialog before the presenter is asked to clear a slot. Which rows appear depends
 * first on the product and configuration checks in initView, then on the constructor and
 * hidePhoneOnly.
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

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.InCommonUseView;
import net.fennora.sytaren.system.view.presenter.InCommUseLayerPresenter;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.view.IBaseSettingView;

/**
 * Slot indexes are shared with the presenter: 0 is home or the first VIP number, and 1 is company
 * or the second.
 */
public class CommonLayerSettingView extends FrameLayout implements InCommonUseView, IBaseSettingView, OnThemeChangedListener {

    /**
     * Null until onCreate runs, and every click path checks it, so taps before onCreate do
     * nothing. onDestroy does not reset it.
     */
    public InCommUseLayerPresenter mPresenter;
    public ImageView vHomeImage;
    public ImageView vCompanyImage;
    public View vHomeItem;
    public View vCompanyItem;
    /**
     * The plain name views hold the saved text that the item listener reads. The _success views
     * show a fixed home or company label once a value is set.
     */
    public TextView vHomeName, vHomeName_success;
    public TextView vCompanyName, vCompanyName_success;
    public ImageView vHomeDelete;
    public ImageView vCompanyDelete;
    public TextView tvHomeTitle;
    public TextView tvCompanyTitle;
    /**
     * Once set by disableEdit() it is never cleared in this class. It blocks reopening the editor
     * for a home or company slot that already has a name, and it drops the title of the delete
     * dialog.
     */
    public  boolean disableEdit=false;

    public CommonLayerSettingView(@NonNull Context context) {
        this(context, null);
    }

    public CommonLayerSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView must find every child in the inflated layout before anything touches
     * them. The last two lines then hide home and company whatever the navigation check inside
     * initView chose, so those rows stay hidden unless hidePhoneOnly is called.
     */
    public CommonLayerSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layer_common_info, this);
        initView();
        vHomeItem.setVisibility(View.GONE);
        vCompanyItem.setVisibility(View.GONE);
    }

    //打电话只提供公司和家庭设置
    public void hidePhoneOnly(){
        // Undoes the constructor's hiding of the home and company rows and hides both VIP rows,
        // even where initView left them visible.
        vHomeItem.setVisibility(View.VISIBLE);
        vCompanyItem.setVisibility(View.VISIBLE);
        vVip1Item.setVisibility(View.GONE);
        vVip2Item.setVisibility(View.GONE);
    }
    public ImageView vVip1Image;
    public ImageView vVip2Image;

    /**
     * Rows for the two VIP numbers. Their name views also carry the saved number as a tag, which
     * the item listener passes to the presenter.
     */
    public View vVip1Item;
    public View vVip2Item;
    public TextView vVip1Name;
    public TextView vVip2Name;
    public ImageView vVip1Delete;
    public ImageView vVip2Delete;
    public TextView tvVip1Title;
    public TextView tvVip2Title;

    /**
     * One-way switch, with no matching call here to turn editing back on.
     */
    public void disableEdit() {
        disableEdit=true;
    }

    private void initView() {
        vHomeImage = findViewById(R.id.iv_home);
        vCompanyImage = findViewById(R.id.iv_company);
        //vip call image
        vVip1Image = findViewById(R.id.iv_vip1);
        vVip2Image = findViewById(R.id.iv_vip2);

        vHomeName_success = findViewById(R.id.tv_home_title_success);
        vCompanyName_success = findViewById(R.id.tv_company_title_success);

        vHomeItem = findViewById(R.id.v_home_setting);
        vCompanyItem = findViewById(R.id.v_company_setting);
        vVip1Item = findViewById(R.id.v_vip1);
        vVip2Item = findViewById(R.id.v_vip2);

        // VIP rows are hidden when the media service reports a DA product or telephony is
        // unsupported, and nothing later in initView shows them again.
        if (MediaProjectService.getInstance().isDAProduct() || !KeyConfig.get().supportTelephone()) {
            vVip1Item.setVisibility(GONE);
            vVip2Item.setVisibility(GONE);
        }

        //不支持导航时隐藏公司和家庭
        if(CustomMadeManager.config().supportNavi()){
            // Whatever this branch sets, the constructor hides both rows again right after
            // initView returns.
            vHomeItem.setVisibility(VISIBLE);
            vCompanyItem.setVisibility(VISIBLE);
        }else {
            vHomeItem.setVisibility(GONE);
            vCompanyItem.setVisibility(GONE);
        }

        // The listener fields use instance initializers, which run before the constructor body, so
        // they are already set when initView attaches them.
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

        //vip call phone number
        vVip1Name = findViewById(R.id.tv_vip1);
        vVip2Name = findViewById(R.id.tv_vip2);

        vHomeDelete = findViewById(R.id.iv_home_delete);
        vCompanyDelete = findViewById(R.id.iv_company_delete);
        //vip call delete
        vVip1Delete = findViewById(R.id.iv_vip1_delete);
        vVip2Delete = findViewById(R.id.iv_vip2_delete);

        vHomeDelete.setOnClickListener(mDeleteClickListener);
        vCompanyDelete.setOnClickListener(mDeleteClickListener);

        vVip1Delete.setOnClickListener(mDeleteClickListener);
        vVip2Delete.setOnClickListener(mDeleteClickListener);

    }

    /**
     * A home or company tap opens the address editor unless editing is disabled and the name is
     * already filled. Example: with disableEdit true and vHomeName showing a saved address,
     * tapping home does nothing; once the address is cleared, onDestinationChanged empties that
     * text and the same tap opens the editor again.
     */
    public OnSingleClickListener mItemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (mPresenter != null) {
                if (v.getId() == R.id.v_home_setting) {
                    String homeName=vHomeName.getText().toString();
                    if(!disableEdit|| TextUtils.isEmpty(homeName)) {
                        mPresenter.editAddress(0);
                    }
                } else if (v.getId() == R.id.v_company_setting) {
                    String companyName=vCompanyName.getText().toString();
                    if(!disableEdit||TextUtils.isEmpty(companyName)) {
                        mPresenter.editAddress(1);
                    }
                } else if (v.getId() == R.id.v_vip1) {
                    // The tag is the number stored by onVipChanged, or null when the slot is
                    // empty, so the presenter receives the current value or null.
                    mPresenter.editVip(0, vVip1Name.getTag());
                } else if (v.getId() == R.id.v_vip2) {
                    mPresenter.editVip(1, vVip2Name.getTag());
                }

            }
        }
    };

    /**
     * Builds the dialog through DialogFactory. If the factory returns null, nothing is shown and
     * the runnable never runs. Otherwise the runnable runs only on the confirm action, so
     * dismissing the dialog leaves the data unchanged.
     */
    public final void showMessage(final Runnable runnable) {
        MirrorStandardDialog dialog = DialogFactory.createDialog(getContext(), MirrorStandardDialog.class);
        if(dialog!=null){
            if(disableEdit){
                // With editing disabled the dialog shows only the confirmation text.
                dialog.setTitle(null);
            }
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

    /**
     * Every delete icon asks for confirmation first. Home and company go through
     * onDeleteDestinationClick, which checks the presenter again at confirm time, while the VIP
     * runnables call the presenter directly.
     */
    public OnSingleClickListener mDeleteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (mPresenter != null) {
                if (v.getId() == R.id.iv_home_delete) {
                    showMessage(new Runnable() {
                        @Override
                        public void run() {
                            onDeleteDestinationClick(0);
                        }
                    });
                } else if (v.getId() == R.id.iv_company_delete) {
                    showMessage(new Runnable() {
                        @Override
                        public void run() {
                            onDeleteDestinationClick(1);
                        }
                    });
                } else if (v.getId() == R.id.iv_vip1_delete) {
                    showMessage(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.clearVipPhone(0);
                        }
                    });
                } else if (v.getId() == R.id.iv_vip2_delete) {
                    showMessage(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.clearVipPhone(1);
                        }
                    });
                }

            }
        }
    };

    /**
     * type 0 clears home and 1 clears company. The call is dropped when no presenter exists.
     */
    public final void onDeleteDestinationClick(int type) {
        if (mPresenter != null) {
            mPresenter.clearDestination(type);
        }
    }


    @Override
    public void onDestinationChanged(final int type, final String show) {
        // post queues the update on the view's message queue instead of touching the views from
        // the caller's thread. Types other than 0 and 1 match no case and change nothing.
        post(() -> {
            switch (type) {
                case 0:
                    if (TextUtils.isEmpty(show)) {
                        vHomeDelete.setVisibility(View.GONE);
                        vHomeName.setVisibility(View.GONE);

                        // Emptying the text matters because the item listener treats an empty name
                        // as unset and lets the editor open even when editing is disabled.
                        vHomeName.setText(null);

                        vHomeName_success.setVisibility(GONE);
                        tvHomeTitle.setText(getResources().getString(R.string.click_setting_home));
                        tvHomeTitle.setVisibility(View.VISIBLE);
                    } else {
                        // A non-empty value hides the prompt title and shows the name, the delete
                        // icon and the fixed home label. TextUtils.isEmpty treats null and
                        // zero-length text alike, so both take the branch above.
                        tvHomeTitle.setVisibility(View.GONE);
                        vHomeDelete.setVisibility(View.VISIBLE);
                        vHomeName.setText(show);
                        vHomeName.setVisibility(View.VISIBLE);

                        vHomeName_success.setText(getResources().getString(R.string.home));
                        vHomeName_success.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(show)) {
                        tvCompanyTitle.setText(getResources().getString(R.string.click_setting_company));
                        tvCompanyTitle.setVisibility(View.VISIBLE);
                        vCompanyName_success.setVisibility(GONE);
                        vCompanyDelete.setVisibility(View.GONE);
                        vCompanyName.setVisibility(View.GONE);

                        vCompanyName.setText(null);
                    } else {
                        tvCompanyTitle.setVisibility(View.GONE);
                        vCompanyDelete.setVisibility(View.VISIBLE);
                        vCompanyName.setText(show);
                        vCompanyName.setVisibility(View.VISIBLE);

                        vCompanyName_success.setText(getResources().getString(R.string.company));
                        vCompanyName_success.setVisibility(VISIBLE);
                    }
                    break;

            }
        });
    }


    @Override
    public void onVipChanged(@IntRange(from = 0, to = 1) final int type, final String show) {
        // Posted the same way as onDestinationChanged. An empty value hides the number and delete
        // icon and clears the tag, but leaves the old text in the hidden name view; the tag, not
        // the text, is what the item listener sends.
        post(() -> {
            switch (type) {
                case 0:
                    if (TextUtils.isEmpty(show)) {
                        vVip1Delete.setVisibility(View.GONE);

                        vVip1Name.setTag(null);
                        tvVip1Title.setText(getResources().getString(R.string.click_setting_vip_1));
                        vVip1Name.setVisibility(View.GONE);
                    } else {
                        tvVip1Title.setText(getResources().getString(R.string.vip_1));
                        vVip1Name.setVisibility(View.VISIBLE);
                        vVip1Delete.setVisibility(View.VISIBLE);
                        vVip1Name.setText(show);
                        // Keeping the number in the tag lets the item listener hand it to the
                        // presenter without reading the displayed text.
                        vVip1Name.setTag(show);
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(show)) {
                        tvVip2Title.setText(getResources().getString(R.string.click_setting_vip_1));
                        vVip2Delete.setVisibility(View.GONE);
                        vVip2Name.setVisibility(View.GONE);
                        vVip2Name.setTag(null);
                    } else {
                        tvVip2Title.setText(getResources().getString(R.string.vip_2));
                        vVip2Name.setVisibility(View.VISIBLE);
                        vVip2Delete.setVisibility(View.VISIBLE);
                        vVip2Name.setText(show);
                        vVip2Name.setTag(show);
                    }

                    break;

            }
        });
    }

    @Override
    public void onCreate() {
        // Taps start reaching the presenter only after this assignment, since both listeners
        // require a non-null presenter.
        mPresenter = new InCommUseLayerPresenter(getContext(), this);
        mPresenter.init();
    }

    /**
     * This and the other connection callbacks below are empty, so these rows do not react to
     * connection state.
     */
    @Override
    public void onWifiDirectChange(boolean isConnected) {

    }

    @Override
    public void onPXCConnectStateChange() {

    }

    @Override
    public void onDestroy() {
        // Does nothing if onCreate never ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onRepeatedly(boolean isCanbeRepeatedly) {
        // Forwarded only when a presenter exists. A call before onCreate is dropped, not stored
        // for later.
        if (mPresenter != null) {
            mPresenter.setCanbeRepeatedly(isCanbeRepeatedly);
        }
    }

    @Override
    public void onEasyConnected(boolean isConnected) {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // All four rows share one background selector. Icons and colours are resolved again from
        // the given theme on each call, so the method can run every time the theme changes.
        vHomeItem.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vCompanyItem.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vVip1Item.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vVip2Item.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));

        vHomeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_home));
        vCompanyImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_company));

        vVip1Image.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_commonly));
        vVip2Image.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_commonly));

        vHomeDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vCompanyDelete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vVip1Delete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));
        vVip2Delete.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_delete));

        // Home and company titles use different colour resources from the VIP titles and numbers.
        // The hint colours apply only while a name view has no text.
        tvHomeTitle.setTextColor(theme.color(R.color.c_t2));
        vCompanyName_success.setTextColor(theme.color(R.color.c_t1));
        tvCompanyTitle.setTextColor(theme.color(R.color.c_t2));
        vHomeName_success.setTextColor(theme.color(R.color.c_t1));
        tvVip1Title.setTextColor(theme.color(R.color.c_t12));
        tvVip2Title.setTextColor(theme.color(R.color.c_t12));


        vHomeName.setTextColor(theme.color(R.color.c_t1));
        vCompanyName.setTextColor(theme.color(R.color.c_t1));

        vVip1Name.setTextColor(theme.color(R.color.c_t12));
        vVip2Name.setTextColor(theme.color(R.color.c_t12));

        vHomeName.setHintTextColor(theme.color(R.color.c_t13));
        vCompanyName.setHintTextColor(theme.color(R.color.c_t13));

        vVip1Name.setHintTextColor(theme.color(R.color.c_t13));
        vVip2Name.setHintTextColor(theme.color(R.color.c_t13));
    }
}
