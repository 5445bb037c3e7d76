package net.fennora.sytaren.navi.presenter.inter.callback;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.presenter.NavigationInfo;

/**
 * The small navigation bar shown over other pages during navigation.
 */
public interface INavigationBarCallback {

    void onNavigationStart();

    void onNavigationInfoUpdate(@NonNull NavigationInfo info);

    void onNavigationInfoHide();

    void onNavigationStop();
}
