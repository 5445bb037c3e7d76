// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.data;

/** One pie slice: its value and label. */
public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
