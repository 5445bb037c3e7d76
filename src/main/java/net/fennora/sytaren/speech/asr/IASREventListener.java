package net.fennora.sytaren.speech.asr;

public interface IASREventListener {
}
