/*
 * Builds the home screen title bar and holds static helpers that chain permission checks before
 * opening the QR scanner. The bar has a menu button, a red-dot badge, one or two right-hand action
 * icons and a contact-us banner the user can dismiss. The constructor inflates the layout, wires
 * the listeners, applies the current theme and then lets onPxcConnectChanged choose the right
 * icon's action. Touch listeners on the menu and right icon keep touchPressed, which
 * isDispatchTouchEvent reports to the owner. Each static toQrFragment step runs only from the
 * success callback of the previous permission check and ends in ActivityBridge.toQrFragment.
 */
package net.fennora.sytaren.view.home2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Arrays;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.NewActionHelper;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardOneButtonNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.system.fragment.personal.PersonalCenterFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The owner must call setListener and setOnActionCallBack, because menu taps on Moto or EasyRide
 * and every scan tap are forwarded to those objects.
 */
public class HomeTitleView extends RelativeLayout implements ITitle, OnThemeChangedListener {

    public View bgView;
    public View menuView;
    public ImageView menuIcon;
    public ImageView redPointView;
    public ImageView rightActionIcon;
    public ImageView rightActionIcon2;
    public LinearLayout rightActionLayout;
    public View titleLineView;
    public TitleClickListener titleClickListener;
    public OnActionCallBack actionCallBack;
    public int mainBgColor;
    public int lineColor;
    /**
     * Both touch listeners write this flag. It is true from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL on either view.
     */
    public boolean touchPressed = false;

    public HomeTitleView(Context context) {
        this(context, null);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout to this view, so every findViewById call below depends on
        // this line coming first.
        inflate(context, R.layout.view_home_title, this);
        bgView = findViewById(R.id.view_bg);
        menuView = findViewById(R.id.v_menu);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        redPointView = (ImageView) findViewById(R.id.iv_red_point);
        rightActionIcon = (ImageView) findViewById(R.id.iv_right_action);
        rightActionIcon2 = (ImageView) findViewById(R.id.iv_right_action2);
        rightActionLayout = (LinearLayout) findViewById(R.id.ll_right_action);
        // On Moto the second icon is hidden. The EasyRide check runs next, so if both flags were
        // true, EasyRide would win and show the icon.
        if (Config.isMoto()) {
            rightActionIcon2.setVisibility(GONE);
        }
        if (Config.isEasyRide()){
            rightActionIcon2.setVisibility(VISIBLE);
            // voiceClickListener is a field initializer declared further down. Java runs instance
            // initializers before the constructor body, so the field is already set here.
            rightActionIcon2.setOnClickListener(voiceClickListener);
            rightActionIcon2.setImageResource(R.drawable.theme_ic_home_voice);
        }
        if (rightActionLayout != null) {
            // A tap on the whole right action area goes to the same scan listener as the scan
            // icon.
            rightActionLayout.setOnClickListener(scanClickListener);
        }
        titleLineView = findViewById(R.id.view_title_line);
        menuView.setOnClickListener(menuClickListener);

        // Remember whether a title button is currently held down
        menuView.setOnTouchListener((v, event) -> {
            // Only DOWN sets the flag and only UP or CANCEL clears it; MOVE leaves it unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPressed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchPressed = false;
            }
            return super.onTouchEvent(event);
        });

