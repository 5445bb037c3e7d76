/*
 * Provides the home-screen card that opens app management. The card inflates the shared full-fill
 * layout and applies the theme. A click calls the static topClick(true). topClick chooses one of
 * two layer paths from configuration and product checks: the phone app manager layer, or the
 * twin-space more-app layer together with the VM background. Each path returns early if its own
 * layer is already on top of the layer stack.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.PhoneMirrorAppManagerLayer;
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer;
import net.fennora.sytaren.mirror.presenter.PalaceGridThirdAppHelper;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * 首页应用管理卡片
 */
public class MirrorManageAppCard extends IMirrorCard {

    public View blockView;
    public TextView titleView;
    public ImageView iconView;

    public MirrorManageAppCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View.inflate(getContext(), OrientationManager.get().isLand(getContext()) ? R.layout.mirror_full_fill_card_land : R.layout.mirror_full_fill_card_port, this);
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.phone_app_manager);
        blockView.setId(R.id.v_manager_app);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                topClick(true);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "应用管理");
            }
        });
        // iconView is bound here, after the listener, but before the onThemeChanged call below,
        // which dereferences it along with titleView and blockView.
        iconView = findViewById(R.id.iv_icon);
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_appmanage));
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.APP;
    }

    @Override
    public String getRecordedString() {
        // Unlike the image card, the recorded string is this fixed "blank" value and not the card
        // type's name.
        return "blank";
    }

    /**
     * Calls topClick(false), so the first branch below is taken only when the product or third-app
     * check passes.
     */
    public static void topClick() {
        topClick(false);
    }

    public static void topClick(boolean check) {
        // && binds tighter than ||, so this reads (supportMotoHome && check) || isDAProduct ||
        // supportDisplayThirdApp(check). For example, topClick() on a moto-home configuration that
        // is not a DA product takes this branch only if supportDisplayThirdApp(false) returns
        // true.
        if (KeyConfig.get().supportMotoHome() && check || MediaProjectService.getInstance().isDAProduct() || PalaceGridThirdAppHelper.supportDisplayThirdApp(check)) {
            // Stops a second manager layer from being stacked when one is already on top.
            if (LayerManager.get().getTop() instanceof PhoneMirrorAppManagerLayer) {
                L.e("MirrorManageAppCard", "skip add when top is MirrorManagerAppNewLayer");
                return;
            }
            L.d("MirrorManageAppCard", "topClick -> LayerManager.get().add(new MirrorManagerAppNewLayer())");
            // On moto home the manager layer is added on top of the existing stack. Otherwise a
            // safe-drive dialog is shown first, and the stack is replaced only when its confirm
            // runnable fires.
            if (KeyConfig.get().supportMotoHome()) {
                LayerManager.get().add(new PhoneMirrorAppManagerLayer());
            } else {//先弹出安全驾驶提示，确认后打开应用管理
                DialogTips safeTip = new DialogTips();
                safeTip.setShowSafeDrive(true);
                safeTip.setSureRunnable(() -> LayerManager.get().replaceAll(new PhoneMirrorAppManagerLayer()));
                safeTip.setOpenSource(1);
                safeTip.setOpenApp(false);
                OpenAndSafeDriveAppState.getInstance().openSafe(ActivityStackManager.getInstance().getLastRemainActivity(), safeTip);
            }
        } else {
            // The same duplicate guard applies to the twin-space layer. Here the whole stack is
            // replaced and the VM background layer is shown afterwards.
            if (LayerManager.get().getTop() instanceof TwinSpaceMoreAppLayer) {
                L.e("MirrorManageAppCard", "skip add when top is TwinSpaceMoreAppLayer");
                return;
            }
            L.d("MirrorManageAppCard", "topClick -> LayerManager.get().replaceAll(new TwinSpaceMoreAppLayer())");

            LayerManager.get().replaceAll(new TwinSpaceMoreAppLayer());
            MirrorVMCard.showVmBackGroundLayer();
        }
    }
}
