/*
 * Shows a notice made of an image with rounded corners and a text label, and shows or hides a
 * parent CardView along with it. showNotice fills both views and reveals the card. hidePhoneLater
 * hides only the text after five seconds, while hideNotice hides the whole card.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RoundRadiusTransform;

public class VirtualCycleShowNoticeLayout extends LinearLayout implements OnThemeChangedListener {

    public ImageView noticeImage;
    public TextView noticeText;
    public RequestOptions requestOptions;
    public RoundRadiusTransform cornerTransform;

    /**
     * Sets the text and loads the drawable through Glide with the corner transform. The card is
     * revealed only when the direct parent is a CardView.
     */
    public void showNotice(String text, @DrawableRes int imageResId) {
        DebugLogStrings.log("showNotice ", text, "VirtualCycleShowNoticeLayout");
        noticeText.setVisibility(VISIBLE);
        noticeText.setText(text);
        // The resource id is boxed so that Glide loads it as a resource. The shared requestOptions
        // and cornerTransform come from initViews, so this must not be called before the
        // constructor finishes.
        Glide.with(getContext()).load(Integer.valueOf(imageResId)).apply(requestOptions.transform(cornerTransform)).into(noticeImage);
        if (getParent() instanceof CardView) {
           ((View)getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void hidePhoneLater() {
        // After 5000 ms on the main thread, only the text is set to GONE; the image and the parent
        // card stay visible.
        CBThreadPoolExecutor.runOnMainThread(() -> noticeText.setVisibility(GONE), 5000L);
    }

    public VirtualCycleShowNoticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public VirtualCycleShowNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualCycleShowNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this layout, which has to supply iv_notice and tv_notice for initViews.
        View.inflate(context, R.layout.layout_cycle_screen_notice, this);
        initViews();
    }

    private void initViews() {
        noticeImage = findViewById(R.id.iv_notice);
        noticeText = findViewById(R.id.tv_notice);
        requestOptions = new RequestOptions();
        // The corner radius is 8 dp converted to pixels; only the corners flagged as true in
        // setNeedCorner are rounded.
        cornerTransform = new RoundRadiusTransform((int) DimenUtil.dp2Pixel(getContext(), 8));
        cornerTransform.setNeedCorner(true, false, true, false);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Only the text colour follows the theme; the image and background stay as they are.
        noticeText.setTextColor(theme.color(R.color.c_t9));
    }

    public void setMinAndMaxWidth(float min, float max) {
        L.d("VirtualCycleShowNoticeLayout", "setMinAndMaxWidth " + min + ", maxWidth = " + max);
        // Both widths are cut to whole pixels. Example: 120.9 becomes 120.
        noticeText.setMinWidth((int) min);
        noticeText.setMaxWidth((int) max);
    }


    public void hideNotice() {
        // Has no effect unless the parent is a CardView, the same rule showNotice uses to reveal
        // the card.
        if (getParent() instanceof CardView) {
            ((View)getParent()).setVisibility(View.GONE);
        }
    }
}
