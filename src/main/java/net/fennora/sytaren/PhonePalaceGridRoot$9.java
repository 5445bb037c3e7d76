package net.fennora.sytaren;

class PhonePalaceGridRoot$9 implements Runnable {
    PhonePalaceGridRoot$9() {
    }

    @Override
    public void run() {
        throw null;
    }
}
