/*
 * Drives the plate-limit settings screen. onStart sets the plate mode, creates queryCallback and
 * then requests the plate list through FrameworkPermission.queryPlates, while onResume refreshes
 * the adapter if there is one. Adapter actions come back through PlateActionListener: selecting a
 * plate navigates with that plate and its limit info, and adding a car first requires login.
 * Vehicle type, plate mode and tag come from public getters, so subclasses can change the request
 * and the log tag without changing the flow.
 */
package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.framework.FrameworkPermission;
import com.baidu.navisdk.framework.interfaces.account.LoginListener;
import com.baidu.navisdk.module.plate.PlateQueryCallback;
import com.baidu.navisdk.module.plate.adapter.PlateLimitAdapter;
import com.baidu.navisdk.module.plate.base.PlateLimitInfo;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.NavLogger;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

import java.util.ArrayList;

/**
 * 车牌限行设置
 */
public class PlateLimitPresenter extends BasePlatePresenter<PlateLimitView> implements PlateLimitAdapter.PlateActionListener {
    protected final Context context;

    protected PlateLimitAdapter adapter;
    protected ArrayList<PlateLimitInfo> allPlates;
    protected ArrayList<PlateLimitInfo> limitedPlates;
    public boolean enabled = true;
    protected PlateQueryCallback queryCallback;

    public PlateLimitPresenter(Context context, PlateLimitView view) {
        super(context, view);
        this.context = context;
    }

    private void requestLogin() {
        FrameworkPermission.login(new LoginListener() {
        });
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setPlateMode(getPlateMode());
        // Must run before queryPlateLimit, which passes the queryCallback field to the request; a
        // new callback is created on every start.
        initCallback();
        queryPlateLimit();
    }

    public void initCallback() {
        queryCallback = new PlateQueryCallback() {
        };
    }

    public int getVehicleType() {
        return 1;
    }

    public int getPlateMode() {
        return 1;
    }

    public int getElectricPlateType() {
        throw new NullPointerException();
    }

    public void queryPlateLimit() {
        // Without a network no request is made and only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Bundle bundle = new Bundle();
            bundle.putInt("vehicle_type", getVehicleType());
            bundle.putInt("electric_plate_type", getElectricPlateType());
            FrameworkPermission.queryPlates(bundle, queryCallback);
        } else {
            TipTool.onCreateToastDialog(context, "网络异常，请稍后再试");
        }
    }

    /**
     * 选中车牌
     *
     * @param plate plate number
     */
    @Override
    public void onPlateSelected(String plate) {
        // The statistic is recorded even when navigator is null and nothing else happens.
        UserOpStatistics.getInstance().add("11.9.7", String.valueOf(pageSource), null, null);
        if (navigator != null) {
            Bundle bundle = new Bundle();
            bundle.putString("plate", plate);
            // When logged out, the first limitedPlates entry is attached if there is one. When
            // logged in, allPlates must be non-null and is searched by plate; if several entries
            // match, the last one overwrites the earlier ones under the same key, and with no
            // match the bundle carries only the plate.
            if (!FrameworkPermission.isLogin()) {
                if (limitedPlates != null && limitedPlates.size() > 0) {
                    bundle.putParcelable("limit_plate_info", limitedPlates.get(0));
                }
            } else {
                for (int i = 0; i < allPlates.size(); i++) {
                    PlateLimitInfo info = allPlates.get(i);
                    if (TextUtils.equals(plate, info.getPlate())) {
                        bundle.putParcelable("limit_plate_info", info);
                    }
                }
            }
            navigator.navigate(1, 4, bundle);
        }
    }

    /**
     * 跳转添加车牌页
     */
    @Override
    public void onAddCar(int position) {
        if (NavLogger.CAR_PLATE.isEnabled()) {
            NavLogger.CAR_PLATE.e(getTag(), "gotoAddCarPage: ");
        }
        UserOpStatistics.getInstance().add("11.9.8", String.valueOf(pageSource), null, null);
        // When logged out, a login request is started and the method returns without navigating or
        // recording the second statistic.
        if (!FrameworkPermission.isLogin()) {
            requestLogin();
            return;
        }
        if (navigator != null) {
            UserOpStatistics.getInstance().add("11.9.1", null, null, null);
            navigator.navigate(1, 0, null);
        }
    }

    public interface PlateLimitListener {

    }

    public void setListener(PlateLimitListener listener) {

    }

    /**
     * Fixed tag used for the log line in onAddCar.
     */
    public String getTag() {
        return "CarHomeLimitSettingView";
    }
}
