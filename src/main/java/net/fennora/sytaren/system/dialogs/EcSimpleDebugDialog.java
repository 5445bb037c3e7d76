/*
 * Shows a block of debug text that setText fills. A long press on the text copies all of it to the
 * clipboard and shows a short toast. The size is the shorter screen side minus two dimension
 * resources. onThemeChanged picks the text colour and an opaque black or white rounded background,
 * depending on whether the theme is dark.
 */
package net.fennora.sytaren.system.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class EcSimpleDebugDialog extends Dialog {
    public static String TAG = "EcSimpleDebugDialog";

    public TextView vMessage;

    public EcSimpleDebugDialog(@NonNull Context context, ViewGroup root) {
        super(context);
        // Width subtracts dimension x100 and height subtracts x500 from the shorter screen side.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getDialogWidth(), getDialogHeight());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ec_debug, root, false);
        setContentView(view, params);
        initView();
        // The theme is applied after initView has set vMessage.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    public final int getDialogWidth() {
        return ScreenParams.getMin() - (int) (getContext().getResources().getDimension(R.dimen.x100));
    }

    public final int getDialogHeight() {
        return ScreenParams.getMin() - (int) (getContext().getResources().getDimension(R.dimen.x500));
    }

    public void initView() {
        vMessage = findViewById(R.id.tv_message);
        // The long press is consumed only when the copy succeeded. A null clipboard service or an
        // exception is logged or ignored and returns false.
        vMessage.setOnLongClickListener(v -> {
            try {
                String text = vMessage.getText().toString();
                ClipboardManager c = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if(c != null){
                    // "dump" is the clip label; the whole message text is the clip content.
                    ClipData clip = ClipData.newPlainText("dump",text);
                    c.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    return true;
                }

            } catch (Exception e) {
                L.e(TAG, e);
            }
            return false;
        });
    }

    public void setText(String text) {
        vMessage.setText(text);

    }

    public void onThemeChanged(Theme theme) {
        // 根据主题修改文字颜色和背景
        vMessage.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        // A fresh drawable is built on every call, so repeated theme changes never share one
        // mutable background.
        GradientDrawable shape = new GradientDrawable();
        if (theme.isDark()) {
            shape.setColor(Color.argb(255, 0, 0, 0));
        } else {
            shape.setColor(Color.argb(255, 255, 255, 255));
        }
        // Converts 4 dp to pixels for the corner radius.
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics()));
        // The rounded background goes on the scroll container, not on the message view itself.
        View view = findViewById(R.id.scroll_view);
        view.setBackground(shape);
    }
}
