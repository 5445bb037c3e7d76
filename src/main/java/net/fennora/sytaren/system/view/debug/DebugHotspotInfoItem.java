/*
 * Shows the name of the current Wi-Fi Direct group and hides the whole row when there is none. At
 * construction it opens a WifiP2pManager channel on the main looper, asks once for group info and
 * fills the label from the asynchronous reply. The name is not refreshed after that.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

/**
 * 显示热点名称的view
 */
public class DebugHotspotInfoItem extends ConstraintLayout {

    public final View vCard;
    public final TextView vHotspotName;

    public DebugHotspotInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugHotspotInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugHotspotInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_hotspot_info_item, this);

        vCard = findViewById(R.id.v_card);
        vHotspotName = findViewById(R.id.tv_hotspot_name);

        // Runs once; because the reply comes later, the label keeps its layout text until the
        // callback runs.
        initText();
    }


    private void initText() {


        try {
            // Any exception here, such as a missing service or permission, is caught below and
            // only logged, which leaves the row as it was inflated.
            WifiP2pManager wifiP2pManager = (WifiP2pManager) getContext().getSystemService(Context.WIFI_P2P_SERVICE);
            if (wifiP2pManager != null) {

                // Using the main looper makes the group-info callback run on the UI thread, where
                // the label and visibility can be changed.
                WifiP2pManager.Channel channel = wifiP2pManager.initialize(getContext(), Looper.getMainLooper(), new WifiP2pManager.ChannelListener() {
                    @Override
                    public void onChannelDisconnected() {

                    }
                });


                wifiP2pManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {

                    @Override
                    public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {

                        // Channel.close exists only from API 27, so on older releases the channel
                        // stays open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            channel.close();
                        }

                        // A null group leaves the name null, which clears the label and hides the
                        // row.
                        String hotspotName = null;
                        if (wifiP2pGroup != null) {

                            String networkName = wifiP2pGroup.getNetworkName();
                            hotspotName = networkName;
                        }


                        vHotspotName.setText(hotspotName);
                        L.d("DebugHotspotInfoItem", "showName = " + hotspotName);

                        // A null or empty name hides the row with GONE, so it takes no space in
                        // the layout.
                        DebugHotspotInfoItem.this.setVisibility(TextUtils.isEmpty(hotspotName) ? GONE : VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            L.e("DebugHotspotInfoItem", e);
        }
    }
}
