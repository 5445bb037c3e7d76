package net.fennora.sytaren.speech.txz.tools;

public class TxzLogTools {
}
