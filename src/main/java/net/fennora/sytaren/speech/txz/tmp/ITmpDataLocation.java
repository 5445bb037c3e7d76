package net.fennora.sytaren.speech.txz.tmp;

/**
 * A position for the engine: longitude first, then latitude, altitude, heading, speed and
 * accuracy.
 */
public class ITmpDataLocation {
    public double longitude;
    public double latitude;
    public double altitude;
    public float direction;
    public float speed;
    public float accuracy;

    public ITmpDataLocation(double longitude, double latitude, double altitude, float direction, float speed, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.direction = direction;
        this.speed = speed;
        this.accuracy = accuracy;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
