package net.fennora.sytaren.automobile.acms;

/**
 * Mutable range with no checks: min may exceed max, value may lie outside them, and step may be
 * zero.
 */
public class RangeData {
    public float min;
    public float max;
    public float step;
    public float value;

    public RangeData() {
    }

    /**
     * @return 当前值
     */
    public final float getValue() {
        return value;
    }

    /**
     * @return 判断是否当前值(max, min, value, step)
     */
    public final boolean matches(float max, float min, float value, float step) {
        // Exact float equality in the order max, min, value, step. A NaN in any field never
        // matches, while 0.0f and -0.0f do.
        return this.max == max && this.min == min && this.value == value && this.step == step;
    }

    /**
     * 设置范围值
     * @param max 最大值
     * @param min 最小值
     * @param value 设置当前值
     * @param step 步频
     */
    public final void setRange(float max, float min, float value, float step) {
        this.max = max;
        this.min = min;
        this.value = value;
        this.step = step;
    }

    /**
     * @return 最大值
     */
    public float getMax() {
        return max;
    }

    /**
     * @return 最小值
     */
    public float getMin() {
        return min;
    }

    /**
     * @return 步频
     */
    public float getStep() {
        return step;
    }

    /**
     * @return 步频字符串
     */
    public String getStepStr() {
        // String.valueOf always keeps a decimal point, e.g. step 1f gives "1.0" and 0.5f gives
        // "0.5".
        return String.valueOf(getStep());
    }

    @Override
    public String toString() {
        return "RangeData{" +
                "min=" + min +
                ", max=" + max +
                ", value=" + value +
                ", step=" + step +
                '}';
    }
}
