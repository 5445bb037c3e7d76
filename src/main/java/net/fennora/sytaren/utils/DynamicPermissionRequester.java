/*
 * Routes permission requests and activity-for-result launches through a headless WorkFragment
 * attached to a FragmentActivity, so results arrive through a ResultCallback. The requester finds
 * or adds that fragment once. Each request stores its callback on the fragment and uses request
 * code 122, and the fragment forwards only results that carry that code. PermissionCallback sorts
 * the raw result arrays into granted, rationale, permanently declined or denied.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/*
动态权限申请器
 */
public class DynamicPermissionRequester {

    /**
     * Every requester built for the same activity shares this fragment, because it is looked up by
     * TAG.
     */
    public WorkFragment fragment;

    public DynamicPermissionRequester(FragmentActivity activity) {
        fragment = findOrCreateWorkFragment(activity);
    }

    public static WorkFragment findOrCreateWorkFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        //找到实例
        WorkFragment fragment = (WorkFragment) fm.findFragmentByTag(WorkFragment.TAG);
        if (fragment == null) { //未找到
            //创建并添加
            fragment = new WorkFragment();
            // executePendingTransactions runs the add at once, so the fragment is attached before
            // requestPermissions or startForResult is called on it.
            fm.beginTransaction().add(fragment, WorkFragment.TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    //请求权限
    public void requestPermissions(String[] permissions, ResultCallback callback) {
        fragment.requestPermissions(permissions, callback);
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    @SuppressLint("ValidFragment")
    @SuppressWarnings("deprecation")
    public static class WorkFragment extends Fragment {

        public static final String TAG = "WorkFragment";

        /**
         * Only one callback is held. A second request made before the first result arrives
         * replaces it, and the first caller gets no answer.
         */
        public ResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with any request code other than 122 are dropped.
            if (122 == requestCode) {
                if (null != callback) {
                    callback.onActivityResult(resultCode, data);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (122 == requestCode) {
                if (null != callback) {
                    callback.onRequestPermissionsResult(permissions, grantResults);
                }
            }
        }

        //请求多个权限
        public void requestPermissions(String[] permissions, ResultCallback callback) {
            this.callback = callback;

            // With a null or empty list no system request is made. The callback is answered at
            // once with an empty permissions array and an empty results array.
            if (null == permissions || permissions.length == 0) {
                callback.onRequestPermissionsResult(null == permissions ? new String[0] : permissions, new int[0]);
                return;
            }

            requestPermissions(permissions, 122);
        }

        public void startForResult(Intent intent, ResultCallback callback) {
            this.callback = callback;

            try {
                startActivityForResult(intent, 122);
            } catch (Throwable e) {
                L.e(TAG, e);
                callback.onActivityResult(Activity.RESULT_CANCELED, null);
            }
        }
    }

    /**
     * Both methods default to doing nothing, so an implementer overrides only the result it waits
     * for.
     */
    public interface ResultCallback {
        default void onRequestPermissionsResult(@NonNull String[] permissions,
                                                @NonNull int[] grantResults) {
        }
        default void onActivityResult(int resultCode, Intent data) {
        }
    }

    /**
     * A permission request's answer in four outcomes: all granted; some denied that may be asked again after
     * explaining why (rationale); some denied and the system will not ask again (permanent); or denied.
     */
    public interface PermissionCallback extends ResultCallback {
        void onPermissionGranted();

        void onRationalShouldBeShown(String[] declinedPermission);

        void onPermissionPermanentlyDeclined(String[] declinedPermission);

        void onPermissionsDenied(String[] declinedPermission);

        @Override
        default void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
            java.util.List<String> declined = new java.util.ArrayList<>();
            // grantResults[i] belongs to permissions[i], and a missing entry counts as declined.
            // For example, permissions {A, B} with results {GRANTED} give declined {B}.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    declined.add(permissions[i]);
                }
            }
            // An empty permission list never counts as granted. It ends in onPermissionsDenied
            // through the empty-results check below.
            if (permissions.length > 0 && declined.isEmpty()) {
                onPermissionGranted();
                return;
            }
            String[] declinedArray = declined.toArray(new String[0]);
            Activity activity = net.fennora.sytaren.ActivityStackManager.getInstance().getTopActivity();
            // With no top activity, or with an empty result array, rationale cannot be judged, so
            // the request is reported as plainly denied.
            if (activity == null || grantResults.length == 0) {
                onPermissionsDenied(declinedArray);
                return;
            }
            boolean rationale = false;
            // One declined permission for which the system would show a rationale is enough to
            // choose the rationale outcome. Only when none would is the decline treated as
            // permanent.
            for (String permission : declinedArray) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    rationale = true;
                    break;
                }
            }
            if (rationale) {
                onRationalShouldBeShown(declinedArray);
            } else {
                onPermissionPermanentlyDeclined(declinedArray);
            }
        }
    }
}
