/*
 * Overlay with three states, each held in its own LinearLayout from the inflated layout: loading,
 * load failure and empty result. show(Type) hides the other two containers, reveals the chosen one
 * and makes the whole view visible, while hide only hides the outer view. A click on the retry
 * text is forwarded through the single-click wrapper to the registered OnActionListener. Text
 * colors change only when a caller passes a theme to onThemeChanged.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

public class LoadingView extends FrameLayout {

    public LinearLayout loadingLayout;

    public LinearLayout failureLayout;

    public LinearLayout nullLayout;


    public TextView loadingMessage;

    public TextView failureMessage;

    public TextView nullMessage;

    public OnActionListener actionListener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView binds it to the retry text.
     */
    public OnSingleClickListener retryClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // With no listener registered, retry clicks are ignored.
            if (actionListener != null) {
                actionListener.onRetryClick();
            }
        }
    };

    /**
     * Called from every constructor; being final, a subclass cannot override it and run before its
     * own fields are set up.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.common_loading_view, this);

        loadingLayout = findViewById(R.id.ll_loading);
        failureLayout = findViewById(R.id.ll_loading_failure);
        nullLayout = findViewById(R.id.ll_loading_null);

        loadingMessage = findViewById(R.id.tv_loading_message);
        failureMessage = findViewById(R.id.tv_failure_message);
        nullMessage = findViewById(R.id.tv_null_message);

        TextView retryText = findViewById(R.id.tv_retry);
        // The inflated layout must contain tv_retry, otherwise this line throws
        // NullPointerException during construction.
        retryText.setOnClickListener(retryClickListener);
    }

    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void onThemeChanged(@NonNull Theme theme) {
        loadingMessage.setTextColor(theme.color(R.color.C_Text_Main));
        failureMessage.setTextColor(theme.color(R.color.C_Text_Main));
        nullMessage.setTextColor(theme.color(R.color.C_Text_Main));

    }

    /**
     * messageId is a string resource id that setText(int) resolves.
     */
    public void setLoadingHintMainMessage(int messageId) {
        loadingMessage.setText(messageId);
    }

    public void setLoadingHintMinorMessage(int messageId) {
        // TODO 待需要补充
    }

    public void setLoadingFailureHintMessage(int messageId) {
        failureMessage.setText(messageId);
    }

    public void setLoadingNullHintMessage(int messageId) {
        nullMessage.setText(messageId);
    }

    /**
     * Every child the layout placed in the empty-state container is removed first, so only the
     * passed view is shown there.
     */
    @SuppressWarnings("unused")
    public void showLoadingNull(View view) {
        failureLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        nullLayout.removeAllViews();
        nullLayout.addView(view);
        nullLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Each branch hides the other two containers before showing its own, so at most one state is
     * visible at a time.
     */
    public void show(@NonNull Type type) {
        switch (type) {
            case LOADING:
                failureLayout.setVisibility(GONE);
                nullLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case LOADING_FAILURE:
                loadingLayout.setVisibility(GONE);
                nullLayout.setVisibility(GONE);
                failureLayout.setVisibility(VISIBLE);
                break;
            case LOADING_NULL:
                failureLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                nullLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        setVisibility(VISIBLE);
    }

    /**
     * Inner container visibilities are left as they were; the next show call resets them.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public enum Type {
        LOADING, LOADING_NULL, LOADING_FAILURE
    }

    public interface OnActionListener {
        void onRetryClick();
    }
}
