package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Opens the shop page (for buying a sensor or remote) in the Taobao or Tmall app, or in the browser when the
 * app is not installed.
 */
public class OpenTaobaoTmallApp {
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String TMALL_PACKAGE = "com.tmall.wireless";
    private static final String TAOBAO_HOME = "https://www.taobao.com";
    private static final String TMALL_HOME = "https://www.tmall.com";

    private OpenTaobaoTmallApp() {
    }

    /**
     * @param taobao Taobao (true) or Tmall
     * @param url    the item page; empty opens the shop's home
     */
    public static void openApp(@NonNull Context context, boolean taobao, @Nullable String url) {
        String pkg = taobao ? TAOBAO_PACKAGE : TMALL_PACKAGE;
        String page = TextUtils.isEmpty(url) ? (taobao ? TAOBAO_HOME : TMALL_HOME) : url;
        Intent intent;
        if (isInstalled(context, pkg)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
            intent.setPackage(pkg);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            L.e("OpenTaobaoTmallApp", e);
        }
    }

    private static boolean isInstalled(@NonNull Context context, @NonNull String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
