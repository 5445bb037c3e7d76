/*
 * Contract for the group feature: opening the group screen, logging in and out, and reading the
 * stored user and init state.
 */
package net.fennora.sytaren.ec.group;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.mideto.group.bean.GroupUser;

public interface IEcGroups {
    void toGroupView(Activity activity);

    @Nullable
    GroupUser getGroupUser();

    boolean isInitGroup();

    void login(String username, String password, String platform, Activity activity);

    void logout();

    boolean needLogin();
}
