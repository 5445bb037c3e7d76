/*
 * Full-screen cover that asks the user to pair the phone over Bluetooth and reacts to the pairing
 * outcome. onCreate binds the views, registers the cover as a connect listener on the
 * BluetoothAutoLinkHelper singleton and applies the current theme. onDetachedFromWindow
 * unregisters it, dismisses any skip dialog and posts a dismiss event. The connect, disconnect and
 * timeout callbacks post their UI work to the view's queue, where they change texts or hide or
 * rebuild the cover through the activity's cover root, and SkipPairClickListener keeps its dialog
 * in skipDialog through the static accessors.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.dialog.PhoneStandardDialog;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

import org.greenrobot.eventbus.EventBus;

public class AutoPairCover extends CoverStateView implements BluetoothAutoLinkHelper.OnAutoPairConnectListener, OnThemeChangedListener {
    public ImageView iconView;
    public TextView nameText;
    public TextView nameDescText;
    public View contentLayout;
    public TextView backText;
    public ImageView backImage;
    public TextView jumpText;
    public PhoneStandardDialog skipDialog;

    @Override
    public void onCreate() {
        // Views must be bound before initState and onThemeChanged run below, since both
        // dereference these fields.
        iconView = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        backText = findViewById(R.id.tv_back);
        nameDescText = findViewById(R.id.tv_name_desc);
        backImage = findViewById(R.id.layer_back_press);
        backImage.setVisibility(INVISIBLE);
        nameDescText.setVisibility(VISIBLE);
        backText.setVisibility(GONE);
        contentLayout = findViewById(R.id.ct_ll);
        TranslucentStatusUtil.applyStatusBarPadding(contentLayout);
        jumpText = findViewById(R.id.tv_jump);
        // Balanced by removeListener in onDetachedFromWindow.
        BluetoothAutoLinkHelper.getInstance().addConnectListener(AutoPairCover.this);
        backText.setOnClickListener(new OpenBluetoothSettingClickListener());
        jumpText.setOnClickListener(new SkipPairClickListener(this));
        // The tag lets onDisconnected find this cover through hideCoverByTag.
        setTag(tag());
        initState();
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    public AutoPairCover(@NonNull Context context) {
        super(context);
    }

    /**
     * Static accessors that SkipPairClickListener uses to read and replace skipDialog.
     */
    public static PhoneStandardDialog getSkipDialog(AutoPairCover cover) {
        return cover.skipDialog;
    }

    public static void setSkipDialog(AutoPairCover cover, PhoneStandardDialog dialog) {
        cover.skipDialog = dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cover_auto_pair;
    }

    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_NORMAL_LAYOUT;
    }

    /**
     * Picks the prompt text by whether the car side supports automatic pairing, and in both cases
     * shows the settings button that onCreate hid.
     */
    public void initState() {
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        boolean supportBluetoothAutoPair = pxcForCar.isSupportBtAutoPair();
        boolean clientConnected = BlueToothPhoneTools.isClientConnected();
        L.d(tag(), "initState isSupportBtAutoPair = " + supportBluetoothAutoPair + ", isClientConnected = " + clientConnected);
        if (supportBluetoothAutoPair) {
            nameText.setText(R.string.bluetooth_auto_pair_desc_2);
        } else {
            nameText.setText(R.string.bluetooth_auto_pair_desc_1);
        }
        backText.setVisibility(VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the helper's jump-dialog flag so SkipPairClickListener accepts a click on a
        // freshly attached cover.
        BluetoothAutoLinkHelper.getInstance().setShowJumpDialog(false);
        // Deferred with post so the Bluetooth enable request runs after attachment, and only when
        // automatic pairing is supported.
        post(() -> {
            boolean supportBtAutoPair = PXCService.getInstance(getContext()).getPXCForCar().isSupportBtAutoPair();
            if (supportBtAutoPair) {
                BluetoothAutoLinkHelper.getInstance().enableBlueTooth(mActivity);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true except when Config.isSdk() is true.
        return !Config.isSdk();
    }

    @Override
    public boolean onConnected() {
        L.d(tag(), "onConnected");
        // Passes the flag value 32 to the helper before the cover stack is rebuilt; the method
        // returns true in every case.
        BluetoothAutoLinkHelper.getInstance().setShowBluetoothDialogFlag(32);
        hideAndReshowCover();
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BluetoothAutoLinkHelper.getInstance().removeListener(AutoPairCover.this);
        if (skipDialog != null) {
            skipDialog.dismiss();
        }
        L.d(tag(), " send bt dismiss eventbus");
        // Any EventBus subscriber for String events receives this text.
        EventBus.getDefault().post("bluetooth.dismiss");
    }

    @Override
    public void onDisconnected() {
        L.d(tag(), "onDisconnected");
        // Posted so the cover root is looked up on the view's queue; if there is no root, the
        // cover stays in place.
        post(() -> {
            BaseCoverLayout coverRoot = mActivity.getCoverRoot();
            if (null != coverRoot) {
                coverRoot.hideCoverByTag(tag());
            }
        });
    }

    @Override
    public void onHide() {
        L.d(tag(), "onhide");
        // Leaving the cover schedules the helper's delayed record-permission request.
        BluetoothAutoLinkHelper.getInstance().requestRecordPermissionDelay();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onStateChange() {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Also called once from onCreate, so the cover first appears with the current theme's
        // colors and drawables.
        contentLayout.setBackgroundColor(theme.color(R.color.P_Main_bg));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_buletooth_mask));
        backText.setBackground(theme.drawable(getContext(), R.drawable.selector_blue_tooth_go_setting));
        backImage.setImageDrawable(theme.drawable(getContext(), R.drawable.mirror_back_selector));
        jumpText.setTextColor(theme.color(R.color.P_Text_main));
        nameText.setTextColor(theme.color(R.color.P_Text_main));
        nameDescText.setTextColor(theme.color(R.color.P_Text_main));
        backText.setTextColor(theme.colorStateList(R.color.bluetooth_auto_pair_color_selector));

    }

    @Override
    public void onTimeOut() {
        L.d(tag(), "onTimeOut");
        post(() -> {
            // After a timeout the auto-pair prompt falls back to the text used when automatic
            // pairing is unsupported, and the settings button is shown.
            boolean supportBtAutoPair = PXCService.getInstance(getContext()).getPXCForCar().isSupportBtAutoPair();
            if (supportBtAutoPair) {
                nameText.setText(R.string.bluetooth_auto_pair_desc_1);
            }
            backText.setVisibility(VISIBLE);
        });
    }

    @NonNull
    @Override
    public String tag() {
        return "AutoPairCover";
    }

    //重启一次cover
    private void hideAndReshowCover() {
        // Hides the whole cover layout, then adds it back only while the car link is connecting or
        // media data is arriving; otherwise the layout stays hidden. Nothing happens if the
        // activity has no cover root.
        post(() -> {
            BaseCoverLayout layout = mActivity.getCoverRoot();
            if (null != layout) {
                layout.onHide();
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting() ||
                        MediaProjectService.isDataReceiving())
                    layout.addToCover();
            }
        });
    }
}
