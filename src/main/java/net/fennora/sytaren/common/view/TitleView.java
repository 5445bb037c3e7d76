/*
 * Inflates a title bar with a back area, a title and an optional help area, and forwards taps on
 * the two areas to a replaceable TitleActionListener. Each constructor calls initView, which binds
 * the child views and attaches the two click listeners. Field initializers run right after
 * super(...) returns, so both listener fields already exist when initView attaches them.
 * initArguments is called later to install the action listener and to apply title text, help text
 * and help visibility from a TitleArguments.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;

public class TitleView extends FrameLayout {
    public TextView titleView;
    public TextView helpView;
    public RelativeLayout backLayout;
    public RelativeLayout helpLayout;
    public TitleActionListener actionListener;

    public OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // actionListener stays null until initArguments supplies one, so a tap before that
            // call does nothing.
            if (actionListener != null) {
                actionListener.onClickBack();
            }
        }
    };

    public OnSingleClickListener helpClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onClickHelp();
            }
        }
    };

    public TitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TitleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run after inflate; the four lookups depend on the ids in title_view, and a missing id
     * leaves a null field that the setOnClickListener calls below would fail on.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.title_view, this);
        backLayout = findViewById(R.id.rl_back);
        titleView = findViewById(R.id.tv_title);
        helpLayout = findViewById(R.id.rl_help);
        helpView = findViewById(R.id.tv_help);

        backLayout.setOnClickListener(backClickListener);
        helpLayout.setOnClickListener(helpClickListener);
    }

    public void changeTitleText(int resId) {
        titleView.setText(resId);
    }

    public void changeTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * The listener is replaced even when arguments is null; in that case the texts and help
     * visibility keep whatever the layout or earlier calls set.
     */
    public void initArguments(@Nullable TitleArguments arguments, TitleActionListener l) {
        actionListener = l;
        if (arguments != null) {
            // A non-empty titleText wins over titleTextRes; with the default "" (or null) the
            // resource id is used instead.
            if (TextUtils.isEmpty(arguments.getTitleText())) {
                titleView.setText(arguments.getTitleTextRes());
            } else {
                titleView.setText(arguments.getTitleText());
            }
            helpView.setText(arguments.getHelpTextRes());
            // GONE rather than INVISIBLE, so a hidden help area takes no space in the bar.
            helpLayout.setVisibility(arguments.isHelpShow() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Plain holder read once by initArguments; changing it afterwards does not update a view that
     * was already set up.
     */
    public static class TitleArguments {
        public int titleTextRes = R.string.title;
        public boolean helpShow = false;
        public int helpTextRes = R.string.help;
        public String titleText ="";

        public TitleArguments() {

        }

        public int getHelpTextRes() {
            return helpTextRes;
        }

        public String getTitleText() {
            return titleText;
        }

        public int getTitleTextRes() {
            return titleTextRes;
        }

        public boolean isHelpShow() {
            return helpShow;
        }

        public void setHelpShow(boolean helpShow) {
            this.helpShow = helpShow;
        }

        public void setHelpTextRes(int helpTextRes) {
            this.helpTextRes = helpTextRes;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public void setTitleTextRes(int titleTextRes) {
            this.titleTextRes = titleTextRes;
        }
    }

    /**
     * Both callbacks have empty bodies, so a caller overrides only the one it needs.
     */
    public static abstract class TitleActionListener {

        public void onClickBack() {

        }

        public void onClickHelp() {

        }
    }
}
