package net.fennora.custom.home.palace_grid;

import androidx.annotation.NonNull;

/**
 * 宫格点击回调：PalaceGridItem 被点击时带上它的 PalaceGrid。
 */
public interface OnPalaceGridClickListener {

    void onPalaceGridClick(@NonNull PalaceGrid palaceGrid);
}
