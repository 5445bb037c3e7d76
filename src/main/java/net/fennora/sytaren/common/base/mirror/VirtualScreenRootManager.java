/*
 * Process-wide registry mapping display ids to the VirtualScreenRoot shown on each. release and
 * clearStack are posted to the main thread. Release removes the root, calls its onDestroy, drops
 * the cached VirtualContext for that display id and requests a garbage collection. The lookup
 * methods read the table directly on the calling thread.
 */
package net.fennora.sytaren.common.base.mirror;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Hashtable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.L;

public class VirtualScreenRootManager {

    public VirtualScreenRootManager() {
    }

    /**
     * volatile makes the double-checked creation in get() publish a fully built instance.
     */
    public volatile static VirtualScreenRootManager instance;

    public static VirtualScreenRootManager get() {
        if (instance == null) {
            synchronized (VirtualScreenRootManager.class) {
                if (instance == null) {
                    instance = new VirtualScreenRootManager();
                }
            }
        }
        return instance;
    }

    public final Hashtable<Integer, VirtualScreenRoot> roots = new Hashtable<>();

    public void addVirtualScreenRoot(int displayId, @NonNull VirtualScreenRoot root) {
        // A root already stored for the same id is replaced without onDestroy being called on it.
        roots.put(displayId, root);
    }

    public void release() {
        // With no argument, the default display id from MediaProjectService is used.
        release(MediaProjectService.getInstance().getDefaultDisplayId());
    }

    public void release(int displayId) {
        L.ps("VirtualScreenRootManager", "release() displayId:" + displayId);
        CBThreadPoolExecutor.runOnMainThread(() -> releaseOnMainThread(displayId));
    }

    public void clearStack(int displayId) {
        CBThreadPoolExecutor.runOnMainThread(() -> clearStackOnMainThread(displayId));
    }

    public final void clearStackOnMainThread(int displayId) {
        VirtualScreenRoot virtualScreenRoot = roots.get(displayId);
        L.d("VirtualScreenRootManager", "clearStack() displayId:" + displayId + ", root:" + virtualScreenRoot);
        if (virtualScreenRoot == null) {
            return;
        }
        View contentView = virtualScreenRoot.getContentView();
        // Only a VirtualScreenRootView content view has a stack to clear; any other view, or none,
        // makes this a no-op.
        if (contentView instanceof VirtualScreenRootView) {
            ((VirtualScreenRootView) contentView).clearStack();
        }
    }

    public final void releaseOnMainThread(int displayId) {
        // Removal and destruction run under the class lock, so two releases never overlap.
        synchronized (VirtualScreenRootManager.class) {
            VirtualScreenRoot root = roots.remove(displayId);
            L.d("VirtualScreenRootManager", "release() onMainThread displayId:" + displayId + ", root:" + root);
            if (root != null) {
                root.onDestroy();
                VirtualContext.releaseVirtualContext(displayId);
                // System.gc only asks the runtime to collect; it does not wait for the freed root
                // and context.
                System.gc();
            }
        }
    }

    /**
     * 获取 VirtualScreenRoot
     *
     * @param displayId {@link MediaProjectService#getDefaultDisplayId()}
     */
    public @Nullable VirtualScreenRoot getVirtualScreenRoot(int displayId) {
        return roots.get(displayId);
    }

    /**
     * 获取 VirtualScreenRootView
     *
     * @param displayId {@link MediaProjectService#getDefaultDisplayId()}
     */
    public @Nullable View getVirtualScreenRootView(int displayId) {
        VirtualScreenRoot virtualScreenRoot = roots.get(displayId);
        if (virtualScreenRoot != null) {
            // Can still return null when the root exists but has no content view yet.
            return virtualScreenRoot.getContentView();
        }
        return null;
    }
}
