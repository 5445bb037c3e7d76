/*
 * Provides the abstract base for one cell of a palace grid: it builds the cell's view tree, keeps
 * references to the child views, and offers setters that restyle the icon, the badges, the title
 * and a wave progress overlay. onViewCreate must run before onCreate, because onCreate calls
 * initDefault, which uses the views found there. The cell reaches its owning holder through
 * mHolder. Icon clicks go on to the holder's grid click listener, messages go to the holder's
 * handler, and layer operations go through getHolder(), which throws if no holder has been set.
 */
package net.fennora.custom.home.palace_grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import net.fennora.custom.home.CornerRadiusImageView;
import net.fennora.custom.home.GridImageView;
import net.fennora.custom.home.LogUtil;
import net.fennora.custom.home.R;
import net.fennora.sytaren.utils.OutlineProvider;

public abstract class PalaceGridItem implements PalaceGridLifecycle {

    /**
     * Context passed in at construction; resources, density and the new layout all come from it.
     */
    @NonNull
    protected final Context pageContext;
    /**
     * Grid model for this cell; initDefault reads iconResId, mDrawable and title from it, and the
     * icon click passes it to the holder's listener.
     */
    @NonNull
    protected final PalaceGrid palaceGrid;

    @NonNull
    public Context getContext() {
        return pageContext;
    }

    @NonNull
    public Resources getResources() {
        return pageContext.getResources();
    }

    public PalaceGridItem(Context context, PalaceGrid grid) {
        pageContext = context;
        palaceGrid = grid;
    }

    /**
     * May stay null until setPalaceGridHolder is called; the click handler and sendMessage2Holder
     * accept null, but getHolder does not.
     */
    public IPalaceGridHolder mHolder;

    public void setPalaceGridHolder(IPalaceGridHolder holder) {
        mHolder = holder;
    }

    /**
     * Throws RuntimeException while no holder is set, so every addLayer/replaceLayer call needs
     * setPalaceGridHolder first.
     */
    @NonNull
    public IPalaceGridHolder getHolder() {
        if (mHolder == null) {
            throw new RuntimeException("mHolder null");
        } else {
            return mHolder;
        }
    }

    /**
     * These view references stay null until onViewCreate runs, so every setter below requires that
     * call first.
     */
    public PalaceGridItemLayout vLayout;
    public CornerRadiusImageView vIcon;
    public CornerRadiusImageView vIconTopRight;
    public CornerRadiusImageView vIcon_Bottom_Right;
    public TextView vTitle;
    public CornerRadiusImageView vHintPoint;
    public CornerRadiusImageView vSubscript;
    public CornerRadiusImageView vNewSubscript;
    public CornerRadiusImageView vNewSubscriptHalf;

    public WaveProgressView vProgress;

    public CornerRadiusImageView vIconPause;

    public GridImageView iv_grid_view;

    @NonNull
    public final View onViewCreate(LayoutInflater inflater, ViewGroup parent) {
        vLayout = new PalaceGridItemLayout(getContext());
        vIcon = vLayout.findViewById(R.id.iv_icon);
        vTitle = vLayout.findViewById(R.id.tv_title);
        vHintPoint = vLayout.findViewById(R.id.iv_hint_point);
        vNewSubscript = vLayout.findViewById(R.id.iv_new_subscript);
        vNewSubscriptHalf = vLayout.findViewById(R.id.iv_new_subscript_half);
        vIcon_Bottom_Right = vLayout.findViewById(R.id.iv_subscript_bottom_right);
        vIconTopRight = vLayout.findViewById(R.id.iv_top_right);
        vSubscript = vLayout.findViewById(R.id.iv_subscript);
        vProgress = vLayout.findViewById(R.id.iv_progress);
        vIconPause = vLayout.findViewById(R.id.iv_pause);
        iv_grid_view = vLayout.findViewById(R.id.iv_grid_view);
        // With shadow on, the plain title is hidden and vTitle is pointed at tv_title_bg inside
        // cl_title, so every later title setter acts on the shadowed view instead.
        if (palaceGrid.isShowShadow()) {
            vTitle.setVisibility(View.GONE);
            vTitle = vLayout.findViewById(R.id.tv_title_bg);
            vLayout.<ConstraintLayout>findViewById(R.id.cl_title).setVisibility(View.VISIBLE);
        }
        return vLayout;
    }

