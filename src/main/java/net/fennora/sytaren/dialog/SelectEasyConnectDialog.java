/*
 * Bottom-sheet dialog on the phone that lets the user pick a connection method. onCreate sets a
 * full-width layout anchored to the bottom and calls initView. initView binds the views, tints the
 * arrow icons from the dark theme, and wires each option row to dismiss the dialog and then notify
 * the listener. It also shows or hides option groups from the support flags reported by PXCForCar.
 * getSingleConnectType works out similar flags to tell callers whether exactly one method is
 * available, and both animators slide the content vertically by 282dp.
 */
package net.fennora.sytaren.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 手机端展示的选择连接方式弹窗
 */
public class SelectEasyConnectDialog extends EcMirrorDialog {

	/**
	 * These views are fields, not locals, so code outside initView can reach them after onCreate.
	 */
	public TextView usbText;
	public ImageView usbMoreIcon;
	public Group usbGroup;
	public Group wifiGroup;
	public Group scanGroup;
	public Group wifiDirectGroup;
	public ImageView wifiMoreIcon;
	public ImageView wifiDirectMoreIcon;
	public ImageView scanMoreIcon;
	public TextView cancelText;

	/**
	 * Returns the code of the single available method. It returns -1 when none or several are
	 * available, when supportConnect is -1, or when the SDK config asks for full connect. Each
	 * supported method raises the count and overwrites connectType, so with exactly one supported
	 * its code survives. Example: in a neutral build with only Wi-Fi Direct and QR supported, the
	 * count is 2, drops to 1, and 5 is returned.
	 */
	public static int getSingleConnectType(){
		int connectType = -1;
		int supportConnect = PXCForCar.getSupportConnect();
		L.d(SelectEasyConnectDialog.class.getSimpleName(), "supportConnect = " + supportConnect + ", supportFunction = " + SpUtil.getSupportFunction(PXCForCar.getDefaultSupportFunction()));
		if (supportConnect != -1 && !KeyConfig.sdkConfig().isFullConnect()) {
			int supportCount = 0;
			boolean supportUsbConnect = PXCForCar.supportUsbConnect(supportConnect);
			boolean supportWifiConnect = PXCForCar.supportWifiConnect(supportConnect);
			boolean supportBleConnect = PXCForCar.supportBleConnect();
			boolean supportWifiDirect = PXCForCar.supportWifiDirectConnect(supportConnect);
			boolean supportQrConnect = PXCForCar.supportQrConnect();
			// In SDK builds a raw support value of 0 turns BLE off whatever supportBleConnect
			// reported. Unlike initView, this method reads getSupportConnect even in SDK builds.
			if (Config.isSdk()) {
				if (PXCForCar.getSupportConnect() == 0) {
					supportBleConnect = false;
				}
			}

			// 1 = USB, 2 = WiFi, 3 = BLE, 4 = WiFi Direct, 5 = QR
			if(supportUsbConnect) {
				supportCount++;
				connectType = 1;
			}
			if(supportWifiConnect) {
				supportCount++;
				connectType = 2;
			}
			if(supportBleConnect) {
				supportCount++;
				connectType = 3;
			}
			if(supportWifiDirect) {
				supportCount++;
				connectType = 4;
			}
			if(supportQrConnect){
				supportCount++;
				connectType = 5;
			}
			if(supportQrConnect && supportWifiDirect && Config.isNeutral()){
				supportCount--;
			}
			if (supportCount == 1) {
				return connectType;
			}
		}
		return -1;
	}

