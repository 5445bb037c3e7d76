/*
 * Builds a shortcut entry for a local page from that page's icon MD5 and name resource, and
 * returns null when there is no hash or when anything throws.
 */
package net.fennora.sytaren.utils;

import android.content.Context;

import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_LIST_RESULT;

class LocalShortcutUtil {
    public static ECP_P2C_PAGE_LIST_RESULT.Shortcut buildShortcut(Context context, int page, int nameResId) {
        try {
            String md5 = IconDataUtil.getPageMd5(context, page);
            if (md5 != null && md5.length() > 0) {
                ECP_P2C_PAGE_LIST_RESULT.Shortcut shortcut = new ECP_P2C_PAGE_LIST_RESULT.Shortcut();
                shortcut.setPage(page);
                shortcut.setSequence(-1);
                shortcut.setIcon_md5(md5);
                shortcut.setName(context.getResources().getString(nameResId));
                return shortcut;
            }
        } catch (Exception e) {
            // Failures are logged as errors and give null, the same result as an empty hash.
            L.e("LocalShortcutUtil", e);
        }
        return null;
    }
}
