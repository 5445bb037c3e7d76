/*
 * Checks Android runtime permissions and, when some are missing, routes a request to
 * PermissionRequestManager, with extra handling for a connected car screen. Callers come in
 * through startCheckPermission (by type code, by raw permission array, or through the VMBridge
 * callback that init installs) or through the checkFennoRaPermissions overloads, which take
 * CheckingPermission objects. Every entry answers onResult(true) at once when everything is
 * already granted. Before requesting, each entry answers false when
 * PermissionBridge.isRequestMirrorProjection() is true and PermissionRequestManager does not treat
 * the permissions as the same. The type codes link getRequestPermissions, getRequestCode and
 * getRequestContent, and getPermissionType2 maps an array back to a type.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.PermissionBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.OnlyTrueMirrorDialogLayer;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

/**
 * Holds only static members and state. The startCheckPermission methods and
 * startCheckPermissionRunnable are synchronized on this class, so concurrent calls run one at a
 * time until the work is posted to the main thread.
 */
public class PermissionCheck {
	/**
	 * Type codes passed as plain ints through startCheckPermission and the lookup tables below.
	 * They run from 0x01 to 0x17 without gaps. PERMISSION_MIX (0x0a) is also the fallback type for
	 * empty or unrecognised permission arrays.
	 */
	public static final int PERMISSION_READ_SDCARD = 0x01;
	public static final int PERMISSION_RECORDER = 0x02;
	public static final int PERMISSION_READ_CALL_LOG = 0x03;
	public static final int PERMISSION_READ_CONTACTS = 0x04;
	public static final int PERMISSION_CALL_PHONE = 0x05;
	public static final int PERMISSION_LOCATION = 0x06;
	public static final int PERMISSION_READ_AND_WRITE_SDCARD = 0x07;
	public static final int PERMISSION_BACKGROUND_LOCATION = 0x08;
	public static final int PERMISSION_CAMERA = 0x09;
	public static final int PERMISSION_MIX = 0x0a;
	public static final int PERMISSION_BLUETOOTH_CONNECT = 0x0b;
	public static final int PERMISSION_BLUETOOTH = 0x0c;
    public static final int PERMISSION_FRONT_LOCATION = 0x0d;
    public static final int PERMISSION_READ_PHONE_STATE = 0x0e;
	public static final int PERMISSION_NEARBY_DEVICES = 0x0f;
	public static final int PERMISSION_READ_MEDIA_AUDIO = 0x10;
	public static final int PERMISSION_FLOAT_WINDOW = 0x11;
	public static final int PERMISSION_POST_NOTIFICATION_BAR = 0x12;
	public static final int PERMISSION_READ_NOTIFICATION = 0x13;
	public static final int PERMISSION_CAST_SCREEN = 0x14;
	public static final int PERMISSION_FOREGROUND_SERVICE = 0x15;
	public static final int PERMISSION_READ_MEDIA_IMAGES = 0x16;
	public static final int PERMISSION_APP_USAGE = 0x17;

