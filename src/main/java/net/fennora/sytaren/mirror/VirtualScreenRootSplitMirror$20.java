package net.fennora.sytaren.mirror;

class VirtualScreenRootSplitMirror$20 implements Runnable {
    @Override
    public void run() {
        throw null;
    }
}
