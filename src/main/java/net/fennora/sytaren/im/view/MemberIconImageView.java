/*
 * Draws a member avatar with overlays. It either paints its own pre-scaled online or offline
 * circle bitmap, or, for selector drawables, falls back to normal ImageView drawing. The online
 * flag must be set before setImageResource, because that call picks the bitmap. The owner and
 * silenced flags are read at each draw.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.ec.R;

/**
 * <p>说明：带有默认背景的图标组件</p>
 * <br>本组件主要功能如下：
 * <br>1、固定的背景及不固定的成员头像；
 * <br>2、可控是否显示房主标识；
 * <br>3、可控是否在线；
 * <br>4、可控是否禁言；
 */
public class MemberIconImageView extends AppCompatImageView {
    /**
     * The setters only store these flags. They take effect at the next draw, or for online at the
     * next setImageResource call.
     */
    public boolean online;
    public boolean owner;
    public boolean silenced;

    public Bitmap onlineBitmap;
    public Bitmap offlineBitmap;
    /**
     * When this is non-null, onDraw paints it at the top-left corner instead of the ImageView
     * drawable.
     */
    public Bitmap currentBitmap;

    public int iconWidth;
    public int iconHeight;
    public Drawable ownerTagDrawable;
    public Drawable currentDrawable;

    public MemberIconImageView(Context context) {
        this(context, null);
    }

    public MemberIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    private void initResources() {
        // Width and height come from one square dimension, so both bitmaps and the owner tag share
        // one size.
        iconHeight = iconWidth = (int) getResources().getDimension(R.dimen.list_item_setting_icon_size);

        ownerTagDrawable = getResources().getDrawable(R.drawable.icon_room_owner_tag);
        Bitmap on = BitmapFactory.decodeResource(getResources(), R.drawable.general_icon_im_user_circle);
        Bitmap off = BitmapFactory.decodeResource(getResources(), R.drawable.general_icon_im_user_circle_offline);
        // Scaling once here lets onDraw draw at the origin without scaling each frame. The last
        // argument turns filtering off.
        onlineBitmap = Bitmap.createScaledBitmap(on, iconWidth, iconHeight, false);
        offlineBitmap = Bitmap.createScaledBitmap(off, iconWidth, iconHeight, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (currentBitmap != null) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);

            if (owner) {
                ownerTagDrawable.setBounds(0, 0, iconWidth, iconHeight);
                ownerTagDrawable.draw(canvas);
            }

            if (silenced) {
                // A translucent black layer is drawn over the avatar and the owner tag.
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        } else {
            // Without a bitmap, the inherited drawing shows the selector drawable, and no owner
            // tag is drawn on this path.
            super.onDraw(canvas);

            if (silenced) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // While a selector drawable is showing, bitmaps are ignored so the state-driven image
        // stays.
        if (currentDrawable != null && currentDrawable instanceof StateListDrawable) {
            return;
        }

        currentBitmap = bm;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        currentDrawable = getResources().getDrawable(resId);
        if (currentDrawable instanceof StateListDrawable) {
            currentBitmap = null;
            super.setImageDrawable(currentDrawable);
        } else {
            // Any other resource is not drawn itself. The view shows the online or offline circle
            // chosen by the current flag.
            currentBitmap = online ? onlineBitmap : offlineBitmap;
            invalidate();
        }


    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }
}
