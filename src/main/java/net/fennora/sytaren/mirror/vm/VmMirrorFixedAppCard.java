/*
 * Shows a fixed entry as a card with an icon and name taken from resources, set through init.
 * Tapping the card checks, in order, whether the ADB guide must be shown, whether the ROM is not
 * downloaded, and whether the virtual machine is not running. Only when none of these holds does
 * it call topClick and record an analytics event. onCreate must run before init, because init
 * writes straight into the views that onCreate binds.
 */
package net.fennora.sytaren.mirror.vm;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmLoadingLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class VmMirrorFixedAppCard extends IVmMirrorCard {

    /**
     * Returned as the card type; it stays null until init sets it.
     */
    public IHomeType homeType;

    /**
     * Record key returned by getRecordedString; it stays null until init sets it.
     */
    public String recordedString;

    public ImageView iconView;

    public TextView appNameView;

    @StringRes
    public int appNameId;

    @DrawableRes
    public int imageResId;

    public VmMirrorFixedAppCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return homeType;
    }

    @Override
    public String getRecordedString() {
        return recordedString;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isLand()) {
            inflate(getContext(), R.layout.vm_mirror_app_card_land, this);
        } else {
            inflate(getContext(), R.layout.vm_mirror_app_card_port, this);
        }

        iconView = findViewById(R.id.iv_app);
        appNameView = findViewById(R.id.tv_app);

        OutlineProvider.clipRoundRect(iconView, R.dimen.r_2);
        OutlineProvider.clipRoundRect(appNameView, R.dimen.r_3);

        findViewById(R.id.layout_block).setOnClickListener(v -> onClickBlock());

        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    /**
     * Recolours the app name from the active theme. Because it reads appNameView, it depends on
     * onCreate having bound that view first.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        appNameView.setTextColor(theme.color(R.color.c_t1));
    }

    /**
     * Init App Info By Type
     *
     * @param homeType      IHomeType
     * @param recordedKey   Recorded String
     * @param appNameId     App Name Id
     * @param imageResource Image Resource Id
     */
    public void init(IHomeType homeType, String recordedKey, @StringRes int appNameId, @DrawableRes int imageResource) {
        this.homeType = homeType;
        this.recordedString = recordedKey;
        this.appNameId = appNameId;
        this.imageResId = imageResource;

        // The image resource id is passed separately from the builder to the log helper, after its
        // label.
        DebugLogBuilderInt.log(new StringBuilder("init: mIHomeType=").append(this.homeType).append(" ,mRecordedString=").append(this.recordedString).append(" ,mAppNameId=").append(this.appNameId).append(" ,mImageResId="), this.imageResId, "VmMirrorFixedAppCard");
        appNameView.setText(this.appNameId);
        iconView.setImageDrawable(AppCompatResources.getDrawable(getContext(), this.imageResId));
    }

    /**
     * The first check that holds wins. The ADB guide or the loading layer replaces all current
     * layers, and a VM that is not running only shows a toast. The analytics event is sent with
     * the resolved app name string, not the resource id.
     */
    @Override
    public void onClickBlock() {
        super.onClickBlock();
        if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
            final AdbGuideLayer adbGuide = new AdbGuideLayer();
            LayerManager.get().replaceAll(adbGuide);
        }else if (VmFlowManager.getInstance().isRomNotDownloaded()) {
            final VmLoadingLayer vmLoadingLayer = new VmLoadingLayer();
            LayerManager.get().replaceAll(vmLoadingLayer);
        } else if (!VMBridge.getImpl().isRunning()) {
            final String vm_initializing = MainApplication.getInstance().getString(R.string.vm_initializing);
            MToast.show(vm_initializing);
        } else {
            topClick();
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, getResources().getString(appNameId));
        }
    }

    /**
     * Action for a card that passes every check in onClickBlock. Here it only logs; because it is
     * public and not final, subclasses can override it.
     */
    public void topClick() {
        L.d("VmMirrorFixedAppCard", "topClick: base");
    }
}
