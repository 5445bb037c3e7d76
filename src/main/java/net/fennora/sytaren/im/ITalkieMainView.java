package net.fennora.sytaren.im;

public interface ITalkieMainView {
    int getTitle();
}
