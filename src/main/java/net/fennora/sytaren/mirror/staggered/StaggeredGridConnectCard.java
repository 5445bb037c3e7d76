/*
 * Grid item that shows one connection background image, keeping its drawable id in iconResId. The
 * constructor picks the first icon from the current PXC connection and transport type, and a
 * message can replace it later. Each bind draws the icon through the current theme, unless
 * Config.isStand() forces the not-connected image.
 */
package net.fennora.sytaren.mirror.staggered;

import android.os.Message;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

public class StaggeredGridConnectCard extends StaggeredGridItem {
    public static final int EVENT_CONNECT_BG = 1;   //连接状态背景
    public static final String TAG = "StaggeredGridConnectCard";

    @DrawableRes
    public int iconResId = R.drawable.home_top_img_bleth;

    public StaggeredGridConnectCard(String title) {
        super(title);
        final PXCBasePair pxcForCar = PxcForCarProvider.getPxcForCar();
        boolean isUSB = true;
        // Transport types 0 and 1 leave isUSB true; any other value clears it.
        if (PXCForCar.getTransportType() != 0 && PXCForCar.getTransportType() != 1) {
            isUSB = false;
        }
        // When not connecting, the image is home_top_img_nc whatever the transport; otherwise
        // isUSB chooses between the USB and Wi-Fi images.
        iconResId = !pxcForCar.isConnecting() ? R.drawable.home_top_img_nc :
                isUSB ? R.drawable.home_top_img_usb : R.drawable.home_top_img_wifi;
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    public int getItemLayout() {
        return R.layout.staggered_grid_connect_card;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewFinder holder, int position) {
        final boolean isStand = Config.isStand();
        Theme theme = ThemeManager.get().getTheme(holder.getContext());
        holder.setImageResource(R.id.iv_connect_bg, theme.drawable(holder.getContext(),
                isStand ? R.drawable.home_top_img_nc : iconResId));
    }

    @Override
    public boolean onReceiveMessage(@NonNull Message msg) {
        if (msg.what == EVENT_CONNECT_BG) {
            if (msg.arg1 > 0) {
                iconResId = msg.arg1;
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
