package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.mvw.MVWListener;

/**
 * A car-side page that takes voice commands while it is on top: its wake words for the offline
 * engine (MVWListener) and its business types for the TXZ engine (ITxzController).
 */
public interface IVoiceController extends ITxzController, MVWListener {
}
