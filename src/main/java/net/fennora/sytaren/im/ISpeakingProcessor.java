/*
 * Tracks which account is currently speaking and turns changes into onSpeakingStart and
 * onSpeakingStop hooks for subclasses. speakingId sits behind a read/write lock, while the hooks
 * run from a handler: startSpeaking posts a start message and arms a 3 s watchdog, and
 * finishSpeaking posts an immediate reset. If the watchdog fires, an error report goes to the
 * server and the speaker is stopped as finishSpeaking would. Subclasses resolve users through
 * getSpeakingUser and may override the room and user hooks.
 */
package net.fennora.sytaren.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.dao.ReqSpeakErrorReport;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.WeakReferenceHandler;

abstract class ISpeakingProcessor {


    protected ISpeakingProcessorCallback mCallback;
    /**
     * Read here only for the room id in the watchdog's error report; when it is null the report
     * carries an empty room id.
     */
    public IRoom currentRoom;

    /**
     * Account id of the current speaker, null or empty when nobody speaks; the public setters hold
     * writeLock and the public readers hold readLock.
     */
    public String speakingId;
    public ReentrantReadWriteLock.WriteLock writeLock;
    public ReentrantReadWriteLock.ReadLock readLock;

    /**
     * Created in a field initializer with this, so it exists before the constructor body runs; the
     * handler checks the processor for null, so messages that arrive after it is gone do nothing.
     */
    public Handler handler = new SpeakingProcessorHandler(this);

    public static class SpeakingProcessorHandler extends WeakReferenceHandler<ISpeakingProcessor> {
        private static final int MSG_PLAY_STATE_CHANGED = 1;
        private static final int MSG_CHECK_PLAY_STATE = 2;
        private static final int MSG_RESET_SPEAK_STATE = 3;

