// App class in uCrop's package (com.yalantis.ucrop), missing from the tree; written from its callers
// on top of the uCrop stand-in: the whole crop screen built from a UCrop intent (crop view plus a
// bottom bar with cancel and confirm). Confirm crops into the output Uri and hands the result intent
// to the OnPictureCropCallback (RESULT_OK, or UCrop's error code 96); cancel hands RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

public class UCropHomeView extends FrameLayout {

    public static final int RESULT_ERROR = 96;

    public interface OnPictureCropCallback {
        void onCropResult(int resultCode, @NonNull Intent result);
    }

    private final Bundle extras;
    private final UCropView uCropView;
    private final LinearLayout bar;
    private final TextView cancelView;
    private final TextView confirmView;
    private OnPictureCropCallback callback;

    public UCropHomeView(Context context, Intent intent) {
        super(context);
        extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        uCropView = new UCropView(context);
        column.addView(uCropView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        cancelView = barButton(context, "取消", pad);
        confirmView = barButton(context, "确定", pad);
        bar.addView(cancelView);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmView);
        column.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GestureCropImageView image = uCropView.getCropImageView();
        float ratioX = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            image.setTargetAspectRatio(ratioX / ratioY);
        }
        image.setRotateEnabled(!extras.getBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false));
        image.setMaxResultImageSizeX(extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0));
        image.setMaxResultImageSizeY(extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0));
        image.setImageEngine(UCrop.imageEngine);
        Uri input = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        if (input != null) {
            image.setImageUri(input, output, UCrop.imageEngine != null);
        }
        int active = extras.getInt(UCrop.Options.EXTRA_UCROP_COLOR_CONTROLS_WIDGET_ACTIVE, 0);
        if (active != 0) {
            confirmView.setTextColor(active);
        }

        cancelView.setOnClickListener(v -> deliver(Activity.RESULT_CANCELED, new Intent()));
        confirmView.setOnClickListener(v -> crop());
    }

    /** Colours the bar: background and text (the confirm text keeps the active colour if one was set). */
    public void onThemeChanged(int backgroundColor, int textColor) {
        setBackgroundColor(backgroundColor);
        bar.setBackgroundColor(backgroundColor);
        cancelView.setTextColor(textColor);
        if (extras.getInt(UCrop.Options.EXTRA_UCROP_COLOR_CONTROLS_WIDGET_ACTIVE, 0) == 0) {
            confirmView.setTextColor(textColor);
        }
    }

    public void setOnPictureCropCallback(OnPictureCropCallback callback) {
        this.callback = callback;
    }

    private void crop() {
        confirmView.setEnabled(false);
        String formatName = extras.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        int quality = extras.getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        GestureCropImageView image = uCropView.getCropImageView();
        image.cropAndSaveImage(format, quality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                Intent result = new Intent()
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, image.getTargetAspectRatio())
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight)
                        .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, offsetX)
                        .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, offsetY)
                        .putExtra(UCrop.EXTRA_CROP_INPUT_ORIGINAL, extras.getString(UCrop.EXTRA_CROP_INPUT_ORIGINAL));
                deliver(Activity.RESULT_OK, result);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                confirmView.setEnabled(true);
                deliver(RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
            }
        });
    }

    private void deliver(int resultCode, Intent result) {
        if (callback != null) {
            callback.onCropResult(resultCode, result);
        }
    }

    private static TextView barButton(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
