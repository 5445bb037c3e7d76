/*
 * A rounded card that shows an icon, a title, a description and an action label followed by a
 * small image. The four constructors chain down to the last one, which inflates the layout into
 * the card, looks up the child views once into public fields and clips the corners. The setters
 * then write straight to those children.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.OutlineProvider;

@Deprecated
public class PhoneAntiDisconnectCard extends ConstraintLayout {

    public ImageView icon;
    public TextView title;
    public TextView description;
    public TextView action;
    public ImageView more;

    public PhoneAntiDisconnectCard(@NonNull Context context) {
        this(context, null);
    }

    public PhoneAntiDisconnectCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneAntiDisconnectCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PhoneAntiDisconnectCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Passing this as the root attaches the inflated children to the card, which is what lets
        // the findViewById calls below find them.
        inflate(context, R.layout.phone_autidisconnect_card, this);

        icon = findViewById(R.id.iv_icon);
        title = findViewById(R.id.tv_title);
        description = findViewById(R.id.tv_description);
        action = findViewById(R.id.tv_action);
        more = findViewById(R.id.iv_more);

        // During construction the card has no parent yet, so getRootView returns the card itself
        // and the clip applies to it.
        View rootView = getRootView();
        // 12 dp converted to pixels for the current screen; at a density of 2.0 this gives 24 px.
        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
        OutlineProvider.clipRoundRect(rootView, cornerRadius);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, as View.setVisibility does.
     */
    public void setDescriptionVisibility(int visibility) {
        description.setVisibility(visibility);
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    public void setActionText(String action) {
        this.action.setText(action);
    }

    /**
     * The action label and the image beside it are shown or hidden together.
     */
    public void setActionVisibility(int visibility) {
        action.setVisibility(visibility);
        more.setVisibility(visibility);
    }
}
