/*
 * Compound button that inflates custom_nearby_button into itself. It fills the icon and label from
 * the XML attributes button_src and button_text; whichever is absent keeps the value from the
 * layout. onThemeChange later recolors the label and swaps the background of the inner
 * LinearLayout.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;

/**
 * 附近搜索的按钮
 */
public class NearbyButton extends FrameLayout {
    private ImageView imageView;
    private TextView textView;
    private LinearLayout linearLayout;

    public NearbyButton(@NonNull Context context) {
        this(context, null);
    }

    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain here, so inflation and attribute reading happen once,
     * whichever constructor the framework calls.
     */
    public NearbyButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.custom_nearby_button, this);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        linearLayout = findViewById(R.id.linearLayout);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearbyButton);
        // -1 stands for a missing button_src. In that case the image set in the inflated layout
        // stays.
        int resourceId = typedArray.getResourceId(R.styleable.NearbyButton_button_src, -1);
        String text = typedArray.getString(R.styleable.NearbyButton_button_text);
        if (resourceId != -1) {
            imageView.setImageResource(resourceId);
        }
        if (text != null) {
            textView.setText(text);
        }
        // The TypedArray goes back to the framework pool and must not be read after this.
        typedArray.recycle();
    }


    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Must be called on each theme switch; nothing in this class listens for theme changes itself.
     */
    public void onThemeChange(Theme theme){
        textView.setTextColor(theme.color(R.color.b_c_t1));
        linearLayout.setBackground(theme.drawable(getContext(),R.drawable.selector_btn_bg));
    }
}
