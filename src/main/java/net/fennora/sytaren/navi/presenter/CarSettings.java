/*
 * Holds a car's plate, split into a one-character province prefix and the remaining number, plus
 * the restriction-avoid flag, the auto-cruise flag and the current PathStrategy, keeping the
 * fields in step with persistent storage. loadSettings reads the flags from SettingsDao and the
 * plate from NavigationUtil; until it runs, the booleans are false and the strings null. The flag
 * setters and setCarNumber write the field and then persist it, while setPathStrategy adopts a new
 * strategy only after an asynchronous update reports success. The different* methods compare
 * candidate values against the held ones.
 */
package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.navi.presenter.model.NaviDataManagerModel;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.utils.DisposedObserver;

/**
 * Class: 车型信息，用于保持和更新车型信息
 * 目前包含
 * 车牌号码
 * 不走限行
 * 路线策略
 */
public class CarSettings {

    public boolean restrictions;
    public String province;
    public String number;

    public boolean autoAimless;
    @NonNull public final PathStrategy pathStrategy = new PathStrategy();
    public final Context context;

    public CarSettings(Context context) {
        this.context = context;
    }

    // 加载配置信息
    public final void loadSettings() {
        // The auto-cruise lookup passes no default, unlike the restrictions lookup that follows,
        // so its fallback for a missing key comes from the two-argument SettingsDao overload.
        autoAimless = SettingsDao.getInstance(context).querySettings(context,
            "key_auto_cruise");
        restrictions = SettingsDao.getInstance(context).
                querySettings(context, "navi_car_line", false);
        province = NavigationUtil.getCarNumberProvince(context);
        number = NavigationUtil.getCarNumber(context);
    }

    public boolean isAutoAimless() {
        return autoAimless;
    }

    public void setAutoAimless(boolean autoAimless) {
        this.autoAimless = autoAimless;
        SettingsDao.getInstance(context).update(context, "key_auto_cruise", autoAimless);
    }

    /**
     * Splits after the first character, so "A12345" becomes province "A" and number "12345". Null
     * or empty input is ignored, leaving fields and storage untouched. A single character gives an
     * empty number.
     */
    public void setCarNumber(String carNumber) {
        if (carNumber != null && carNumber.length() > 0) {
           setCarNumber(carNumber.substring(0,1), carNumber.substring(1));
        }
    }

    // 配置更新车牌号
    public void setCarNumber(String province, String number) {
        // The in-memory fields change first, then both parts are written through NavigationUtil so
        // that a later loadSettings reads them back.
        setProvince(province);
        setNumber(number);
        NavigationUtil.setCarNumberProvince(context, province);
        NavigationUtil.setCarNumber(context, number);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isRestrictions() {
        return restrictions;
    }

    public void setRestrictions(boolean restrictions) {
        this.restrictions = restrictions;
        SettingsDao.getInstance(context).update(context, "navi_car_line", restrictions);
    }

    public void setPathStrategy(PathStrategy strategy, @NonNull Runnable onFinish) {
        // The anonymous observer ANDs every emitted code, so one non-zero result marks the whole
        // update as failed. If nothing is emitted, success stays true and the strategy is adopted.
        NaviDataManagerModel.updatePathStrategy(context, strategy).subscribe(new DisposedObserver<Integer>() {

            public boolean success = true;

            @Override
            public void onNext(@NonNull Integer integer) {
                success = success && integer == 0;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The held strategy is copied from the argument only on success, so a failed
                // update keeps the previous strategy. onFinish runs after either outcome once the
                // stream completes.
                if (success) {
                    pathStrategy.set(strategy);
                }else {
                    CToast.show("更新路线策略失败");
                }
                onFinish.run();
            }
        });
    }

    public boolean differentPathStrategy(PathStrategy strategy) {
        return pathStrategy.different(strategy);
    }

    @NonNull
    public PathStrategy getPathStrategy() {
        return pathStrategy;
    }

    public boolean differentRestrictions(boolean restrictions) {
        return isRestrictions() != restrictions;
    }

    public boolean differentCarNumber(String carNumber) {
        // A null candidate is treated as empty, so it matches an unset plate, because carNumber()
        // returns "" whenever either part is missing.
        if (carNumber == null) carNumber = "";
        return !TextUtils.equals(carNumber(), carNumber);
    }

    @NonNull
    public String carNumber() {
        // Returns "" unless both parts are non-empty. For example, province "A" with a null number
        // yields "" rather than "Anull".
        return province != null && province.length() > 0 && number != null && number.length() > 0 ? province+number : "";
    }
}
