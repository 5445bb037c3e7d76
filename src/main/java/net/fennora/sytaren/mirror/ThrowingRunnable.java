/*
 * A Runnable whose run always throws a NullPointerException with no message.
 */
package net.fennora.sytaren.mirror;

class ThrowingRunnable implements Runnable {
    @Override
    public void run() {
        throw new NullPointerException();
    }
}
