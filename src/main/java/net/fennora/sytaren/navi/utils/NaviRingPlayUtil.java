/*
 * Plays short navigation alert sounds through a SoundPool, and also returns the same alerts as raw
 * asset bytes with channel, format and sample fields. Ring types 1, 100, 101 and 102 map both to
 * raw resources and to asset paths, and EngineManager.isTxz picks which asset set and fields
 * getRingData uses. The constructor starts loading on a background thread, so a play call made
 * before soundPool exists ends in the catch and is only logged.
 */
package net.fennora.sytaren.navi.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.utils.L;

public class NaviRingPlayUtil {

    public static class RingData {
        /**
         * Plain numbers filled in by getRingData, while data holds the whole asset file.
         */
        public int channel;
        public int format;
        public int sample;
        public byte[] data;
    }

    public SoundPool soundPool;
    /**
     * Maps a ring type to its SoundPool sample id; SparseIntArray.get returns 0 for an unknown
     * type.
     */
    public final SparseIntArray soundIds = new SparseIntArray();

    public final SparseArray<String> pcmPaths = new SparseArray<>();
    public final SparseArray<String> txzPcmPaths;

    public NaviRingPlayUtil(Context context) {
        pcmPaths.put(1, "pcm/autoreroute.mp3");
        pcmPaths.put(100, "pcm/navi_warning.mp3");
        pcmPaths.put(101, "pcm/camera.mp3");
        pcmPaths.put(102, "pcm/edog_dingdong.mp3");

        txzPcmPaths = new SparseArray<>();
        txzPcmPaths.put(1, "txzpcm/autoreroute.mp3");
        txzPcmPaths.put(100, "txzpcm/navi_warning.mp3");
        txzPcmPaths.put(101, "txzpcm/camera.mp3");
        txzPcmPaths.put(102, "txzpcm/edog_dingdong.mp3");
        CBThreadPoolExecutor.runOnSubThread(() -> NaviRingPlayUtil.this.loadSounds(context));
    }


    public final void loadSounds(Context context){
        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            // At most five sounds play at once; load is asynchronous, so the listener only logs as
            // each sample becomes ready.
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(5).build();
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> L.d("NaviRingPlayUtil", "on load sound complete sampleId:"+sampleId+" status: "+status));
            soundIds.put(1, soundPool.load(context, R.raw.autoreroute, 1));
            soundIds.put(100, soundPool.load(context, R.raw.navi_warning, 1));
            soundIds.put(101, soundPool.load(context, R.raw.camera, 1));
            soundIds.put(102, soundPool.load(context, R.raw.edog_dingdong, 1));
        }catch (Exception e){
            L.e("NaviRingPlayUtil", e);
        }
    }

    public void onPlayRing(int type){
        try {
            // An unknown type gives 0, for which SoundPool.play returns 0 and plays nothing.
            int soundId = soundIds.get(type);
            L.d("NaviRingPlayUtil", "onPlayRing() type: " + type + " soundId: "+soundId);
            // Full volume on both sides, priority 1, no loop and normal rate.
            soundPool.play(soundId, 1,1,1,0,1);
        }catch (Exception e){
            L.e("NaviRingPlayUtil", e);
        }
    }

    @Nullable
    public RingData getRingData(Context context, int type){
        RingData data = new RingData();
        // These defaults apply to the non-txz branch; the txz branch sets a sample of 22000 and
        // format 3 instead.
        data.channel = 2;
        data.format = 2;
        String pcmPath;
        if(EngineManager.isTxz()) {
            data.sample = 22000;
            data.channel = 2;
            data.format = 3;
            pcmPath = txzPcmPaths.get(type);
        } else {
            data.sample = 16000;
            pcmPath = pcmPaths.get(type);
        }
        // Unknown types return null before any asset is opened.
        if(pcmPath == null || pcmPath.length() <= 0)return null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(pcmPath);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so the whole file is held in memory.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            data.data = bout.toByteArray();
            return data;
        } catch (IOException e) {
            L.e("NaviRingPlayUtil", e);
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    L.e("NaviRingPlayUtil", e);
                }
            }
        }
        // Reached only after an IOException; the stream is closed in finally in either case.
        return null;
    }

}
