package net.fennora.sytaren.speech.model;

public class SpeechList<T> {
}
