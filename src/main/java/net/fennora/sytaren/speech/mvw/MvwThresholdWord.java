package net.fennora.sytaren.speech.mvw;

public class MvwThresholdWord {
}