        // The icon is always visible, but its image and click handler are chosen later by
        // onPxcConnectChanged.
        rightActionIcon.setVisibility(VISIBLE);
        rightActionIcon.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchPressed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchPressed = false;
            }
            return super.onTouchEvent(event);
        });

        // This line can only turn the badge on; setRedPointStatus is what hides it again.
        if (NewActionHelper.getInstance().isHomeShowRedPoint()) {
            redPointView.setVisibility(VISIBLE);
        }

        // This fills mainBgColor and lineColor, which onChanged needs before it can paint the
        // background.
        onThemeChanged(ThemeManager.get().getPhoneTheme());

        onPxcConnectChanged();


        // The banner shows only on stand builds while the stored flag is true. The flag defaults
        // to true, so the banner stays until hideContactUs or onEasyConnect writes false.
        boolean showContactUs = Config.isStand() && SpUtil.getBoolean(context, SP_KEY_CONTACT_US_SHOW, true);
        DebugLogBool.log("showContactUs: ", showContactUs, "HomeTitleView");
        contactUsRoot = findViewById(R.id.ll_contact_us_root);
        contactUsRoot.setVisibility(showContactUs ? View.VISIBLE : View.GONE);
        contactUsRoot.setOnClickListener(new ContactUsClickListener());
        // The close button does not hide the banner right away. It opens a one-button dialog, and
        // only its confirm button hides the banner. If the factory returns null, nothing happens.
        findViewById(R.id.iv_contact_us_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StandardDialog dialog = VirtualDialogFactory.create(StandardOneButtonNoTitleDialog.class);
                if (dialog != null) {
                    dialog.setContent(R.string.contact_us_dialog_content);
                    dialog.setCenterEnterText(R.string.unlock_know);
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onCenterEnterClick() {
                            hideContactUs();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private static final String SP_KEY_CONTACT_US_SHOW = "sp_key_contact_us_show";
    public View contactUsRoot;

    /**
     * Saving false means every title view built later keeps the banner hidden, not just this one.
     */
    private void hideContactUs() {
        if (contactUsRoot != null) {
            contactUsRoot.setVisibility(GONE);
        }
        SpUtil.put(getContext(), SP_KEY_CONTACT_US_SHOW, Boolean.FALSE);
    }

    /**
     * Only true has an effect; passing false never shows the banner again.
     */
    public void onEasyConnect(boolean easyConnect) {
        if (easyConnect) {
            if (contactUsRoot != null) {
                contactUsRoot.setVisibility(View.GONE);
            }
            SpUtil.put(getContext(), SP_KEY_CONTACT_US_SHOW, Boolean.FALSE);
        }
    }

    @Override
    public float getViewHeight() {
        // This is 48 dp in pixels; for example, at a display density of 3.0 it returns 144.0.
        return TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    public boolean isDispatchTouchEvent() {
        return touchPressed;
    }

    @Override
    public void onChanged(boolean show) {
        if (bgView != null) {
            bgView.setBackgroundColor(show ? mainBgColor : 0);
        }
        if (titleLineView != null) {
            titleLineView.setBackgroundColor(show ? lineColor : 0);
        }
    }

    public final OnSingleClickListener voiceClickListener = new VoiceClickListener();

    public final OnSingleClickListener scanClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // actionCallBack has to be set through setOnActionCallBack before the first scan tap.
            actionCallBack.OnScanAction();
        }
    };
    public OnSingleClickListener menuClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Moto and EasyRide pass the tap to titleClickListener, which is skipped if unset; all
            // other builds open the personal center.
            if (Config.isMotoOrEasyRide()) {
                if (titleClickListener != null) titleClickListener.menuClick();
            } else {
                ActivityBridge.getImpl().addFragment(new PersonalCenterFragment());
            }
        }
    };

    /**
     * Call this again when the car connection changes. Moto always gets voice and EasyRide always
     * gets scan. Other builds get voice only when the car is connecting, it is a Ni product and
     * voice recognition is not disabled. For example, connecting with voice recognition disabled
     * gives the scan icon.
     */
    public void onPxcConnectChanged() {
       if (Config.isMoto()){
           rightActionIcon.setImageResource(R.drawable.theme_ic_home_voice);
           rightActionIcon.setOnClickListener(voiceClickListener);
       }else if (Config.isEasyRide()){
           rightActionIcon.setImageResource(R.drawable.theme_ic_home_scan_qr);
           rightActionIcon.setOnClickListener(scanClickListener);
       }else {
           PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
           L.d("HomeTitleView", "pxcForCar.isConnecting(): "+pxcForCar.isConnecting()+" isNiProduct: "+pxcForCar.isNiProduct()) ;
           if (pxcForCar.isConnecting() && pxcForCar.isNiProduct()&&!EngineManager.isDisableVR()) {
               rightActionIcon.setImageResource(R.drawable.theme_ic_home_voice);
               rightActionIcon.setOnClickListener(voiceClickListener);
           } else {
               rightActionIcon.setImageResource(R.drawable.theme_ic_home_scan_qr);
               rightActionIcon.setOnClickListener(scanClickListener);
           }
       }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The colors are only stored here; the title is repainted on the next onChanged call.
        mainBgColor = theme.color(R.color.C_Main_BG);
        lineColor = theme.color(R.color.C_MainCard_Line);
        menuIcon.setImageResource(R.drawable.theme_ic_home_menu);
    }

    public void setListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setOnActionCallBack(OnActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public void setRedPointStatus(boolean isShowPointIcon) {
        redPointView.setVisibility(isShowPointIcon ? VISIBLE : GONE);
    }

    public static void toQrFragment(Context context) {
        // This is the same chain with no listener passed on to the QR fragment.
        toQrFragment(context, null);
    }

    public static void toQrFragment(Context context, OnQrScanExecuteListener listener) {
        // On Android R and above, REQ_SCAN_QR is checked first. If it succeeds, phone-state
        // listening starts if it is not already running, and the Wi-Fi step follows. A denial ends
        // the chain with no callback. Below R this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionCheck.startCheckPermission(REQ_SCAN_QR, isSuccess -> {
                if (isSuccess) {
                    if (!PhoneListenerUtils.getInstance(context).isListenPhoneState()) {
                        PhoneListenerUtils.getInstance(context).startListen();
                    }
                    requestWifiScanPermission(context, listener);
                }
            });
        } else {
            requestWifiScanPermission(context, listener);
        }
    }

    public static void toQrFragment(Context context, OnQrScanExecuteListener listener, boolean resultOk) {
        // Only a BaseActivity context goes on; any other context returns without scanning.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        // The key is the Arrays.toString form of the QR permission list plus a suffix. For a list
        // [a, b] it reads "[a, b]-deniedForever". The value is read once, before any callback
        // runs.
        boolean isDeniedForever = SpUtil.getBoolean(context, String.format("%s-deniedForever", Arrays.toString(PermissionCheck.getRequestPermissions(REQ_SCAN_QR))), false);
        // The Wi-Fi check is used only when both the device and the app target are at TIRAMISU or
        // above and resultOk is true. After it succeeds, the QR permission is skipped if it was
        // stored as denied forever.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && resultOk) {
            PermissionCheck.startCheckPermission(REQ_SCAN_WIFI, isSuccess -> {
                if (isSuccess) {
                    if (isDeniedForever) {
                        startQrScan(context, listener);
                    } else {
                        PermissionCheck.startCheckPermission(REQ_SCAN_QR, isPermitted -> {
                            if (isPermitted) {
                                startQrScan(context, listener);
                            }
                        });
                    }
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && resultOk && !isDeniedForever) {
            PermissionCheck.startCheckPermission(REQ_SCAN_QR, isPermitted -> {
                if (isPermitted) {
                    startQrScan(context, listener);
                }
            });
        } else {
            startQrScan(context, listener);
        }
    }

    /**
     * These request codes are keys passed to PermissionCheck; each step of the chain uses its own
     * code.
     */
    static final int REQ_SCAN_QR = 14;
    static final int REQ_SCAN_WIFI = 12;

    public static void requestWifiScanPermission(Context context, OnQrScanExecuteListener listener) {
        PermissionCheck.startCheckPermission(REQ_SCAN_WIFI, isSuccess -> {
            // The chain goes on if the request succeeded or if NEARBY_WIFI_DEVICES is already
            // granted.
            if (isSuccess || PermissionCheck.checkPermissionGrant(Manifest.permission.NEARBY_WIFI_DEVICES)) {
                requestLocalScanPermission(context, listener);
            }
        });
    }

    static final int REQ_SCAN_FILE = 13;

    public static void requestLocalScanPermission(Context context, OnQrScanExecuteListener listener) {
        // The second check depends on both the device level and the app's target level. A TIRAMISU
        // device running an app that targets below TIRAMISU still goes through REQ_SCAN_FILE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || MainApplication.getInstance().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU){
            // Below Android 13 one more permission is checked before scanning
            PermissionCheck.startCheckPermission(REQ_SCAN_FILE, isSuccess -> {
                if (isSuccess) {
                    startQrScanner(context, listener);
                }
            });
        }else {
            // Android 13 and above: the nearby Wi-Fi check done before is enough
            startQrScanner(context, listener);
        }
    }

    public static void startQrScanner(Context context, OnQrScanExecuteListener listener){
        // The refuse lists are cleared on every call, whichever branch later opens the fragment.
        MDNSClient.getInstance().clearCarExitRefuseList();
        MDNSClient.getInstance().clearRefuseList();
        ClientVerify.clearRefuseList();

        // If the app is not started, it is brought to the front and the fragment opens 500 ms
        // after the next finished resume. With a non-BaseActivity context, the app is moved to the
        // front but no fragment opens.
        if (ActivityStackManager.getInstance().isAppStarted()) {
            ActivityBridge.getImpl().toQrFragment("HomeTitleView", listener);
        } else {
            CheckFrontAppUtils.moveToFront(context);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).runOnceOnResumeFinishedDelay(() -> {
                    ActivityBridge.getImpl().toQrFragment("HomeTitleView", listener);
                }, 500);
            }
        }
    }

    public static void startQrScan(Context context, OnQrScanExecuteListener listener){
        // An active Wi-Fi Direct link is dropped first, except on Moto or EasyRide. Unlike
        // startQrScanner, this path does not clear refuse lists or bring the app to the front.
        if (WifiDirectService.mWifiDirectConnected && !Config.isMotoOrEasyRide()){
            WifiDirectService.disconnect(context);
        }
        ActivityBridge.getImpl().toQrFragment("HomeTitleView", listener);
    }

    public interface TitleClickListener {
        /**
         * On Moto or EasyRide, menuClickListener calls this instead of opening the personal
         * center.
         */
        void menuClick();
    }

    public interface OnActionCallBack {
        /**
         * Called for every scan tap, from the right icon and from the right action area.
         */
        void OnScanAction();
    }
}
