/*
 * Provides a debug row with a checkbox and four buttons: view the panic log, share the app log,
 * share a zipped copy of the directory from IFlytekUnZipUtil.getActiveDir, and show a system dump.
 * Button and checkbox events go to the OnActionListener set by the host, while the two dialogs
 * this view opens are kept in fields, cleared by their own dismiss listeners and dismissed when
 * the view leaves its window. The zip work runs on a background thread and hands its result back
 * on the main thread before the listener is called.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.io.File;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.dialogs.EcShareLogDialog;
import net.fennora.sytaren.system.dialogs.EcSimpleDebugDialog;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

import java.util.Set;

public class DebugAppLogItem extends ConstraintLayout {
    public final MaterialButton btnDumpSys;
    public final MaterialButton vShareIflytekLog;
    public final MaterialButton btnPanicLog;
    public final MaterialButton btnShareLog;
    public final MaterialCheckBox vCheckBox;
    /**
     * Null until setOnActionListener is called; every callback below checks for null, so events
     * before then are dropped.
     */
    public OnActionListener mActionListener;

    public DebugAppLogItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugAppLogItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugAppLogItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_share_log_item, this);
        btnDumpSys = findViewById(R.id.btn_dump_sys);
        vShareIflytekLog = findViewById(R.id.btn_share_iflytek_log);
        btnPanicLog = findViewById(R.id.btn_view_panic_log);
        btnShareLog = findViewById(R.id.btn_share_log);
        vCheckBox = findViewById(R.id.v_checked);

        initListener();
    }

    /**
     * Each dialog field is non-null only while its dialog is showing, because each dismiss
     * listener sets its field back to null.
     */
    public EcShareLogDialog dialog;
    public EcSimpleDebugDialog simpleDebugDialog;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (simpleDebugDialog != null) {
            simpleDebugDialog.dismiss();
        }
    }

    private void initListener() {
        vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
        btnPanicLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mActionListener != null) {
                    mActionListener.openPanicLog();
                }
            }
        });

        btnShareLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Records the share action in both logs before the dialog is built.
                L.e("DebugAppLogItem", "share log", true);
                VMBridge.getImpl().writeLog("DebugAppLogItem share log, [FLUSH LOG]", true);
                dialog = new EcShareLogDialog(getContext(), DebugAppLogItem.this);
                dialog.setCanceledOnTouchOutside(true);
                // The chosen file is forwarded only after the dialog is dismissed, and that
                // dismissal clears the dialog field through the listener set below.
                dialog.setListener(shareLogFile -> {
                    dialog.dismiss();
                    if (mActionListener != null) {
                        mActionListener.shareLog(shareLogFile);
                    }
                });
                // The lambda parameter shadows the field, so the outer instance is named
                // explicitly to clear the field.
                dialog.setOnDismissListener((dialog) -> {
                    DebugAppLogItem.this.dialog = null;
                });
                dialog.show();
            }
        });

        vShareIflytekLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The loading indicator is shown here, the directory is zipped as Active.zip on a
                // background thread, and the completion callback posts back to the main thread to
                // hide the indicator and pass the result to shareLog, since Android view work must
                // run on the main thread.
                MirrorLoadingUtils.show(getContext());
                CBThreadPoolExecutor.runOnSubThread(() -> FileStorageManager.zipDir(IFlytekUnZipUtil.getActiveDir(), "Active.zip", files -> CBThreadPoolExecutor.runOnMainThread(() -> {
                    MirrorLoadingUtils.dismiss();
                    if (mActionListener != null) {
                        mActionListener.shareLog(files);
                    }
                })));
            }
        });

        btnDumpSys.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Builds one text report from three component dumps followed by the live thread
                // count and one "thread:state" line per thread; for example two live threads give
                // "Threads: 2" followed by two such lines.
                StringBuilder builder = new StringBuilder(PXCService.getInstance(getContext()).dump());
                builder.append("\n").append(MediaProjectService.getInstance().dump());
                builder.append("\n").append(MusicPlayerStatusManager.dump());
                builder.append("\nThreads: ");
                // getAllStackTraces returns a snapshot of live threads; only its key set is used,
                // so the stack traces themselves are discarded.
                Set<Thread> threads = Thread.getAllStackTraces().keySet();
                builder.append(threads.size());
                builder.append("\n");
                for (Thread thread : threads) {
                    builder.append(thread).append(":").append(thread.getState());
                    builder.append("\n");
                }
                if (builder.length() > 0) {
                    simpleDebugDialog = new EcSimpleDebugDialog(getContext(), DebugAppLogItem.this);
                    simpleDebugDialog.setText(builder.toString());
                    simpleDebugDialog.setOnDismissListener((dialog) -> simpleDebugDialog = null);
                    simpleDebugDialog.show();
                }
            }
        });
    }

    /**
     * Removing the listener around the update means a programmatic change never reaches onChecked;
     * only user taps are reported.
     */
    public void setChecked(boolean isChecked) {
        vCheckBox.setOnCheckedChangeListener(null);
        vCheckBox.setChecked(isChecked);
        vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initListener attaches it, even though it is declared later.
     */
    public final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mActionListener != null) {
                mActionListener.onChecked(isChecked);
            }
        }
    };

    /**
     * Implemented by the host to receive checkbox changes, panic-log requests and files to share;
     * shareLog receives both the file picked in the share dialog and the zipped directory.
     */
    public interface OnActionListener {
        void onChecked(boolean isChecked);

        void openPanicLog();

        void shareLog(File file);
    }
}
