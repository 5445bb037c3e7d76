/*
 * Runs permission prompts through a helper fragment attached to a FragmentActivity under the tag
 * "ProjectionPermission". Each request gets the fragment through lazyFragment, hands it a wrapping
 * callback, and on reply removes the fragment and clears the cache before calling the caller's
 * callback. If no fragment can be obtained, the request is logged and the caller's callback is
 * never invoked.
 */
package net.fennora.sytaren.ec;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.fennora.sytaren.utils.L;

public class ProjectionPermission {

    public interface PermissionRequestCallback {
        void onResult(boolean isGranted);
    }

    public interface MediaProjectionRequestCallback {
        void onResult(int resultCode, @Nullable Intent data);

        void onError(String error);
    }

    public final FragmentManager fragmentManager;

    /**
     * Caches the fragment so repeated requests reuse it until releaseFragment clears the cache;
     * get and release are synchronized on the lazy object.
     */
    public final Lazy<ProjectionPermissionFragment> lazyFragment;

    /**
     * Reuses a fragment already registered under the tag, or else adds a new one with commitNow so
     * it is attached before being returned. Any exception, including a failed cast or commit, is
     * logged and becomes null.
     */
    public static ProjectionPermissionFragment getFragment(ProjectionPermission projectionPermission) {
        try {
            ProjectionPermissionFragment fragment = (ProjectionPermissionFragment) projectionPermission.fragmentManager.findFragmentByTag("ProjectionPermission");
            if (fragment == null) {
                fragment = new ProjectionPermissionFragment();
                projectionPermission.fragmentManager.beginTransaction().add(fragment, "ProjectionPermission").commitNow();
            }
            return fragment;
        } catch (Exception e) {
            L.e("ProjectionPermission", e);
            return null;
        }
    }

    /**
     * Removes the tagged fragment synchronously, then clears the lazy cache even if removal threw.
     * When no fragment carries the tag, nothing is removed and the cache is left as it is.
     */
    public static void releaseFragment(ProjectionPermission projectionPermission) {
        ProjectionPermissionFragment fragment = (ProjectionPermissionFragment) projectionPermission.fragmentManager.findFragmentByTag("ProjectionPermission");
        if (fragment != null) {
            try {
                projectionPermission.fragmentManager.beginTransaction().remove(fragment).commitNow();
            } catch (Exception e) {
                L.e("ProjectionPermission", e);
            }
            projectionPermission.lazyFragment.release();
        }
    }

    public ProjectionPermission(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        // Calls getFragment only while its cached field is null, so a null result is retried on
        // the next get.
        lazyFragment = new Lazy<ProjectionPermissionFragment>() {

            public ProjectionPermissionFragment fragment;

            @Override
            public synchronized ProjectionPermissionFragment get() {
                if (fragment == null) {
                    fragment = getFragment(ProjectionPermission.this);
                }
                return fragment;
            }

            @Override
            public synchronized void release() {
                fragment = null;
            }
        };
    }

    public void requestAlertWindowPermission(@NonNull PermissionRequestCallback callback) {
        ProjectionPermissionFragment fragment = lazyFragment.get();
        // A null fragment means getFragment failed; returning here leaves the callback uncalled.
        if (fragment == null) {
            L.e("ProjectionPermission", "requestAlertWindowPermission fragment == null");
            return;
        }
        fragment.requestAlertWindow(new PermissionRequestCallback() {
            @Override
            public void onResult(boolean isGranted) {
                // Releasing first means a callback that starts a new request finds no cached or
                // tagged fragment and gets a fresh one.
                releaseFragment(ProjectionPermission.this);
                callback.onResult(isGranted);
            }
        });
    }

    public void requestIgnoreBatteryOptimization(@NonNull PermissionRequestCallback callback) {
        ProjectionPermissionFragment fragment = lazyFragment.get();
        if (fragment == null) {
            L.e("ProjectionPermission", "requestIgnoreBatteryOptimization fragment == null");
            return;
        }
        fragment.requestIgnoreBatteryOptimizationForResume(new PermissionRequestCallback() {
            @Override
            public void onResult(boolean isGranted) {
                releaseFragment(ProjectionPermission.this);
                callback.onResult(isGranted);
            }
        });
    }

    public void requestMediaProjectionPermission(@NonNull MediaProjectionRequestCallback callback) {
        ProjectionPermissionFragment fragment = lazyFragment.get();
        if (fragment == null) {
            L.e("ProjectionPermission", "requestMediaProjectionPermission fragment == null");
            return;
        }
        // Both the result and the error path release the fragment before forwarding, so a failed
        // request does not leave it attached.
        fragment.requestMediaProjection(new MediaProjectionRequestCallback() {
            @Override
            public void onResult(int resultCode, @Nullable Intent data) {
                releaseFragment(ProjectionPermission.this);
                callback.onResult(resultCode, data);
            }

            @Override
            public void onError(String error) {
                releaseFragment(ProjectionPermission.this);
                callback.onError(error);
            }
        });
    }

    /**
     * Minimal lazy holder: get returns the cached value or creates it, and release drops it so the
     * next get creates it again.
     */
    public interface Lazy<V> {
        V get();
        void release();
    }

}