    /**
     * No-op hook; the base class does nothing with received messages.
     */
    public void onReceiveMessage(Message message) {

    }

    @Override
    public void onCreate() {
        initDefault();
    }

    /**
     * Delivers only when the holder is a PalaceGridHolder with a non-null handler; in any other
     * case the message is dropped without notice.
     */
    public final void sendMessage2Holder(@NonNull Message message) {
        if (mHolder instanceof PalaceGridHolder) {
            Handler msgHandler = ((PalaceGridHolder) mHolder).getMessageHandler();
            if (msgHandler != null) {
                msgHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the wave animation when the cell is torn down; the null check covers a destroy
        // that comes before any view was created.
        if (vProgress != null) {
            vProgress.pause();
        }
    }

    /**
     * Order matters: tints first, then the icon image, the corner shapes, the title styling and
     * text, and last the progress clip that uses the same corner radius.
     */
    public final void initDefault() {
        vIcon.setImageTintList(PalaceGridUtil.getImageTintList(getResources()));
        vIcon.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        vSubscript.setImageTintList(PalaceGridUtil.getImageTintList(getResources()));
        vSubscript.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        Drawable icon = null;
        // A positive id is needed to try resource loading; a missing resource is logged and the
        // code then falls back to palaceGrid.mDrawable.
        if (palaceGrid.iconResId > 0) {
            try {
                icon = ResourcesCompat.getDrawable(getResources(), palaceGrid.iconResId, null);
            } catch (Resources.NotFoundException e) {
                LogUtil.INSTANCE.e("PalaceGridItem", e);
            }
        }
        if (icon == null && palaceGrid.mDrawable != null) {
            icon = palaceGrid.mDrawable;
        }
        // When neither source gives a drawable, the icon keeps whatever image it already had and
        // only a debug line is logged.
        if (icon != null) {
            setIcon(icon);
        } else {
            LogUtil.INSTANCE.d("PalaceGridItem", "iconResId:" + palaceGrid.iconResId + ", mDrawable: null !! ");
        }
        // 16dp is converted to pixels and truncated, e.g. density 3.0 gives 48px and density 2.75
        // gives 44px; the icon, badges and progress clip all use this radius.
        int cornerBord = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        ShapeAppearanceModel iconShape = new ShapeAppearanceModel.Builder().setAllCorners(CornerFamily.ROUNDED, cornerBord).build();
        setIconShapeAppearanceModel(iconShape, cornerBord);
        // RelativeCornerSize(0.5f) makes each corner half the shape's size; the subscript and
        // hint-point setters receive this model together with the pixel radius.
        ShapeAppearanceModel relativeShape = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(new RelativeCornerSize(0.5f))
                .build();
        setSubscriptShapeAppearanceModel(relativeShape, cornerBord);
        setHintPointShapeAppearanceModel(relativeShape, cornerBord);
        setTitleColor(Color.WHITE);
        // The 16sp value is converted to pixels here, and setTitleSize then applies it with
        // COMPLEX_UNIT_PX, so the scaling happens only once.
        setTitleSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setTitle(palaceGrid.title);
        // Clips the progress overlay to the same rounded rectangle as the icon, so the wave stays
        // within the icon's corners.
        OutlineProvider.clipRoundRect(vProgress, (float) cornerBord);
    }

    /**
     * Overridable; the base version applies the integer radius to the icon, the pause overlay, the
     * half subscript and the bottom-right badge.
     */
    public void setIconShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel, int corner) {
        vIcon.setCornerRadius(corner);
        vIconPause.setCornerRadius(corner);
        vNewSubscriptHalf.setCornerRounded(corner, 2);
        vIcon_Bottom_Right.setCornerRounded(corner, 3);
    }

    public void setSubscriptShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel, int corner) {
        vSubscript.setCornerRadius(corner);
    }

