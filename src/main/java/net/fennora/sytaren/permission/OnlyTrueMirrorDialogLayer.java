/*
 * Dialog layer in the mirror full container with a title and a confirm button. onCreate themes it
 * at once through onThemeChanged. Confirm calls finish and, if MediaProjectService is not yet in
 * true-mirror mode, runs the FennoRa permission check and turns true mirror on when it passes. The
 * layout follows mirror orientation, and animations are dropped when the car reports EC true
 * mirror. Its TAG is the tag MirrorPermissionLayer's delayed destroy check searches for.
 */
package net.fennora.sytaren.permission;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;

public class OnlyTrueMirrorDialogLayer extends BaseLayer {

    public View rootView;
    public TextView titleView;
    public Button confirmButton;


    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        rootView = contentView.findViewById(R.id.root_dialog_view);
        titleView = contentView.findViewById(R.id.tv_title);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        // The three views must be found first, since onThemeChanged writes to each of them.
        Theme mPhoneTheme = ThemeManager.get().getTheme(getContext());
        onThemeChanged(mPhoneTheme);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                L.d(TAG(), "dismiss:");
                // finish is called before the check begins, and the check runs only when the
                // service is not already in true-mirror mode.
                finish();
                if(!MediaProjectService.getInstance().isTrueMirror()){
                    DialogTips dialogTips = new DialogTips();
                    dialogTips.setShowLandScape(true);
                    dialogTips.setShowSafeDrive(true);
                    dialogTips.setShowToMirror(true);
                    dialogTips.setShowPostNotificationBar(false);
                    dialogTips.setShowOperateOnPhone(12);
                    dialogTips.setSwitchFront(false);
                    // Only a positive result turns true mirror on. A negative result leaves the
                    // service state unchanged.
                    PermissionCheck.checkFennoRaPermissions(dialogTips, isOk -> {
                        L.d(TAG(), "checkFennoRaPermissions: " + isOk);
                        if (isOk){
                            MediaProjectService.getInstance().setTrueMirror(true);
                        }
                    });
                }
            }
        });


    }


    @Override
    public int getLayoutId() {
        // Landscape layout when isMirrorLand is true, portrait layout otherwise.
        return OrientationManager.get().isMirrorLand() ? R.layout.only_true_mirror_dialog : R.layout.only_true_mirror_dialog_port;
    }

    @Override
    public String TAG() {
        return "OnlyTrueMirrorDialogLayer";
    }

    @Override
    public boolean goneTop() {
        return true;
    }

    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    @Nullable
    @Override
    public Anim createEnterAnim() {
        PXCService pxcService = PXCService.getInstance(getContext());
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        // With EC true mirror the layer enters without animation; otherwise BaseLayer's default
        // applies. createExitAnim makes the same choice.
        if (pxcForCar.isEcTrueMirror()) {
            return null;
        }
        return super.createEnterAnim();
    }

    @Nullable
    @Override
    public Anim createExitAnim() {
        PXCService pxcService = PXCService.getInstance(getContext());
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        if (pxcForCar.isEcTrueMirror()) {
            return null;
        }
        return super.createExitAnim();
    }

    @Override
    public boolean onBackPressed() {
        L.d(TAG(),"onBackPressed");
        // Returns true for back presses, where MirrorPermissionLayer returns false.
        return true;
    }


    @Override
    public void onThemeChanged(Theme currentTheme) {
        rootView.setBackgroundColor(currentTheme.color(R.color.c_bg));
        titleView.setTextColor(currentTheme.color(R.color.c_t1));
        confirmButton.setTextColor(currentTheme.color(R.color.c_t3));
        confirmButton.setBackground(currentTheme.drawable(getContext(),R.drawable.theme_bg_radius_3_button));
    }


}
