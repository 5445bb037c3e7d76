/*
 * Call notice view that first shows the phone number in a name bar with a background, then
 * collapses to a phone icon five seconds later. setPhoneNumber expands the view and schedules
 * collapse on the view's own message queue. collapse undoes each visual change that setPhoneNumber
 * made.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class VirtualPhoneNotice extends RelativeLayout {

    public TextView nameView;
    public ImageView iconView;
    public LinearLayout nameLayout;

    public VirtualPhoneNotice(@NonNull Context context) {
        this(context, null);
    }

    public VirtualPhoneNotice(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualPhoneNotice(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_virtual_phone_notice, this);
        nameView = findViewById(R.id.tv_name);
        iconView = findViewById(R.id.icon);
        nameLayout = findViewById(R.id.ll_name);
    }

    public void setPhoneNumber(@Nullable String phone) {
        if (nameView != null) {
            nameLayout.setBackgroundResource(R.drawable.bg_virtual_phone);
            iconView.setImageResource(R.drawable.transparent);
            iconView.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            // A null or empty number shows a fixed in-call text instead of the number.
            if (phone != null && phone.length() > 0) {
                nameView.setText(phone);
            } else {
                nameView.setText("通话中...");
            }
        }
        // 5 * 1000 ms is five seconds. The post sits outside the null check, so collapse runs even
        // when nameView is null. Earlier posted collapses are not removed, so each call adds its
        // own timer.
        postDelayed(this::collapse, 5 * 1000);
    }

    /**
     * Sets the name bar background, the icon image and both visibilities to the opposite of
     * setPhoneNumber, leaving only the packed-up phone icon visible.
     */
    public final void collapse() {
        nameLayout.setBackgroundResource(R.drawable.transparent);
        iconView.setImageResource(R.drawable.icon_phone_packed_up);
        iconView.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);
    }

}
