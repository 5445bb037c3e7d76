package net.fennora.sytaren.hud.protocol.callback;

/**
 * The caller of HudProtocolManager.onConnected that wants the verification of the HUD; the
 * verification result itself arrives through IReceiveCallback.verifyResult.
 */
public interface IVerifyCallback {
}
