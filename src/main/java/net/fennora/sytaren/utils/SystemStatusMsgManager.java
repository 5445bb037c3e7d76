/*
 * Turns status-bar notifications from two hard-coded chat packages and a list of SMS packages into
 * SystemStatusMsgInfo records, then forwards them to the car or the UI. parseNotification reads
 * the title and text from the notification extras. It then strips package-specific count prefixes,
 * name prefixes and title suffixes, and maps a few markers to message types. sendMsgToCar,
 * senMsgByPxc and sendMsgToView each parse again and send the result over BLE, over the PXC link
 * or as an EventBus event, with sendMsgToCar gated by the flags from setSupportBleMsgType. Helpers
 * check and request notification-listener access and map package names to icons, labels and
 * drawables.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.SystemStatusMsgInfo;
import net.fennora.sytaren.im.constants.MsgTypeEnum;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_NOTIFICATION_MESSAGE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.greenrobot.eventbus.EventBus;

public class SystemStatusMsgManager {

    /**
     * Packages treated as SMS, matched by exact name through indexOf in parsing, sending and
     * drawable choice.
     */
    public static final List smsPackages = Arrays.asList("com.android.mms", "com.android.mms.service", "com.samsung.android.messaging", "com.google.android.apps.messaging", "com.hihonor.mms");
    public static SystemStatusMsgManager instance;
    /**
     * All three are false until setSupportBleMsgType runs, so sendMsgToCar drops messages from
     * these sources until then.
     */
    public boolean supportWeChat = false;
    public boolean supportQq = false;
    public boolean supportSms = false;
    /**
     * Returns null when the extras are missing or no text is found. Otherwise it fills the app
     * name (null for an unknown package), the title (empty if absent) and the cleaned content.
     */
    public final SystemStatusMsgInfo parseNotification(StatusBarNotification notification) {
        SystemStatusMsgInfo info = new SystemStatusMsgInfo();
        BaseBundle extras = notification.getNotification().extras;
        if (extras == null) {
            L.w("SystemStatusMsgManager", "notification extras is null");
            return null;
        }

        String appName = getAppName(notification.getPackageName());
        String name = extras.getString(Notification.EXTRA_TITLE);
        name = name == null ? "" : name;
        final CharSequence b = extras.getString(Notification.EXTRA_TEXT) != null ? new SpannableString(extras.getString(Notification.EXTRA_TEXT)).toString() : null;
        String text = b != null ? b.toString() : null;

        // getString above yields null when EXTRA_TEXT holds a non-String CharSequence such as
        // styled text, so the key is found again here and read as a CharSequence.
        if (TextUtils.isEmpty(text)) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    if (key.equals(Notification.EXTRA_TEXT)) {
                        text = new SpannableString((CharSequence) value).toString();
                        L.d("SystemStatusMsgManager", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            // Line breaks are removed so that the patterns below, which end in .*$, run to the end
            // of the text.
            text = text.replaceAll("\n", "");
        } else {
            L.w("SystemStatusMsgManager", "notification content is null");
            return null;
        }

        L.w("SystemStatusMsgManager",
                "getMessageBean @name:" + name + " @text:" + text);

        // Patterns are compiled on every call, and every matcher is built before any package
        // branch; qqNameSuffixMatcher runs on the title, the others on the text.
        Pattern wxRedPacketPattern = Pattern.compile("^[\\s\\S]*\\[微信红包\\](.*)$");
        Matcher wxRedPacketMatcher = wxRedPacketPattern.matcher(text);

        Pattern wxCountPrefixPattern = Pattern.compile("^(\\[[0-9]+条\\]){1}.*$");
        Matcher wxCountPrefixMatcher = wxCountPrefixPattern.matcher(text);

        Pattern qqNameSuffixPattern = Pattern.compile("(\\([0-9]+条新消息\\)){1}.*$");
        Matcher qqNameSuffixMatcher = qqNameSuffixPattern.matcher(name);

        Pattern sysCountPrefixPattern = Pattern.compile("^(\\[[0-9]+ 条\\]){1}.*$");
        Matcher sysCountPrefixMatcher = sysCountPrefixPattern.matcher(text);

        info.setAppName(appName);
        info.setTitle(name);
        info.setContent(text);
        info.setPackageName(notification.getPackageName());

        if (TextUtils.equals(notification.getPackageName(), "com.tencent.mm")) {
            // The marker may appear anywhere in the text; the content keeps the marker and what
            // follows it, so "X: [微信红包]abc" becomes "[微信红包]abc".
            if (wxRedPacketMatcher.matches()) {
                info.type = MsgTypeEnum.MSG_RECEIVE_TYPE_MONEY;
                text = "[微信红包]" + wxRedPacketMatcher.group(1);
                info.content = text;
            } else if (text.endsWith("[语音]")) {
                info.type = MsgTypeEnum.MSG_RECEIVE_TYPE_VOICE;
                text = "[语音消息]";
                info.content = text;
            } else {
                // Drops a leading bracketed count such as "[3条]"; String.replace removes every
                // occurrence of that exact prefix, not only the first.
                if (wxCountPrefixMatcher.matches()) {
                    String replace = wxCountPrefixMatcher.group(1);
                    if (replace != null) {
                        if (text.startsWith(replace)) {
                            String replace2 = wxCountPrefixMatcher.group(1);
                            if (replace2 != null) {
                                text = text.replace(replace2, "");
                            }
                        }
                    }
                }
                // If the part before the first colon equals the title, every "title:" is removed;
                // with title "Tom", "[3条]Tom: hi" ends up as "hi" after the trim.
                String[] split = text.split(":");
                if (split != null && split.length > 0) {
                    if (name.equals(split[0])) {
                        text = text.replace(name + ":", "");
                    }
                    L.w("SystemStatusMsgManager",
                            "getMessageBean wx split @name:" + name + " @text:" + text);
                }
                info.content = text.trim();
                info.type = MsgTypeEnum.MSG_RECEIVE_TYPE_TEXT;
            }
        }
        if (TextUtils.equals(notification.getPackageName(), "com.tencent.mobileqq")) {
            // find locates the first "(N条新消息)" group, which is removed only when the title ends
            // with it, so "Team(5条新消息)" becomes "Team"; only the title changes here.
            if (qqNameSuffixMatcher.find()) {
                String find = qqNameSuffixMatcher.group(1);
                if (find != null && name.endsWith(find)) {
                    name = name.replace(find, "");
                    L.w("SystemStatusMsgManager",
                            "getMessageBean qq replace name @name:" + name + " @text:" + text);
                    info.title = name;
                }
            }
        }
        String packageName = notification.getPackageName();
        // SMS text starting with a count such as "[2 条]" (with a space) loses it. The replace is a
        // literal String.replace despite the variable name, and only the content changes.
        if (smsPackages.indexOf(packageName) != -1) {
            if (sysCountPrefixMatcher.matches()) {
                final String group = sysCountPrefixMatcher.group(1);
                if (group != null) {
                    if (text.startsWith(group)) {
                        String regex = sysCountPrefixMatcher.group(1);
                        if (regex != null) {
                            text = text.replace(regex, "");
                            info.content = text.trim();
                        }
                        L.w("SystemStatusMsgManager",
                                "getMessageBean sys replace text @name:" + name + " @text:" + text);
                    }
                }
            }
        }

        return info;
    }

    /**
     * True for the two chat packages and for any listed SMS package.
     */
    public boolean isNeededType(String packageName) {
        return TextUtils.equals(packageName, "com.tencent.mm")
            || TextUtils.equals(packageName, "com.tencent.mobileqq")
            || smsPackages.indexOf(packageName) != -1;
    }

    /**
     * Each source is dropped when its support flag is off; other packages still go out with an
     * empty source label.
     */
    public void sendMsgToCar(StatusBarNotification notification) {
        SystemStatusMsgInfo info = parseNotification(notification);
        if (info != null) {
            String sourceTitle = "";
            if (TextUtils.equals(info.getPackageName(), "com.tencent.mm")) {
                if (!supportWeChat) {
                    L.e("SystemStatusMsgManager", "sendMsgToCar:  not support wx");
                    return;
                }
                sourceTitle = "微信";
            }
            if (TextUtils.equals(info.getPackageName(), "com.tencent.mobileqq")) {
                if (!supportQq) {
                    L.e("SystemStatusMsgManager", "sendMsgToCar:  not support QQ");
                    return;
                }
                sourceTitle = "QQ";
            }
            String packageName = info.getPackageName();
            if (smsPackages.indexOf(packageName) != -1) {
                if (!supportSms) {
                    L.e("SystemStatusMsgManager", "sendMsgToCar:  not support sys");
                    return;
                }
                sourceTitle = "短信";
            }
            String packet = info.content;
            if (TextUtils.isEmpty(packet)) {
                packet = "";
            }
            L.d("SystemStatusMsgManager", "packet.length() == " + packet.length());
            // Longer content is cut by getSubString to 40 width units, with characters above 256
            // counting as two, and two dots are appended.
            if (packet.length() > 40) {
                packet = getSubString(packet, 40) + "..";
            }
            L.d("SystemStatusMsgManager", "packet ===   " + packet);
            BleRespBridge.getImpl().sendAppMessage(info.getPackageName(), sourceTitle, info.title, packet);
        }
    }

    /**
     * Created lazily with double-checked locking on the class; instance is a plain static field.
     */
    public static SystemStatusMsgManager getInstance() {
        if (null == instance) {
            synchronized (SystemStatusMsgManager.class) {
                if (null == instance) {
                    instance = new SystemStatusMsgManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否具备通知使用权限
     */
    public static boolean isPermissionEnabled() {
        Context context = MainApplication.getInstance();
        String packageName = context.getPackageName();
        // The setting holds flattened component names separated by colons; any entry whose package
        // equals this app's package counts as enabled.
        String notifyStr = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(notifyStr)) {
            final String[] listenerNames = notifyStr.split(":");
            for (final String listenerName : listenerNames) {
                final ComponentName componentName = ComponentName.unflattenFromString(listenerName);
                if (componentName != null && TextUtils.equals(packageName, componentName.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean applyPermission(Context context) {
        try {
            // Tries the public listener-settings action first. Only ActivityNotFoundException
            // leads to the fallback; other exceptions propagate.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e1) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The fallback names the settings activity directly and asks for the notification
                // access fragment; it returns false if this also fails.
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                L.e("SystemStatusMsgManager", e);
                return false;
            }
        }
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at two bytes per pixel; anything with transparency keeps
        // alpha with ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // Needs a positive intrinsic width and height, because createBitmap rejects zero or
        // negative sizes, which drawables without an intrinsic size report.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when the package manager cannot find the package.
     */
    public Bitmap getAppIcon(String packageName) {
        PackageManager pm = MainApplication.getInstance().getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, 0);
            Drawable icon = info.loadIcon(pm);
            return drawableToBitmap(icon);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("SystemStatusMsgManager", e);
        }
        return null;
    }

    /**
     * 获取应用名称
     */
    public String getAppName(String packageName) {
        PackageManager pm = MainApplication.getInstance().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Returns the installed label, or null when the package is not found.
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            L.e("SystemStatusMsgManager", e);
        }
        return null;
    }

    /**
     * SMS and every other package share the same drawable; only the two chat packages get their
     * own.
     */
    public int getBgImg(String packageName) {
        if (TextUtils.equals(packageName, "com.tencent.mm")) {
            return R.drawable.bg_virtual_wechat;
        } else if (TextUtils.equals(packageName, "com.tencent.mobileqq")) {
            return R.drawable.bg_virtual_qq;
        } else if (smsPackages.indexOf(packageName) != -1) {
            return R.drawable.bg_virtual_message;
        } else {
            return R.drawable.bg_virtual_message;
        }
    }

    /**
     * Same mapping as getBgImg, for the round pop-up drawables.
     */
    public int getCircleBgImg(String packageName) {
        if (TextUtils.equals(packageName, "com.tencent.mm")) {
            return R.drawable.navigating_pop_wechat;
        } else if (TextUtils.equals(packageName, "com.tencent.mobileqq")) {
            return R.drawable.navigating_pop_qq;
        } else if (smsPackages.indexOf(packageName) != -1) {
            return R.drawable.navigating_pop_message;
        } else {
            return R.drawable.navigating_pop_message;
        }
    }

    /**
     * Cuts sourceStr to subLen width units, counting chars above 256 as two and others as one;
     * strings with fewer than subLen chars are returned whole. A wide char that would pass the
     * limit is left out: 39 narrow chars then a wide one return the 39 narrow chars, while 30
     * narrow and five wide reach 40 exactly and return 35 chars.
     */
    public String getSubString(final String sourceStr, final int subLen) {
        String subStr = "";
        char[] temp = sourceStr.toCharArray();
        int counterOfDoubleByte = 0;
        if (temp.length >= subLen) {
            for (int i = 0; i < temp.length; i++) {
                int singleBityteLen = 1;
                if (temp[i] > 256) {
                    counterOfDoubleByte += 2;
                    singleBityteLen = 2;
                } else {
                    counterOfDoubleByte++;
                    singleBityteLen = 1;
                }

                if (counterOfDoubleByte == subLen) {
                    return sourceStr.substring(0, i + 1);
                } else if (counterOfDoubleByte == (subLen + 1) && singleBityteLen == 2) {
                    return sourceStr.substring(0, i);
                }
            }
        } else {
            subStr = sourceStr;
        }
        return subStr;
    }

    /**
     * Checks for the package name as a plain substring of the raw setting, without splitting it
     * into components as isPermissionEnabled does.
     */
    public boolean notificationListenerEnable(Context context) {
        String packageName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(packageName);
        }
        return false;
    }

    /**
     * Parses again and sends the icon, title, app name, content and formatted current time through
     * the car pair's addSendCmdIfConnected; nothing is sent when parsing returns null.
     */
    public void senMsgByPxc(StatusBarNotification notification) {
        SystemStatusMsgInfo info = parseNotification(notification);
        if (info != null) {
            Application context = MainApplication.getInstance();
            PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
            ECP_P2C_PHONE_NOTIFICATION_MESSAGE message = new ECP_P2C_PHONE_NOTIFICATION_MESSAGE(context);

            ECP_P2C_PHONE_NOTIFICATION_MESSAGE.NotifyInfo notifyInfo = new ECP_P2C_PHONE_NOTIFICATION_MESSAGE.NotifyInfo();
            notifyInfo.setIcon(getAppIcon(notification.getPackageName()));
            notifyInfo.setTitle(info.getTitle());
            notifyInfo.setAppName(info.getAppName());
            notifyInfo.setContext(info.getContent());
            notifyInfo.setDateTime(TimeUtils.formatTime(System.currentTimeMillis()));
            L.d("SystemStatusMsgManager", "notifyInfo : " + notifyInfo.toString());
            message.setNotifyInfo(notifyInfo);
            pxcForCar.addSendCmdIfConnected(message);
        }
    }

    public void sendMsgToView(StatusBarNotification notification) {
        SystemStatusMsgInfo info = parseNotification(notification);
        // Posts with event code 1701 even when parsing returned null, so subscribers may receive a
        // null payload.
        EventCenter<SystemStatusMsgInfo> eventCenter = new EventCenter<>(1701, info);
        EventBus.getDefault().post(eventCenter);
    }

    /**
     * Replaces all three flags at once; sendMsgToCar reads them on each call.
     */
    public void setSupportBleMsgType(boolean supportSms, boolean supportQq, boolean supportWeChat) {
        this.supportSms = supportSms;
        this.supportQq = supportQq;
        this.supportWeChat = supportWeChat;
    }
}
