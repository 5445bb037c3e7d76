/*
 * Runnable whose run throws NullPointerException, as throw null does in Java.
 */
package net.fennora.sytaren.mirror;

class VirtualScreenRootSplitMirrorStubRunnable implements Runnable {
    @Override
    public void run() {
        throw null;
    }
}
