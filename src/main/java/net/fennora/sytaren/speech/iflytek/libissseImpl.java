/*
 * Wraps the iFlytek libissse native engine as a lazily created singleton implementing
 * ITmplibissse. Each handle-based call runs on the one NativeHandle owned by the instance and then
 * copies that handle's state into the caller's ITmpNativeHandle. The log, machine-code and
 * type-level settings take no handle and pass straight through. destroy also resets the shared
 * handle before copying, so the caller's handle reflects the reset state, and a later create is
 * given that reset handle.
 */
package net.fennora.sytaren.speech.iflytek;

import com.iflytek.speech.NativeHandle;
import com.iflytek.speech.libissse;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissse;

public class libissseImpl implements ITmplibissse {
    public static libissseImpl instance;
    /**
     * Shared by every call on this instance; callers hold only copies of its state.
     */
    public final NativeHandle nativeHandle = new NativeHandle();

    public libissseImpl() {
    }

    /**
     * Double-checked creation under the class lock, the same as the other engine wrappers.
     */
    public static libissseImpl getInstance() {
        if (instance == null) {
            synchronized (libissseImpl.class) {
                if (instance == null) {
                    instance = new libissseImpl();
                }
            }
        }
        return instance;
    }
    @Override
    public int create(ITmpNativeHandle handle, String params) {
        int ret = libissse.create(nativeHandle, params);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int destroy(ITmpNativeHandle handle) {
        int ret = libissse.destroy(nativeHandle);
        // Resetting between the native destroy and the copy means the caller's handle gets the
        // reset values rather than those of the destroyed session; the result returned is still
        // the one from destroy.
        nativeHandle.reSet();
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int getPowerAndIndex(ITmpNativeHandle handle, int type, int[] index, float[] power, int size) {
        int ret = libissse.getPowerAndIndex(nativeHandle, type, index, power, size);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int getmicstate(ITmpNativeHandle handle, int[] type) {
        int ret = libissse.getmicstate(nativeHandle, type);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int process(ITmpNativeHandle handle, byte[] inputbuf, int inputlen, byte[] outputbuf, int[] outputlen) {
        // Input and output buffers go to native code as given; only the shared handle's state is
        // copied afterwards.
        int ret = libissse.process(nativeHandle, inputbuf, inputlen, outputbuf, outputlen);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int reset(ITmpNativeHandle handle) {
        int ret = libissse.reset(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    /**
     * Process-wide settings with no handle, so nothing is copied back.
     */
    @Override
    public int setLogCfgParam(int printlevel, String szPath) {
        return libissse.setLogCfgParam(printlevel, szPath);
    }

    @Override
    public int setMachineCode(String sn) {
        return libissse.setMachineCode(sn);
    }

    @Override
    public int setParam(ITmpNativeHandle handle,String param, String value) {
        int ret = libissse.setParam(nativeHandle, param, value);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int setTypeLevel(int level) {
        return libissse.setTypeLevel(level);
    }

    @Override
    public int setmicstate(ITmpNativeHandle handle) {
        int ret = libissse.setmicstate(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }
}