    public void setHintPointShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel, int corner) {
        vHintPoint.setCornerRadius(corner);
    }

    /**
     * Base items do not handle clicks themselves and report false.
     */
    public boolean performClick() {
        return false;
    }

    /**
     * Passing null clears the listeners on both the icon and the top-right badge.
     */
    public void setIconClickListener(@Nullable final OnIconClickListener click) {
        if (click == null) {
            vIcon.setOnClickListener(null);
            vIconTopRight.setOnClickListener(null);
        } else {
            // The caller's callback runs first, then the holder's grid click listener, if one is
            // set, receives this cell's PalaceGrid.
            vIcon.setOnClickListener(v -> {
                click.onClick();
                if (mHolder instanceof PalaceGridHolder) {
                    OnPalaceGridClickListener listener = ((PalaceGridHolder) mHolder).mPalaceGridClickListener;
                    if (listener != null) {
                        listener.onPalaceGridClick(palaceGrid);
                    }
                }
            });
            // The top-right badge forwards to vIcon.performClick, so both views run the same
            // callback-then-listener sequence.
            vIconTopRight.setOnClickListener(v -> vIcon.performClick());
        }
    }

    public void setIconBackgroundColor(@ColorInt int color) {
        vIcon.setBackgroundColor(color);
    }

    public void setIconBackgroundResource(@DrawableRes int resID) {
        vIcon.setBackgroundResource(resID);
    }

    public void setIconBackground(@NonNull Drawable mBackground) {
        vIcon.setBackground(mBackground);
    }

    public void setIcon(@NonNull Drawable drawable) {
        vIcon.setImageDrawable(drawable);
    }

    public void setIcon(@NonNull Bitmap bitmap) {
        vIcon.setImageBitmap(bitmap);
    }

    public void setImageDrawables(List<Drawable> images) {
        iv_grid_view.setImages(images);
    }

    /**
     * Wraps each bitmap in a BitmapDrawable and hands the list to the grid image view; an empty
     * input gives an empty list.
     */
    public void setImageBitmaps(List<Bitmap> images) {
        List<Drawable> list = new ArrayList<>();
        for (Bitmap image : images) {
            Drawable dw = new BitmapDrawable(image);
            list.add(dw);
        }
        iv_grid_view.setImages(list);
    }


    /**
     * The hint-point, subscript and badge overloads below each accept a resource id, a Drawable or
     * a Bitmap and simply replace that view's image.
     */
    public void setHintPoint(@DrawableRes int resID) {
        vHintPoint.setImageResource(resID);
    }

    public void setHintPoint(@Nullable Drawable hintPoint) {
        vHintPoint.setImageDrawable(hintPoint);
    }

    public void setHintPoint(@NonNull Bitmap hintPoint) {
        vHintPoint.setImageBitmap(hintPoint);
    }

    public void setNewSubscript(@DrawableRes int resID) {
        vNewSubscript.setImageResource(resID);
    }

    public void setNewSubscript(@Nullable Drawable hintPoint) {
        vNewSubscript.setImageDrawable(hintPoint);
    }

    public void setNewSubscript(@NonNull Bitmap hintPoint) {
        vNewSubscript.setImageBitmap(hintPoint);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void setNewSubscriptHalf(@DrawableRes int resID) {
        vNewSubscriptHalf.setImageResource(resID);
    }

    public void setNewSubscriptHalf(@Nullable Drawable hintPoint) {
        vNewSubscriptHalf.setImageDrawable(hintPoint);
    }

    public void setNewSubscriptHalf(@NonNull Bitmap hintPoint) {
        vNewSubscriptHalf.setImageBitmap(hintPoint);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setBottomRightHalf(@DrawableRes int resID) {
        vIcon_Bottom_Right.setImageResource(resID);
    }

    public void setBottomRightHalf(@Nullable Drawable hintPoint) {
        vIcon_Bottom_Right.setImageDrawable(hintPoint);
    }

    public void setBottomRightHalf(@NonNull Bitmap hintPoint) {
        vIcon_Bottom_Right.setImageBitmap(hintPoint);
    }

    public void setTopRightResource(int id) {
        vIconTopRight.setImageResource(id);
    }

    public void setTopRightResource(Drawable drawable) {
        vIconTopRight.setImageDrawable(drawable);
    }

    public void setSubscript(@DrawableRes int resID) {
        vSubscript.setImageResource(resID);
    }

    public void setSubscript(@NonNull Drawable subscript) {
        vSubscript.setImageDrawable(subscript);
    }

    public void setSubscript(@NonNull Bitmap subscript) {
        vSubscript.setImageBitmap(subscript);
    }

    @Deprecated
    public void setSubscriptTop() {
        // Shorthand for placing the subscript at the top end corner through the layout.
        vLayout.setSubscriptGravity(Gravity.TOP | Gravity.END);
    }

    public void setSubscriptGravity(int gravity) {
        vLayout.setSubscriptGravity(gravity);
    }

    public void setTitle(String title) {
        // requestLayout makes sure a title whose length changed is measured again.
        vTitle.setText(title);
        vTitle.requestLayout();
    }


    public void setTitle(@StringRes int resID) {
        vTitle.setText(getResources().getString(resID));
        vTitle.requestLayout();
    }

    public void setTitleColor(@ColorInt int color) {
        vTitle.setTextColor(color);
    }

    public void setTitleBackground(int color) {
        // Only a ShadeTittleTextView takes a border color; any other title view ignores the call.
        if (vTitle instanceof ShadeTittleTextView) {
            ShadeTittleTextView view = (ShadeTittleTextView) vTitle;
            view.setBorderColor(color);
        }
    }


    public void setTitleBackground(Drawable drawable, boolean changePadding) {
        vTitle.setBackground(drawable);
        // Adds padding, a single line and a bottom margin, then pads the parent; at density 2.0
        // that is 16px left and right, 10px top and bottom, and a 2px margin. The title's parent
        // must be a ConstraintLayout.
        if (changePadding) {
            int paddingLR = dip2px(8);
            int paddingTB = dip2px(5);
            vTitle.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            vTitle.setMaxLines(1);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTitle.getLayoutParams();
            params.bottomMargin = dip2px(1);
            vTitle.setLayoutParams(params);
            ((ConstraintLayout) vTitle.getParent()).setPadding(paddingLR, 0, paddingLR, 0);
        }
    }


    /**
     * Rounds half up before truncating: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which
     * becomes 14.
     */
    public final int dip2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setTitleSize(float sizePx) {
        vTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * DEFAULT clears the pressed and selected states and hides the overlay; WAIT marks the icon
     * and subscript selected; PROGRESS shows the overlay without pausing it; PAUSE shows both the
     * overlay and the pause icon and freezes the wave.
     */
    public void setProgressStatus(ProgressStatus status) {
        if (vProgress == null) {
            Log.e("PalaceGridItem", "setProgressStatus null");
        }
        switch (status) {
            case DEFAULT:
                vIcon.setPressed(false);
                vIcon.setSelected(false);
                vSubscript.setPressed(false);
                vSubscript.setSelected(false);
                vProgress.setVisibility(View.INVISIBLE);
                vIconPause.setVisibility(View.INVISIBLE);
                setProgressPause();
                break;
            case WAIT:
                vIcon.setSelected(true);
                vSubscript.setSelected(true);
                vProgress.setVisibility(View.INVISIBLE);
                vIconPause.setVisibility(View.INVISIBLE);
                setProgressPause();
                break;
            case PROGRESS:
                vIcon.setPressed(false);
                vProgress.setVisibility(View.VISIBLE);
                vIconPause.setVisibility(View.INVISIBLE);
                break;
            case PAUSE:
                vIcon.setPressed(false);
                vProgress.setVisibility(View.VISIBLE);
                vIconPause.setVisibility(View.VISIBLE);
                setProgressPause();
                break;
        }
    }

    public void setProgress(int progress) {
        // Switches to the PROGRESS state first so the overlay is visible, then starts the
        // animation only if it is stopped, so repeated updates never restart it.
        setProgressStatus(ProgressStatus.PROGRESS);
        vProgress.setProgress(progress);
        if (!vProgress.isRunning()) {
            vProgress.start();
        }
    }

    public final void setProgressPause() {
        if (vProgress.isRunning()) {
            vProgress.pause();
        }
        // Redraws the overlay so the frozen frame matches the latest progress value.
        vProgress.invalidate();
    }

    /**
     * The one-argument layer methods pass null params; every layer call goes through getHolder and
     * so needs a holder.
     */
    public void addLayer(@NonNull Class<?> clazz) {
        getHolder().addLayer(clazz, null);
    }

    public void addLayer(@NonNull Class<?> clazz, @Nullable Bundle params) {
        getHolder().addLayer(clazz, params);
    }

    public void replaceLayer(@NonNull Class<?> clazz) {
        getHolder().replaceLayer(clazz, null);
    }

    public void replaceLayer(@NonNull Class<?> clazz, @Nullable Bundle params) {
        getHolder().replaceLayer(clazz, params);
    }

    public void replaceAllLayer(@NonNull Class<?> clazz) {
        getHolder().replaceAllLayer(clazz, null);
    }

    // 替换全部layer
    public void replaceAllLayer(@NonNull Class<?> clazz, @Nullable Bundle params) {
        getHolder().replaceAllLayer(clazz, params);
    }

}