    public static final String KEY_PERMISSION_TYPE = "permissionType";

    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	/**
	 * Source-only marker for int parameters and returns that hold one of the PERMISSION_* codes.
	 * It is dropped at compile time and lists no allowed values, so any int is accepted.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PermissionType{}

	@Retention(RetentionPolicy.SOURCE)
	public @interface SettingPermissionType{}

	/**
	 * Seven permissions from the microphone, contacts, phone and storage groups, in the group
	 * order given by the trailing notes.
	 */
	@NonNull
	public static String[] sFirstPermissions = new String[]{
			Manifest.permission.RECORD_AUDIO,//android.permission-group.MICROPHONE
			Manifest.permission.READ_CONTACTS,//android.permission-group.CONTACTS
			Manifest.permission.READ_PHONE_STATE,//android.permission-group.PHONE
			Manifest.permission.READ_CALL_LOG,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_EXTERNAL_STORAGE,//android.permission-group.STORAGE
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	@NonNull
	public static List<String> unPermisionList = new ArrayList<>();

	/**
	 * Installs permissionRequestCallback on VMBridge, so that requests made through the bridge go
	 * through startCheckPermission(String[], int, listener).
	 */
	public static void init(){
		L.d("PermissionCheck", "init()");
		VMBridge.getImpl().setPermissionRequestCallback(permissionRequestCallback);
	}

	/**
	 * Carries one request: the prompt text, request code, permission array, listener and resolved
	 * type. startCheckPermissionRunnable reads these fields directly, and
	 * CheckingPermissionEntityUtils.getCheckingPermissionFromCache turns the cache into a
	 * CheckingPermission.
	 */
	public static class PermissionsCache implements Serializable {
		/** 权限内容 */
		private final String content;
		/** 请求码 */
		private int requestCode = 19000;
		/** 请求的权限组 */
		private final String[] permissions;
		/** 请求后回调 */
		@Nullable
		private final RequestResultListener listener;

		/**
		 * Starts as the type derived from permissions[0]. setPermissionType can overwrite it, and
		 * startCheckPermission does so, so that the caller's explicit type wins.
		 */
		private int permissionType;

		/**
		 * Neither constructor sets this; it stays null until setContext is called.
		 */
		@Nullable
		private Context context;


		/**
		 * 请求权限时的缓存
		 * @param content   权限显示信息
		 * @param requestCode   权限码
		 * @param permissions   权限数组
		 * @param listener  监听
		 */
		public PermissionsCache(String content, int requestCode, String[] permissions, @Nullable RequestResultListener listener) {
			// resolvePermissionType looks only at permissions[0]. So {WRITE_EXTERNAL_STORAGE,
			// READ_EXTERNAL_STORAGE} resolves to PERMISSION_READ_SDCARD (0x01), not
			// PERMISSION_READ_AND_WRITE_SDCARD (0x07).
			this.permissionType = resolvePermissionType(permissions);
			this.listener = listener;
			this.content = content;
			this.requestCode = requestCode;
			this.permissions = permissions;
		}

		/**
		 * 请求权限时的缓存
		 * @param content   权限显示信息
		 * @param permissions   权限数组
		 * @param listener  监听
		 */
		public PermissionsCache(String content, String[] permissions, @Nullable RequestResultListener listener) {
			// This constructor leaves requestCode at its default of 19000, the same value
			// getRequestCode returns for PERMISSION_MIX.
			this.permissionType = resolvePermissionType(permissions);
			this.listener = listener;
			this.content = content;
			this.permissions = permissions;
		}

		public void setPermissionType(int type) {
			this.permissionType = type;
		}

		public int getPermissionType() {
			return permissionType;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public String[] getPermissions() {
			return permissions;
		}

		public String getContent() {
			return content;
		}

		@Nullable
		public RequestResultListener getListener() {
			return listener;
		}

		@Nullable
		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}
	}

	/**
	 * 权限请求结果监听
	 */
	public interface RequestResultListener {
		/**
		 * Called with true when everything is already granted, and with false when a request is
		 * turned away at the isRequestMirrorProjection gate. In startCheckPermissionRunnable, the
		 * early returns for a null cache, a null activity or a non-FragmentActivity call no
		 * listener at all.
		 */
		void onResult(boolean isAllPermissionGrant);

		/**
		 * This class never calls it itself. Only the VMBridge adapter overrides it, forwarding the
		 * call to the bridge's result callback.
		 */
		default void onCarBackground() {

		}

		/**
		 * 准备请求权限回调
		 */
		default void onReadyRequest(@NonNull String[] permissions) {

		}

		/**
		 * 请求权限结果回调
		 * @param permission 权限
		 * @param isGranted 是否开启
		 */
		default void requestedPermissionResult(CheckingPermission permission, boolean isGranted) {

		}
	}

    /**
     * Reads a persisted flag under sp_bluetooth_connect_permission through the application
     * context. It is false until saveRequestBluetoothConnect stores true, and nothing in this
     * class resets it.
     */
    public static boolean hasRequestBluetoothConnect() {
        Context context = MainApplication.getInstance();
        return SpUtil.getBoolean(context, "sp_bluetooth_connect_permission", false);
    }

    public static void saveRequestBluetoothConnect() {
        Context context = MainApplication.getInstance();
        SpUtil.put(context, "sp_bluetooth_connect_permission", true);
    }

	// VMBridge 权限请求统一入口
	public static final VMBridge.PermissionRequestCallback permissionRequestCallback = new VMBridge.PermissionRequestCallback() {
		// Adapts a VMBridge request into startCheckPermission(String[], int, listener), which
		// takes the last remaining activity and derives the type from permissions[0]. onResult,
		// onCarBackground and onReadyRequest are forwarded to the bridge callback;
		// requestedPermissionResult keeps the interface's empty default.
		@Override
		public void requestPermission(@NonNull String[] permissions, int requestCode, VMBridge.PermissionResultCallback callback) {
			startCheckPermission(permissions, requestCode, new RequestResultListener() {
				@Override
				public void onResult(boolean isAllPermissionGrant) {
					callback.onResult(isAllPermissionGrant);
				}

				@Override
				public void onCarBackground() {
					callback.onCarBackground();
				}

				@Override
				public void onReadyRequest(@NonNull String[] permissions) {
					callback.onReadyRequest(permissions);
				}
			});
		}
	};

	/**
	 * 检查权限是否满足, 不满足时请求权限
	 */
	public static void checkFennoRaPermissions(List<CheckingPermission> checkingPermissions, RequestResultListener pListener) {
		// A null or empty list counts as granted in isAllPermissionOk, so it also gets an
		// immediate onResult(true) and nothing is requested.
		if (isAllPermissionOk(checkingPermissions)){
			if (pListener != null) pListener.onResult(true);
			L.w("PermissionCheck", "checkFennoRaPermissions: isAllPermissionOk, return!");
			return;
		}
		// The refusal branch runs only when both hold: isSamePermission is false for this list and
		// isRequestMirrorProjection() is true. When isSamePermission matches, the call goes on to
		// requestPermission even while a projection request is flagged. In the refusal branch the
		// listener hears false first, then the toast and the dialog attempt follow.
		if(!PermissionRequestManager.getManager().isSamePermission(checkingPermissions) && PermissionBridge.getImpl().isRequestMirrorProjection()){
			if (pListener != null) pListener.onResult(false);
			if (showPermissionOnCar()){
                MToast.show(R.string.please_finish_permission_on_phone);
            }
			L.e("PermissionCheck", "checkFennoRaPermissions: skip when is requesting");
			onlySupportMirrorShowDialog("checkFennoRaPermissions isRequesting");
			return;
		}
        PermissionRequestManager.getManager().requestPermission(checkingPermissions, pListener);
	} 

	/**
	 * 检查权限是否满足, 不满足时请求权限
	 */
	public static void checkFennoRaPermissions(CheckingPermission checkingPermission, RequestResultListener pListener) {
		// isPermissionOk treats a null argument as granted, so a null checkingPermission answers
		// true without building the list.
		if (isPermissionOk(checkingPermission)){
			if (pListener != null) pListener.onResult(true);
			L.w("PermissionCheck", "checkFennoRaPermissions: isAllPermissionOk, return!");
			return;
		}
		// The single permission is wrapped in a one-element list because isSamePermission and
		// requestPermission both take lists.
		List<CheckingPermission> checkingPermissions = new ArrayList<>();
		checkingPermissions.add(checkingPermission);
		if(!PermissionRequestManager.getManager().isSamePermission(checkingPermissions) && PermissionBridge.getImpl().isRequestMirrorProjection()){
			if (pListener != null) pListener.onResult(false);
			if (showPermissionOnCar()){
				MToast.show(R.string.please_finish_permission_on_phone);
			}
			L.e("PermissionCheck", "checkFennoRaPermissions: skip request when isRequesting");
			onlySupportMirrorShowDialog("checkFennoRaPermissions");
			return;
		}
        PermissionRequestManager.getManager().requestPermission(checkingPermissions, pListener);
	}

	/**
	 * 检查权限是否满足, 不满足时请求权限
	 */
	public static void checkFennoRaPermissions(DialogTips tips, RequestResultListener pListener) {
		// The permissions to check come from CheckingPermissionEntityUtils for these tips and the
		// application context. After that, the same three-step gate as the list overload applies.
		List<CheckingPermission> checkingPermissions = CheckingPermissionEntityUtils.getFennoRaCheckingPermission(MainApplication.getInstance(), tips, true);
		if (isAllPermissionOk(checkingPermissions)){
			if (pListener != null) pListener.onResult(true);
			L.w("PermissionCheck", "checkFennoRaPermissions: isAllPermissionOk, return!");
			return;
		}
		if(!PermissionRequestManager.getManager().isSamePermission(checkingPermissions) && PermissionBridge.getImpl().isRequestMirrorProjection()){
			if (pListener != null) pListener.onResult(false);
			if (showPermissionOnCar()){
				MToast.show(R.string.please_finish_permission_on_phone);
			}
			L.e("PermissionCheck", "checkFennoRaPermissions: skip request when isRequesting");
			onlySupportMirrorShowDialog("checkFennoRaPermissions");
			return;
		}
		PermissionRequestManager.getManager().requestPermission(checkingPermissions, pListener);
	}

	/**
	 * 检查权限是否满足
	 * @param checkingPermission 权限检测
	 */
	public static boolean isPermissionOk(CheckingPermission checkingPermission) {
		// Starts as true so that a null argument passes. Any state other than STATE_GRANT fails,
		// and the result is logged through LogBoolean before it is returned.
		boolean isPermissionOk = true;
		if (null != checkingPermission && checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT){
			isPermissionOk = false;
		}
		LogBoolean.log("isPermissionOk: ", isPermissionOk, "PermissionCheck");
		return isPermissionOk;
	}

	/**
	 * Config.isOnlySupportMirror() 模式下, 若权限未全部开启, 则在车机上显示投屏弹窗
	 */
	public static void onlySupportMirrorShowDialog(String tag){
		PXCForCar car = PxcHelper.getPxcForCar();
		L.d("PermissionCheck", "onlySupportMirrorShowDialog: from=" + tag + ", isOnlySupportMirror = " + Config.isOnlySupportMirror()
				+ ", isEcTrueMirror = " + car.isEcTrueMirror() + ",isFixTrueMirror = " + car.isFixTrueMirror()
                + ",canUseTrueMirror = " + MediaProjectService.getInstance().canUseTrueMirror());
		// Continues only when Config.isOnlySupportMirror() is on, or when the car reports
		// isEcTrueMirror without isFixTrueMirror. For example, with mirror-only off,
		// isEcTrueMirror true and isFixTrueMirror true, the test is !false && !(true && false),
		// which is true, so the method returns here.
		if (!Config.isOnlySupportMirror() && !(car.isEcTrueMirror() && !car.isFixTrueMirror())) {
			return;
		}
		Application context = MainApplication.getInstance();
		// A fixed DialogTips, independent of the caller's tag, selects the FennoRa permission set
		// checked below. The tag only appears in the log line above.
		DialogTips dialogTips = new DialogTips();
		dialogTips.setShowLandScape(false);
		dialogTips.setShowSafeDrive(true);
		dialogTips.setShowToMirror(true);
		dialogTips.setShowReadNotification(false);
		dialogTips.setShowOperateOnPhone(12);
		dialogTips.setSwitchFront(false);
		List<CheckingPermission> fennoRaPermissions = CheckingPermissionEntityUtils.getFennoRaCheckingPermission(context, dialogTips, true);
		boolean allPermissionOk = isAllPermissionOk(fennoRaPermissions);
		LogBoolean.log("onlySupportMirrorShowDialog: isOnlySupportMirror, isAllPermissionOk = ", allPermissionOk, "PermissionCheck");
		// Each check from here on can stop the dialog: all permissions granted, a floating mirror
		// that is both selected and supported by the car, a car that is not connecting, or no
		// projection data arriving.
		if (allPermissionOk){
			L.w("PermissionCheck", "onlySupportMirrorShowDialog: isOnlySupportMirror, return!");
			return;
		}
		if (OpenMirrorAppBridge.getImpl().isFloatMirror() && car.supportFloatingMirror()) {
			L.w("PermissionCheck", "onlySupportMirrorShowDialog: support float mirror, return!");
			return;
		}
		if (!car.isConnecting()) {
			L.w("PermissionCheck", "onlySupportMirrorShowDialog: not connect, return!");
			return;
		}
		if (!MediaProjectService.isDataReceiving()) {
			L.w("PermissionCheck", "onlySupportMirrorShowDialog: not data receiving, return!");
			return;
		}
		// replaceAll puts OnlyTrueMirrorDialogLayer on the car layer manager. When there is no car
		// implementation, the method only logs.
		LayerManagerImpl carLayerImpl = LayerManager.get().getCarImpl();
		L.w("PermissionCheck", "onlySupportMirrorShowDialog: isOnlySupportMirror, show toTrueMirror Dialog");
		if (carLayerImpl != null) {
			carLayerImpl.replaceAll(new OnlyTrueMirrorDialogLayer());
		} else {
			L.d("PermissionCheck", "onlySupportMirrorShowDialog: carImpl is null");
		}
	}

	/**
	 * True only when projection data is being received, the car is connecting and cover mode is
	 * on. The check methods use it to decide whether to toast please_finish_permission_on_phone.
	 */
	public static boolean showPermissionOnCar() {
		PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        return MediaProjectService.isDataReceiving()
		        && pxcForCar.isConnecting()
		        && pxcForCar.isCoverMode();
	}

	/**
	 * 检查所有权限
	 * @param permissionsCaches 权限请求缓存
	 */
	public static boolean isAllPermissionOk(List<CheckingPermission> permissionsCaches) {
		// A null or empty list yields true, and null entries are skipped. The loop stops at the
		// first entry whose state is not STATE_GRANT, so later entries are not queried; for
		// example, [granted, denied, granted] returns false after two checks.
		boolean isPermissionsOk = true;
		if(permissionsCaches != null && !permissionsCaches.isEmpty()) {
			for(CheckingPermission checkingPermission : permissionsCaches){
				if (null != checkingPermission) {
					if(checkingPermission.checkPermission()!=CheckingPermission.PermissionState.STATE_GRANT){
						isPermissionsOk = false;
						L.d("PermissionCheck", "isAllPermissionOk: false");
						break;
					}
				}
			}
		}
		if (isPermissionsOk){
			L.d("PermissionCheck", "isAllPermissionOk: true");
		}
		return isPermissionsOk;
	}

	/**
	 * 是否已忽略电池优化
	 * @return true 已忽略, 或无法请求忽略电池优化
	 */
	public static boolean hasIgnoreBatteryOptimization(Context context) {
		// Returns true when PowerManager is unavailable, when the package is already exempt, or
		// when no activity resolves ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for
		// package:<name>. It returns false only when the exemption is missing and that screen
		// exists, which is the case where requestIgnoreBatteryOptimization would open something.
		String packageName = context.getPackageName();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (null != pm) {
			if (!pm.isIgnoringBatteryOptimizations(packageName)) {
				Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				return intent.resolveActivity(context.getPackageManager()) == null;
			}
		}
		return true;
	}

	/**
	 * 取消当前权限检查
	 */
	public static void cancelPermissionCheck(){
		// Finishes the top activity only if it is a PermissionRequestActivity. Any other top
		// activity is left alone, and no listener is notified here.
		L.d("PermissionCheck", "cancelPermissionCheck");
		Activity activity = ActivityStackManager.getInstance().getTopActivity();
		if (activity instanceof PermissionRequestActivity) {
			activity.finish();
		}
	}

    /**
     * Opens the system exemption screen only if something resolves the intent. The outcome comes
     * back to the activity's onActivityResult with request code 10013. When nothing resolves, the
     * method does nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestIgnoreBatteryOptimization(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 10013);
            L.d("PermissionCheck", "requestIgnoreBatteryOptimization:");
        }
    }


	/**
	 * Uses the last remaining activity from ActivityStackManager and maps the type from
	 * permissions[0], so a mixed array takes the type of its first entry. For example, {CAMERA,
	 * RECORD_AUDIO} becomes PERMISSION_CAMERA and gets the camera prompt text.
	 */
	public static synchronized void startCheckPermission(@NonNull String[] permissions,
	                                                     @IntRange(from = 0) int requestCode,
	                                                     RequestResultListener listener) {
		Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
		int permissionType = getPermissionType2(permissions);
		startCheckPermission(activity, permissionType, permissions, requestCode, listener);
	}

	/**
	 * Shorthand with no listener, so the outcome is reported to no one.
	 */
	public static synchronized void startCheckPermission(int permissionType) {
		startCheckPermission(permissionType, null);
	}

	/**
	 * The permissions and request code both come from the type tables; for PERMISSION_CAMERA that
	 * means {CAMERA} with code 10005.
	 */
	public static synchronized void startCheckPermission(int permissionType, RequestResultListener listener) {
		Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
		startCheckPermission(activity, permissionType, getRequestPermissions(permissionType), getRequestCode(permissionType), listener);
	}

	public static synchronized void startCheckPermission(Activity activity,
	                                                     int permissionType,
	                                                     @NonNull String[] permissions,
	                                                     @IntRange(from = 0) int requestCode,
	                                                     RequestResultListener listener) {
        // Every startCheckPermission overload ends here. isPhone decides whether the prompt text
        // asks for action on this device or tells the user to finish on the phone.
        boolean isOnPhone = isPhone();
		L.ps("PermissionCheck", "startCheckPermission isOnPhone = " + isOnPhone +
				   ", activity = " + activity +
				   ", type = " + permissionType +
				   ", permissions = " + Arrays.toString(permissions) +
				   ", requestCode = " + requestCode +
				   ", listener = " + listener);
		String content = getRequestContent(permissionType, isOnPhone);
		PermissionsCache cache = new PermissionsCache(content, requestCode, permissions, listener);
		// Overrides the type that resolvePermissionType derived from permissions[0]. An explicit
		// PERMISSION_READ_AND_WRITE_SDCARD therefore stays 0x07 instead of becoming 0x01.
		cache.setPermissionType(permissionType);
		startCheckPermissionRunnable(activity, cache);
	}

	/**
	 * 执行申请权限
	 */
	public static synchronized void startCheckPermissionRunnable(Activity inActivity, PermissionsCache cache) {
		// Returns without calling the listener when the cache or its permissions are null.
		if (null == cache || null == cache.permissions) {
			L.e("PermissionCheck", "startCheckPermissionRunnable permissions = null");
			return;
		}
		Application context = MainApplication.getInstance();
		// Checked against the raw permission strings with the application context, before any
		// activity is needed. So an already granted request succeeds even when inActivity is null.
		// An empty array, as getRequestPermissions returns for PERMISSION_MIX, counts as granted
		// and answers true.
		boolean isAllGrant = checkPermissionGrant(cache.getPermissions());
		L.d("PermissionCheck", "startCheckPermissionRunnable grant = " + isAllGrant + ", permissions: " + Arrays.asList(cache.permissions));
		if (isAllGrant) {
			if (null != cache.listener) {
				cache.listener.onResult(true);
			}
			return;
		}
		// The activity is used only for these two checks. A null activity or one that is not a
		// FragmentActivity ends the call with an error log and no listener callback.
		Activity finalActivity = inActivity;
		if (null == finalActivity) {
			L.e("PermissionCheck", "startCheckPermissionRunnable activity = null");
			return;
		}
		if (!(finalActivity instanceof FragmentActivity)) {
			L.e("PermissionCheck", "startCheckPermissionRunnable activity not FragmentActivity");
			return;
		}
		// 正在请求其他权限时跳过, 否则在主线程请求权限
		CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromCache(context, cache);
		// getCheckingPermissionFromCache turns the cache into a single CheckingPermission. It is
		// wrapped in a list for the isSamePermission gate and for requestPermission.
		List<CheckingPermission> checkingPermissions = new ArrayList<>();
		checkingPermissions.add(checkingPermission);
		if(!PermissionRequestManager.getManager().isSamePermission(checkingPermissions)
				&& PermissionBridge.getImpl().isRequestMirrorProjection()) {
			if (null != cache.listener) {
				cache.listener.onResult(false);
			}
			if (showPermissionOnCar()) {
				MToast.show(R.string.please_finish_permission_on_phone);
			}
			L.e("PermissionCheck", "startCheckPermissionRunnable skip request when isRequesting");
			onlySupportMirrorShowDialog("startCheckPermissionRunnable");
			return;
		}
		// The request itself is posted to the main thread. The grant state is checked again inside
		// because it can change between posting and running. Any exception on this path is logged
		// and swallowed, and the listener is then not called.
		CBThreadPoolExecutor.runOnMainThread(() -> {
			try {
				L.d("PermissionCheck", "startCheckPermissionRunnable checkingPermission = " + checkingPermission + "showPermissionOnCar = " + showPermissionOnCar());
				if (isPermissionOk(checkingPermission)){
					if (null != cache.listener)  cache.listener.onResult(true);
					L.w("PermissionCheck", "startCheckPermissionRunnable: isAllPermissionOk, return!");
					return;
				}
				PermissionRequestManager.getManager().requestPermission(checkingPermissions, cache.listener);
			} catch (Exception e) {
				L.e("PermissionCheck", "exception = " + e);
			}
		});
	}

	/**
	 * 判断权限类型对应的权限是否授权
	 * @param permissionType 权限类型
	 * @return true 已经授权
	 */
	public static boolean checkPermissionGrant(Context context, int permissionType) {
		// Goes through CheckingPermissionEntityUtils instead of ContextCompat. The answer is
		// whatever the CheckingPermission built for this type reports, compared with STATE_GRANT.
		CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, permissionType);
		return checkingPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
	}

