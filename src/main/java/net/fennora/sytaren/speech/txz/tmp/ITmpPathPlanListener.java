package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpPathPlanListener {
}
