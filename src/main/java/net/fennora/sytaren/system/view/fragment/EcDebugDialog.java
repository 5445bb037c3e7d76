/*
 * Shows a text message in a debug dialog. A long press copies the text, and the background follows
 * the theme. onCreate inflates the layout and calls initView, which binds vMessage and attaches
 * the copy listener. setText and onThemeChanged both use vMessage, so they depend on onCreate
 * having run first.
 */
package net.fennora.sytaren.system.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class EcDebugDialog extends VirtualBaseDialog {

    public static String TAG = "EcDebugDialog";

    public TextView vMessage;

    public EcDebugDialog(@NonNull VirtualDialogLayer dialogLayer) {
        super(dialogLayer);
    }

    @Override
    public boolean cancelable() {
        return true;
    }

    /**
     * Back cancels the dialog, but touches outside it do not, so a stray tap does not close it.
     */
    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_ec_debug);
        initView();
    }

    public void initView () {
        vMessage = (TextView) findViewById(R.id.tv_message);
        // Copies the full message to the clipboard under the label "dump" and shows a short toast.
        // It returns true, consuming the long press, only when the clipboard service was found; it
        // returns false otherwise or if anything threw.
        vMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    String text = vMessage.getText().toString();
                    ClipboardManager clipboardManager =
                            (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        ClipData clip = ClipData.newPlainText("dump", text);
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
                return false;
            }
        });
    }

    public void setText(String message) {
        vMessage.setText(message);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vMessage.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        // Builds the background: solid black in dark themes and solid white otherwise, with 4 dp
        // corners converted to pixels for the screen density, then sets it on the scroll_view
        // container.
        GradientDrawable gradientDrawable =  new GradientDrawable();
        if(theme.isDark()){
            gradientDrawable.setColor(Color.argb(255, 0, 0, 0));
        }else {
            gradientDrawable.setColor(Color.argb(255, 255, 255, 255));
        }
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));//边框圆角弧度
        findViewById(R.id.scroll_view).setBackground(gradientDrawable);
    }
}
