package net.fennora.sytaren.view;

import androidx.annotation.NonNull;

/**
 * An area given by its left, top, width and height (e.g. the part of a custom home where a
 * horizontal drag scrolls a widget list instead of turning the page). An unset rectangle is all 0.
 */
public class Rectangle {
    public int left;
    public int top;
    public int width;
    public int height;

    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getCenterX() {
        return left + width / 2;
    }

    public int getCenterY() {
        return top + height / 2;
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public boolean contains(float x, float y) {
        return !isEmpty() && x >= left && x < left + width && y >= top && y < top + height;
    }

    @NonNull
    @Override
    public String toString() {
        return "Rectangle{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + '}';
    }
}
