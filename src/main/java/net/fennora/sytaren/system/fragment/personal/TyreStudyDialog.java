/*
 * Shows a countdown dialog during tyre study, updating a seconds label and a hint with 0 to 3
 * trailing dots once per second, and dismisses itself when the count runs out. Showing starts the
 * timer and then calls the listener's onDisplay. Dismissing stops the timer and then calls
 * onDismiss. The timer subscription is the shared state: startTimer creates it only when null and
 * stopTimer disposes and clears it, so each show counts down from TIME again. Theme changes
 * restyle the root background and both labels.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

/**
 * Tyre study dialog
 */
public class TyreStudyDialog extends VirtualBaseDialog {
    /**
     * Countdown length in seconds: 2 * 60 = 120.
     */
    public static final Long TIME = 2 * 60L;

    // Hint title
    public TextView mHintText;

    // Count down for action
    public TextView mCountDownText;

    // Timer subscription
    public Disposable mTimerSubscription;

    // Dialog root view
    public View vRoot;

    // Dialog action listener
    public OnActionListener mActionListener;

    public TyreStudyDialog(@NonNull VirtualDialogLayer vdl) {
        super(vdl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_tyre_study);
        initView();
    }

    /**
     * Init view
     */
    public void initView() {
        mHintText = findViewById(R.id.tv_hint);
        mCountDownText = findViewById(R.id.tv_count_down);
        vRoot = findViewById(R.id.v_root);
    }

    @Override
    public void onShow() {
        super.onShow();
        startTimer();
        if (mActionListener != null) {
            mActionListener.onDisplay();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        stopTimer();
        if (mActionListener != null) {
            mActionListener.onDismiss();
        }
    }

    /**
     * Start count down timer
     */
    private void startTimer() {
        // The null guard keeps a repeated onShow from starting a second interval alongside the
        // running one.
        if (mTimerSubscription == null) {
            // Ticks are produced on the computation scheduler with no initial delay and handled on
            // the main thread, because the handler changes views and may dismiss.
            mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @NonNull
                        @Override
                        public Long apply(Throwable throwable) {
                            // If an error occurs, a final 0 is emitted and the stream completes,
                            // so the label shows the full TIME.
                            return 0L;
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // Tick n shows TIME - n. Tick 0 shows "120S" and tick 119 shows "1S".
                            // At tick 120 the value reaches 0 and the dialog dismisses without
                            // updating the text.
                            Long time = TIME - aLong;
                            if (time <= 0) {
                                dismiss();
                                return;
                            }
                            mCountDownText.setText(String.format("%sS", time));

                            // The dots cycle with period 4: tick 0 gives mod 1 (one dot), tick 1
                            // gives two dots, tick 2 gives three, tick 3 gives mod 0 (no dots),
                            // and then the cycle repeats.
                            int mod = (int) ((1 + aLong) % 4);
                            switch (mod) {
                                case 1:
                                    mHintText.setText(String.format("%s%s", "正在绑定传感器", "."));
                                    break;
                                case 2:
                                    mHintText.setText(String.format("%s%s", "正在绑定传感器", ".."));
                                    break;
                                case 3:
                                    mHintText.setText(String.format("%s%s", "正在绑定传感器", "..."));
                                    break;
                                case 0:
                                default:
                                    mHintText.setText("正在绑定传感器");
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Stop count down timer
     */
    public final void stopTimer() {
        if (mTimerSubscription != null) {
            if (!mTimerSubscription.isDisposed()) {
                mTimerSubscription.dispose();
            }
            // Clearing the field lets the next startTimer build a fresh interval that starts at
            // tick 0.
            mTimerSubscription = null;
        }
    }

    /**
     * onDisplay is called from onShow after the timer starts, and onDismiss from onDismiss after
     * it stops.
     */
    public interface OnActionListener {

        void onDisplay();

        void onDismiss();

    }

    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // vRoot and both labels come from initView, so this relies on onCreate having run first.
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        mHintText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        mCountDownText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
    }
}
