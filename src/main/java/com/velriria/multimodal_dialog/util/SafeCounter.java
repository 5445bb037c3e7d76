/*
 * Counter guarded by synchronized methods that never let the count drop below zero; decrementing
 * at zero does nothing.
 */
package com.velriria.multimodal_dialog.util;

public class SafeCounter {
    public int count = 0;

    public synchronized void increment() {
        count++;
    }

    public synchronized void decrement() {
        if (count == 0) return;
        count--;
    }

    public synchronized int getCount() {
        return count;
    }

}
