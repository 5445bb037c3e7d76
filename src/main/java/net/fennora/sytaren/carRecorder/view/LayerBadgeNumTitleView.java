/*
 * A title bar view that inflates its own layout holding a back button, a title, a right-side
 * action group and a numeric badge. A back click goes to the registered back listener, or to
 * LayerManager's pressMirrorBack when none is set. An action click goes only to a registered
 * action listener. Badge visibility depends on three shared fields (right layout shown, badge
 * count, auto-hide flag), and setBadgeNum, setAutoHideBadgeNum and showRightLayout each recompute
 * it with the same rule, so callers may invoke them in any order. Theme changes recolor the back
 * icon and title and clear the divider.
 */
package net.fennora.sytaren.carRecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerTitleView;
import net.fennora.sytaren.common.base.mirror.OnTitleActionClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;

/**
 * 定义TitleView, 提供默认逻辑, 见 LayerManager 中的 pressMirrorBack 方法
 */
public class LayerBadgeNumTitleView extends LayerTitleView {

    private final ImageView backButton;
    private final TextView titleView;
    private final View actionView;
    private final View dividerView;
    private final Group rightLayoutGroup;
    private final TextView badgeView;

    private OnTitleBackClickListener backClickListener;
    private OnTitleActionClickListener actionClickListener;

    /**
     * Starts false, so the constructor's showRightLayout call hides the right group and the badge
     * until a caller shows them.
     */
    private boolean rightLayoutShown;

    private int badgeNum = 0;

    /**
     * When true, a badge whose count is 0 is hidden: with the right layout shown, count 0 gives
     * GONE and count 3 gives VISIBLE.
     */
    private boolean autoHideBadgeNum = false;


    public LayerBadgeNumTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerBadgeNumTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerBadgeNumTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.layer_badge_num_title_view,this);

        // With the one- or two-argument constructor attrs may be null; then no titleName is read,
        // it stays null and no title is set below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LayerTextTitleView);

        CharSequence titleName = array.getText(R.styleable.LayerTextTitleView_titleName);

        array.getString(R.styleable.LayerTextTitleView_text);

        // Recycled only after every attribute read, since the array cannot be used afterwards.
        array.recycle();

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        actionView = findViewById(R.id.tv_action);
        dividerView = findViewById(R.id.v_divider);
        badgeView = findViewById(R.id.tv_badge);
        rightLayoutGroup = findViewById(R.id.tv_action_group);

        backButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                // A registered back listener replaces the default mirror back handling rather than
                // running alongside it.
                if (backClickListener == null) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    backClickListener.onBackClick();
                }
            }
        });

        actionView.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(actionView);
                }
            }
        });

        if(titleName != null)
            setTitle(titleName.toString());

        // Pushes the initial field values through the setters so the views match the fields from
        // the start.
        showRightLayout(rightLayoutShown);

        setBadgeNum(badgeNum);

        setAutoHideBadgeNum(autoHideBadgeNum);

    }

    public void setAutoHideBadgeNum(boolean autoHideBadgeNum) {
        this.autoHideBadgeNum = autoHideBadgeNum;
        if(badgeView == null)
            return;
        // Rule shared with setBadgeNum and showRightLayout: visible only when the right layout is
        // shown and not (auto-hide on and count 0).
        badgeView.setVisibility(
                rightLayoutShown && !(autoHideBadgeNum && badgeNum == 0) ? VISIBLE : GONE
        );
    }

    public void setBadgeNum(int num) {
        this.badgeNum = num;
        if(badgeView == null)
            return;

        // The text is updated even while the badge is hidden, so showing it later displays the
        // current count.
        badgeView.setText(String.valueOf(badgeNum));

        if(badgeView == null)
            return;
        badgeView.setVisibility(
                rightLayoutShown && !(autoHideBadgeNum && badgeNum == 0) ? VISIBLE : GONE
        );
    }

    /**
     * If rightLayoutGroup is null, only the flag is stored and neither the group nor the badge
     * changes.
     */
    public void showRightLayout(boolean shown) {
        rightLayoutShown = shown;
        if(rightLayoutGroup != null) {
            rightLayoutGroup.setVisibility(shown ? VISIBLE : GONE);
            if(badgeView == null)
                return;
            // The badge is set after its group with the badge rule, so a zero count under
            // auto-hide stays hidden even when the group is shown.
            if(rightLayoutShown && !(autoHideBadgeNum && badgeNum == 0))
                badgeView.setVisibility(VISIBLE);
            else
                badgeView.setVisibility(GONE);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t12));
        // A color of 0 is fully transparent ARGB, so the divider is not drawn in any theme.
        dividerView.setBackgroundColor(0);
    }

    /**
     * Clicks the real back button, so the same listener-or-default path runs as for a user tap.
     */
    public void performBack() {
        backButton.performClick();
    }

    public void performButton() {
        actionView.performClick();
    }

    public void setOnRightActionClickListener(OnTitleActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * Writes the same field as setOnRightActionClickListener; whichever is called last wins.
     */
    public void setOnTextClickListener(OnTitleActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setTextEnable(boolean enable) {
        actionView.setEnabled(enable);
    }

    /**
     * Acts on whatever TextView is passed, not necessarily one inside this view.
     */
    public void setTextVisibility(TextView textView, int visibility) {
        textView.setVisibility(visibility);
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(@Nullable String title) {
        // A null or empty title is ignored and the previous text stays.
        if (title == null || title.length() <= 0) return;
        titleView.setText(title);
    }

}
