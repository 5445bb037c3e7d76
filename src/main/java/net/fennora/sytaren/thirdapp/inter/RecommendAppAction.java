package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * Apps put into or taken out of the projected list (the recommended apps), as the local app list
 * follows them.
 */
public interface RecommendAppAction {
    void onInsert(@NonNull AppInfo data);

    void onInserts(@NonNull List<AppInfo> datas);

    void onDelete(@NonNull AppInfo data);

    void onDeletes(List<AppInfo> datas);
}