	/**
	 * 检测是否有权限
	 *
	 * @param permission permission
	 * @return 是否有权限
	 */
	public static boolean checkPermissionGrant(@NonNull String permission) {
		// Uses the application context, so no activity is required.
		Context context = MainApplication.getInstance();
		return checkPermissionGrant(context, new String[]{permission});
	}

	/**
	 * 检测是否有权限
	 *
	 * @param context    context
	 * @param permission permission
	 * @return 是否有权限
	 */
	public static boolean checkPermissionGrant(@NonNull Context context, @NonNull String permission) {
		// The single-string overload with an explicit context has no null check or try/catch,
		// unlike the array overload it mirrors.
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 检测是否有权限
	 *
	 * @param permissions 权限组
	 * @return 是否拥有权限
	 */
	public static boolean checkPermissionGrant(@NonNull String[] permissions) {
		Context context = MainApplication.getInstance();
		return checkPermissionGrant(context, permissions);
	}

	/**
	 * 检测是否拥有全部权限
	 *
	 * @param context context
	 * @param permissions permissions
	 * @return 是否有权限
	 */
	public static boolean checkPermissionGrant(Context context, @NonNull String[] permissions) {
		// Requires every entry to be granted. It returns false at the first denied entry and true
		// for an empty array. A null context or any exception during the checks gives false; for
		// example, {RECORD_AUDIO granted, CAMERA denied} gives false.
		try {
			if (null == context) {
				L.ps("PermissionCheck", "checkPermissionGrant context = null");
				return false;
			}
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			L.e("PermissionCheck", e);
		}
		return false;
	}

	/**
	 * 检测是否拥有任一权限
	 *
	 * @param context context
	 * @param permissions permissions
	 * @return 是否有任一权限
	 */
	public static boolean checkAnyPermissionsGrant(Context context, @NonNull String[] permissions) {
		// Returns true at the first granted entry. An empty array, a null context or an exception
		// gives false, so {CAMERA denied, RECORD_AUDIO granted} gives true.
		try {
			if (null == context) {
				L.ps("PermissionCheck", "checkPermissionGrant context = null");
				return false;
			}
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			L.e("PermissionCheck", e);
		}
		return false;
	}


	/**
	 * 检测权限
	 *
	 * @param context     context
	 * @param permissions 权限
	 *
	 * @return 未授权的权限数量
	 */
	public static int checkSelfPermission(@NonNull Context context, @NonNull String[] permissions) {
		// Counts denied entries rather than stopping at the first one: {CAMERA denied,
		// RECORD_AUDIO granted, READ_CONTACTS denied} returns 2. If an exception interrupts the
		// loop, the count reached so far is returned.
		int denied = 0;
		try {
			if (null == context) {
				L.ps("PermissionCheck", "checkPermissionGrant context = null");
				return 0;
			}
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					denied++;
				}
			}
			return denied;
		} catch (Exception e) {
			L.e("PermissionCheck", e);
		}
		return denied;
	}

	/**
	 * 获取所有权限的授权情况
	 *
	 * @param context     context
	 * @param permissions permissions
	 * @return 授权结果 {@link android.content.pm.PackageManager#PERMISSION_GRANTED} 代表已授权
	 * {@link android.content.pm.PackageManager#PERMISSION_DENIED} 代表未授权
	 */
	public static int[] getPermissionGrant(@NonNull Context context, @NonNull String[] permissions) {
		// An empty array returns null rather than an empty int[]. Otherwise the results are in the
		// same order as permissions, from one ContextCompat.checkSelfPermission call per entry.
		int length = permissions.length;
		if (length == 0) {
			return null;
		}
		int[] grantResults = new int[length];
		for (int i = 0; i < length; i++) {
			grantResults[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
		}
		return grantResults;
	}

	/**
	 * 获取权限文字
	 *
	 * @param permission 权限
	 * @return 文字
	 */
	@NonNull
	public static String getPermissionTip(@NonNull String permission) {
		// Several permissions share one label; READ_CALL_LOG, CALL_PHONE and READ_PHONE_STATE all
		// map to the phone label. Any permission not listed, such as BLUETOOTH_CONNECT, comes back
		// as its own permission string.
		switch (permission) {
			case Manifest.permission.RECORD_AUDIO:
				return "录音";
			case Manifest.permission.READ_CONTACTS:
				return "通讯录";
			case Manifest.permission.READ_CALL_LOG:
			case Manifest.permission.CALL_PHONE:
			case Manifest.permission.READ_PHONE_STATE:
				return "电话";
			case Manifest.permission.ACCESS_FINE_LOCATION:
			case Manifest.permission.ACCESS_COARSE_LOCATION:
				return "定位";
			case Manifest.permission.CAMERA:
				return "相机";
			case Manifest.permission.READ_EXTERNAL_STORAGE:
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return "存储";
            default:
                break;
		}
		return permission;
	}

	/**
	 * 获取权限请求提示
	 *
	 * @param permissionType 权限类型
	 * @param isOnPhone       是否在手机上操作
	 * @return 提示
	 */
	public static String getRequestContent(@PermissionType int permissionType, boolean isOnPhone) {
		Context context = MainApplication.getInstance();
		int resId;
		// Each case picks the plain string when isOnPhone and the _on_phone variant otherwise.
		// Both storage types also switch to the _13 strings on API 33 (TIRAMISU) and above.
		switch (permissionType) {
			case PERMISSION_READ_SDCARD:
			case PERMISSION_READ_AND_WRITE_SDCARD:
			    if (isOnPhone) {
	                resId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.please_open_rw_storage_permission_13 : R.string.please_open_rw_storage_permission;
                } else {
	                resId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.please_open_rw_storage_permission_on_phone_13 : R.string.please_open_rw_storage_permission_on_phone;
                }
				break;
			case PERMISSION_RECORDER:
				resId = isOnPhone ? R.string.please_open_record_permission : R.string.please_open_record_permission_on_phone;
				break;
			case PERMISSION_READ_CALL_LOG:
				resId = isOnPhone ? R.string.please_open_read_calllog_permission : R.string.please_open_read_calllog_permission_on_phone;
				break;
			case PERMISSION_READ_CONTACTS:
				resId = isOnPhone ? R.string.please_open_read_contacts_permission : R.string.please_open_read_contacts_permission_on_phone;
				break;
			case PERMISSION_CALL_PHONE:
				resId = isOnPhone ? R.string.please_open_call_phone_permission :R.string.please_open_call_phone_permission_on_phone;
				break;
			case PERMISSION_LOCATION:
			case PERMISSION_FRONT_LOCATION:
				resId = isOnPhone ? R.string.please_open_location_permission : R.string.please_open_location_permission_on_phone;
				break;
			case PERMISSION_CAMERA:
				resId = isOnPhone ? R.string.please_open_camera_permission : R.string.please_open_camera_on_phone;
				break;
			case PERMISSION_BACKGROUND_LOCATION:
				resId = isOnPhone ? R.string.please_open_background_location_permission : R.string.please_open_background_location_permission_on_phone;
				break;
            case PERMISSION_MIX:
                resId = isOnPhone ? R.string.please_open_permission : R.string.please_open_permission_on_phone;
                break;
            case PERMISSION_BLUETOOTH_CONNECT:
            case PERMISSION_BLUETOOTH:
				resId = isOnPhone ? R.string.please_open_bluetooth_connect_permission : R.string.please_open_bluetooth_connect_permission_on_phone;
				break;
			case PERMISSION_READ_PHONE_STATE:
				resId = isOnPhone ? R.string.please_open_read_phone_state : R.string.please_open_read_phone_state_on_phone;
				break;
			case PERMISSION_NEARBY_DEVICES:
				resId = isOnPhone ? R.string.please_open_nearby_devices : R.string.please_open_nearby_devices_on_phone;
				break;
            // Types with no case, such as PERMISSION_READ_MEDIA_AUDIO, PERMISSION_FLOAT_WINDOW or
            // PERMISSION_FOREGROUND_SERVICE, log an error and fall back to the generic strings
            // used for PERMISSION_MIX.
            default:
            	L.e("PermissionCheck", "getRequestContent permissionType = " + permissionType);
                resId = isOnPhone ? R.string.please_open_permission : R.string.please_open_permission_on_phone;
                break;
        }
        return context.getString(resId);
	}

	/**
	 * 获取权限请求码
	 *
	 * @param permissionType permissionType
	 * @return 请求码
	 */
	public static int getRequestCode(@PermissionType int permissionType) {
		int requestCode;
		// Codes are per type. For example, PERMISSION_CAMERA gives 10005, and
		// PERMISSION_FRONT_LOCATION gives 10028 even though it shares its permissions with
		// PERMISSION_LOCATION (10020). PERMISSION_MIX and every unlisted type, including
		// PERMISSION_FLOAT_WINDOW, get 19000.
		switch (permissionType) {
	        case PERMISSION_READ_SDCARD:
		        requestCode = 10019;
		        break;
	        case PERMISSION_READ_AND_WRITE_SDCARD:
		        requestCode = 10021;
		        break;
	        case PERMISSION_RECORDER:
		        requestCode = 10010;
		        break;
	        case PERMISSION_READ_CALL_LOG:
		        requestCode = 10009;
		        break;
	        case PERMISSION_READ_CONTACTS:
		        requestCode = 10018;
		        break;
	        case PERMISSION_CALL_PHONE:
		        requestCode = 10017;
		        break;
	        case PERMISSION_LOCATION:
		        requestCode = 10020;
		        break;
	        case PERMISSION_FRONT_LOCATION:
		        requestCode = 10028;
		        break;
	        case PERMISSION_CAMERA:
		        requestCode = 10005;
		        break;
	        case PERMISSION_BACKGROUND_LOCATION:
		        requestCode = 10022;
		        break;
	        case PERMISSION_BLUETOOTH_CONNECT:
		        requestCode = 10023;
		        break;
			case PERMISSION_BLUETOOTH:
				requestCode = 10027;
				break;
			case PERMISSION_READ_PHONE_STATE:
				requestCode = 10029;
				break;
			case PERMISSION_NEARBY_DEVICES:
				requestCode = 10030;
				break;
			case PERMISSION_READ_MEDIA_AUDIO:
				requestCode = 10032;
				break;
			case PERMISSION_READ_MEDIA_IMAGES:
				requestCode = 10034;
				break;
			case PERMISSION_MIX:
            default:
		        requestCode = 19000;
		        break;
		}
		return requestCode;
	}

	/**
	 * 获取权限组
	 *
	 * @param permissionType permissionType
	 * @return 权限组
	 */
	public static String[] getRequestPermissions(@PermissionType int permissionType) {
		// Builds a new array on each call. PERMISSION_MIX, PERMISSION_FLOAT_WINDOW,
		// PERMISSION_NEARBY_DEVICES below API 33 and every unlisted type break out to the empty
		// array at the end.
		switch (permissionType) {
			case PERMISSION_READ_SDCARD:
				return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
			case PERMISSION_RECORDER:
				return new String[]{Manifest.permission.RECORD_AUDIO};
			case PERMISSION_READ_CALL_LOG:
				return new String[]{Manifest.permission.READ_CALL_LOG};
			case PERMISSION_READ_CONTACTS:
				return new String[]{Manifest.permission.READ_CONTACTS};
			case PERMISSION_CALL_PHONE:
				return new String[]{Manifest.permission.CALL_PHONE};
			case PERMISSION_LOCATION:
			case PERMISSION_FRONT_LOCATION:
				return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
			case PERMISSION_READ_AND_WRITE_SDCARD:
				return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			case PERMISSION_BACKGROUND_LOCATION:
				// On API 29 (Q) and above this asks for ACCESS_BACKGROUND_LOCATION; on earlier
				// releases it asks for ACCESS_COARSE_LOCATION.
				return new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION};
			case PERMISSION_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case PERMISSION_MIX:
                break;
            case PERMISSION_BLUETOOTH_CONNECT:
	            // On API 31 (S) and above this returns connect plus scan. Below that there is no
	            // break, so control falls into PERMISSION_BLUETOOTH, which on those releases
	            // always reaches the BLUETOOTH and BLUETOOTH_ADMIN pair.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		            return new String[] {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
	            }
	            L.e("PermissionCheck", "PERMISSION_BLUETOOTH_CONNECT sdk version less then 31");
	            // 低版本走与 PERMISSION_BLUETOOTH 相同的逻辑
            case PERMISSION_BLUETOOTH:
				//兼容12以下蓝牙权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					return new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES };
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					return new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT };
				}
				return new String[] {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
            case PERMISSION_FLOAT_WINDOW:
                break;
            case PERMISSION_READ_PHONE_STATE:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case PERMISSION_NEARBY_DEVICES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{Manifest.permission.NEARBY_WIFI_DEVICES};
                }
				L.e("PermissionCheck", "PERMISSION_NEARBY_DEVICES sdk version less then 33");
				break;
			case PERMISSION_READ_MEDIA_AUDIO:
				// Both the device and the app's targetSdkVersion must be 33 or higher for
				// READ_MEDIA_AUDIO. For example, a device on API 34 with targetSdkVersion 32 still
				// gets READ_EXTERNAL_STORAGE.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
	                return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
				}
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
			case PERMISSION_READ_MEDIA_IMAGES:
				{
					// The same two-sided API 33 test as the audio case, with the target version
					// read into a local inside its own block.
					int targetSdkVersion = MainApplication.getInstance().getApplicationInfo().targetSdkVersion;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
						return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
					}
				}
				return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
			case PERMISSION_FOREGROUND_SERVICE:
				return new String[] {Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION};
			default:
                break;
		}
		return new String[]{};
	}

	/**
	 * Delegates to getPermissionType2, so the type depends only on permissions[0].
	 */
	public static int resolvePermissionType(@NonNull String[] permissions) {
		return getPermissionType2(permissions);
	}

	/**
	 * 根据权限数组的第一个权限获取权限类型
	 * @param permissions 权限数组
	 * @return 权限类型
	 */
	@PermissionType
	public static int getPermissionType2(@NonNull String[] permissions) {
		// An empty array maps to PERMISSION_MIX; otherwise only the first entry is looked up.
		if (permissions.length == 0) {
			L.e("PermissionCheck", "permissions is empty");
			return PERMISSION_MIX;
		}
		L.d("PermissionCheck", "getPermissionType-> " + Arrays.toString(permissions));
		String permission = permissions[0];
		// Several permissions collapse into one type: READ_MEDIA_AUDIO and WRITE_EXTERNAL_STORAGE
		// map to PERMISSION_READ_SDCARD, and BLUETOOTH_SCAN maps to PERMISSION_BLUETOOTH_CONNECT.
		// A first entry such as READ_MEDIA_IMAGES or BLUETOOTH is not listed and gives
		// PERMISSION_MIX, so this mapping does not reverse getRequestPermissions in every case.
		switch (permission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
			case Manifest.permission.ACCESS_COARSE_LOCATION:
				return PERMISSION_LOCATION;
			case Manifest.permission.RECORD_AUDIO:
				return PERMISSION_RECORDER;
			case Manifest.permission.READ_CONTACTS:
				return PERMISSION_READ_CONTACTS;
			case Manifest.permission.READ_CALL_LOG:
				return PERMISSION_READ_CALL_LOG;
			case Manifest.permission.CAMERA:
				return PERMISSION_CAMERA;
			case Manifest.permission.CALL_PHONE:
				return PERMISSION_CALL_PHONE;
			case Manifest.permission.READ_EXTERNAL_STORAGE:
			case Manifest.permission.READ_MEDIA_AUDIO:
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return PERMISSION_READ_SDCARD;
			case Manifest.permission.READ_PHONE_STATE:
				return PERMISSION_READ_PHONE_STATE;
			case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return PERMISSION_BACKGROUND_LOCATION;
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
				return PERMISSION_BLUETOOTH_CONNECT;
            case Manifest.permission.NEARBY_WIFI_DEVICES:
                return PERMISSION_NEARBY_DEVICES;
            default:
                return PERMISSION_MIX;
		}
	}

	/**
	 * Decides whether prompts use the on-device strings. A virtual map, isNiProduct or a fixed
	 * true mirror always gives true, before the presentation dialog is even looked at.
	 */
	public static boolean isPhone() {
		Application context = MainApplication.getInstance();
		PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
		if (pxcForCar.isVirtualMap() ||
				pxcForCar.isNiProduct() ||
				pxcForCar.isFixTrueMirror()) {
			return true;
		}

		Dialog dialog = ActivityBridge.getImpl().getPresentation();
		// While connected in cover mode, a car that is not in foreground state gives false.
		// Otherwise the result is true unless the ActivityBridge presentation dialog is showing.
		if (pxcForCar.isConnecting() && pxcForCar.isCoverMode()) {
			if (!pxcForCar.isForegroundState()) {
				return false;
			}
			return dialog == null || !dialog.isShowing();
		}
		// Outside connected cover mode, the result is true only when no presentation is showing
		// and the car is not connecting. For example, connected with cover mode off and no
		// presentation gives true && !true, which is false.
		return (dialog == null || !dialog.isShowing()) && !PXCService.getInstance(context).getPXCForCar().isConnecting();
	}
}