	/**
	 * Must run after setContentView, since every findViewById here resolves against the dialog's
	 * content.
	 */
	public void initView() {
		usbGroup = findViewById(R.id.group_usb);
		wifiGroup = findViewById(R.id.group_wifi);
		Group bleGroup = findViewById(R.id.group_ble);
		wifiDirectGroup = findViewById(R.id.group_wifi_direct);
		scanGroup = findViewById(R.id.group_scan);
		ConstraintLayout content = findViewById(R.id.cl_content);
		TextView title = findViewById(R.id.tv_title);
		usbText = findViewById(R.id.tv_usb);
		TextView wifiText = findViewById(R.id.tv_wifi);
		TextView tvWifiDirect = findViewById(R.id.tv_wifi_direct);
		TextView scanText = findViewById(R.id.tv_scan);
		cancelText = findViewById(R.id.v_cancel);

		usbMoreIcon = findViewById(R.id.iv_usb_more);
		wifiMoreIcon = findViewById(R.id.iv_wifi_more);
		wifiDirectMoreIcon = findViewById(R.id.iv_wifi_direct_more);
		scanMoreIcon = findViewById(R.id.iv_scan_more);

		Theme theme = ThemeManager.get().forceGetDarkTheme();
		// 更多颜色
		usbMoreIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
		wifiMoreIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
		wifiDirectMoreIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
		scanMoreIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

		cancelText.setTextColor(theme.color(R.color.c_t_popup));

		// Each option row dismisses first and then notifies the listener; with no listener set, a
		// click only closes the dialog.
		findViewById(R.id.v_usb).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onUsbClick();
				}
			}
		});
		findViewById(R.id.v_wifi).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onWifiClick();
				}
			}
		});
		findViewById(R.id.v_wifi_direct).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onWifiDirectClick();
				}
			}
		});
		findViewById(R.id.v_scan).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onScanClick();
				}
			}
		});
		findViewById(R.id.v_ble).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onBleClick();
				}
			}
		});
		cancelText.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
			}
		});

		// Setting the visibility of a ConstraintLayout Group applies it to every view the group
		// references, which hides or shows a whole option row.
		View vUsb = usbGroup;
		View vWifi = wifiGroup;
		View vWifiDirect = wifiDirectGroup;
		View vScan = scanGroup;
		TextView tvUsb = usbText;

		boolean supportUsbConnect, supportWifiConnect, supportBleConnect, supportQrConnect, supportWifiDirect;
		// SDK builds use the default support mask and the SDK-specific isSupportBle and
		// isSupportQr checks instead of the live values.
		int supportConnect = Config.isSdk() ? PXCForCar.getDefaultSupportConnect() : PXCForCar.getSupportConnect();
		L.d(SelectEasyConnectDialog.class.getSimpleName(), "supportConnect = " + supportConnect + ", supportFunction = " + SpUtil.getSupportFunction(PXCForCar.getDefaultSupportFunction()));
        if (supportConnect != -1 && !KeyConfig.sdkConfig().isFullConnect()) {
			int supportCount = 0;
			supportUsbConnect = PXCForCar.supportUsbConnect(supportConnect);
			supportWifiConnect = PXCForCar.supportWifiConnect(supportConnect);
			supportBleConnect = Config.isSdk() ? isSupportBle() : PXCForCar.supportBleConnect();
			supportWifiDirect = PXCForCar.supportWifiDirectConnect(supportConnect);
			supportQrConnect = Config.isSdk() ? isSupportQr() : PXCForCar.supportQrConnect();

			if (Config.isSdk()) {
				if (PXCForCar.getSupportConnect() == 0) {
					supportBleConnect = false;
				}
			}

			if(supportUsbConnect) {
				supportCount++;
			}
			if(supportWifiConnect) {
				supportCount++;
			}
			if(supportBleConnect) {
				supportCount++;
			}
			if(supportWifiDirect) {
				supportCount++;
			}
			if(supportQrConnect){
				supportCount++;
			}
			// With all five methods supported, only the USB, Wi-Fi and scan rows are set, and
			// Wi-Fi is hidden. Wi-Fi Direct keeps its visibility from the layout.
			if(supportCount == 5){
				tvUsb.setText(R.string.usb_connect_help);
				vUsb.setVisibility(View.VISIBLE);
				vWifi.setVisibility(View.GONE);
				vScan.setVisibility(View.VISIBLE);
			} else {
				tvUsb.setText(R.string.usb_connect_help);
				vUsb.setVisibility(supportUsbConnect ? View.VISIBLE : View.GONE);
				vWifi.setVisibility(supportWifiConnect ? View.VISIBLE : View.GONE);
				// In a neutral build QR support hides Wi-Fi Direct, the same pairing that
				// getSingleConnectType counts as one method.
				if (supportQrConnect && Config.isNeutral()) {
					vWifiDirect.setVisibility(View.GONE);
				} else {
					vWifiDirect.setVisibility(supportWifiDirect ? View.VISIBLE : View.GONE);
				}
				// The scan row covers both QR and BLE and is shown if either is supported.
				vScan.setVisibility(supportQrConnect || supportBleConnect ? View.VISIBLE : View.GONE);
			}
		} else {
			// When support is unknown or full connect is configured, all four main rows are shown
			// and the recommended USB help text is used.
			tvUsb.setText(R.string.usb_connect_help_recommend);
			vUsb.setVisibility(View.VISIBLE);
			vWifi.setVisibility(View.VISIBLE);
			vWifiDirect.setVisibility(View.VISIBLE);
			vScan.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In SDK builds BLE support is bit 0x2000 of the default support-function mask, and a mask of
	 * 0 means no support; other builds ask PXCForCar directly. Example: a mask of 0x2080 has this
	 * bit set, so this returns true.
	 */
	public static boolean isSupportBle() {
		boolean isSupportBle;
		if (Config.isSdk()) {
			int supportFunction = PXCForCar.getDefaultSupportFunction();
			if (supportFunction == 0) {
				isSupportBle = false;
			} else {
				isSupportBle = (supportFunction & 0x2000) == 0x2000;
			}
		} else {
			isSupportBle = PXCForCar.supportBleConnect();
		}
		return isSupportBle;
	}

	/**
	 * Same scheme as isSupportBle, using bit 0x80; the mask 0x2080 has it set too, so QR is also
	 * reported as supported.
	 */
	public static boolean isSupportQr() {
		boolean isSupportQr;
		if (Config.isSdk()) {
			int supportFunction = PXCForCar.getDefaultSupportFunction();
			if (supportFunction == 0) {
				isSupportQr = false;
			} else {
				isSupportQr = (supportFunction & 0x80) == 0x80;
			}
		} else {
			isSupportQr = PXCForCar.supportQrConnect();
		}
		return isSupportQr;
	}

	public SelectEasyConnectDialog(@NonNull DialogContainer container) {
		super(container);
	}

	@Override
	public boolean canceledOnTouchOutside() {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		setContentView(R.layout.dialog_select_easy_connect, params);

		initView();
	}

	@Override
	public void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);
	}

	@Override
	public void runDismissAnimator(@NonNull Runnable task) {
		vShade.setBackgroundColor(Color.TRANSPARENT);
		// Converts 282dp to pixels for the current screen density; at a density of 2.0 that is
		// 564px, and the int cast drops any fraction.
		int philoti = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 282.0F, getResources().getDisplayMetrics());
		// FloatEvaluator accepts the integer endpoints as Numbers and yields floats, which is why
		// the listener casts the animated value to float.
		ValueAnimator va = ValueAnimator.ofObject(new FloatEvaluator(), 0, philoti);
		va.setDuration(60);
		va.addUpdateListener(animation -> {
			float val = (float) animation.getAnimatedValue();
			contentView().setTranslationY(val);
		});
		va.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				task.run();
			}
		});
		va.start();
	}

	@Override
	public void runShowAnimator() {
		vShade.setBackgroundColor(getShadeColor());
		int philoti = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 282.0F, getResources().getDisplayMetrics());
		ValueAnimator va = ValueAnimator.ofObject(new FloatEvaluator(), philoti, 0);
		va.setDuration(200);
		va.addUpdateListener(animation -> {
			float val = (float) animation.getAnimatedValue();
			contentView().setTranslationY(val);
		});
		va.start();
	}

	/**
	 * Replaces any earlier listener, so only one receives the option clicks.
	 */
	public void setSelectFennoraListener(OnSelectFennoraListener listener) {
		this.listener = listener;
	}

	/**
	 * Each click handler reads this field when the click happens, so a listener set after onCreate
	 * still receives clicks.
	 */
	public OnSelectFennoraListener listener;
}
