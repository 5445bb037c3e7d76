/*
 * Shows a Bluetooth auto-pair prompt inside the mirror screen; the constructor inflates its layout
 * and binds the widgets. initView wires the clicks, applies the current dark theme and hides the
 * top mirror layer. It then lets initState choose texts and buttons from the car's reported
 * capabilities, and updateBluetoothState fills in the Bluetooth status line. Pairing events arrive
 * through the auto-pair listener callbacks: onStateChange and onTimeOut move to the main thread
 * and re-run updateBluetoothState, and onTimeOut can also reveal the settings button. Clicks send
 * a back-to-main-page request or a Bluetooth-settings command, or forward to the dialog callback
 * set with setDialogCallBack.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_BLUETOOTH_SETTING;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorAutoPairView extends ConstraintLayout implements BluetoothAutoLinkHelper.OnAutoPairConnectListener, OnThemeChangedListener {

    /**
     * Points at this view itself; onThemeChanged paints its background through this field, so it
     * must be assigned before the first theme call.
     */
    public MirrorAutoPairView rootView;
    public View containerLayout;
    public ImageView iconView;
    public TextView nameView;
    public TextView nameDescView;
    public ImageView backPressView;
    public TextView backView;
    public TextView jumpView;
    /**
     * Receives the skip action from jumpView; it stays null until setDialogCallBack is called, and
     * skip clicks before then do nothing.
     */
    public MirrorAutoPairDialog.IDialogCallBack dialogCallBack;

    /**
     * Runs from the constructor right after inflation, so every findViewById here resolves against
     * the inflated dialog layout.
     */
    public void initView() {
        rootView = MirrorAutoPairView.this;

        containerLayout = findViewById(R.id.ll_container);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameDescView = (TextView) findViewById(R.id.tv_name_desc);
        backPressView = (ImageView) findViewById(R.id.layer_back_press);
        backView = (TextView) findViewById(R.id.tv_back);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        // Hidden by default; initState and onTimeOut decide later whether it becomes visible.
        backView.setVisibility(GONE);
        // Needs rootView and all the widgets above to be set, because onThemeChanged writes to
        // each of them.
        onThemeChanged(ThemeManager.get().forceGetDarkTheme());
        backPressView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PXCService.getInstance(getContext()).getPXCForCar().switchEc2MainPage("ivBack click");
            }
        });
        backView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                // Support is checked again at click time, so the car's current answer decides
                // whether the settings command is sent.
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

        // Hides whichever layer LayerManager reports on top, if there is one, when this view is
        // built.
        Layer layer = LayerManager.get().getTop();
        if (layer != null) {
            layer.gone();
        }

        // initState sets the title and buttons first, then updateBluetoothState fills the status
        // line; both use the widgets bound above.
        initState();
        updateBluetoothState();
    }

    private static final String TAG = "MirrorAutoPairView";

    public MirrorAutoPairView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorAutoPairView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorAutoPairView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.dialog_mirror_auto_pair, this);
        initView();
    }

    /**
     * The back arrow follows supportBackDesktop. The title uses desc_2 when auto-pair is supported
     * and desc_1 otherwise.
     */
    public void initState() {
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        L.d(TAG,"initState isSupportBtAutoPair = " + pxcForCar.isSupportBtAutoPair()
                + " ,supportBTSetting = " + pxcForCar.supportBTSetting()
                + ", supportBackDesktop = " + pxcForCar.supportBackDesktop()
                + ", isDAProduct = " + pxcForCar.isDAProduct());

        if(pxcForCar.supportBackDesktop()){
            backPressView.setVisibility(VISIBLE);
        }else{
            backPressView.setVisibility(GONE);
        }
        if (pxcForCar.isSupportBtAutoPair()) {
            nameView.setText(R.string.bluetooth_auto_pair_desc_2);
        } else {
            nameView.setText(R.string.bluetooth_auto_pair_desc_1);
        }

        // Example: auto-pair unsupported with settings supported makes the button VISIBLE.
        // Auto-pair supported hides it even when settings are supported, until onTimeOut may show
        // it.
        if (!pxcForCar.isSupportBtAutoPair() && pxcForCar.supportBTSetting()){
            backView.setVisibility(VISIBLE);
        }else{
            backView.setVisibility(GONE);
        }
    }

    /**
     * Always returns false to the helper.
     */
    @Override
    public boolean onConnected() {
        return false;
    }

    @Override
    public void onDisconnected() {
        L.d(TAG,"onDisconnected");
    }

    @Override
    public void onStateChange() {
        // Posted to the main thread because updateBluetoothState changes widgets, which Android
        // allows only on the UI thread.
        CBThreadPoolExecutor.runOnMainThread(this::updateBluetoothState);
    }

    /**
     * Recolours the root, both texts, the icon and the settings button; jumpView keeps its layout
     * colours.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        rootView.setBackgroundColor(theme.color(R.color.c_bg3));
        nameView.setTextColor(theme.color(R.color.c_t14));
        nameDescView.setTextColor(theme.color(R.color.c_t16));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_buletooth));
        backView.setTextColor(theme.color(R.color.c_t3));
        backView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));
    }

    /**
     * After a pairing timeout it offers the settings button when supported and switches an
     * auto-pair title from desc_2 back to desc_1. It then refreshes the status line.
     */
    @Override
    public void onTimeOut() {
        L.d(TAG,"onTimeOut");
        CBThreadPoolExecutor.runOnMainThread(() ->{
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            L.d(TAG,"onTimeOut ,supportBTSetting = " + pxcForCar.supportBTSetting());
            if(pxcForCar.supportBTSetting()){
                backView.setVisibility(VISIBLE);
            }
            if (pxcForCar.isSupportBtAutoPair()) {
                nameView.setText(R.string.bluetooth_auto_pair_desc_1);
            }
            updateBluetoothState();
        });
    }

    /**
     * Builds the status line from the helper's state and device name; every branch makes
     * nameDescView visible.
     */
    private void updateBluetoothState() {
        int blueToothSate = BluetoothAutoLinkHelper.getInstance().getBlueToothSate();
        String name = BluetoothAutoLinkHelper.getInstance().getBlueToothName();
        L.d(TAG,"setBlueToothState blueToothState = " + blueToothSate + " ,name = " + name);
        // Example: state -1 with an empty name shows desc_3. State -1 with name "X" shows
        // car_bluetooth_name formatted with "X".
        if (blueToothSate == -1) {
            if (TextUtils.isEmpty(name)) {
                nameDescView.setVisibility(VISIBLE);
                nameDescView.setText(R.string.bluetooth_auto_pair_desc_3);
            }else{
                nameDescView.setVisibility(VISIBLE);
                nameDescView.setText(String.format(getContext().getString(R.string.car_bluetooth_name), name));
            }
        } else {
            String navi_name = getContext().getString(R.string.car_navi);
            // For any other state, a non-empty name with a state other than 4128 gives the navi
            // text, the open text, then ": X". Otherwise the name is dropped, and 4128 picks the
            // close text while any other state picks the open text.
            if (!TextUtils.isEmpty(name) && blueToothSate != 4128) {
                nameDescView.setVisibility(VISIBLE);
                nameDescView.setText(String.format("%s%s: %s", navi_name, getContext().getString(R.string.bluetooth_auto_pair_open), name));
            } else {
                nameDescView.setVisibility(VISIBLE);
                nameDescView.setText(String.format("%s%s", navi_name, getContext().getString((blueToothSate != 4128 ? R.string.bluetooth_auto_pair_open : R.string.bluetooth_auto_pair_close))));
            }
        }
        iconView.setVisibility(VISIBLE);
        nameView.setVisibility(VISIBLE);
        // Queues a redraw of the container 16 ms later, after the text and visibility changes
        // above.
        containerLayout.postDelayed(() -> containerLayout.invalidate(),16);
    }

    public void setDialogCallBack(MirrorAutoPairDialog.IDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }
}
