package net.fennora.sytaren.group.intercom;

/**
 * The TRTC application the group talk joins rooms of: its SDKAppID and the secret the UserSig is
 * signed with. Set once by GenerateAudioManager.init; 0 until then.
 */
public class TrtcConfig {
    public static int sdkAppId;
    public static String secretKey;
}
