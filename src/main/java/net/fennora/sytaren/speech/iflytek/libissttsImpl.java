/*
 * Adapts the iFlytek libisstts text-to-speech engine to ITmplibisstts as a lazily created
 * singleton sharing one NativeHandle, which is copied into the caller's handle after each
 * handle-based native call. Besides synthesizing text, it can replay PCM supplied by the caller.
 * start with a byte array wraps the bytes in audioBuffer, and getAudioData then serves reads from
 * that buffer instead of the engine until it is drained, after which reads go back to the native
 * engine. stop clears the buffer before stopping the engine, so both sources end there.
 */
package net.fennora.sytaren.speech.iflytek;

import androidx.annotation.NonNull;

import com.iflytek.speech.NativeHandle;
import com.iflytek.speech.libisstts;
import com.iflytek.speech.tts.ITtsListener;

import java.nio.ByteBuffer;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpTTSListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisstts;

class libissttsImpl implements ITmplibisstts {
    public static libissttsImpl instance;
    public final NativeHandle nativeHandle = new NativeHandle();

    /**
     * Non-null only while PCM given to start(byte[]) still has bytes left; getAudioData clears it
     * once it is drained, and stop clears it as well.
     */
    public ByteBuffer audioBuffer;

    public libissttsImpl() {
    }

    public static libissttsImpl getInstance() {
        if (instance == null) {
            synchronized (libissttsImpl.class) {
                if (instance == null) {
                    instance = new libissttsImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void create(ITmpNativeHandle handle, ITmpTTSListener listener) {
        // Nothing is returned; the caller learns the outcome only from its handle after the copy.
        libisstts.create(nativeHandle, new ITtsListener() {
            @Override
            public void onProgress(int beginPos, int endPos) {
                listener.onProgress(beginPos, endPos);
            }

            @Override
            public void onTtsMsgProc(int uMsg, int wParam, String lparam) {
                listener.onTtsMsgProc(uMsg, wParam, lparam);
            }
        });
        NativeHandle.copy2Tmp(nativeHandle,handle);
    }

    @Override
    public void destroy(ITmpNativeHandle handle) {
        libisstts.destroy(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle,handle);
    }

    @Override
    public void getAudioData(ITmpNativeHandle handle, byte[] buf, int size, int[] outputsize) {
        // Read into a local, so the null check and the reads use the same buffer even if another
        // call replaces the field in between.
        ByteBuffer audioBuffer = this.audioBuffer;
        if (audioBuffer != null) {
            int remain = audioBuffer.remaining();
            // Bounded by buf.length, not by size: with 5000 bytes left and a 2048-byte buf, reads
            // give 2048, 2048, then 904, each count stored in outputsize[0].
            int count = Math.min(remain, buf.length);
            audioBuffer.get(buf, 0, count);
            outputsize[0] = count;
            // Dropping the drained buffer lets the next call fall through to the engine; this path
            // copies nothing to the caller's handle, so its state stays as last set.
            if (audioBuffer.remaining() <= 0) {
                this.audioBuffer = null;
            }
        } else {
            // The engine path, used when no PCM is pending; the handle is copied as in the other
            // native calls.
            libisstts.getAudioData(nativeHandle, buf, size, outputsize);
            NativeHandle.copy2Tmp(nativeHandle, handle);
        }
    }

    @Override
    public int initRes(String voice_name, int sample) {
        return libisstts.initRes(voice_name, sample);
    }

    @Override
    public int setLogCfgParam(int printlevel, String szPath) {
        return libisstts.setLogCfgParam(printlevel, szPath);
    }

    @Override
    public int setMachineCode(String sn) {
        return libisstts.setMachineCode(sn);
    }

    @Override
    public void setParam(ITmpNativeHandle handle, int param, int value) {
        libisstts.setParam(nativeHandle, param, value);
        NativeHandle.copy2Tmp(nativeHandle, handle);
    }

    @Override
    public void setParamEx(ITmpNativeHandle handle, int param, String value) {
        libisstts.setParamEx(nativeHandle, param, value);
        NativeHandle.copy2Tmp(nativeHandle, handle);
    }

    @Override
    public int setTypeLevel(int level) {
        return libisstts.setTypeLevel(level);
    }

    @Override
    public void start(ITmpNativeHandle handle, String text) {
        libisstts.start(nativeHandle, text);
        NativeHandle.copy2Tmp(nativeHandle, handle);
    }

    @Override
    public void start(ITmpNativeHandle handle, @NonNull byte[] pcm) {
        // Only stores the PCM; ByteBuffer.wrap does not copy, so changes made to pcm before it is
        // read show up in the output. Nothing reaches the native engine, and only err_ret on the
        // caller's handle is set, to 0.
        audioBuffer = ByteBuffer.wrap(pcm);
        handle.err_ret = 0;
    }

    @Override
    public void stop(ITmpNativeHandle handle) {
        // Cleared first, so any pending PCM is dropped along with the native synthesis.
        audioBuffer = null;
        libisstts.stop(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
    }

    @Override
    public int unInitRes() {
        return libisstts.unInitRes();
    }

}
