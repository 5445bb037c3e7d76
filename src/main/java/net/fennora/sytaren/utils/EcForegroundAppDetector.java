/*
 * Works out which app package is in the foreground. The main path needs the reflected UsageStats
 * mActivities field and usage access. It picks, from the last five minutes of stats, the package
 * that has a resumed activity and the latest last-used time. If that package is this app and
 * sBsaLaunchTime is non-zero, usage events from the last ten seconds decide whether only
 * BackgroundStartActivity put it there, and then null is returned. When that path yields nothing,
 * the method falls back to the latest-used package on R and above. Below R it tries
 * CheckFrontAppUtils, then the top running task, then the same usage query.
 */
package net.fennora.sytaren.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.List;

import me.weishu.reflection.Reflection;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;

/**
 * 获取在前台的应用
 */
public class EcForegroundAppDetector {
	private static final String TAG = "ForegroundAppDetector";

	/**
	 * Only compared with zero: while it is 0, a result naming this app is returned without the
	 * BackgroundStartActivity check.
	 */
	public static volatile long sBsaLaunchTime;

	/**
	 * Stays null when the lookup fails, which turns off the mActivities path in
	 * getForegroundPackage.
	 */
	public static Field activitiesField;
	static {
		try {
			// unseal runs before the field lookups below so that they can reach hidden fields. A
			// failure is only logged.
			Object ret = Reflection.unseal(MainApplication.getInstance());
			L.e(TAG, "Reflection.unseal() ret:" + ret);
		} catch (Exception e) {
			L.e(TAG, e);
		}

		try {
			UsageStats.class.getField("mLastEvent");
		} catch (NoSuchFieldException e) {
			L.e(TAG, e);
		}

		try {
			activitiesField = UsageStats.class.getField("mActivities");
		} catch (NoSuchFieldException e) {
			L.e(TAG, e);
		}
	}

	/**
	 * 使用lastTimeUsed属性获取前台应用信息
	 */
	public static ForegroundAppInfo queryForegroundAppByUsageStats(Context context) {
		// 检查UsageStats权限
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
				android.os.Process.myUid(), context.getPackageName());
		if (mode != AppOpsManager.MODE_ALLOWED) {
			L.w(TAG, "未获取 PACKAGE_USAGE_STATS 权限，无法获取前台应用");
			return null;
		}

		UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long endTime = System.currentTimeMillis();
		// The window is 5 * 60 * 1000 = 300000 ms before now.
		long beginTime = endTime - 5 * 60 * 1000L;
		List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
		if (appList != null && !appList.isEmpty()) {
			// 在 5 分钟内取跟当前时间最接近的使用记录
			String packageName = null;
			long lastTimeUsed = 0;
			for (UsageStats app : appList) {
				// The strict comparison keeps the first entry on ties. If every lastTimeUsed is 0,
				// the result still comes back, but with a null package and time 0.
				if (app.getLastTimeUsed() > lastTimeUsed) {
					lastTimeUsed = app.getLastTimeUsed();
					packageName = app.getPackageName();
				}
			}
			return new ForegroundAppInfo(packageName, lastTimeUsed);
		}
		return null;
	}

	/**
	 * 获取前台应用，优先通过 UsageStats 的 mActivities 判断，失败时再按系统版本回退
	 */
	@Nullable
	public static ForegroundAppInfo getForegroundPackage(Context context) {
		if (context == null) {
			return null;
		}

		if (activitiesField != null) {
			ForegroundAppInfo ret = null;
			// 检查UsageStats权限
			AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
					android.os.Process.myUid(), context.getPackageName());
			if (mode == AppOpsManager.MODE_ALLOWED) {
				UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
				long endTime = System.currentTimeMillis();
				long beginTime = endTime - 5 * 60 * 1000L;
				List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
				// 在 5 分钟内找到前台应用，取跟当前时间最接近的那个 App
				String packageName = null;
				long lastTimeUsed = 0;
				for (UsageStats app : appList) {
					String app_name = app.getPackageName();
					long timeUsed = app.getLastTimeUsed();

					// foreground stays null when the field can't be read or holds no map, and such
					// entries are skipped just like background ones.
					Boolean foreground = null;
					if (activitiesField != null) {
						try {
							SparseIntArray activities = (SparseIntArray)activitiesField.get(app);
							if (activities != null) {
								foreground = false;
								for (int n = 0, sz = activities.size(); n < sz; ++n) {
									// One activity recorded as ACTIVITY_RESUMED is enough to count
									// the package as foreground.
									if (activities.valueAt(n) == UsageEvents.Event.ACTIVITY_RESUMED) {
										foreground = true;
										break;
									}
								}
							}
						} catch (IllegalAccessException | ClassCastException e) {
							L.e(TAG, e);
						}
					}
					if (Boolean.TRUE.equals(foreground) && timeUsed > lastTimeUsed) {
						lastTimeUsed = timeUsed;
						packageName = app_name;
					}
				}
				if (packageName != null) {
					// 找到前台应用
					ret = new ForegroundAppInfo(packageName, lastTimeUsed);
				}
			} else {
				L.w(TAG, "未获取 PACKAGE_USAGE_STATS 权限，无法获取前台应用");
			}

			// 排除 BackgroundStartActivity 被误判为前台的情况
			if (ret != null) {
				String packageName = ret.packageName;
				if (context.getPackageName().equals(packageName)) {
					// 如果判断逻辑执行过BsaLaunch, 也就是BsaLaunch时间不为0,才进行下列逻辑
					if (sBsaLaunchTime == 0) {
						return ret;
					}

					try {
						UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
						long end = System.currentTimeMillis();
						// Only the last 10000 ms of events are scanned.
						long start = end - 10000;
						long lastBsaTime = -1;
						long lastAppStartTime = -1;
						UsageEvents usageEvents = usm.queryEvents(start, end);
						while (usageEvents.hasNextEvent()) {
							UsageEvents.Event event = new UsageEvents.Event();
							usageEvents.getNextEvent(event);
							switch (event.getEventType()) {
								case UsageEvents.Event.ACTIVITY_RESUMED:
									if (context.getPackageName().equals(event.getPackageName())) {
										// Resumes of this app count only for
										// BackgroundStartActivity, and the last one seen wins.
										// Resumes of other apps keep their maximum timestamp.
										if (event.getClassName().endsWith("BackgroundStartActivity")) {
											lastBsaTime = event.getTimeStamp();
										}
									} else {
										if (event.getTimeStamp() > lastAppStartTime) {
											lastAppStartTime = event.getTimeStamp();
										}
									}
									break;
							}
						}
						L.d(TAG, "lastBsaTime=" + lastBsaTime + ", lastNonSytarenResumeTime=" + lastAppStartTime);
						// For example, lastBsaTime 9000 and lastAppStartTime 4000 drop the result.
						// If no other app resumed, lastAppStartTime stays -1, which is below any
						// positive BSA time.
						if (lastBsaTime > 0 && lastAppStartTime < lastBsaTime) {
							L.w(TAG, "getForegroundPackageByForegroundActivity: ignore BackgroundStartActivity");
							ret = null;
						}
					} catch (Exception e) {
						// On any error ret is kept as found.
						L.e(TAG, e, "isLastResumedActivityBackgroundStart error");
					}
				}
				return ret;
			}
		}

		// From R on, the older task-based sources are skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return queryForegroundAppByUsageStats(context);
		}

		String packageName = CheckFrontAppUtils.getLastRunningPackage(context);
		if (TextUtils.isEmpty(packageName)) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
			if ((runningTaskInfo != null) && !runningTaskInfo.isEmpty()) {
				ComponentName cn = runningTaskInfo.get(0).topActivity;
				if (cn != null) {
					packageName = cn.getPackageName();
				} else {
					packageName = null;
				}
			} else {
				packageName = null;
			}
		}

		if (packageName != null) {
			// These sources give no usage time, so the current time is used.
			return new ForegroundAppInfo(packageName, System.currentTimeMillis());
		}
		return queryForegroundAppByUsageStats(context);
	}

	public static boolean hasForegroundPermission(Context context){
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
				android.os.Process.myUid(), context.getPackageName());
		return (mode == AppOpsManager.MODE_ALLOWED);
	}

	/*
	 *  请求权限
	 */
	public static void requestForegroundPermission(Context context){
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		// Opens the usage-access settings screen for this package. NEW_TASK lets a non-activity
		// context start it.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static class ForegroundAppInfo {
		public ForegroundAppInfo(String packageName, long lastTimeUsed) {
			this.packageName = packageName;
			this.lastTimeUsed = lastTimeUsed;
		}
		public String packageName;
		public long lastTimeUsed;

		@Override
		public String toString() {
			return "ForegroundAppInfo{" +
					"packageName='" + packageName + '\'' +
					", lastTimeUsed=" + lastTimeUsed +
					'}';
		}
	}
}
