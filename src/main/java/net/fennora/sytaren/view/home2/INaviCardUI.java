package net.fennora.sytaren.view.home2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * The navigation card as NaviCardPresenter drives it: the default state (home and company), the
 * route plan state, and the navigation state with the next crossing's icon, distance and road.
 */
public interface INaviCardUI {
    void showDefault();

    void showPlan();

    void showNavi();

    void setNextCrossIcon(@NonNull Bitmap bitmap);

    void setNextCrossDistance(@NonNull String distance);

    void setNextRoadName(@NonNull String nextRoadName);
}
