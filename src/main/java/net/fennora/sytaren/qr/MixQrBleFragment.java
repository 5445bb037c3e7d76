/*
 * Hosts a QR scan view and a BLE scan view stacked in one container, and a radio group switches
 * which of the two is visible. The QR view receives the fragment's start, stop, activity-created
 * and theme calls. The BLE view only receives onDestroy, and it reports a connected device's name
 * and address to the optional listener. A hint over the BLE tab fades in 3 seconds after the view
 * is created while a stored preference flag is true. The flag is cleared the first time the BLE
 * tab is opened while the hint is not GONE.
 */
package net.fennora.sytaren.qr;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AnimationUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MixQrBleFragment extends BaseFragment {
    @Nullable
    public OnQrScanExecuteListener listener;
    public QrScanView qrScanView;
    public BleScanView bleScanView;

    public TextView bleHintView;
    public RadioGroup tabGroup;
    public FrameLayout containerLayout;
    /**
     * Only ever schedules hintRunnable; its pending callback is removed in onDestroyView and
     * whenever the BLE tab is selected.
     */
    public final Handler handler = new Handler();

    public MixQrBleFragment() {}

    public MixQrBleFragment(@Nullable OnQrScanExecuteListener listener) {
        this.listener = listener;
    }

    @Override
    public String getSelfTag() {
        return "MixQrBleFragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (qrScanView != null) {
            qrScanView.onActivityCreated(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mix_qr_ble, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending hint so hintRunnable cannot run after the views it animates have been
        // released.
        handler.removeCallbacks(hintRunnable);
        if (qrScanView != null) {
            qrScanView.onDestroy();
            qrScanView = null;
        }
        if (bleScanView != null) {
            bleScanView.onDestroy();
            bleScanView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // The QR view starts before the base class, and in onStop it stops before the base class.
        if (qrScanView != null) {
            qrScanView.onStart();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (qrScanView != null) {
            qrScanView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        View view = getView();
        if (view != null) {
            // Only the root background and the QR view follow the theme; the BLE view is not
            // re-themed here.
            view.setBackgroundColor(theme.color(R.color.C_Main_BG));
        }
        if (qrScanView != null) {
            qrScanView.onThemeChanged(theme);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout = view.findViewById(R.id.fl_container);
        // The scan views are cleared when the fragment view is destroyed, so a recreated view
        // builds new ones instead of reusing them.
        if (qrScanView == null) {
            qrScanView = new QrScanView(mActivity);
            qrScanView.setBundle(getArguments());
            qrScanView.setOnExecuteListener(listener);
            qrScanView.setOnActionListener(this::finish);
            qrScanView.setVisibility(View.VISIBLE);
        }
        if (bleScanView == null) {
            bleScanView = new BleScanView(mActivity);
            bleScanView.setOnActionListener(new OnScanActionListener() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onBleConnected(IDevice bluetoothDevice) {
                    if (listener != null) {
                        listener.onBleConnectedCallback(bluetoothDevice.name, bluetoothDevice.address);
                    }
                }
            });
            bleScanView.setVisibility(View.GONE);
        }
        // The QR view is added last, so it sits above the BLE view; visibility alone decides which
        // one shows.
        containerLayout.addView(bleScanView);
        containerLayout.addView(qrScanView);
        tabGroup = view.findViewById(R.id.rg_tab);
        // The listener is set before check so that selecting rb_qr runs onTabChecked. RadioGroup
        // skips the callback if rb_qr is already checked, and then the initial visibilities set
        // above stay in effect.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        tabGroup.check(R.id.rb_qr);
        bleHintView = view.findViewById(R.id.tv_hint_ble_connect);

        // The flag defaults to true, so the hint is scheduled on every new view until onTabChecked
        // writes false.
        if (SpUtil.getBoolean(mActivity, "sp_need_show_ble_connect_pop", true)) {
            handler.postDelayed(hintRunnable, 3000);
        }
    }

    /**
     * Reads bleHintView when it runs, so it relies on onViewCreated having assigned that field
     * first; the fade-in lasts 1000 ms.
     */
    public final Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            AnimationUtils.showAndHiddenAnimation(bleHintView, AnimationUtils.AnimationState.STATE_SHOW, 1000);
        }
    };

    public final void onTabChecked(RadioGroup group, int checkedId) {
        // Both views are null after onDestroyView; a tab change then is only logged and ignored.
        if (qrScanView == null || bleScanView == null) {
            L.e(getSelfTag(), "qrScanView == " + qrScanView + " bleScanView == " + bleScanView);
            return;
        }
        if (checkedId == R.id.rb_qr) {
            qrScanView.setVisibility(View.VISIBLE);
            bleScanView.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_ble) {
            qrScanView.setVisibility(View.GONE);
            bleScanView.setVisibility(View.VISIBLE);
            // Runs on every switch to the BLE tab, not only the first.
            bleScanView.firstShow();
            handler.removeCallbacks(hintRunnable);
            // Pressing the BLE tab before the 3 s delay cancels the hint. If the hint is still
            // GONE, the flag is not cleared, so it is scheduled again the next time the view is
            // created.
            if (bleHintView.getVisibility() != View.GONE) {
                AnimationUtils.showAndHiddenAnimation(bleHintView, AnimationUtils.AnimationState.STATE_HIDDEN, 1000);
                SpUtil.put(mActivity, "sp_need_show_ble_connect_pop", false);
            }
        }
    }
}
