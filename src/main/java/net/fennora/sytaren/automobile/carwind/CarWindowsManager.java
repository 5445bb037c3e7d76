/*
 * Tracks four openings, the left, right and top windows and the trunk, as Type codes in a single
 * shared instance, and tells ICarWindListener listeners about each change. Each setter ignores a
 * value equal to the stored one. Otherwise it stores the value and calls the matching on...Type
 * callback with the new code.
 */
package net.fennora.sytaren.automobile.carwind;

import androidx.annotation.Keep;

import net.fennora.sytaren.event.IListener;
import net.fennora.sytaren.event.ListenerImp;

// 车窗管理
@Keep
public class CarWindowsManager implements IListener<ICarWindListener> {

    /**
     * Fields start at 0, which equals Type.CLOSED, so all four read as closed before any setter
     * runs.
     */
    @Type // 左窗
    private int leftType;
    @Type // 右窗
    private int rightType;
    @Type // 天窗
    private int topType;
    @Type // 后备箱
    private int carTrunkType;

    private final ListenerImp<ICarWindListener> listenerImp = new ListenerImp<>();
    /**
     * Created with the manager and handed out unchanged by getSetting.
     */
    private final CarWindSetting carWindSetting = new CarWindSetting();

    private CarWindowsManager() {
    }

    public static CarWindowsManager getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void addListener(ICarWindListener l) {
        listenerImp.addListener(l);
    }

    public int getCarTrunkType() {
        return carTrunkType;
    }

    public int getLeftType() {
        return leftType;
    }

    public int getRightType() {
        return rightType;
    }

    public CarWindSetting getSetting() {
        return carWindSetting;
    }

    public int getTopType() {
        return topType;
    }

    @Override
    public void removeListener(ICarWindListener l) {
        listenerImp.removeListener(l);
    }

    public void setCarTrunkType(@Type int carTrunkType) {
        if (this.carTrunkType == carTrunkType) {
            return;
        }
        this.carTrunkType = carTrunkType;
        // The lambda reads the field after the assignment above, so listeners get the new code.
        listenerImp.notifyAll(l -> l.onCarTrunkType(CarWindowsManager.this.carTrunkType));
    }

    public void setLeftType(@Type int leftType) {
        if (this.leftType == leftType) {
            return;
        }
        this.leftType = leftType;
        listenerImp.notifyAll(l -> l.onLeftType(CarWindowsManager.this.leftType));
    }

    public void setRightType(@Type int rightType) {
        if (this.rightType == rightType) {
            return;
        }
        this.rightType = rightType;
        listenerImp.notifyAll(l -> l.onRightType(CarWindowsManager.this.rightType));
    }

    public void setTopType(@Type int topType) {
        if (this.topType == topType) {
            return;
        }
        this.topType = topType;
        listenerImp.notifyAll(l -> l.onTopType(CarWindowsManager.this.topType));
    }

    /**
     * Declares only constants. Per their comments, 0 means closed, 1 fully open and 2 half open.
     */
    public @interface Type {
        int OPEN = 1;       // 打开
        int OPEN_HALF = 2;  // 打开一半
        int CLOSED = 0;     // 关闭
    }

    /**
     * The instance is created on first use of this holder.
     */
    public static class InstanceHolder {
        public static final CarWindowsManager INSTANCE = new CarWindowsManager();

        public static CarWindowsManager get() {
            return INSTANCE;
        }
    }
}
