/*
 * Represents the paired link to the RV side and reports its events to one callback. The
 * constructor registers five receive-command handlers with that callback, and connect and
 * disconnect events are forwarded to it too. Mirror state, size, version and control type are
 * fields set from outside. setMirrorState turns state changes into on and off callbacks, and
 * release clears mirroring so an active session reports its end. dump adds the mirroring status
 * and the head of an RV config file to the base dump.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_AUTH_HUID;
import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_MIRROR_START;
import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_MIRROR_STOP;
import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_RVINFO;
import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_SCREEN_TOUCH;

public class PXCForRV extends PXCBasePair {
    public static final String TAG = "PXCForRV";

    public  boolean mMirroring;
    public  int     mMirrorWidth;
    public  int     mMirrorHeight;
    public  boolean mStartImageCover;
    /**
     * Stays -1 until setControlType is called.
     */
    public  int     mRV_ControlType = -1;
    public  int     mRV_Version;

    public void setVersion(int version) {
        mRV_Version = version;
    }

    public int getVersion() {
        return mRV_Version;
    }

    /**
     * Each registered handler is given the same callback that is passed to the base class.
     */
    public PXCForRV(Context context, IPxcCallback callback) {
        super(context, TAG, callback);

        registerReceiveCommand(new ECP_R2A_AUTH_HUID(callback));
        registerReceiveCommand(new ECP_R2A_MIRROR_START(callback));
        registerReceiveCommand(new ECP_R2A_MIRROR_STOP(callback));
        registerReceiveCommand(new ECP_R2A_RVINFO(callback));
        registerReceiveCommand(new ECP_R2A_SCREEN_TOUCH(callback));
    }

    /**
     * True only while the flag is set and the base link reports it is connecting, so a flag left
     * set after a dropped link reads as false.
     */
    public boolean isMirroring() {
        return mMirroring && isConnecting();
    }

    public boolean isStartImageCover() {
        return mStartImageCover;
    }

    @Override
    public void release() {
        // Runs after the base release so that, if mirroring was on, the off callback fires once.
        super.release();

        setMirrorState(false);
    }

    public int getMirrorWidth() {
        return mMirrorWidth;
    }
    
    public int getMirrorHeight() {
        return mMirrorHeight;
    }

    public void setMirrorSize(int width, int height) {
        mMirrorWidth = width;
        mMirrorHeight = height;
    }

    /**
     * The on callback fires on every call with true, even when already mirroring, and carries the
     * current mirror size, so setMirrorSize should come first. The off callback fires only on a
     * true-to-false change: mirroring true and then false notifies, while false and then false
     * does not.
     */
    public void setMirrorState(boolean mirror) {
        boolean notify = false;
        if (mMirroring && !mirror) {
            notify = true;
        }

        if (mirror) {
            mMirroring = mirror;
            mPxcCallback.onRVSetMirrorStateOn(mMirrorWidth, mMirrorHeight);
        } else {
            if (notify) {
                mPxcCallback.onRVSetMirrorStateOff();
            }
        }

        mMirroring = mirror;
    }

    @NonNull
    @Override
    public String dump() {
        File file = new File("/data/local/tmp/rv.cfg");
        StringBuilder builder = new StringBuilder("RV:"+super.dump()+"\nMirroring:"+isMirroring());

        builder.append("\n");


        if (!file.exists()) {
            file = new File("/data/local/tmp/rv_new/rv.cfg");
        }
        
        if (!file.exists()) {
            builder.append("RV4X not install!\n");
        } else {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));

                String line;

                // Copies lines up to and including the first one that contains RV_VERSION, so the
                // rest of the file stays out of the dump; a read error keeps whatever was copied
                // so far.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append('\n');

                    if (line.contains("RV_VERSION")) {
                        break;
                    }
                }
            } catch (IOException e) {
                // Ignored: the dump simply omits the config contents
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }

        
        return builder.toString();
    }

    @Override
    public void onConnect() {
        super.onConnect();

        mPxcCallback.onPxcForRvConnectChanged(true);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();

        mPxcCallback.onPxcForRvConnectChanged(false);
    }

    @Override
    public String toString() {
        return TAG;
    }

    public void setControlType(int type) {
        mRV_ControlType = type;
    }

    public int getControlType() {
        return mRV_ControlType;
    }
}
