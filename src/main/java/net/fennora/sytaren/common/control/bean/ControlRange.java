package net.fennora.sytaren.common.control.bean;

/**
 * The value range of a settable car property: max, min and step.
 */
public class ControlRange {
    public double max;
    public double min;
    public double step;

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }
}
