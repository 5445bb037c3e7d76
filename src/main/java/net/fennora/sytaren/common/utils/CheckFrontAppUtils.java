package net.fennora.sytaren.common.utils;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.BackgroundStartActivity;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PendingIntentUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/**
 * Util for get front app.
 *
 */

public class CheckFrontAppUtils {

  public static final String TAG = "CheckFrontAppUtils";

  /**
   * Home-screen packages, filled once from the HOME intent query under the class lock. Nothing in
   * this class clears it, so the list keeps the launchers found at first use.
   */
  public static final ArrayList<String> homePackageNames = new ArrayList<>();

  /**
   * Cached result of the last foreground lookup. getLastRunningPackage returns it whenever a new
   * query finds no foreground entry, so an old name stays until clearShowingPackageName.
   */
  public static String foregroundPackageName = "";

  public static UsageStatsManager usageStatsManager = null;

  public static Field lastEventField = null;

  /**
   * Set by setCurrentActivity; get() returns null once the activity has been collected.
   */
  public static WeakReference currentActivityRef;

  // Hidden field holding the last event type of a UsageStats entry
  static {
    try {
      // If the lookup fails, lastEventField stays null, every entry reads as state 0, and no usage
      // entry counts as foreground.
      lastEventField = UsageStats.class.getField("mLastEvent");
    } catch (NoSuchFieldException e) {
      L.e(TAG, e);
    }
  }


