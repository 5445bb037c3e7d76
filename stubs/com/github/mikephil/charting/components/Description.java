// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.components;

/** The text drawn in the bottom right corner of a chart. */
public class Description extends ComponentBase {

    private String mText = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
