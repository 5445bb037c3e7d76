/*
 * Shows a checkable list of apps to install in the VM, with a layout picked by orientation, and
 * reports the user's choice through FirstInstallCallback. The confirm button is enabled only while
 * the list view reports a non-empty selection. Both skip and confirm first open a standard
 * confirmation dialog, and only its enter button calls the callback: onSkipInstall for skip, or
 * onEnterInstall with the list selected at that moment for confirm. Back just finishes the layer.
 */
package net.fennora.sytaren.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.TwinSpaceFirstInstallView;

public class VmGuideInstallLayer extends BaseLayer implements TwinSpaceFirstInstallView.TwinSpaceCheckedListener {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public String TAG() {
        return "VmGuideInstallLayer";
    }

    @Override
    public int getLayoutId() {
        // The layout is picked when the layer is inflated, so it follows the orientation at that
        // moment.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_vm_guide_install_land;
        }
        return R.layout.layer_vm_guide_install;
    }

    @Override
    public void onCheckedChanged(@NonNull List<VMBridge.InstallAppInfo> checkedList) {
        // Enabled exactly when at least one app is checked; for example, unchecking the last
        // checked app disables confirm.
        confirmView.setEnabled(!checkedList.isEmpty());
    }

    public FirstInstallCallback callback;

    /**
     * The parameter is marked non-null, but the dialog handlers still check the field for null
     * before calling it.
     */
    public VmGuideInstallLayer(@NonNull FirstInstallCallback callback) {
        this.callback = callback;
    }

    public ImageView backButton;
    public TextView titleView;

    public TextView skipView;
    public TextView confirmView;

    public TwinSpaceFirstInstallView appManagerView;

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        backButton = view.findViewById(R.id.iv_back);
        titleView = view.findViewById(R.id.tv_title);
        skipView = view.findViewById(R.id.tv_skip);
        confirmView = view.findViewById(R.id.tv_ok);
        // Confirm starts disabled and becomes enabled only after the list view reports a non-empty
        // checked list through onCheckedChanged.
        confirmView.setEnabled(false);

        appManagerView = view.findViewById(R.id.app_manager_view);
        appManagerView.setOnCheckedChangeListener(this);

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        skipView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // createDialog can return null, in which case the click has no effect.
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle("");
                    dialog.setContent(R.string.vm_app_install_dialog_skip);
                    dialog.setEnterText(R.string.enter);
                    dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                    dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onEnterClick() {
                            // The layer does not finish itself here; what happens after a skip is
                            // left to the callback.
                            if (callback != null) {
                                callback.onSkipInstall();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

        confirmView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle("");
                    dialog.setContent(R.string.vm_app_install_dialog_confirm);
                    dialog.setEnterText(R.string.enter);
                    dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                    dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onEnterClick() {
                            if (callback != null) {
                                // The selection is read when enter is pressed, not when confirm
                                // was clicked.
                                List<VMBridge.InstallAppInfo> checkedList = appManagerView.getTwinSelectList();
                                callback.onEnterInstall(checkedList);
                            }
                        }
                    });
                    dialog.show();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(appManagerView!=null) {
            appManagerView.onDestroy();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // This uses backButton and the other header views without null checks, so it must not run
        // before onCreate has assigned them.
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t1));
        skipView.setTextColor(theme.color(R.color.c_t1));
        confirmView.setTextColor(theme.colorStateList(R.color.theme_wechat_send_text));
        confirmView.setBackground(theme.drawable(getContext(), R.drawable.theme_wechat_send_button));
        if(appManagerView!=null) {
            appManagerView.onThemeChanged(theme);
        }
    }


    /**
     * The receiver gets either the apps selected at confirmation or a skip signal; each is called
     * only from the matching dialog's enter button.
     */
    public interface FirstInstallCallback {
        void onEnterInstall(List<VMBridge.InstallAppInfo> checkedList);
        void onSkipInstall();
    }
}
