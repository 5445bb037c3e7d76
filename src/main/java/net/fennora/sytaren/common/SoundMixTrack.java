/*
 * Keeps a process-wide, in-memory debug trace of audio focus changes, Bluetooth media commands and
 * music pause or resume decisions. Each event method appends one line of the form time:tag-message
 * when logging is enabled. It then hands the whole accumulated log to the listener, whether or not
 * anything was appended. The log grows until reset clears it. The five flags are only stored and
 * read back here and have no effect on logging.
 */
package net.fennora.sytaren.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SoundMixTrack {
    /**
     * Formats times as hour, minute, second and millisecond, for example 14:03:07:045, with US
     * digits whatever the device locale.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    /**
     * Created lazily by getInstance; the default constructor is still public, so separate
     * instances can also be built.
     */
    public static SoundMixTrack sInstance;
    /**
     * The whole trace as one string with one event per line; it is never trimmed, only emptied by
     * reset.
     */
    public StringBuilder mLog = new StringBuilder();
    /**
     * Receives the full log text after every event call, not just the newest line.
     */
    public SoundEventListener mListener;
    public boolean mTTsFlag;
    public boolean mVRFlag;
    public boolean mTalkieFlag;
    public boolean mMusicFlag;
    public boolean mAutoChangeMusicOverBluetoothFlag;
    /**
     * False by default, so events leave the log empty until enableLog(true) is called.
     */
    public boolean mEnableLog;

    public interface SoundEventListener {
        void onChange(String newLog);
    }

    /**
     * All five flags are replaced together, so callers must pass the current values for any they
     * do not mean to change.
     */
    public void setFlag(boolean ttsFlag, boolean vrFlag, boolean talkieFlag, boolean musicFlag,
                        boolean autoChangeMusicOverBluetoothFlag) {
        mTTsFlag = ttsFlag;
        mVRFlag = vrFlag;
        mTalkieFlag = talkieFlag;
        mMusicFlag = musicFlag;
        mAutoChangeMusicOverBluetoothFlag = autoChangeMusicOverBluetoothFlag;
    }

    public boolean getTTsFlag() {
        return mTTsFlag;
    }

    public boolean getVRFlag() {
        return mVRFlag;
    }

    public boolean getTalkieFlag() {
        return mTalkieFlag;
    }

    public boolean getMusicFlag() {
        return mMusicFlag;
    }

    public boolean getAutoChangeMusicOverBluetoothFlag() {
        return mAutoChangeMusicOverBluetoothFlag;
    }

    /**
     * Synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized SoundMixTrack getInstance() {
        if (sInstance == null) {
            sInstance = new SoundMixTrack();
        }
        return sInstance;
    }

    public void onAudioShortFocusLoss(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onAudioShortFocusLoss")
                    .append('-').append(msg).append("\n");
        }
        // Runs even when logging is off, so the listener then receives the unchanged log, which
        // may be empty.
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onAudioShortFocusGain(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onAudioShortFocusGain")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onAudioLongFocusLoss(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onAudioLongFocusLoss")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onAudioLongFocusGain(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onAudioLongFocusGain")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * The Bluetooth command methods below follow the same pattern and differ only in the tag
     * written after the time.
     */
    public void onBluetoothCmdPlay(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothCmdPlay")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onBluetoothCmdPause(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothCmdPause")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onBluetoothCmdNext(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothCmdNext")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onBluetoothCmdPrevious(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothCmdPrevious")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onBluetoothCmdStop(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothCmdStop")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * The tag onBluetoothSkipCmdPause is distinct from onBluetoothCmdPause, so the two events can
     * be told apart in the trace.
     */
    public void onBluetoothSkipCmdPause(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothSkipCmdPause")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void onBluetoothSkipCmdPlay(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("onBluetoothSkipCmdPlay")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    public void setListener(SoundEventListener listener) {
        mListener = listener;
    }

    /**
     * Clears only the text; flags, listener and mEnableLog are kept, and the listener is not
     * notified.
     */
    public void reset() {
        mLog.setLength(0);
    }

    /**
     * The tag written is PauseMusicBy, not the method name, so search the log for that.
     */
    public void pauseMusicReallyBy(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("PauseMusicBy")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * Logged under the tag ResumeMusicBy.
     */
    public void tryReallyResume(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("ResumeMusicBy")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * The boolean goes between tag and message, as in 14:03:07:045:setOriginalPlaying-true-msg.
     */
    public void setOriginalPlaying(boolean isPlaying, String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("setOriginalPlaying")
                    .append('-').append(isPlaying).append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }


    /**
     * Returns a new String holding the current text, so later appends do not change it.
     */
    public String getAllLog() {
        return mLog.toString();
    }

    public void enableLog(boolean isEnable) {
        mEnableLog = isEnable;
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }


    public void sendAcquireBtA2DP(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date()))
                    .append(':').append("sendAcquireBtA2DP")
                    .append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * Logged under the tag EcpKeyEvent.
     */
    public void addEcpKeyEventLog(String msg) {
        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date())).append(':').append("EcpKeyEvent").append('-').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());
    }

    /**
     * Writes no tag: the message follows the time directly, as in 14:03:07:045:msg, so the
     * caller's text must identify the event.
     */
    public void BTFixMsg(String msg) {

        if (mEnableLog) {
            mLog.append(TIME_FORMAT.format(new Date())).append(':').append(msg).append("\n");
        }
        if (mListener != null)
            mListener.onChange(mLog.toString());

    }
}