  /**
   * True only for MODE_ALLOWED; a missing AppOpsManager leaves mode at -1 and gives false.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasUsagePermission(@NonNull final Context context) {
    int mode = -1;
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    if (appOps != null) {
      mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
              context.getPackageName());
    }
    return (mode == AppOpsManager.MODE_ALLOWED);
  }

  /**
   * Picks, among usage stats of the last minute, the entry used most recently whose last event is
   * MOVE_TO_FOREGROUND. With no such entry, or on any exception, it returns the cached name.
   */
  public static String getLastRunningPackage(@NonNull final Context context) {
    try {
      if (usageStatsManager == null) {
        try {
          usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        } catch (Throwable e) {
          L.e(TAG, e);
        }
      }

      if (usageStatsManager != null) {
        long endTime = System.currentTimeMillis();
        // Window of 60 * 1000 = 60,000 ms before now.
        long startTime = endTime - 1000 * 60;
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);
        int foregroundCount = 0;
        long lastTimeUsed = 0;
        if (usageStatsList != null && !usageStatsList.isEmpty()) {
          for (UsageStats usageStats : usageStatsList) {
            // Strict comparison keeps the first of entries with equal times; entries stamped after
            // endTime are skipped.
            if (null != usageStats && usageStats.getLastTimeUsed() <= endTime && usageStats.getLastTimeUsed() > lastTimeUsed) {
              int state = lastEventField != null ? lastEventField.getInt(usageStats) : 0;
              if (state == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundCount++;
                lastTimeUsed = usageStats.getLastTimeUsed();
                foregroundPackageName = usageStats.getPackageName();
              }
            }
          }
        }
        L.d(TAG, "foreground app package name is: " + foregroundPackageName + "," +
                "foreground count is:" + foregroundCount);
        return foregroundPackageName;
      }
      // Reached only when no UsageStatsManager could be obtained.
      if (foregroundPackageName == null || foregroundPackageName.length() == 0) {
        foregroundPackageName = CheckFrontAppUtils.getLegacyTopPackageName(context);
      }
      return foregroundPackageName;
    } catch (Throwable e) {
      L.e(TAG, e);
    }
    return foregroundPackageName;
  }

  /**
   * The usage-stats answer is final whenever it gives a non-empty name; the top running task is
   * consulted only when it is empty. Name matching ignores case on the first path but not on the
   * second.
   */
  public static boolean isLauncherOnTop(@NonNull final Context context) {

    boolean top = false;
    try {
      List<String> homePackageNames;
      // The lock guards only the filling; the list is read afterwards without it.
      synchronized (CheckFrontAppUtils.class) {
        // An empty query result leaves the list empty, so the query runs again on the next call.
        if (CheckFrontAppUtils.homePackageNames.isEmpty()) {
          try {
            final PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (int i = 0; i < resolveInfos.size(); i++) {
              final String packageName = resolveInfos.get(i).activityInfo.packageName;
              CheckFrontAppUtils.homePackageNames.add(packageName);
            }
          } catch (Exception e) {
            L.e(TAG, e);
          }
        }
        homePackageNames = CheckFrontAppUtils.homePackageNames;
      }
      String lastPackage = getLastRunningPackage(context);
      if (lastPackage != null && lastPackage.length() > 0) {
        L.d(TAG, "lastPackage " + lastPackage);
        for (String packageName : homePackageNames) {
          if (lastPackage.equalsIgnoreCase(packageName)) {
            top = true;
            L.d(TAG, "getLastRunningPackage " + packageName);
            break;
          }
        }
        return top;
      }
      final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      final List<ActivityManager.RunningTaskInfo> taskInfo = am != null ? am.getRunningTasks(1) : null;
      if (taskInfo != null && taskInfo.size() > 0) {
        final ComponentName componentInfo = taskInfo.get(0).topActivity;
        final String packageName = componentInfo.getPackageName();
        L.d(TAG, "packageName " + packageName);
        if (TextUtils.isEmpty(packageName)) {
          return false;
        }
        for (int i = 0; i < homePackageNames.size(); i++) {
          if (homePackageNames.get(i).equals(packageName)) {
            return true;
          }
        }
      }
    } catch (Throwable e) {
      L.e(TAG, e);
    }
    return top;
  }

  /**
   * The own package also counts as whitelisted, but only when whiteList is non-empty, because that
   * check sits inside the loop.
   */
  public static boolean isTopPackageInWhiteList(@NonNull final Context context, @NonNull final List<String> whiteList) {
    String topPkg = getLastRunningPackage(context);
    if (!TextUtils.isEmpty(topPkg)) {
      for (int i = 0; i < whiteList.size(); i++) {
        if (whiteList.get(i).equals(topPkg) || topPkg.equals(context.getPackageName())) {
          L.d("control", "topPkg: " + topPkg + " selfPkg: " + context.getPackageName() + " white: " + whiteList.get(i));
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Takes the top package from the accessibility window only, with no usage-stats fallback; an
   * empty name gives false.
   */
  public static boolean isLauncherOnTop(Context mContext, AccessibilityService accessibilityService) {

    List<String> homePackageNames;
    synchronized (CheckFrontAppUtils.class) {
      if (CheckFrontAppUtils.homePackageNames.isEmpty()) {
        try {
          final PackageManager pm = mContext.getPackageManager();
          Intent intent = new Intent(Intent.ACTION_MAIN);
          intent.addCategory(Intent.CATEGORY_HOME);
          final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
          for (int i = 0; i < resolveInfos.size(); i++) {
            final String packageName = resolveInfos.get(i).activityInfo.packageName;
            CheckFrontAppUtils.homePackageNames.add(packageName);
          }
        } catch (Exception e) {
          L.e(TAG, e);
        }
      }

      homePackageNames = CheckFrontAppUtils.homePackageNames;
    }

    String lastPackage = getTopPackageName(accessibilityService);
    if (lastPackage != null && lastPackage.length() > 0) {
      L.v(TAG, "getTopPackageName " + lastPackage);
      for (String packageName : homePackageNames) {
        if (lastPackage.equalsIgnoreCase(packageName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns "" when no ActivityManager is available.
   */
  public static String getLegacyTopPackageName(final Context context) {
    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    final ComponentName componentInfo =
            am != null ? am.getRunningTasks(1).get(0).topActivity : null;
    if (componentInfo != null) {
      L.p(TAG, "<5.0 " + componentInfo.getPackageName());
      return componentInfo.getPackageName();
    }

    return "";
  }

  /**
   * With usage stats available, getLastRunningPackage then returns "" until a new foreground entry
   * shows up.
   */
  public static void clearShowingPackageName() {
    foregroundPackageName = "";
  }

  /**
   * With no remaining activity this falls back to the home activity, which is null if nothing in
   * this package handles the home action.
   */
  public static ComponentName getComponentName() {
    Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
    L.d(TAG, "getComponentName() topActivity:" + activity);
    if (activity == null) {
      return getHomeActivityComponent(MainApplication.getInstance());
    }
    return activity.getComponentName();
  }

  /**
   * Returns null when no activity was set or it was collected. A non-BaseActivity is still
   * returned and only logged.
   */
  @Nullable
  public static Activity getCurrentActivity() {
    if (currentActivityRef != null) {
      final Activity activity = (Activity) currentActivityRef.get();
      if (!(activity instanceof BaseActivity)) {
        L.e(TAG, "current activity is = " + activity);
      }
      return activity;
    }
    L.e(TAG, "mCurrentActivity null");
    return null;
  }

  public static String getForegroundPackageName() {
    return foregroundPackageName;
  }

  /**
   * Restricted to this package, so only this app's own activity for the action can match.
   */
  public static ComponentName getHomeActivityComponent(Context mContext) {
    final Intent intent = new Intent("net.fennora.sytaren.action.home");
    intent.setPackage(mContext.getPackageName());
    ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());
    L.d(TAG, "componentName" + componentName);
    return componentName;
  }

  /**
   * Holds at most one class name, that of the top task's top activity.
   */
  @NonNull
  public static List<String> getOnTopRunningActivityNames(@NonNull final Context context) {
    final List<String> topRunningActivityList = new ArrayList<>();
    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    final List<ActivityManager.RunningTaskInfo> taskList = am != null ? am.getRunningTasks(1) : null;
    if (taskList != null && !taskList.isEmpty()) {
      final String runningActivityClassName = taskList.get(0).topActivity.getClassName();
      topRunningActivityList.add(runningActivityClassName);
    }
    return topRunningActivityList;
  }

  /**
   * Prefers the root of the active window, then the anchor of the first window that has one.
   * Returns "" for a null service or when no node is found.
   */
  public static String getTopPackageName(AccessibilityService service) {
    if (service != null) {
      AccessibilityNodeInfo node = service.getRootInActiveWindow();
      if (node == null) {
        List<AccessibilityWindowInfo> windows = service.getWindows();
        if (windows == null) {
          return "";
        }
        for (AccessibilityWindowInfo window : windows) {
          node = window.getAnchor();
          if (node != null) {
            break;
          }
        }
      }
      if (node != null) {
        return node.getPackageName().toString();
      }
    }
    return "";
  }

  public static boolean isAppRunningOnTop() {
    return ActivityStackManager.getInstance().isAppStarted();
  }

  /**
   * Compares only the first package of each process, ignoring case, and needs
   * IMPORTANCE_FOREGROUND.
   */
  public static boolean isAppRunningOnTop(@NonNull Context context, @NonNull String pkgName) {
    if (TextUtils.isEmpty(pkgName)) return false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> run = am != null ? am.getRunningAppProcesses() : null;
    if (null != run) {
      for (ActivityManager.RunningAppProcessInfo pi : run) {
        if (pkgName.equalsIgnoreCase(pi.pkgList != null && pi.pkgList.length > 0 ? pi.pkgList[0] : ""))
          if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
          }
      }
    }
    return false;
  }

  /**
   * Stops at the first process that matches, even if it is not in the foreground. The top task is
   * checked only when no process matched at all.
   */
  public static boolean isApplicationRunningOnTop(@NonNull Context context, @NonNull String pkgName) {
    if (TextUtils.isEmpty(pkgName)) return false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    boolean isInRun = false;
    boolean isForeground = false;
    if (am != null) {
      List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
      if (null != run) {
        for (ActivityManager.RunningAppProcessInfo pi : run) {
          if (pkgName.equalsIgnoreCase(pi.pkgList != null && pi.pkgList.length > 0 ? pi.pkgList[0] : "")) {
            isInRun = true;
            if (pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
              isForeground = true;
            }
            break;
          }
        }
      }
    }
    // Fall back to the top task only when no matching process was found
    if (!isInRun && am != null) {
      List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
      if (taskInfo.size() > 0) {
        String topName = taskInfo.get(0).topActivity.getPackageName();
        if (pkgName.equalsIgnoreCase(topName)) {
          isForeground = true;
        }
      }
    }
    return isForeground;
  }

  /**
   * True only when the current activity is a BaseProjectableActivity that reports it is showing.
   */
  public static boolean isHomeActivityRunningOnTop(final Context context) {
    if (currentActivityRef != null) {
      final Activity activity = (Activity) currentActivityRef.get();
      if (activity instanceof BaseProjectableActivity) {
        return ((BaseProjectableActivity) activity).isShowing();
      }
    }
    return false;
  }

  /**
   * For the neutral package, a living current activity is brought forward; otherwise the app is
   * started afresh from its launch intent. All other packages always use moveToFront.
   */
  public static void launchSelf(@NonNull final Context context) {
    L.d(TAG, "launchSelf: packageName = " + context.getPackageName());
    if ("net.fennora.sytaren.neutral".equals(context.getPackageName())) {
      if (currentActivityRef != null && currentActivityRef.get() != null && !((Activity) currentActivityRef.get()).isDestroyed()) {
        L.e(TAG, "intent can not find!!");
        moveToFront(context);
      } else {
        L.d(TAG, "intent found!!");
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed because context may not be an Activity; setFlags replaces any flags
        // the launch intent had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    } else {
      L.d(TAG, "moveToFront");
      moveToFront(context);
    }
  }

  /**
   * The argument is only written to the log.
   */
  public static void moveToBackGround(String java) {
    L.ps(TAG, "moveToBackGround: " + java);
    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
    if (topActivity != null) {
      L.d(TAG, "moveToBackGround: moveTaskToBack: topActivity=" + topActivity);
      topActivity.moveTaskToBack(true);
    }
  }

  @SuppressLint("MissingPermission")
  public static void moveToFront(final Context context) {
    L.d(TAG, "moveToFront");
    moveToFrontNew("moveToFront");
  }

  /**
   * Prefers the top activity, then the last remaining one; the chosen activity is passed on even
   * if both are null.
   */
  public static void moveToFrontNew(String from) {
    L.ps(TAG, "moveToFrontNew: " + from);
    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
    if (topActivity == null) {
      topActivity = ActivityStackManager.getInstance().getLastRemainActivity();
    }
    BackgroundStartActivity.launch(topActivity, null);
  }

  public static void moveTopActivity2Front() {
    moveToFrontNew("moveTopActivity2Front");
  }

  /**
   * The alarm is scheduled before finishing or exiting so the relaunch fires about 1000 ms later
   * on the wall clock. FLAG_ONE_SHOT lets the PendingIntent fire once.
   */
  public static void restartSelf(Context context) {
    Context appContext = context.getApplicationContext();
    Intent startActivityIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
    PendingIntent restartIntent = PendingIntentUtil.getActivity(appContext, 0, startActivityIntent, PendingIntent.FLAG_ONE_SHOT);
    AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

    Activity activity = getCurrentActivity();
    if (activity != null) {
      activity.finish();
    } else {
      System.exit(0);
    }
  }

  /**
   * Each call wraps the activity in a new weak reference, so this holder does not keep it alive.
   */
  public static void setCurrentActivity(Activity currentActivity) {
    currentActivityRef = new WeakReference(currentActivity);
  }

  public static void startActivity(@NonNull Context context, Intent intent) {
    startActivity(context, intent, true);
  }

  /**
   * With the screen off or locked, no system virtual display and useNotify set, the intent is not
   * started and the screen is lit instead.
   */
  public static void startActivity(@NonNull Context context, Intent intent, boolean useNotify) {
    if (ScreenBrightnessUtils.isScreenOffOrLocked() &&
            !MediaProjectService.getInstance().getUseSystemVirtualDisplayFlag() && useNotify) {
      L.e(TAG, "skip start Activity when phone is locked!" + intent);
      ScreenBrightnessUtils.lightScreenAndRelease();
    } else {
      if (intent.getComponent() == null) {
        // Intents without a component go to this app's home activity.
        intent.setComponent(getHomeActivityComponent(context));
      }
      // setFlags overwrites every flag the caller put on the intent.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      L.v(TAG, "start activity:" + intent);
      // Request code 0 with FLAG_UPDATE_CURRENT means intents equal under filterEquals share one
      // PendingIntent whose extras are replaced by the latest call.
      PendingIntent pendingIntent = PendingIntentUtil.getActivity(context.getApplicationContext(),
              0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      try {
        pendingIntent.send();
      } catch (PendingIntent.CanceledException e) {
        L.e(TAG, e);
      }
    }
  }

  /**
   * A current BaseActivity handles the switch itself; otherwise the last remaining activity is
   * moved to the front.
   */
  public static void switchForegroundIfOnBackground() {

    if (currentActivityRef != null) {
      Activity currentActivity = (Activity) currentActivityRef.get();
      if (currentActivity != null) {
        if (currentActivity instanceof BaseActivity) {
          BaseActivity be = (BaseActivity) currentActivity;
          be.switchForegroundIfOnBackground();
          return;
        } else {
          L.e(TAG, "mCurrentActivity 0:" + currentActivity);
        }
      }
    }
    Activity currentActivity = ActivityStackManager.getInstance().getLastRemainActivity();
    if (currentActivity != null) {
      tryMoveToFront(currentActivity);
    } else {
      L.e(TAG, "mCurrentActivity is null");
    }
  }

  @SuppressLint("MissingPermission")
  public static void tryMoveToFront(@NonNull Activity currentActivity) {
    L.ps(TAG, "tryMoveToFront");
    moveToFrontNew("tryMoveToFront");
  }
}
