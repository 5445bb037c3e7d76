/*
 * Shows the first upcoming service area or toll station as a single card during navigation.
 * onServiceAreaUpdate() reads only the first array entry and picks the background, icon and label
 * from its type. It then fills in the name and a number-and-unit distance split by
 * ServerAreaView.getFormatDistance(). A null or empty array, or a null first entry, hides the card
 * instead.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapServiceAreaInfo;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.fragment.navi.ServerAreaView;

public class MirrorServerView extends RelativeLayout {

    public ImageView iconView;
    public TextView typeView;
    public TextView nameView;
    public TextView distanceView;
    public TextView distanceUnitView;
    public View containerView;

    /**
     * All child views are looked up inside the container, and the container is what gets shown or
     * hidden.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.view_mirrir_server_area, this);
        containerView = findViewById(R.id.rl_first_container);
        iconView = containerView.findViewById(R.id.iv_first_type);
        typeView = containerView.findViewById(R.id.tv_first_type);
        nameView = containerView.findViewById(R.id.tv_first_name);
        distanceView = containerView.findViewById(R.id.tv_first_distance);
        distanceUnitView = containerView.findViewById(R.id.tv_first_distance_unit);
    }

    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfo) {
        // No data hides the container and leaves its previous contents in place.
        if (serviceAreaInfo == null || serviceAreaInfo.length <= 0) {
            containerView.setVisibility(GONE);
            return;
        } else {
            AMapServiceAreaInfo serverArea = serviceAreaInfo[0];
            if (serverArea == null) {
                containerView.setVisibility(GONE);
                return;
            }
            // Type 0 selects the service area resources and type 1 the toll station ones. Any
            // other type keeps 0 and an empty label, yet the name and distance are still filled in
            // and the card is shown.
            int bgRes = 0;
            int iconRes = 0;
            String name = "";
            if (serverArea.getType() == 0) {//服务区
                bgRes = R.drawable.navi_bg_server_area;
                iconRes = R.drawable.navi_icon_server_area;
                name = "服务区";
            } else if (serverArea.getType() == 1) {
                bgRes = R.drawable.navi_bg_toll_station;
                iconRes = R.drawable.navi_icon_toll_station;
                name = "收费站";
            }
            containerView.setBackgroundResource(bgRes);
            iconView.setImageResource(iconRes);
            typeView.setText(name);
            nameView.setText(serverArea.getName());
            // Element 0 holds the number and element 1 its unit, each written to its own TextView.
            String[] formatDistance = ServerAreaView.getFormatDistance(serverArea.getRemainDist());
            distanceView.setText(formatDistance[0]);
            distanceUnitView.setText(formatDistance[1]);
            containerView.setVisibility(VISIBLE);
        }
    }

    public void onRemove() {
    }

    public MirrorServerView(Context context) {
        this(context, null);
    }

    public MirrorServerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorServerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
