package net.fennora.sytaren.speech.view;

public interface MarqueeTextView {
}
