package net.fennora.sytaren.speech.model;

public class VoiceResourceEntity {
}
