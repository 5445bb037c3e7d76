/*
 * Empty abstract type taken by IEcManager.setEcTrackStateCallback; it declares no methods.
 */
package net.fennora.sytaren.ec;

public abstract class EcTrackStateCallback {
}
