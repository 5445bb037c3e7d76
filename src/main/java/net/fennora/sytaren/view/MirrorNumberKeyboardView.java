/*
 * Lays out a ten-digit keypad and a delete key in a four-row, three-column grid, with the delete
 * key filling the last two cells of the bottom row, and passes taps to an OnActionListener.
 * onMeasure splits the space left after padding and spacing into equal cells and sizes each key.
 * onLayout then places the keys from those measured sizes, so it depends on measure having run
 * first. The static helpers apply the number, delete and clear actions to an EditText and turn off
 * its system soft keyboard.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class MirrorNumberKeyboardView extends ViewGroup {
    public TextView numberKey0, numberKey1, numberKey2, numberKey3, numberKey4, numberKey5, numberKey6, numberKey7, numberKey8, numberKey9;
    public ImageView deleteIcon;
    public OnActionListener actionListener;
    /**
     * Gap in pixels between adjacent keys, both across and down; it stays 0 when no attributes are
     * given.
     */
    public int spacing;

    public MirrorNumberKeyboardView(Context context) {
        this(context, null);
    }

    public MirrorNumberKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorNumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout's children to this view, so initViews
        // can find the keys by id.
        View.inflate(context, R.layout.layer_number_keyboard, this);
        //获取自定义View提供的属性，对内部属性赋值
        if (attrs != null) {
            //属性转化工具，可以直接从属性集中通过指定属性的id，直接取值
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MirrorNumberKeyboardView);
            spacing = typedArray.getDimensionPixelSize(R.styleable.MirrorNumberKeyboardView_spacing, 0);
            typedArray.recycle();
        }
        initViews();
    }

    /**
     * Binds every digit key to one shared listener and the delete key to a click listener and a
     * long-click listener, each forwarding to actionListener when one is set.
     */
    public final void initViews() {
        numberKey1 = findViewById(R.id.tv_number1);
        numberKey2 = findViewById(R.id.tv_number2);
        numberKey3 = findViewById(R.id.tv_number3);
        numberKey4 = findViewById(R.id.tv_number4);
        numberKey5 = findViewById(R.id.tv_number5);
        numberKey6 = findViewById(R.id.tv_number6);
        numberKey7 = findViewById(R.id.tv_number7);
        numberKey8 = findViewById(R.id.tv_number8);
        numberKey9 = findViewById(R.id.tv_number9);
        numberKey0 = findViewById(R.id.tv_number0);
        deleteIcon = findViewById(R.id.iv_delete);

        OnSingleClickListener numberClickListener = new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                if (view instanceof TextView) {
                    // The digit comes from the key's own label, so whatever text the layout shows
                    // is the string passed to onNumberClick.
                    String number = ((TextView) view).getText().toString().trim();
                    if (actionListener != null) {
                        actionListener.onNumberClick(number);
                    }
                }
            }
        };
        numberKey1.setOnClickListener(numberClickListener);
        numberKey2.setOnClickListener(numberClickListener);
        numberKey3.setOnClickListener(numberClickListener);
        numberKey4.setOnClickListener(numberClickListener);
        numberKey5.setOnClickListener(numberClickListener);
        numberKey6.setOnClickListener(numberClickListener);
        numberKey7.setOnClickListener(numberClickListener);
        numberKey8.setOnClickListener(numberClickListener);
        numberKey9.setOnClickListener(numberClickListener);
        numberKey0.setOnClickListener(numberClickListener);

        OnSingleClickListener deleteClickListener = new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeleteClick();
                }
            }
        };
        OnLongClickListener deleteLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteLongClick();
                }
                // Returning true consumes the long press, so the plain delete click does not also
                // fire when the finger lifts.
                return true;
            }
        };
        deleteIcon.setOnClickListener(deleteClickListener);
        deleteIcon.setOnLongClickListener(deleteLongClickListener);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //第一行
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int right = left + numberKey1.getMeasuredWidth();
        int bottom = top + numberKey1.getMeasuredHeight();
        L.e("NumberKeyboardView", "left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);

        numberKey1.layout(left, top, right, bottom);

        left = numberKey1.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey2.layout(left, top, right, bottom);

        left = numberKey2.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey3.layout(left, top, right, bottom);

        //第二行
        left = getPaddingLeft();
        top = top + numberKey1.getMeasuredHeight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        bottom = top + numberKey1.getMeasuredHeight();

        numberKey4.layout(left, top, right, bottom);

        left = numberKey4.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey5.layout(left, top, right, bottom);

        left = numberKey5.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey6.layout(left, top, right, bottom);

        //第三行
        left = getPaddingLeft();
        top = top + numberKey1.getMeasuredHeight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        // The previous bottom equals the previous top plus one cell height, so this gives the same
        // result as top plus one cell height.
        bottom = bottom + numberKey1.getMeasuredHeight() + spacing;

        numberKey7.layout(left, top, right, bottom);

        left = numberKey7.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey8.layout(left, top, right, bottom);

        left = numberKey8.getRight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        numberKey9.layout(left, top, right, bottom);

        //第四行
        left = getPaddingLeft();
        top = top + numberKey1.getMeasuredHeight() + spacing;
        right = left + numberKey1.getMeasuredWidth();
        bottom = bottom + numberKey1.getMeasuredHeight() + spacing;

        numberKey0.layout(left, top, right, bottom);

        left = numberKey0.getRight() + spacing;
        // The delete key uses its own measured width, which is two cells plus one gap, so it ends
        // where the third column ends.
        right = left + deleteIcon.getMeasuredWidth();
        deleteIcon.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        L.e("NumberKeyboardView", "onMeasure() -> width:" + width + " height:" + height + " childrenSpace:" + spacing);

        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();

        //水平方向平均分三份
        float itemWidth = (width - spacing * 2) / 3;
        //高度 减去间隔，平均分4份
        float itemHeight = (height - spacing * 3) / 4;


        int hex = MeasureSpec.makeMeasureSpec((int) itemHeight, MeasureSpec.EXACTLY);
        int wex = MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY);
        // The delete key covers two cells and the gap between them: 2 * 100 + 15 = 215 pixels in
        // the example above.
        int deleteWex = MeasureSpec.makeMeasureSpec((int) (2 * itemWidth + spacing), MeasureSpec.EXACTLY);
        //第一行
        numberKey1.measure(wex, hex);
        numberKey2.measure(wex, hex);
        numberKey3.measure(wex, hex);
        //第二行
        numberKey4.measure(wex, hex);
        numberKey5.measure(wex, hex);
        numberKey6.measure(wex, hex);
        //第三行
        numberKey7.measure(wex, hex);
        numberKey8.measure(wex, hex);
        numberKey9.measure(wex, hex);
        //第四行
        numberKey0.measure(wex, hex);
        //删除键
        deleteIcon.measure(deleteWex, hex);

        // The inherited onMeasure sets this view's own measured size from the incoming specs; the
        // children were already measured above, so onLayout can read their sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reapplies the same text color and stroke background to every digit key, and a background and
     * icon to the delete key, from the given theme; call it again whenever the theme changes.
     */
    public void onThemeChange(Theme currentTheme) {
        numberKey1.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey1.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey2.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey2.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey3.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey3.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey4.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey4.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey5.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey5.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey6.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey6.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey7.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey7.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey8.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey8.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey9.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey9.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        numberKey0.setTextColor(currentTheme.color(R.color.c_t1));
        numberKey0.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));

        deleteIcon.setBackground(currentTheme.drawable(getContext(), R.drawable.theme_bg_mirror_keyboard_stroke_item));
        deleteIcon.setImageDrawable(currentTheme.drawable(getContext(), R.drawable.theme_ivi_personal_kayboard_backpack));
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onNumberClick(String text);

        void onDeleteClick();

        void onDeleteLongClick();
    }

    /**
     * Inserts the digit at the cursor and moves the cursor just past it, unless the trimmed text
     * already holds contentMaxLength characters. For example, with "1234", the cursor at 2 and the
     * digit "9", the text becomes "12934" and the cursor moves to 3.
     */
    public static void onNumberClick(EditText editText, int contentMaxLength, String number) {
        String content = editText.getText().toString().trim();
        int length = content.length();
        if (length >= contentMaxLength) {
            return;
        }
        int index = editText.getSelectionEnd();
        String beginStr = content.substring(0, index);
        String endStr = content.substring(index, length);
        L.p("NumberKeyboardView", "beginStr:" + beginStr + " endStr:" + endStr);
        editText.setText(String.format("%s%s%s", beginStr, number, endStr));
        editText.setSelection(index + 1);
    }

    /**
     * Does something only when the EditText's context is an Activity with a window. It hides the
     * soft keyboard for that window and, through reflection, turns off showing it on focus. Any
     * reflection failure is logged and not thrown.
     */
    public static void hideEditTextKeyboard(EditText editText) {
        Context context = editText.getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                    method.setAccessible(true);
                    method.invoke(editText, false);
                } catch (Exception e) {
                    L.e("NumberKeyboardView", e);
                }
            }
        }
    }

    /**
     * Removes the character just before the cursor and moves the cursor back by one. Nothing
     * changes when the trimmed text is empty or the cursor is at position 0. For example, with
     * "12934" and the cursor at 3, the text becomes "1234" and the cursor moves to 2.
     */
    public static void onDeleteClick(EditText editText) {
        String content = editText.getText().toString().trim();
        int length = content.length();
        if (length < 1) {
            return;
        }
        int index = editText.getSelectionEnd();
        if (index < 1) {
            return;
        }
        String beginStr = content.substring(0, index - 1);
        String endStr = content.substring(index, length);
        L.p("NumberKeyboardView", "beginStr:" + beginStr + " endStr:" + endStr);
        editText.setText(String.format("%s%s", beginStr, endStr));
        editText.setSelection(index - 1);
    }

    /**
     * Clears the whole field; a null EditText is ignored.
     */
    public static void onDeleteLongClick(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }
}
