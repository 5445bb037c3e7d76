/*
 * Stateless Runnable with no fields and only a no-argument constructor.
 */
package net.fennora.sytaren.mirror;

class VirtualScreenRootDAStubRunnable implements Runnable {

    @Override // java.lang.Runnable
    public void run() {
        throw null;
    }
}
