package net.fennora.sytaren.mirror;

class VirtualScreenRootDA$9 implements Runnable {

    @Override // java.lang.Runnable
    public void run() {
        throw null;
    }
}
