package net.fennora.sytaren.speech.mirror;

public class SlideSpeechLayer {
}
