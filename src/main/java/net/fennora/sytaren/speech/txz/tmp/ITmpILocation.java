package net.fennora.sytaren.speech.txz.tmp;

/**
 * Where the car is, for the engine's place and route answers.
 */
public interface ITmpILocation {
    ITmpDataLocation getCurrentLocation();

    ITmpDataGeoInfo getCurrentGeoInfo();
}
