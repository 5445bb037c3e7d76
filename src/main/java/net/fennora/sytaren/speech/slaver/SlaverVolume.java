/*
 * Recognizes spoken volume commands and applies them to the music audio stream.
 * resolveVolumeCommand sorts the input in three stages. First it matches the raw text against the
 * max, min and mute phrases. If none of those match and the recognizer focus is "cmd", it reads
 * the volume category and command name. Otherwise it matches the louder and quieter phrases. At
 * each stage it reads the current and maximum stream volume, so a request that is already at its
 * limit gets a spoken notice instead of an action. getProcessCertainty runs it with run=false,
 * which changes no volume, and process runs it with run=true, which calls doAction.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

public class SlaverVolume extends VoiceSlaver {

    /**
     * All patterns are applied with matches(), so the whole raw text must fit; "再大一点" matches
     * here, but "再大一点吧" does not.
     */
    public static final Pattern louderPattern = Pattern
            .compile("(?:再|在|还要|还|更|继续)?大一点");
    public static final Pattern add_volume_pattern1 = Pattern
            .compile("(音量)?大声?一点");
    public static final Pattern quieterPattern = Pattern
            .compile("(?:再|在|还要|还|更|继续)?小一点");
    public static final Pattern delete_volume_pattern1 = Pattern
            .compile("(音量)?小声?一点");
    public static final Pattern max_volume_pattern = Pattern
            .compile("(?:我|朕|你|寡人|俺)?想?要?(将|把)?音量(调节|调|开)到最大");
    public static final Pattern minVolumePattern = Pattern
            .compile("(?:我|朕|你|寡人|俺)?想?要?(将|把)?音量(调节|调|开)到最小");
    public static final Pattern mute_volume_pattern1 = Pattern
            .compile("关闭(声音|音量)");
    public static final Pattern mute_volume_pattern2 = Pattern
            .compile("声音关闭");
    /**
     * Matches bare "静音" or "设置静音"; pattern 4 adds the "帮我"/"调成" forms.
     */
    public static final Pattern mute_volume_pattern3 = Pattern
            .compile("(设置)?静音");
    public static final Pattern mute_volume_pattern4 = Pattern
            .compile("(帮我|调成)静音");

    public Context context;
    /**
     * Looked up once in the constructor and used for the limit checks in resolveVolumeCommand;
     * doAction fetches its own instance from context.
     */
    public AudioManager audioManager;

    public SlaverVolume(@NonNull Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns a result whose code stays None when nothing matched, so callers can use that code
     * alone as a match test; with run=false the volume is left unchanged, but keepSRData and
     * lastProcessTime are still written in the first and "cmd" stages.
     */
    public final ProcessResult resolveVolumeCommand(SRData srData, boolean run) {
        SlaverVolumeResult result = new SlaverVolumeResult();
        VolumeType volumeType = null;
        if (!TextUtils.isEmpty(srData.getRawText())) {
            Matcher matcher_volume_max = max_volume_pattern.matcher(srData.getRawText());
            Matcher matcher_volume_min = minVolumePattern.matcher(srData.getRawText());
            Matcher matcher_volume_mute_org = mute_volume_pattern1.matcher(srData.getRawText());
            Matcher matcher_volume_ptr2 = mute_volume_pattern2.matcher(srData.getRawText());
            Matcher matcher_volume_ptr3 = mute_volume_pattern3.matcher(srData.getRawText());
            Matcher matcher_volume_ptr4 = mute_volume_pattern4.matcher(srData.getRawText());
            // Order matters: MAX is tested before MIN, and both before the four mute phrases, so
            // the first match wins.
            if (matcher_volume_max.matches()) {
                volumeType = VolumeType.MAX;
            } else if (matcher_volume_min.matches()) {
                volumeType = VolumeType.MIN;
            } else if (matcher_volume_mute_org.matches()
                    || matcher_volume_ptr2.matches()
                    || matcher_volume_ptr3.matches()
                    || matcher_volume_ptr4.matches()) {
                volumeType = VolumeType.MUTE;
            }
            // Defaults apply when no AudioManager is available: with ra=0 and max=100, a MAX
            // request is never treated as at its limit, while a MUTE request is reported as
            // already muted.
            int ra = 0;
            int max = 100;
            if (audioManager != null) {
                ra = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            if (volumeType == VolumeType.MAX) {
                if (ra == max) {
                    SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                    SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_max));
                    return result;
                }
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
            } else if (volumeType == VolumeType.MIN) {
                // Level 1, not 0, is treated as the minimum here and in doAction, so MIN leaves
                // the stream audible and 0 is kept for MUTE.
                if (ra == 1) {
                    SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                    SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_min));
                    return result;
                }
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
            } else if (volumeType == VolumeType.MUTE) {
                if (ra == 0) {
                    SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                    SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_mute));
                    return result;
                }
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();
                // MUTE reports Succeed, while MAX and MIN report TTS; both carry the same
                // executable-string speech.
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.Succeed);
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
            }
        }
        // Once a first-stage phrase matched, the method returns here, so the later stages are
        // never consulted; at-limit cases have already returned without calling doAction.
        if (volumeType != null) {
            if (run) {
                doAction(volumeType);
            }
            return result;
        }
        // The "cmd" branch relies on the recognizer's structured result; a "cmd" result whose
        // category is not volume leaves the result at None.
        if ("cmd".equalsIgnoreCase(srData.getFocus())) {
            String category = srData.getResult().getResultObject().getCategory();
            if (!TextUtils.isEmpty(category)
                    && category.equalsIgnoreCase(context.getString(R.string.speech_cmd_category_volume))) {
                int ra = 0;
                // Unlike the first stage, max defaults to 0 here, so without an AudioManager
                // ra==max holds (0==0) and ADD/MAX answer with the already-at-max phrase.
                int max = 0;
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                // Success speech is set before the name is checked, so an empty or unrecognized
                // name still yields a TTS result, and doAction then returns at once because
                // volumeType is null.
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                String name = srData.getResult().getResultObject().getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.equalsIgnoreCase(context.getString(R.string.speech_cmd_volume_add))) {
                        volumeType = VolumeType.ADD;
                    } else if (name.equalsIgnoreCase(context.getString(R.string.speech_cmd_volume_delete))) {
                        volumeType = VolumeType.DELETE;
                    } else if (name.equalsIgnoreCase(context.getString(R.string.speech_cmd_volume_min))) {
                        volumeType = VolumeType.MIN;
                    } else if (name.equalsIgnoreCase(context.getString(R.string.speech_cmd_volume_max))) {
                        volumeType = VolumeType.MAX;
                    } else if (name.equalsIgnoreCase(context.getString(R.string.speech_cmd_volume_mute))) {
                        volumeType = VolumeType.MUTE;
                    }
                    if (audioManager != null) {
                        ra = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                    // ADD shares the at-max check with MAX, and DELETE shares the ra==1 check with
                    // MIN; MUTE has no limit check in this branch.
                    if (volumeType == VolumeType.ADD || volumeType == VolumeType.MAX) {
                        if (ra == max) {
                            SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                            SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_max));
                            return result;
                        }
                    } else if (volumeType == VolumeType.MIN || volumeType == VolumeType.DELETE) {
                        if (ra == 1) {
                            SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                            SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_min));
                            return result;
                        }
                    }
                }
                if (run) {
                    doAction(volumeType);
                }
            }
        } else {
            // Reached for any focus other than "cmd"; this branch does not record keepSRData or
            // lastProcessTime.
            Matcher matcher_volume_ptr1 = louderPattern.matcher(srData.getRawText());
            Matcher matcher_volume_ptr11 = add_volume_pattern1.matcher(srData.getRawText());
            Matcher matcher_volume_add = quieterPattern.matcher(srData.getRawText());
            Matcher matcher_volume_add_org = delete_volume_pattern1.matcher(srData.getRawText());
            int ra = 0;
            int max = 0;
            if (audioManager != null) {
                ra = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            // Example: at ra=15 with max=15, "大一点" returns the ready-max phrase and never reaches
            // ADD.
            if (matcher_volume_ptr1.matches() || matcher_volume_ptr11.matches()) {
                if (ra == max) {
                    SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                    SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_max));
                    return result;
                }
                volumeType = VolumeType.ADD;
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                if (run) {
                    doAction(volumeType);
                }
            } else if (matcher_volume_add.matches() || matcher_volume_add_org.matches()) {
                if (ra == 1) {
                    SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                    SlaverVolumeResult.setTTS(result, context.getString(R.string.speech_cmd_volume_ready_min));
                    return result;
                }
                volumeType = VolumeType.DELETE;
                SlaverVolumeResult.setResultCode(result, ProcessResultCode.TTS);
                SlaverVolumeResult.setTTS(result, getExecutableString(MainApplication.getInstance()));

                if (run) {
                    doAction(volumeType);
                }
            }
        }
        return result;
    }

    /**
     * Applies a VolumeType to the music stream with flag 0, so no volume UI or sound is requested;
     * a null type or null context does nothing.
     */
    public void doAction(@Nullable VolumeType t) {
        if (null == context || t == null) {
            return;
        }
        // Fetches a fresh AudioManager instead of using the field, so this method works on its own
        // without the limit checks in resolveVolumeCommand.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int ra = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (t == VolumeType.ADD) {
                int raised = ra + 1;
                // Steps up by one: ra=7, max=15 gives target 8; the max clamp only takes effect
                // when ra is already above max.
                int target = ra > max ? max : raised;
                L.i("SlaverVolume", "-----------" + raised + "----------" + target + "-------------" + max);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
            } else if (t == VolumeType.DELETE) {
                int lowered = ra - 1;
                // Steps down by one: ra=5 gives 4 and ra=1 gives 0, while ra=0 gives 1.
                int target = ra >= 1 ? lowered : 1;
                L.i("SlaverVolume", "-----------" + lowered + "----------" + target + "-------------" + max);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
            } else if (t == VolumeType.MIN) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
            } else if (t == VolumeType.MAX) {
                // MAX uses the stream's own maximum, read just above, rather than a fixed number.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
            } else if (t == VolumeType.MUTE) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        }
    }

    @Override
    public boolean supportKeepContext() {
        // Always true; the keepSRData and lastProcessTime fields written in resolveVolumeCommand
        // are the state that goes with it.
        return true;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "音量";
    }

    @NonNull
    @Override
    public String getHelpTips(boolean speaking) {
        // Returns no tip while speaking; otherwise it returns the volume summary string resource.
        return speaking ? "" : context.getString(R.string.speech_tips_slaver_volume_summary);
    }

    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        // Dry run with run=false: every non-None code, including the at-limit notices, counts as
        // full certainty 1, and None counts as 0.
        ProcessResult result = this.resolveVolumeCommand(srData, false);
        return (result.getResult() == ProcessResultCode.None) ? 0 : 1;
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean successBefore) {
        return resolveVolumeCommand(srData, true);
    }

    public enum VolumeType {
        ADD,
        DELETE,
        MIN,
        MAX,
        MUTE
    }

    /**
     * The result code starts as None, so any path that sets nothing reports no match; getObject
     * always returns null, and the two static setters fill in the fields.
     */
    public class SlaverVolumeResult extends ProcessResult {
        public String tts;
        public ProcessResultCode resultCode = ProcessResultCode.None;

        @Override
        @NonNull
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public Object getObject() {
            return null;
        }

        public static void setResultCode(SlaverVolumeResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        @Override
        public String getTTS() {
            return tts;
        }

        public static void setTTS(SlaverVolumeResult result, String tts) {
            result.tts = tts;
        }
    }
}
