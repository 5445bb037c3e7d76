/*
 * Shows up to two upcoming road facilities, taken from the first two entries of an AMap service
 * area array. Each is a row with a type icon, type label, background and remaining distance, and
 * only the first row also shows the name. Types 0 and 1 each select their own icon, label and
 * background. A row is hidden when its entry is missing, and both are hidden for a null or empty
 * array. getFormatDistance turns meters into the number and unit pair that both rows use.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapServiceAreaInfo;

import java.text.DecimalFormat;

import net.fennora.sytaren.navi.R;

public class ServerAreaView extends RelativeLayout {
    // 第一项
    public View firstContainer;
    public ImageView firstTypeIcon;
    public TextView firstTypeText;
    public TextView firstName;
    public TextView firstDistance;
    public TextView firstDistanceUnit;

    // 第二项
    public View secondContainer;
    public ImageView secondTypeIcon;
    public TextView secondTypeText;
    public TextView secondDistance;
    public TextView secondDistanceUnit;

    public ServerAreaView(Context context) {
        this(context, null);
    }

    public ServerAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Removes any children first so a repeat call replaces the layout instead of adding a second
     * copy, and every field is looked up again. Child views are searched within their own row
     * container.
     */
    public final void initViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        inflate(getContext(), R.layout.view_server_area_port, this);
        firstContainer = findViewById(R.id.rl_first_container);
        firstTypeIcon = firstContainer.findViewById(R.id.iv_first_type);
        firstTypeText = firstContainer.findViewById(R.id.tv_first_type);
        firstName = firstContainer.findViewById(R.id.tv_first_name);
        firstDistance = firstContainer.findViewById(R.id.tv_first_distance);
        firstDistanceUnit = firstContainer.findViewById(R.id.tv_first_distance_unit);

        secondContainer = findViewById(R.id.rl_second_container);
        secondTypeIcon = secondContainer.findViewById(R.id.iv_second_type);
        secondTypeText = secondContainer.findViewById(R.id.tv_second_type);
        secondDistance = secondContainer.findViewById(R.id.tv_second_distance);
        secondDistanceUnit = secondContainer.findViewById(R.id.tv_second_distance_unit);
    }

    @NonNull
    public static String[] getFormatDistance(int distance) {
        String[] results = new String[2];
        if (distance < 1000) {
            results[0] = Integer.toString(distance);
            results[1] = "m";
        } else {
            if (distance < 100000) {
                DecimalFormat format = new DecimalFormat("0.0");
                String formatDistance = format.format(distance / 1000.0);
                results[0] = formatDistance;
            } else {
                DecimalFormat format = new DecimalFormat("0");
                String formatDistance = format.format(distance / 1000.0);
                results[0] = formatDistance;
            }
            results[1] = "km";

        }
        return results;
    }

    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] areaInfos) {
        if (areaInfos != null && areaInfos.length > 0) {
            AMapServiceAreaInfo firstInfo = areaInfos[0];
            // A single-entry array leaves the second row hidden. A null entry hides only its own
            // row, so the second row can show without the first.
            AMapServiceAreaInfo secondInfo = areaInfos.length > 1 ? areaInfos[1] : null;
            if (firstInfo == null) {
                firstContainer.setVisibility(GONE);
            } else {
                String title;
                // Types other than 0 and 1 keep both ids at 0 and an empty label; a background
                // resource of 0 removes the row's background.
                int background_id = 0;
                int icon_id = 0;
                if (firstInfo.getType() == 0) {
                    icon_id = R.drawable.navi_icon_server_area;
                    title = "\u670d\u52a1\u533a";
                    background_id = R.drawable.navi_bg_server_area;
                } else if (firstInfo.getType() == 1) {
                    icon_id = R.drawable.navi_icon_toll_station;
                    title = "\u6536\u8d39\u7ad9";
                    background_id = R.drawable.navi_bg_toll_station;
                } else {
                    title = "";
                }
                firstContainer.setBackgroundResource(background_id);
                firstTypeIcon.setImageResource(icon_id);
                firstTypeText.setText(title);
                firstName.setText(firstInfo.getName());
                // The remaining distance goes through getFormatDistance, with the number and the
                // unit set into separate views.
                String[] distances = getFormatDistance(firstInfo.getRemainDist());
                firstDistance.setText(distances[0]);
                firstDistanceUnit.setText(distances[1]);
                firstContainer.setVisibility(VISIBLE);
            }

            if (secondInfo == null) {
                secondContainer.setVisibility(GONE);
            } else {
                // Same type mapping as the first row, but this row has no name view.
                String title;
                int background_id = 0;
                int icon_id = 0;
                if (secondInfo.getType() == 0) {
                    icon_id = R.drawable.navi_icon_server_area;
                    title = "\u670d\u52a1\u533a";
                    background_id = R.drawable.navi_bg_server_area;
                } else if (secondInfo.getType() == 1) {
                    title = "\u6536\u8d39\u7ad9";
                    icon_id = R.drawable.navi_icon_toll_station;
                    background_id = R.drawable.navi_bg_toll_station;
                } else {
                    title = "";
                }
                secondContainer.setBackgroundResource(background_id);
                secondTypeIcon.setImageResource(icon_id);
                secondTypeText.setText(title);
                String[] distances = getFormatDistance(secondInfo.getRemainDist());
                secondDistance.setText(distances[0]);
                secondDistanceUnit.setText(distances[1]);
                secondContainer.setVisibility(VISIBLE);
            }
        } else {
            // Null or empty input hides both rows, while the view itself stays visible.
            firstContainer.setVisibility(GONE);
            secondContainer.setVisibility(GONE);
        }
    }
}
