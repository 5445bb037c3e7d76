/*
 * Mutable holder for one tire's pressure value and warning flag; its public fields can also be
 * written without the setters.
 */
package net.fennora.sytaren.automobile.wheels;

public class TirePressure {
    public int value;
    public boolean warning;

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setWarning(boolean warning) {
        this.warning = warning;
    }

    public int getValue() {
        return value;
    }

    public boolean isWarning() {
        return warning;
    }
}
