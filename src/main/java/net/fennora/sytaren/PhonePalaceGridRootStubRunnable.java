/*
 * Stateless Runnable whose run() throws NullPointerException via throw null.
 */
package net.fennora.sytaren;

class PhonePalaceGridRootStubRunnable implements Runnable {
    PhonePalaceGridRootStubRunnable() {
    }

    @Override
    public void run() {
        throw null;
    }
}
