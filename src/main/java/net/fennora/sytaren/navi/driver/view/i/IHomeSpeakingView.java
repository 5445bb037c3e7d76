/*
 * Abstract view that shows the avatar of the IM member who is currently speaking. The constructor
 * binds an ImHomeSpeakingTarget to this view and decodes a placeholder bitmap from resources.
 * setSpeakingUser stores the user's label and, when the target accepts the avatar URL, starts a
 * Glide bitmap load into that target. Subclasses draw through setSpeakingBitmap. Bitmaps are
 * recycled when the view is hidden or detached, unless BaseProjectableActivity reports that a view
 * switch is under way.
 */
package net.fennora.sytaren.navi.driver.view.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImHomeSpeakingTarget;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public abstract class IHomeSpeakingView extends View {
    protected static final String TAG = "IHomeSpeakingView";
    protected Context mContext;
    protected String mSpeakingUserName;

    /**
     * Decoded once in the constructor. After a normal detach it is recycled and null, so
     * setDefault then passes null to setSpeakingBitmap until loadNormalBitmap runs again.
     */
    public Bitmap normalBitmap;
    /**
     * Subclasses set this. It is recycled and cleared on GONE, on INVISIBLE and on a normal
     * detach, so a subclass must supply a new bitmap after any of these.
     */
    @Nullable
    protected Bitmap mSpeakingBitmap;

    public ImHomeSpeakingTarget speakingTarget;

    public IHomeSpeakingView(Context context) {
        this(context, null);
    }

    public IHomeSpeakingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IHomeSpeakingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The target is created before the placeholder is decoded, so speakingTarget is already
        // non-null when setSpeakingUser first checks it.
        initTarget();
        loadNormalBitmap();
    }

    public final void loadNormalBitmap() {
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.general_icon_im_user_rect);
    }

    public final void initTarget() {
        speakingTarget = new ImHomeSpeakingTarget(this);
    }


    @Override
    public void onDetachedFromWindow() {
        // While the switching flag is set, every step below is skipped, including
        // super.onDetachedFromWindow. The bitmaps and the Glide target stay as they are across the
        // switch.
        if(BaseProjectableActivity.sSwitchingView.get()){
            return;
        }
        // The target is handed to GeneralUtil.onClearTarget before either bitmap is recycled.
        GeneralUtil.onClearTarget(getContext(), speakingTarget);
        if (normalBitmap != null) {
            normalBitmap.recycle();
            L.e("Bitmap", "IHomeSpeakingView onDetachedFromWindow recycle mSpeakingNormalBitmap " + normalBitmap);
            normalBitmap = null;
        }
        if (mSpeakingBitmap != null) {
            mSpeakingBitmap.recycle();
            L.e("Bitmap", "IHomeSpeakingView onDetachedFromWindow recycle mSpeakingBitmap " + mSpeakingBitmap);
            mSpeakingBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    public final void setDefault() {
        setSpeakingBitmap(normalBitmap);
    }

    public void setSpeakingUser(@Nullable IUser user) {
        if (user != null) {
            String displayName =  user.getDisplayName();
            // The label falls back to the id when the display name is null or empty. For example,
            // display name "" and id "u7" give "u7".
            mSpeakingUserName =  TextUtils.isEmpty(displayName) ? user.getId() : displayName;
            String avatar = user.getAvatar();
            // With a null user nothing changes. With a URL the target rejects, only the label
            // changes and the current bitmap stays.
            if (speakingTarget != null && speakingTarget.isUrlLegal(avatar)) {
                RequestOptions options =
                        new RequestOptions()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                // The request is bound to the application context, not to the activity.
                // DiskCacheStrategy.ALL caches both the source data and the fitted result.
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(avatar)
                        .apply(options)
                        .into(speakingTarget);
            }
        }
    }
    public abstract void setSpeakingBitmap(@Nullable Bitmap bitmap);

    @Override
    public void setVisibility(int visibility) {
        // Only GONE and INVISIBLE recycle the bitmap. VISIBLE passes straight through to super.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (mSpeakingBitmap != null) {
                mSpeakingBitmap.recycle();
                L.e("Bitmap", "IHomeSpeakingView setVisibility recycle " + mSpeakingBitmap);
                mSpeakingBitmap = null;
            }
        }
        super.setVisibility(visibility);
    }

    public void againShadeSize(float i, float v) {
    }

    public void clearBitmapCache() {
    }
}
