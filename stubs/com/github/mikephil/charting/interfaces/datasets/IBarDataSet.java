// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.interfaces.datasets;

/** The type of a bar data set, as BarData holds it (BarDataSet implements it). */
public interface IBarDataSet {
}