        public SpeakingProcessorHandler(ISpeakingProcessor instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final ISpeakingProcessor processor = mWeakReferenceInstance.get();
            if (processor != null) {
                switch (msg.what) {
                    case MSG_PLAY_STATE_CHANGED:
                        // Runs the start hook with whatever id is current when the message is
                        // handled, which may differ from the id that posted it.
                        processor.onSpeakingStart(ISpeakingProcessor.getSpeakingId(processor));
                        break;

                    case MSG_CHECK_PLAY_STATE:
                        // Reached when 3 s pass after the last startSpeaking without a
                        // finishSpeaking; the report names the speaker and the room, and the case
                        // falls through to stop the speaker.
                        ReqSpeakErrorReport.get().report2Server(processor.mCallback.getContext(), String.format("Client assert: {%s} 3s without play content", getSpeakingId(processor)),
                                processor.currentRoom == null ? "" : processor.currentRoom.getId());
                        // no playback arrived in time: stop speaking as well
                    case MSG_RESET_SPEAK_STATE:
                        // The id is captured before the hook so the later clear can tell whether a
                        // new speaker arrived meanwhile.
                        final String stopId = getSpeakingId(processor);
                        processor.onSpeakingStop(stopId);
                        try {
                            getWriteLock(processor).lock();
                            // Clears only if the speaker is still stopId: if startSpeaking("b")
                            // ran while onSpeakingStop("a") was executing, "b" is kept.
                            if (TextUtils.equals(getSpeakingId(processor), stopId)) {
                                clearSpeakingId(processor);
                            }
                        } finally {
                            getWriteLock(processor).unlock();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called by getCurrentSpeakingUser while readLock is held; a ReentrantReadWriteLock cannot
     * upgrade a read lock, so an implementation that takes writeLock here would block forever.
     */
    @Nullable
    public abstract IUser getSpeakingUser(String userId);

    /**
     * Own account id, looked up from Accounts by the speaking-state checks whenever it is still
     * empty.
     */
    public String userId = null;

    public static String getSpeakingId(ISpeakingProcessor processor) {
        return processor.speakingId;
    }

    public static void clearSpeakingId(ISpeakingProcessor processor) {
        processor.speakingId = null;
    }

    public static ReentrantReadWriteLock.WriteLock getWriteLock(ISpeakingProcessor processor) {
        return processor.writeLock;
    }

    public ISpeakingProcessor(ISpeakingProcessorCallback callback) {
        this.mCallback = callback;
        // Both locks come from one ReentrantReadWriteLock, so readers exclude writers but not each
        // other.
        ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
        writeLock = rwl.writeLock();
        readLock = rwl.readLock();
    }

    /**
     * Returns null for every id unless overridden.
     */
    public IUser getUser(String userId) {
        return null;
    }

    public final IUser getCurrentSpeakingUser() {
        try {
            readLock.lock();
            if (TextUtils.isEmpty(speakingId)) {
                return null;
            }
            return getSpeakingUser(speakingId);
        } finally {
            readLock.unlock();
        }
    }

    public abstract void onSpeakingStart(String userId);

    public abstract void onSpeakingStop(String accountId);

    public void onRoomChanged(IRoom room) {

    }

    public void onUserUpdated(String userId, IUser user) {

    }

    public void onUserJoined(IUser user) {

    }

    public void onUserChanged(String userId, String msg) {

    }

    /**
     * @return 1 when nobody speaks, 2 when the current user speaks, 0 when someone else speaks
     */
    public final int getSpeakingState() {
        try {
            readLock.lock();
            if (TextUtils.isEmpty(speakingId)) {
                return 1;
            } else {
                final String name = speakingId;

                // If the own id is still unknown and no context is available, userId stays empty
                // and any speaker counts as someone else, giving 0.
                if (TextUtils.isEmpty(userId)) {
                    if (mCallback != null) {
                        Context context = mCallback.getContext();
                        if (context != null) {
                            userId = Accounts.getUserId(context);
                        }
                    }
                }

                if (null != name && name.equals(userId)) {
                    return 2;
                } else {
                    return 0;
                }
            }
        } finally {
            readLock.unlock();
        }
    }

    public final boolean isSpeakingSelf() {
        try {
            readLock.lock();
            if (!TextUtils.isEmpty(speakingId)) {
                final String name = speakingId;

                if (TextUtils.isEmpty(userId)) {
                    if (mCallback != null) {
                        Context context = mCallback.getContext();
                        if (context != null) {
                            userId = Accounts.getUserId(context);
                        }
                    }
                }

                // speakingId is non-empty here, so name is never null; the result is also false
                // when the own id cannot be resolved.
                return name.equals(userId);
            }
            return false;
        } finally {
            readLock.unlock();
        }
    }


    public final void startSpeaking(String accountId) {
        if (TextUtils.isEmpty(accountId)) return;

        try {
            writeLock.lock();
            // Only a change of speaker posts the start message, so calling startSpeaking("a")
            // twice fires onSpeakingStart once.
            if (TextUtils.isEmpty(speakingId) || !speakingId.equals(accountId)) {
                speakingId = accountId;
                handler.sendMessage(Message.obtain(handler, SpeakingProcessorHandler.MSG_PLAY_STATE_CHANGED));
            }
        } finally {
            writeLock.unlock();
        }

        // Every call, even for the same speaker, cancels a pending reset and restarts the 3 s
        // watchdog: calls at 0 s and 2 s move the deadline to 5 s.
        handler.removeMessages(SpeakingProcessorHandler.MSG_RESET_SPEAK_STATE);
        handler.removeMessages(SpeakingProcessorHandler.MSG_CHECK_PLAY_STATE);

        handler.sendMessageDelayed(Message.obtain(handler, SpeakingProcessorHandler.MSG_CHECK_PLAY_STATE), 3 * 1000);
    }

    public final boolean isSpeaking() {
        try {
            readLock.lock();
            return !TextUtils.isEmpty(speakingId);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Clears the id without posting anything, so onSpeakingStop is not called; finishSpeaking is
     * the path that runs the hook.
     */
    public final void clearSpeaking() {
        try {
            writeLock.lock();
            speakingId = null;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Sets the id directly, with no start message and no watchdog.
     */
    public final void setSpeakingId(String accountId) {
        try {
            writeLock.lock();
            speakingId = accountId;
        } finally {
            writeLock.unlock();
        }
    }

    public final void finishSpeaking() {
        // Cancelling the watchdog first keeps it from reporting an error for a speaker who
        // finished normally; the reset itself runs on the handler, not on the caller's thread.
        handler.removeMessages(SpeakingProcessorHandler.MSG_RESET_SPEAK_STATE);
        handler.removeMessages(SpeakingProcessorHandler.MSG_CHECK_PLAY_STATE);
        handler.sendMessage(Message.obtain(handler, SpeakingProcessorHandler.MSG_RESET_SPEAK_STATE));
    }

    /**
     * Same effect as clearSpeaking: the id is dropped with no stop hook, and messages already
     * queued on the handler stay queued.
     */
    public final void resetSpeaking() {
        try {
            writeLock.lock();
            speakingId = null;
        } finally {
            writeLock.unlock();
        }
    }
}
