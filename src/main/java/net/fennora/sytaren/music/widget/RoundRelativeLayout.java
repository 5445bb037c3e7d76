/*
 * RelativeLayout that clips its children to a rectangle with 12dp rounded corners on every draw
 * pass.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.ScreenUtils;

public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Only child drawing is clipped; the layout's own background is drawn before dispatchDraw
        // and keeps square corners.
        canvas.clipPath(getClipPath());
        super.dispatchDraw(canvas);
    }

    /**
     * 根据宽高确定最多可绘制内容
     *
     * @return Path实体
     */
    @NonNull
    private Path getClipPath() {
        Path path = new Path();
        int radio = ScreenUtils.dp2px(getContext(), 12);
        // The rectangle uses the measured size and a new Path is built on each dispatchDraw, so
        // the clip follows size changes.
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, radio, radio, Path.Direction.CW);
        return path;
    }
}
