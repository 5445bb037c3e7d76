package net.fennora.sytaren.speech.txz.tmp;

public class ITmpDataGeoInfo {
}
