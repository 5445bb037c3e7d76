/*
 * Shows up to three vehicle choices as icon and label slots, highlights the slot that matches the
 * bridge's current vehicle type, and passes taps to a listener that decides whether the highlight
 * moves. The constructor inflates the layout chosen by isLandscapeStyle and binds each slot's
 * views once. setVehicleList copies the entries, rebuilds the slots and then syncs the selection.
 * Theme changes rebuild the slots again. Index i in every array and in the list refers to the same
 * slot.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class SwitchVehicleView extends LinearLayout implements OnThemeChangedListener {
    private final static String TAG = "SwitchVehicleView";
    /**
     * The three view arrays are filled from the matching id arrays below, index by index, so all
     * six arrays must keep the same length.
     */
    private View[] vClick = new View[3];
    private ImageView[] iVehicle = new ImageView[3];
    private TextView[] tVehicle = new TextView[3];
    private int[] clickID = new int[]{R.id.v_click_1, R.id.v_click_2, R.id.v_click_3};
    private int[] imageID = new int[]{R.id.iv_vehicle_1, R.id.iv_vehicle_2, R.id.iv_vehicle_3};
    private int[] textID = new int[]{R.id.tv_vehicle_1, R.id.tv_vehicle_2, R.id.tv_vehicle_3};
    /**
     * Entry i drives slot i, so the list must hold at most three entries; a fourth would index
     * past the length-3 slot arrays in onRefreshVehicle.
     */
    private List<VehicleData> mVehicleList = new ArrayList<>();
    private OnSwitchVehicleListener onSwitchVehicleListener;
    /**
     * This is true in the shown code, so the landscape layout and padding are used, and
     * setSelectMoto also marks the whole slot as selected.
     */
    private boolean isLandscapeStyle = true;

    public SwitchVehicleView(@NonNull Context context) {
        this(context,null);
    }

    public SwitchVehicleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwitchVehicleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SwitchVehicleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        // The styled attributes are obtained and recycled without any value being read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchVehicleView);
        typedArray.recycle();
        if (isLandscapeStyle) {
            // Adds 4 dp of padding on each side, converted to pixels for the screen density.
            int padding = DisplayUtil.dp2Px(context, 4);
            this.setPadding(padding, padding, padding, padding);
            inflate(getContext(), R.layout.view_item_switch_vehicle_land, this);
        } else {
            inflate(getContext(), R.layout.view_item_switch_vehicle, this);
        }
        // Runs after inflation so the ids exist in this view's tree; findViewById returns null for
        // an id the inflated layout lacks.
        for (int i = 0, length = vClick.length; i < length; i++) {
            iVehicle[i] = findViewById(imageID[i]);
            tVehicle[i] = findViewById(textID[i]);
            vClick[i] = findViewById(clickID[i]);
        }
    }

    //  计划的车型
    public void setVehicleList(List<VehicleData> vehicleList) {
        // Copies the entries, so later edits to the caller's list do not reach this view; the
        // argument must not be null.
        mVehicleList.clear();
        mVehicleList.addAll(vehicleList);
        onRefreshVehicle();
        // Runs after the refresh because onRefreshVehicle never touches the selected state.
        setSelectMoto(BMapBridge.get().getVehicleType());
    }


    /**
     * Hides every slot first so slots past the list size stay gone; for example, two entries leave
     * the third slot hidden.
     */
    private void onRefreshVehicle() {
        for (int i = 0, length = vClick.length; i < length; i++) {
            vClick[i].setVisibility(View.GONE);
        }
        Theme theme = ThemeManager.get().getMapTheme();
        for (int i = 0; i < mVehicleList.size(); i++) {
            vClick[i].setVisibility(View.VISIBLE);
            // A copy of the loop index is needed because the lambda can only capture an
            // effectively final variable.
            int finalI = i;
            vClick[i].setOnClickListener(v-> {
                try {
                    VehicleData vehicleData = mVehicleList.get(finalI);
                    // The highlight moves only when the listener returns true; with no listener
                    // set, a tap changes nothing.
                    if (onSwitchVehicleListener != null && onSwitchVehicleListener.onSwitchVehicle(vehicleData.vehicle)) {
                        setSelectMoto(vehicleData.vehicle);
                    }
                } catch (Exception e) {
                    // Exceptions from the listener are logged here instead of reaching the click
                    // dispatch.
                    L.e(TAG, e,"onSwitchVehicle error");
                }
            });
            VehicleData vehicleData = mVehicleList.get(i);
            // icon and name are resource ids, resolved through the current map theme; the color
            // state list lets the selected state change the label color.
            iVehicle[i].setImageDrawable(theme.drawable(getContext(), vehicleData.icon));
            tVehicle[i].setText(vehicleData.name);
            tVehicle[i].setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        }
    }

    /**
     * Compares vehicles by reference; a vehicle that matches no entry clears the selection on
     * every visible slot.
     */
    private void setSelectMoto(BMapBridge.Vehicle vehicle) {
        for (int i = 0; i < mVehicleList.size(); i++) {
            boolean isSelect = vehicle == mVehicleList.get(i).vehicle;
            iVehicle[i].setSelected(isSelect);
            tVehicle[i].setSelected(isSelect);
            if (isLandscapeStyle) vClick[i].setSelected(isSelect);
        }
    }

    /**
     * Simulates a tap, so it goes through the listener just as a user click does; if the same
     * vehicle fills two slots, both are clicked.
     */
    public void callOnClick(BMapBridge.Vehicle vehicle) {
        for (int i = 0; i < mVehicleList.size(); i++) {
            if (vehicle == mVehicleList.get(i).vehicle) {
                vClick[i].callOnClick();
            }
        }
    }

    public boolean isMirrorView() {
        return !(getContext() instanceof Activity); // getContext() -> Activity 即为非镜像view,否则为镜像view
    }

    public void setOnSwitchVehicleListener(OnSwitchVehicleListener listener) {
        onSwitchVehicleListener = listener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Rebuilds from ThemeManager's map theme rather than the theme argument; the selected
        // flags on the slot views stay as they were.
        onRefreshVehicle();
    }

    public interface OnSwitchVehicleListener {
        /**
         * Return true to accept the switch and highlight the tapped slot; false leaves the current
         * highlight in place.
         */
        boolean onSwitchVehicle(BMapBridge.Vehicle current);
    }

    public static class VehicleData {
        public BMapBridge.Vehicle vehicle;
        /**
         * icon is a drawable resource id and name is a string resource id, both resolved in
         * onRefreshVehicle.
         */
        public int icon, name;
        public VehicleData(BMapBridge.Vehicle vehicle, int icon, int name) {
            this.vehicle = vehicle;
            this.icon = icon;
            this.name =name;
        }
    }
}
