/*
 * Callbacks that let setting views close the common settings view or open the company or home
 * address settings.
 */
package net.sytaren.baidumap.inter;

import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnMapSettingViewStatusListener {
    void closeCommonSettingView();

    void openSettingCompanyView();

    void openSettingHomeView();

    /**
     * The message may be null, and the closed view must not be null.
     */
    void onViewClose(@Nullable Message message, @NonNull View view);
}
