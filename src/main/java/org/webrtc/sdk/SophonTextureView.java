/*
 * Renders video into a TextureView by handing its SurfaceTexture, wrapped as a Surface, to a
 * native peer and to a SophonSurfaceChange listener. Each TextureView callback first notifies the
 * native side under mNativeLock. It then reads the shared SophonViewStatus under mLock, snapshots
 * it and updates its isAddDisplayWindow flag, and calls the listener outside the lock with the
 * snapshot. The flag pairs the events: available fires onsurfaceCreated only while the status is
 * not yet added and then sets the flag; size changes and destroy fire only while it is added, and
 * destroy clears it. The listener and status must be set before the texture becomes available for
 * the created event to be delivered.
 */
package org.webrtc.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.init.SdkInitManager;
import com.alivc.rtc.log.RtcLog;

import java.lang.ref.WeakReference;

import org.webrtc.model.SophonViewStatus;

public class SophonTextureView extends TextureView implements
        TextureView.SurfaceTextureListener, IVideoRenderSink {

    private final static String TAG = "SophonTextureView";

    /**
     * Set once in onSurfaceTextureAvailable, released and nulled on destroy; getSurface returns
     * null whenever no texture is live.
     */
    private Surface mSurface = null;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * True from texture-available until texture-destroyed; written on the UI callback path and not
     * guarded by either lock.
     */
    private boolean isCreate;

    private SophonSurfaceChange surfaceChange;
    private SophonViewStatus sophonViewStatus;
    /**
     * Guards surfaceChange and sophonViewStatus, which setListener, setSophonViewStatus and the
     * callbacks all touch.
     */
    private final Object mLock = new Object();
    /**
     * Guards mNative so that a native notify and setNative never interleave; a notify already in
     * progress finishes with the handle it started with.
     */
    private final Object mNativeLock = new Object();
    /**
     * Handle passed to every native notify call; it stays 0 until setNative assigns it.
     */
    private long mNative = 0;


    /**
     * Runs SdkInitManager.init only while its initialized flag is still false, then registers this
     * view as its own SurfaceTextureListener so the three callbacks below reach it.
     */
    public SophonTextureView(Context context) {
        super(context);
        if (!SdkInitManager.initialized) {
            SdkInitManager.init(context, "");
        }
        setSurfaceTextureListener(this);
        RtcLog.i(TAG, "[SophonTextureView:" + this + "] ctor");
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public boolean isCreate() {
        return this.isCreate;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        // A repeated available callback without a destroy in between reuses the existing Surface
        // instead of wrapping the texture again.
        if (mSurface == null)
            mSurface = new Surface(surface);
        isCreate = true;

        mWidth = w;
        mHeight = h;
        synchronized (mNativeLock) {
            RtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
            // Created is sent before changed, so the native side has the surface first and then
            // learns its initial size at once.
            nativeNotifySurfaceCreated(mNative, mSurface);
            nativeNotifySurfaceChanged(mNative, mSurface, mWidth, mHeight);
        }

        SophonViewStatus viewStatus = null;
        SophonSurfaceChange change = null;

        synchronized (mLock) {
            try {
                // This local shadows the field of the same name; here it means a status exists and
                // has not yet been marked as added.
                boolean isCreate = false;
                if (sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow == false) {
                    isCreate = true;
                }

                RtcLog.i(TAG, "surfaceCreated " + mSurface + " sophonSurfaceChange is " + surfaceChange);

                // Copy the current status for the listener before it is marked as added.
                if (surfaceChange != null && sophonViewStatus != null && isCreate) {
                    viewStatus = new SophonViewStatus();
                    viewStatus.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                    viewStatus.setWidth(sophonViewStatus.width);
                    viewStatus.setHeight(sophonViewStatus.height);
                    viewStatus.setUid(sophonViewStatus.uId);
                    viewStatus.setVideoTrack(sophonViewStatus.videoTrack);
                    viewStatus.flip = sophonViewStatus.flip;
                    // The weak reference is rewrapped only while its referent is alive; otherwise
                    // the snapshot's view is left unset.
                    if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                        viewStatus.view = new WeakReference<>(sophonViewStatus.view.get());
                    }
                    // The canvas is rebuilt field by field so the listener gets its own canvas
                    // object; object-valued fields such as view are assigned, not cloned.
                    AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
                    canvas.textureId = sophonViewStatus.videoCanvas.textureId;
                    canvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                    canvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                    canvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                    canvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                    canvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                    canvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                    canvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                    canvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                    canvas.view = sophonViewStatus.videoCanvas.view;

                    viewStatus.setVideoCanvas(canvas);
                }
                // Flipping the shared flag means a second available callback, with no destroy in
                // between, finds it true and skips the created event.
                if (sophonViewStatus != null && isCreate) {
                    sophonViewStatus.setAddDisplayWindow(true);
                }
                change = surfaceChange;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The snapshot still holds false because it was copied before the flip, which is how this
        // test picks out the first-add case. The listener runs outside mLock so a slow listener
        // does not block other threads calling setListener or setSophonViewStatus.
        if (null != change && null != viewStatus && !viewStatus.isAddDisplayWindow) {
            // Passes the view's own getWidth and getHeight, not the w and h given to this
            // callback.
            change.onsurfaceCreated(mSurface, getWidth(), getHeight(), viewStatus);
        } else {
            RtcLog.i(TAG, "surfaceCreated,Surface:" + mSurface + " sophonSurfaceChange is:" + surfaceChange);
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (mNativeLock) {
            RtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
            // The native side is told before the Surface is released below, while the handle it
            // was given still refers to a live Surface.
            nativeNotifySurfaceDestroyed(mNative, mSurface);
        }
        isCreate = false;
        if (mSurface != null) {
            RtcLog.i(TAG, "onSurfaceTextureDestroyed mSurface is:" + mSurface);
            mSurface.release();
            mSurface = null;
        }
        SophonViewStatus viewStatus = null;
        SophonSurfaceChange change;

        synchronized (mLock) {
            boolean isDestroyed = false;
            try {
                // Only a status already marked as added produces a destroyed event, so each
                // onsurfaceCreated is matched by at most one onSurfaceDestroyed.
                if (sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow == true) {
                    isDestroyed = true;
                }
                RtcLog.i(TAG, "surfaceDestroyed listener is " + surfaceChange);

                if (surfaceChange != null && sophonViewStatus != null && isDestroyed) {
                    viewStatus = new SophonViewStatus();
                    viewStatus.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                    viewStatus.setWidth(sophonViewStatus.width);
                    viewStatus.setHeight(sophonViewStatus.height);
                    viewStatus.setUid(sophonViewStatus.uId);
                    viewStatus.setVideoTrack(sophonViewStatus.videoTrack);
                    viewStatus.flip = sophonViewStatus.flip;
                    if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                        viewStatus.view = new WeakReference<>(sophonViewStatus.view.get());
                    }
                    AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
                    canvas.textureId = sophonViewStatus.videoCanvas.textureId;
                    canvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                    canvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                    canvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                    canvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                    canvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                    canvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                    canvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                    canvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                    canvas.view = sophonViewStatus.videoCanvas.view;

                    viewStatus.setVideoCanvas(canvas);
                }

                // Clearing the flag re-arms the created event for the next time the texture
                // becomes available.
                if (sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow) {
                    sophonViewStatus.setAddDisplayWindow(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            change = surfaceChange;
        }
        if (null != change && null != viewStatus && viewStatus.isAddDisplayWindow) {
            RtcLog.i(TAG, "surfaceDestroyed listener is " + change);
            change.onSurfaceDestroyed(mSurface, viewStatus);
        }

        // Zeroing the cached size makes any size reported after a new available callback count as
        // a change in onSurfaceTextureSizeChanged.
        mWidth = mHeight = 0;
        // Returning true tells TextureView to release the SurfaceTexture itself; nothing is
        // rendered into it after this callback.
        return true;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
        // An unchanged size returns early with no native or listener call. For example, a repeat
        // report of 1080 by 1920 after available already cached those values is dropped.
        if (mWidth != w || mHeight != h) {
            mWidth = w;
            mHeight = h;
            synchronized (mNativeLock) {
                RtcLog.i(TAG, "[SophonTextureView:" + this + "] [Native:" + mNative + "] onSurfaceTextureAvailable surface " + mSurface + " width " + mWidth + " height " + mHeight);
                nativeNotifySurfaceChanged(mNative, mSurface, mWidth, mHeight);
            }
        } else {
            return;
        }
        SophonViewStatus viewStatus = null;
        SophonSurfaceChange change;
        synchronized (mLock) {
            RtcLog.i(TAG, "surfaceChanged " + mSurface + " sophonSurfaceChange is " + surfaceChange);
            boolean isChanged = false;

            try {
                // Size changes are forwarded only while the status is marked as added; this method
                // never changes the flag.
                if (sophonViewStatus != null && sophonViewStatus.isAddDisplayWindow == true) {
                    isChanged = true;
                }
                if (surfaceChange != null && sophonViewStatus != null && isChanged) {
                    viewStatus = new SophonViewStatus();
                    viewStatus.setAddDisplayWindow(sophonViewStatus.isAddDisplayWindow);
                    viewStatus.setWidth(sophonViewStatus.width);
                    viewStatus.setHeight(sophonViewStatus.height);
                    viewStatus.setUid(sophonViewStatus.uId);
                    viewStatus.setVideoTrack(sophonViewStatus.videoTrack);
                    viewStatus.flip = sophonViewStatus.flip;
                    if (sophonViewStatus.view != null && sophonViewStatus.view.get() != null) {
                        viewStatus.view = new WeakReference<>(sophonViewStatus.view.get());
                    }
                    AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
                    canvas.textureId = sophonViewStatus.videoCanvas.textureId;
                    canvas.textureWidth = sophonViewStatus.videoCanvas.textureWidth;
                    canvas.textureHeight = sophonViewStatus.videoCanvas.textureHeight;
                    canvas.sharedContext = sophonViewStatus.videoCanvas.sharedContext;
                    canvas.renderMode = sophonViewStatus.videoCanvas.renderMode;
                    canvas.mirrorMode = sophonViewStatus.videoCanvas.mirrorMode;
                    canvas.rotationMode = sophonViewStatus.videoCanvas.rotationMode;
                    canvas.enableBeauty = sophonViewStatus.videoCanvas.enableBeauty;
                    canvas.backgroundColor = sophonViewStatus.videoCanvas.backgroundColor;
                    canvas.view = sophonViewStatus.videoCanvas.view;

                    viewStatus.setVideoCanvas(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            change = surfaceChange;
        }
        if (null != change && null != viewStatus) {
            if (viewStatus.isAddDisplayWindow) {
                // The listener receives the new cached size, which matches the w and h of this
                // callback.
                change.onSurfaceChange(mSurface, mWidth, mHeight, viewStatus);
            }
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void setListener(SophonSurfaceChange surfaceChange) {
        synchronized (mLock) {
            this.surfaceChange = surfaceChange;
        }
    }

    @Override
    public void setSophonViewStatus(SophonViewStatus sophonViewStatus) {
        synchronized (mLock) {
            this.sophonViewStatus = sophonViewStatus;
        }
    }

    @Override
    public void removeListener() {
        synchronized (mLock) {
            if (surfaceChange != null) {
                surfaceChange = null;
            }
        }
    }


    /**
     * Writes the handle under mNativeLock so it cannot change in the middle of a notify sequence
     * such as created followed by changed.
     */
    private void setNative(long n) {
        synchronized (mNativeLock) {
            mNative = n;
        }
    }

    /**
     * Each notify receives the handle current under mNativeLock together with this view's Surface,
     * which is null after a destroy.
     */
    private native void nativeNotifySurfaceCreated(long n, Surface surface);

    private native void nativeNotifySurfaceChanged(long n, Surface surface, int width, int height);

    private native void nativeNotifySurfaceDestroyed(long n, Surface surface);
}
