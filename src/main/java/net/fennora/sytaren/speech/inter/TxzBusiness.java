package net.fennora.sytaren.speech.inter;

public class TxzBusiness {
}
