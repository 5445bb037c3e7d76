/*
 * Holds motorcycle settings: a plate split into a province prefix and a number, the engine
 * displacement, the restriction-avoid flag and a MotoPathStrategy. The flag goes through
 * SettingsDao, while the plate, displacement and strategy go through SpUtil under their own keys.
 * loadSettings and loadPathStrategy are separate calls, and until they run the getters return
 * false, null, 0 or an untouched strategy. Unlike the car variant, setPathStrategy is synchronous:
 * it copies the strategy and stores a single numeric code that loadPathStrategy maps back to
 * flags.
 */
package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Class: 车型信息，用于保持和更新车型信息
 * 目前包含
 * 车牌号码
 * 不走限行
 * 路线策略
 */
public class MotoSettings {

    public final MotoPathStrategy pathStrategy = new MotoPathStrategy();

    public final Context context;

    public boolean restrictions;

    public String province;

    public String number;

    public int motorcycleCC;

    public MotoSettings(Context context) {
        this.context = context;
    }

    // 加载配置信息
    public final void loadSettings() {
        restrictions = SettingsDao.getInstance(context).querySettings(context, "navi_moto_car_line", false);
        province = SpUtil.getString(context, "KEY_MOTO_NUMBER_PROVINCE", "");
        number = SpUtil.getString(context, "KEY_MOTO_NUMBER", "");
        // Displacement reads as 0 when nothing has been saved.
        motorcycleCC = SpUtil.getInt(context, "KEY_MOTO_MOTORCYCLE_CC", 0);
    }

    // 2001 智能推荐, 2002 避开高速, 2003 高速优先, 2004 避免收费
    public final void loadPathStrategy() {
        // A missing or unknown code falls to the default branch and enables smart recommend. Each
        // case sets one flag to true and never clears the others, so the result also depends on
        // what pathStrategy held before.
        switch (SpUtil.getInt(context, "KEY_MOTO_STRATEGY", 2001)) {
            case 2002:
                pathStrategy.setAvoidHighSpeed(true);
                break;
            case 2003:
                pathStrategy.setPriorityHighSpeed(true);
                break;
            case 2004:
                pathStrategy.setAvoidCost(true);
                break;
            case 2001:
            default:
                pathStrategy.setSmartRecommend(true);
        }

    }

    public int getMotorcycleCC() {
        return motorcycleCC;
    }

    public void setCarNumber(String carNumber) {
        if (carNumber != null && carNumber.length() > 0) {
            // The first character becomes the province, so "B7788" gives "B" and "7788". Null or
            // empty input does nothing.
            setCarNumber(carNumber.substring(0,1), carNumber.substring(1));
        }
    }

    // 配置更新车牌号
    public void setCarNumber(String province, String number) {
        setProvince(province);
        setNumber(number);
        SpUtil.put(context, "KEY_MOTO_NUMBER_PROVINCE", province);
        SpUtil.put(context, "KEY_MOTO_NUMBER", number);
    }

    /**
     * This overload updates the plate and the displacement together, both in the fields and in
     * SpUtil.
     */
    public void setCarNumber(String province, String number, int motorcycleCC) {
        setProvince(province);
        setNumber(number);
        setMotorcycleCC(motorcycleCC);
        SpUtil.put(context, "KEY_MOTO_NUMBER_PROVINCE", province);
        SpUtil.put(context, "KEY_MOTO_NUMBER", number);
        SpUtil.put(context, "KEY_MOTO_MOTORCYCLE_CC", motorcycleCC);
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

    /**
     * Unlike setProvince and setNumber, this setter persists immediately.
     */
    public void setMotorcycleCC(int motorcycleCC) {
        this.motorcycleCC = motorcycleCC;
        SpUtil.put(context, "KEY_MOTO_MOTORCYCLE_CC", motorcycleCC);
    }

    public boolean isRestrictions() {
        return restrictions;
    }

    public void setRestrictions(boolean restrictions) {
        this.restrictions = restrictions;
        SettingsDao.getInstance(context).update(context, "navi_moto_car_line", restrictions);
    }

    public void setPathStrategy(MotoPathStrategy strategy) {
        pathStrategy.set(strategy);
        // Flags are checked in a fixed priority: avoid-cost beats avoid-highway, which beats
        // highway-priority, and 2001 stays when none is set. For example, a strategy with both
        // avoid-cost and avoid-highway set is saved as 2004, so loadPathStrategy later restores
        // only avoid-cost.
        int choose = 2001;
        if (pathStrategy.isAvoidCost()) {
            choose = 2004;
        }else if (pathStrategy.isAvoidHighSpeed()) {
            choose = 2002;
        } else if (pathStrategy.isPriorityHighSpeed()) {
            choose = 2003;
        }
        SpUtil.put(context, "KEY_MOTO_STRATEGY", choose);
    }

    public boolean differentPathStrategy(MotoPathStrategy strategy) {
        return pathStrategy.different(strategy);
    }

    public boolean differentMotorcycleCC(int cc) {
        return motorcycleCC != cc;
    }

    public boolean differentRestrictions(boolean restrictions) {
        return isRestrictions() != restrictions;
    }

    public boolean differentCarNumber(String carNumber) {
        // A null candidate is treated as empty and so matches an unset plate.
        if (carNumber == null) carNumber = "";
        return !TextUtils.equals(carNumber(), carNumber);
    }

    @NonNull
    public String carNumber() {
        // Returns "" unless both parts are non-empty, so a half-set plate compares equal to no
        // plate.
        return province != null && province.length() > 0 && number != null && number.length() > 0 ? province+number : "";
    }

    public MotoPathStrategy getPathStrategy() {
        return pathStrategy;
    }
}
