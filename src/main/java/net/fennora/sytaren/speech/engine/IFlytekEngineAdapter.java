package net.fennora.sytaren.speech.engine;

public class IFlytekEngineAdapter {
}
