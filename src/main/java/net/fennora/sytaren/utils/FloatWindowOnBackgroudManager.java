/*
 * Shows a floating overlay while the app is in the background during an active connection, and
 * hides it when the app comes forward. The overlay is either a full-width top hint banner with a
 * countdown, or a small draggable button that snaps to a screen edge and brings the app to the
 * front when tapped. onAppStateChanged drives it: on background, startDragWindow runs after 100 ms
 * and picks the hint or the button; the hint later hands over to the button through onKnowClick or
 * onTimeOut. One singleton holds the window manager, a single layoutParams object rebuilt for
 * whichever view was added last, and the flags and countdown carried between showings.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.permission.FloatWindowPermission;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.view.FloatWindowDragView;
import net.fennora.sytaren.view.FloatWindowTopHintView;

/**
 *@Description 处理悬浮窗口
 */
public class FloatWindowOnBackgroudManager implements View.OnTouchListener, FloatWindowDragView.DragClickListener, IPhoneListener, FloatWindowTopHintView.TimerOrClickListener
    ,AppBackgroundManager.IAppStateChangeListener{
    /**
     * Set in the constructor to the application context, so the long-lived singleton does not hold
     * on to an Activity.
     */
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public FloatWindowTopHintView hintView;
    public FloatWindowDragView dragView;
    /**
     * True while the current gesture has stayed within the touch slop; ACTION_UP reads it to
     * decide between a tap and the end of a drag.
     */
    public boolean isClick = true;

    public static FloatWindowOnBackgroudManager instance;
    /**
     * One-shot skip flag: dontShow clears it, and the next startDragWindow resets it to true and
     * returns without showing anything.
     */
    public boolean needShow = true;
    /**
     * Value read back from the hint view when it is removed and given to the next hint view
     * through setCountDownTime.
     */
    public int countDownTime = 0;
    /**
     * Cleared once a hint has been added; nothing in this class sets it back to true, so later
     * calls to startDragWindow outside fix-true-mirror mode show nothing.
     */
    public boolean canShowHint = true;
    /**
     * Lazily creates the singleton under the class lock; only the context of the first call is
     * used, and later contexts are ignored.
     */
    public static synchronized FloatWindowOnBackgroudManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowOnBackgroudManager(context);
        }
        return instance;
    }

    public FloatWindowOnBackgroudManager(Context context){
        this.context = context.getApplicationContext();
        // Registers for call events so that ringing or answering removes the hint banner.
        PhoneListenerUtils.getInstance(context).addPhoneListener(this);
    }

    public void initAppStateListener(){
        // Must be called for onAppStateChanged to receive foreground and background changes.
        AppBackgroundManager.getInstance().regAppStateListener(this);
    }

    /**
     * Gates run in this order: SDK build or matching channel, overlay permission (checkPermission
     * must return 1), no incoming or outgoing call, then the needShow skip. Only after all of them
     * pass does it show the drag button directly in fix-true-mirror mode, or the hint if
     * canShowHint is still set.
     */
    public void startDragWindow(){
        if(Config.isSdk()||ChannelUtil.isGWM05Channel()){
            return;
        }
        FloatWindowPermission floatWindowPermission = new FloatWindowPermission(context);
        if(floatWindowPermission.checkPermission() != 1){
            return;
        }
        L.d("FloatWindowOnBackgroudManager", "isIncoming == " + PhoneListenerUtils.getInstance(context).isIncoming());
        L.d("FloatWindowOnBackgroudManager", "isOutcoming == " + PhoneListenerUtils.getInstance(context).isOutcoming());
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            return;
        }
        LogBuilderBoolean.log(new StringBuilder("needShow == "),needShow,"FloatWindowOnBackgroudManager");
        if(!needShow){
            needShow = true;
            return;
        }
        if(PXCService.getInstance(context).getPXCForCar().isFixTrueMirror()){//直接显示悬浮窗
            showDragView();
        }else  if(canShowHint){
            showHintView();
        }
    }

    /**
     * Both removals are posted to the main thread, so hintView and dragView stay set until those
     * tasks run.
     */
    public void closeDragWindow(){
        removeDragView();
        removeHintView();
    }

    /**
     * Arms the needShow skip only when overlay permission is granted and fix-true-mirror mode is
     * off.
     */
    public void dontShow(){
        L.e("FloatWindowOnBackgroudManager","dontShow");
        FloatWindowPermission floatWindowPermission = new FloatWindowPermission(context);
        if(floatWindowPermission.checkPermission() != 1){
            return;
        }
        if(PXCService.getInstance(context).getPXCForCar().isFixTrueMirror()){
            return;
        }

        needShow = false;
    }

    /**
     * Rebuilds whichever overlay is showing so the screen size is read again. showDragView returns
     * early while dragView is still set, and removeDragView clears that field only inside its
     * main-thread task, so the re-show is also sent through runOnMainThread.
     */
    public void setmVertical(boolean mVertical) {
        L.d("FloatWindowOnBackgroudManager", "topHintView=" + hintView+",dragView="+dragView);
        if(hintView !=null){
            removeHintView();
            CBThreadPoolExecutor.runOnMainThread(() -> startDragWindow());
        }else if(dragView != null){
            removeDragView();
            CBThreadPoolExecutor.runOnMainThread(() -> showDragView());
        }
    }

    /**
     * Does nothing if a hint is already present; otherwise it builds a banner the full width of
     * the screen and 160 dp tall at the top-left, then starts its countdown.
     */
    public void showHintView(){
        if(hintView != null){
            return;
        }
        removeDragView();
        hintView = new FloatWindowTopHintView(context,this);

        hintView.setCountDownTime(countDownTime);
        if (windowManager == null) {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        }

        // Uses the display size as reported, without the orientation mapping that showDragView
        // applies.
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = DensityUtils.dip2px(context, 160.0f);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the overlay reach
        // the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = screenWidth;
        layoutParams.y = 0;
        layoutParams.windowAnimations = R.style.dropDownUp;

        removeDragView();
        windowManager.addView(hintView, layoutParams);
        // The timer starts only after addView; canShowHint is then cleared so the hint path is not
        // taken again.
        hintView.startTimer();
        canShowHint = false;
    }

    /**
     * Last screen size computed by a show method; onTouch uses it for the edge-snapping
     * thresholds.
     */
    public int screenWidth;
    public int screenHeight;
    @SuppressLint("ClickableViewAccessibility")
    public void showDragView(){
        L.d("FloatWindowOnBackgroudManager","isAppRunningOnTop():"+CheckFrontAppUtils.isAppRunningOnTop());

        if (this.dragView != null || CheckFrontAppUtils.isAppRunningOnTop() ){
            removeHintView();
            return;
        }
        removeHintView();
        dragView = new FloatWindowDragView(context);
        dragView.setOnTouchListener(this);

        if (windowManager == null) {
            windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        }

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = Math.min(size.x, size.y);
        int height = Math.max(size.x, size.y);

        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean isLand = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;

        screenWidth = isLand ? height : width;
        screenHeight = isLand ? width : height;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.x = screenWidth;
        layoutParams.y = screenHeight / 4;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        windowManager.addView(dragView, layoutParams);
        L.d("FloatWindowOnBackgroudManager", "showDragView x = " + layoutParams.x + " y = " + layoutParams.y + " isLand = " + isLand);
    }

    /**
     * lastTouch holds the previous raw position for per-move deltas; downTouch holds the position
     * where the gesture began, used for the tap-slop check.
     */
    public int lastTouchX;
    public int lastTouchY;
    private int downTouchX;
    private int downTouchY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the window moves under the finger, so
        // view-relative coordinates would shift with it.
        final int orgX = (int) event.getRawX();
        final int orgY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int disX = orgX - downTouchX;
                int disY = orgY - downTouchY;
                // Straight-line distance from the down point; for example, offsets of 6 and 8 give
                // 10, which is compared against the scaled touch slop.
                int distance = (int) Math.sqrt(disX * disX + disY * disY);
                // The offset is measured from the down position, so isClick stays true only while
                // the gesture has never left the touch slop.
                isClick = isClick && distance <= ViewConfiguration.get(context).getScaledTouchSlop();
                // The window moves by the delta since the previous event; for example, a finger
                // going from 500 to 512 adds 12 to x.
                layoutParams.x += orgX - lastTouchX;
                layoutParams.y += orgY - lastTouchY;
                lastTouchX = orgX;
                lastTouchY = orgY;
                updateWindow();
                break;
            case MotionEvent.ACTION_DOWN:
                if(dragView != null){
                    isClick = true;
                    dragView.setPressed(true);
                }
                lastTouchX = orgX;
                lastTouchY = orgY;
                downTouchX = orgX;
                downTouchY = orgY;
                break;
            case MotionEvent.ACTION_UP:
                if(dragView != null)
                    dragView.setPressed(isClick);
                // A tap opens the app. A drag snaps horizontally to x 0 or screenWidth, split at
                // half the width. A vertical snap within 150 dp of the bottom or top then
                // overrides it, restoring the release x. For example, with a screen of 1080 by
                // 2340 and 150 dp at 450 px (density 3), releasing at (700, 2000) first sets x to
                // 1080. Because 2000 ≥ 1890, it then snaps to the bottom at x 700, y 2340.
                if(isClick){
                    dragClick();
                }else{
                    // 吸附判断使用松手时的位置
                    int x = layoutParams.x;
                    int y = layoutParams.y;
                    if (x >= screenWidth / 2){
                        L.d("FloatWindowOnBackgroudManager", "靠右吸附");
                        layoutParams.x = screenWidth;
                        layoutParams.y = y;
                        if(dragView != null){
                            dragView.setBg(R.drawable.shape_right_translucence);//靠右
                        }
                    }else {
                        L.d("FloatWindowOnBackgroudManager", "靠左吸附");
                        layoutParams.x = 0;
                        layoutParams.y = y;
                        if(dragView != null){
                            dragView.setBg(R.drawable.shape_left_translucence);//靠左
                        }
                    }

                    if (y >= (screenHeight - DensityUtils.dip2px(context, 150.0f))){
                        L.d("FloatWindowOnBackgroudManager", "靠下吸附");
                        layoutParams.x = x;
                        layoutParams.y = screenHeight ;
                        if(dragView != null){
                            dragView.setBg(R.drawable.shape_bottom_translucence);//靠下
                        }
                    }else if (y <= DensityUtils.dip2px(context, 150.0f)){
                        L.d("FloatWindowOnBackgroudManager", "靠上吸附");
                        layoutParams.x = x;
                        layoutParams.y = 0;
                        if(dragView != null){
                            dragView.setBg(R.drawable.shape_top_translucence);//靠上
                        }
                    }
                    updateWindow();
                }
                break;
            default:
                break;
        }
        // While the gesture still counts as a tap, the event is passed to the view's own touch
        // handling; once it becomes a drag, false is returned.
        if(isClick && dragView != null){
            return dragView.onTouchEvent(event);
        }
        return false;
    }



    /**
     * Applies the shared layoutParams to the drag view only, and does nothing until that view has
     * been added.
     */
    public void updateWindow() {
        if (windowManager != null && layoutParams != null && dragView != null) {
            windowManager.updateViewLayout(dragView, layoutParams);
        }
    }
    /**
     * The countdown is saved and the timer stopped right away, but removeView and clearing the
     * field run later on the main thread. The null check inside the task makes a second queued
     * removal a no-op, and a removeView failure is logged instead of thrown.
     */
    public void removeHintView(){
        if(windowManager == null || hintView == null){
            return;
        }
        countDownTime = hintView.getCountDownTime();
        hintView.stopTimer();
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (hintView != null) {
                try {
                    windowManager.removeView(hintView);
                } catch (Exception e) {
                    L.e("FloatWindowOnBackgroudManager", e);
                }
                hintView = null;
            }
        });
    }

    /**
     * Same deferred pattern as removeHintView: the field is cleared only inside the main-thread
     * task, after removeView has been tried and any failure logged.
     */
    public void removeDragView(){
        if ((windowManager == null || dragView == null)) {
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (dragView != null) {
                try {
                    windowManager.removeView(dragView);
                } catch (Exception e) {
                    L.e("FloatWindowOnBackgroudManager", e);
                }
                dragView = null;
                L.d("FloatWindowOnBackgroudManager", "FloatWindowDragView is already dismiss");
            }
        });
    }


    @Override
    public void onPhoneRinging(String phoneNum) {
        //来电
        L.d("FloatWindowOnBackgroudManager", "onPhoneRinging isIncoming removeview");
        removeHintView();
    }

    @Override
    public void onPhoneAnswer(String phoneNum) {
        //接电话
        L.d("FloatWindowOnBackgroudManager", "onPhoneAnswer outcomming removeview");
        removeHintView();

    }

    @Override
    public void onPhoneEnd() {

    }

    @Override
    public void onKnowClick() {
        L.d("FloatWindowOnBackgroudManager", "onKnowClick  ");
        showDragView();
    }

    @Override
    public void onTimeOut() {
        L.d("FloatWindowOnBackgroudManager", "onTimeOut  ");
        showDragView();
    }

    @Override
    public void dragClick() {
        L.d("FloatWindowOnBackgroudManager", "dragClick  ");
        closeDragWindow();
        L.d("FloatWindowOnBackgroudManager", "startapp");
        CheckFrontAppUtils.moveToFrontNew("FloatWindowOnBackgroudManagerStartApp");
    }

    @Override
    public void openAppClick() {
        L.d("FloatWindowOnBackgroudManager", "openAppClick  ");
        closeDragWindow();
        L.d("FloatWindowOnBackgroudManager", "startapp");
        CheckFrontAppUtils.moveToFrontNew("FloatWindowOnBackgroudManagerStartApp");
    }

    @Override
    public void onAppStateChanged(boolean isAppForceground) {
        LogBoolean.log("isAppForceground ===  ",isAppForceground,"FloatWindowOnBackgroudManager");
        boolean serviceActive = PXCService.getInstance(context).getPXCForCar().isConnecting()||MediaProjectService.isDataReceiving();
        if (!serviceActive) {
            return;
        }
        boolean isCxmtTrueMirrorMode = MediaProjectService.getInstance().canUseSystemVirtualDisplay() ;
        if(isCxmtTrueMirrorMode){
            return;

        }
        if (Config.isLHU()) {
            return;
        }
        if (isAppForceground) {
            getInstance(context).closeDragWindow();
        } else{
            // 防误开：手机屏幕黑屏或手机锁屏时不拉起悬浮窗
            boolean screenOffOrLocked = ScreenBrightnessUtils.isScreenOffOrLocked();
            boolean isSupportSplitMirror = SplitMirrorManager.getInstance().supportSplitMirror();
            boolean onMirroring = SplitMirrorManager.getInstance().onMirroring();
            LogBuilderBoolean.log(new StringBuilder("isAppForceground() screenOffOrLocked: ").append(screenOffOrLocked)
                    .append(", supportSplitMirror:").append(isSupportSplitMirror).append(", onMirroring:"),onMirroring,
                    "FloatWindowOnBackgroudManager");
            if (!screenOffOrLocked && !onMirroring) {
                /** 延迟 100ms 启动悬浮窗 */
                CBThreadPoolExecutor.runOnMainThread(() -> getInstance(context).startDragWindow(),100);
            }
        }
    }
}
