/*
 * Shows a top hint with the app name and two buttons, and can count down on the left button. A
 * positive setCountDownTime enables the countdown. startTimer then sends message 256, which
 * MyHandler handles on the main looper about once a second, relabelling the left button and
 * calling onTimeOut when the count reaches 0. Either button, or the timeout, disables the
 * countdown and calls the listener, after which getCountDownTime reports 0.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class FloatWindowTopHintView extends LinearLayout implements View.OnClickListener{

    public int countDownTime = 10;
    public TextView titleText;
    public TextView leftButton;
    public TextView rightButton;
    public Context context;
    public MyHandler timerHandler;
    /**
     * Starts true, so getCountDownTime returns 0 until setCountDownTime receives a positive value.
     */
    public boolean countDownDisabled = true;
    public TimerOrClickListener listener;

    public FloatWindowTopHintView(Context context,TimerOrClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        timerHandler = new MyHandler(this, Looper.getMainLooper());
        initView();
    }

    public final void initView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.layout_view_float_top_hint, this);
        titleText = view.findViewById(R.id.tv);
        ConstraintLayout layoutRoot = view.findViewById(R.id.cl);
        leftButton = view.findViewById(R.id.btn_left);
        rightButton = view.findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Falls back to the app_name string when looking up the label fails and returns null.
        String appName = getAppName(context);
        if (appName == null) {
            appName = getContext().getString(R.string.app_name);
        }
        titleText.setText(String.format(context.getString(R.string.background_run_hint_text), appName));
        rightButton.setText(String.format(context.getString(R.string.open_app), appName));
    }


    /**
     * 获取applicationName
     *
     * @param context
     * @return
     */
    public String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        String applicationName = null;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // labelRes is 0 when the label is a literal rather than a resource, and getString then
            // throws; the catch turns that into a null result.
            applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int stringId = applicationInfo.labelRes;
            applicationName = context.getResources().getString(stringId);
        } catch (Throwable e) {
            L.i("FloatWindowTopHintView", "getAppName >> e:" + e.toString());
        }
        return applicationName;
    }

    public static class MyHandler extends WeakReferenceHandler<FloatWindowTopHintView> {

        public MyHandler(FloatWindowTopHintView t, Looper mainLooper) {
            super(t, mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the referenced view is gone the tick is ignored, and no further tick is
            // scheduled.
            FloatWindowTopHintView viewReference = mWeakReferenceInstance.get();
            if (viewReference!=null){
                super.handleMessage(msg);
                if (msg.what == 256) {
                    // Each tick decrements the count and, while it is above 0, schedules the next
                    // one a second later.
                    // Starting from 10, the first tick shows 9 at once and the label reaches 0
                    // about 9 s later.
                    if (viewReference.countDownTime > 0) {
                        viewReference.countDownTime--;
                        if (viewReference.countDownTime > 0) {
                            sendEmptyMessageDelayed(256, 1000);
                        }
                    } else {
                        viewReference.countDownTime = 0;
                    }
                    L.e("FloatWindowTopHintView", "countDownTime=== " + viewReference.countDownTime);
                    viewReference.leftButton.setText(String.format("我知道了 (%s) ",viewReference.countDownTime));
                    // onTimeOut fires on each tick handled at 0, and the disabled flag makes
                    // getCountDownTime report 0 from then on.
                    if (viewReference.countDownTime<=0 && viewReference.listener!=null){
                        viewReference.countDownDisabled = true;
                        viewReference.listener.onTimeOut();
                    }
                }
            }

        }
    }

    public int getCountDownTime() {
        return countDownDisabled?0:countDownTime;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            countDownDisabled = true;
            listener.onKnowClick();
        } else if (id == R.id.btn_right) {
            countDownDisabled = true;
            listener.openAppClick();
        }
    }

    public void setCountDownTime(int countDownTime) {
        // Zero or negative values are ignored, keeping both the previous count and the disabled
        // flag.
        if (countDownTime>0){
            this.countDownTime = countDownTime;
            countDownDisabled = false;
        }
    }

    public void startTimer() {
        // The first tick runs without delay; stopTimer removes pending ticks but keeps
        // countDownTime, so a later start resumes from that value.
        timerHandler.sendEmptyMessage(256);
    }

    public void stopTimer() {
        timerHandler.removeMessages(256);
    }

    public interface TimerOrClickListener {

        void onTimeOut();

        void onKnowClick();

        void openAppClick();
    }

}
