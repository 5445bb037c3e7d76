/*
 * Shows a compact Bluetooth prompt for the floating mirror. The constructor inflates its layout,
 * binds the widgets in initView and then paints them with the floating mirror's default theme. The
 * settings button is hidden at build time when the car reports no Bluetooth-settings support;
 * otherwise a click sends the Bluetooth-settings command. The skip button forwards to the dialog
 * callback set with setDialogCallBack.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_BLUETOOTH_SETTING;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorForceThemeUtil;

public class MirrorFloatMirrorBluetoothView extends ConstraintLayout implements OnThemeChangedListener {

    public TextView backView;
    public TextView nameView;
    public TextView jumpView;
    public ImageView iconView;
    /**
     * Stays null until setDialogCallBack is called; a skip click with no callback does nothing.
     */
    public MirrorAutoPairDialog.IDialogCallBack dialogCallBack;

    public void initView() {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        backView = (TextView) findViewById(R.id.tv_back);
        nameView = (TextView) findViewById(R.id.tv_name);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        // Fetched once here; the click listener below captures this instance and reuses it for
        // every later click.
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        if(!pxcForCar.supportBTSetting()){
            backView.setVisibility(GONE);
        }
        backView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Support is rechecked on each click. The command is sent only if the car still
                // reports Bluetooth-settings support; otherwise the click only logs.
                if (pxcForCar.supportBTSetting()) {
                    pxcForCar.addSendCmdIfConnected(new ECP_P2C_CAR_BLUETOOTH_SETTING(getContext()));
                } else {
                    L.d(TAG,"tvSure not support bt setting");
                }
            }
        });
        jumpView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(dialogCallBack != null){
                    dialogCallBack.JumpOver();
                }
            }
        });
    }

    private static final String TAG = "MirrorFloatMirrorBluetoothView";

    public MirrorFloatMirrorBluetoothView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorFloatMirrorBluetoothView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before onThemeChanged, which writes to the widgets that initView binds.
     */
    public MirrorFloatMirrorBluetoothView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_float_mirror_bluetooth, this);
        initView();
        // Applies the floating mirror's default theme from MirrorForceThemeUtil once, at
        // construction.
        onThemeChanged(MirrorForceThemeUtil.getFloatMirrorDefaultTheme());
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Paints the root with the mask background colour and recolours all four bound widgets,
        // including the settings button's background.
        setBackgroundColor(theme.color(R.color.c_nav_mask_bg));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_img_bluetooth));
        nameView.setTextColor(theme.color(R.color.c_t1));
        backView.setTextColor(theme.color(R.color.c_t3));
        backView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));
        jumpView.setTextColor(theme.color(R.color.c_t5));
    }

    public void setDialogCallBack(MirrorAutoPairDialog.IDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }
}
