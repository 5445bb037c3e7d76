package net.fennora.sytaren.im;

import android.content.Context;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Told by the speaking processor who starts and stops talking in the room.
 */
public interface ISpeakingProcessorCallback {
    Context getContext();

    void onMemberStartSpeak(IUser me);

    void onMemberStopSpeak(String uid);
}
