/*
 * Lays out a phone-style numeric keypad and turns key presses into calls on an OnActionListener,
 * and offers static helpers that apply those calls to an EditText. The constructor inflates the
 * keypad layout, looks up ten digit keys and a delete view, and wires them to listeners that
 * forward digit text, delete clicks and delete long presses. onMeasure sizes every key from the
 * view's own size and childSpacing. onLayout then places the keys in four rows from those measured
 * sizes, so layout depends on measure having run first. A host calls hideEditTextKeyboard, sets an
 * OnActionListener, and in its callbacks calls onNumberClick, onDeleteClick or onDeleteLongClick
 * on its EditText.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class NumberKeyboardView extends ViewGroup {

    /**
     * Digit keys looked up by id in the inflated layout; a key's own text is what gets sent to the
     * listener, and numberKey1's measured size drives the whole layout.
     */
    public TextView numberKey1;
    public TextView numberKey2;
    public TextView numberKey3;
    public TextView numberKey4;
    public TextView numberKey5;
    public TextView numberKey6;
    public TextView numberKey7;
    public TextView numberKey8;
    public TextView numberKey9;
    public TextView numberKey0;
    /**
     * Delete key, measured two key columns wide in the bottom row; it gets both a click and a
     * long-click listener.
     */
    public View deleteButton;

    /**
     * Gap in pixels between keys, both across and down, read once from a dimension resource in the
     * constructor.
     */
    public int childSpacing;
    /**
     * Receiver of key events; it is null until setActionListener is called, and every callback
     * checks for null, so presses before then are dropped.
     */
    public OnActionListener actionListener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, since every findViewById there reads
        // children added by this call.
        inflate(context, R.layout.layout_number_keyboard, this);
        childSpacing = (int) getResources().getDimension(R.dimen.x24);
        initViews();
    }

    private void initViews() {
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
        deleteButton = findViewById(R.id.iv_delete);
        // One listener is shared by all ten digit keys; it reads the pressed key's text, so the
        // digit sent depends only on that text.
        OnSingleClickListener numberButtonClick = new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (v instanceof TextView) {
                    // Trimming drops surrounding whitespace, so a key whose text is " 7 " sends
                    // "7".
                    String text = ((TextView) v).getText().toString().trim();
                    if (null != actionListener) {
                        actionListener.onNumberClick(text);
                    }
                }
            }
        };
        numberKey1.setOnClickListener(numberButtonClick);
        numberKey2.setOnClickListener(numberButtonClick);
        numberKey3.setOnClickListener(numberButtonClick);
        numberKey4.setOnClickListener(numberButtonClick);
        numberKey5.setOnClickListener(numberButtonClick);
        numberKey6.setOnClickListener(numberButtonClick);
        numberKey7.setOnClickListener(numberButtonClick);
        numberKey8.setOnClickListener(numberButtonClick);
        numberKey9.setOnClickListener(numberButtonClick);
        numberKey0.setOnClickListener(numberButtonClick);

        OnSingleClickListener deleteButtonClick = new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                if (null != actionListener) {
                    actionListener.onDeleteClick();
                }
            }
        };
        // Returning true marks the long press as handled, so the same press does not also reach
        // deleteButtonClick.
        View.OnLongClickListener onDeleteLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != actionListener) {
                    actionListener.onDeleteLongClick();
                }
                return true;
            }
        };

        deleteButton.setOnClickListener(deleteButtonClick);
        deleteButton.setOnLongClickListener(onDeleteLongClickListener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The incoming bounds are ignored; positions start from the padding corner, and every key
        // is sized from numberKey1's measured size.
        left = getPaddingLeft();
        top = getPaddingTop();
        int buttonWidth = numberKey1.getMeasuredWidth();
        int buttonHeight = numberKey1.getMeasuredHeight();
        right = left + buttonWidth;
        bottom = top + buttonHeight;
        L.e("NumberKeyboardView", "left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        numberKey1.layout(left, top, right, bottom);

        // Each following column starts one spacing past the previous key's right edge, read back
        // with getRight after that key was laid out.
        int childLeft = numberKey1.getRight() + childSpacing;
        int childRight = childLeft + buttonWidth;
        numberKey2.layout(childLeft, top, childRight, bottom);
        childLeft = numberKey2.getRight() + childSpacing;
        childRight = childLeft + buttonWidth;
        numberKey3.layout(childLeft, top, childRight, bottom);

        // Each row moves down by one key height plus spacing; with 200 px keys and spacing 20,
        // rows start at 0, 220, 440 and 660 below the top padding.
        int childTop = bottom + childSpacing;
        int childBottom = childTop + buttonHeight;
        numberKey4.layout(left, childTop, right, childBottom);
        childLeft = numberKey4.getRight() + childSpacing;
        childRight = childLeft + buttonWidth;
        numberKey5.layout(childLeft, childTop, childRight, childBottom);
        childLeft = numberKey5.getRight() + childSpacing;
        childRight = childLeft + buttonWidth;
        numberKey6.layout(childLeft, childTop, childRight, childBottom);

        childTop += buttonHeight + childSpacing;
        childBottom += buttonHeight + childSpacing;
        numberKey7.layout(left, childTop, right, childBottom);
        childLeft = numberKey7.getRight() + childSpacing;
        childRight = childLeft + buttonWidth;
        numberKey8.layout(childLeft, childTop, childRight, childBottom);
        childLeft = numberKey8.getRight() + childSpacing;
        childRight = childLeft + buttonWidth;
        numberKey9.layout(childLeft, childTop, childRight, childBottom);

        childTop += buttonHeight + childSpacing;
        childBottom += buttonHeight + childSpacing;
        numberKey0.layout(left, childTop, right, childBottom);
        childLeft = numberKey0.getRight() + childSpacing;
        // The delete key uses its own measured width, so it spans the second and third columns of
        // the last row.
        childRight = childLeft + deleteButton.getMeasuredWidth();
        deleteButton.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);
        L.e("NumberKeyboardView", "onMeasure() -> width:" + widthSize + " height:" + heightSize
                + " childrenSpace:" + childSpacing);
        // Example: width 1000 px, no padding and spacing 20 give keys (1000 - 2 * 20) / 3 = 320 px
        // wide; height 860 px gives (860 - 3 * 20) / 4 = 200 px high.
        float contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
        float contentHeight = heightSize - getPaddingTop() - getPaddingBottom();
        float buttonWidth = contentWidth - 2 * childSpacing;
        buttonWidth /= 3f;
        float buttonHeight = (contentHeight - 3 * childSpacing) / 4;
        int heightSpec = MeasureSpec.makeMeasureSpec((int) buttonHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec((int) buttonWidth, MeasureSpec.EXACTLY);
        // Two key widths plus the gap between them, 2 * 320 + 20 = 660 px in the example above, so
        // the delete key's right edge lines up with the third column.
        int deleteWidthSpec = MeasureSpec.makeMeasureSpec((int) (2 * buttonWidth + childSpacing), MeasureSpec.EXACTLY);
        numberKey1.measure(widthSpec, heightSpec);
        numberKey2.measure(widthSpec, heightSpec);
        numberKey3.measure(widthSpec, heightSpec);
        numberKey4.measure(widthSpec, heightSpec);
        numberKey5.measure(widthSpec, heightSpec);
        numberKey6.measure(widthSpec, heightSpec);
        numberKey7.measure(widthSpec, heightSpec);
        numberKey8.measure(widthSpec, heightSpec);
        numberKey9.measure(widthSpec, heightSpec);
        numberKey0.measure(widthSpec, heightSpec);
        deleteButton.measure(deleteWidthSpec, heightSpec);
        // The keypad takes its own size from the incoming specs through the default View
        // measuring; the child sizes set above do not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives every digit key and the delete key the same themed stroke background, fetched from the
     * given Theme with one call per key.
     */
    public void onThemeChange(final Theme theme) {
        numberKey0.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey1.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey2.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey3.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey4.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey5.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey6.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey7.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey8.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        numberKey9.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
        deleteButton.setBackground(theme.drawable(
                getContext(), R.drawable.theme_bg_keyboard_stroke_item));
    }

    /**
     * Stops the system soft keyboard from appearing for the given EditText so this keypad can take
     * its place; nothing happens unless the EditText's context is an Activity with a window.
     */
    public static void hideEditTextKeyboard(EditText editText) {
        Context context = editText.getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (null != window) {
                // Keeps the soft keyboard hidden for the window as a whole; the reflective call
                // below also stops this field from showing it when it gains focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> editTextClass = EditText.class;
                    // setShowSoftInputOnFocus is looked up by name and invoked reflectively; any
                    // failure is logged and swallowed, leaving only the window-level setting in
                    // effect.
                    Method method = editTextClass.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(editText, false);
                } catch (Exception e) {
                    L.e("NumberKeyboardView", e);
                }
            }
        }
    }

    /**
     * Inserts number at the cursor of editText, but only while the trimmed text is shorter than
     * maxLength; at or over that length the press is ignored. Example: text "12" with the cursor
     * after "1" and number "5" becomes "152" with the cursor after "5".
     */
    public static void onNumberClick(EditText editText, int maxLength, String number) {
        String inputText = editText.getText().toString().trim();
        int length = inputText.length();
        if (length < maxLength) {
            // The selection end is the insert point, so when a range is selected the digit goes
            // after it and the selected text stays.
            int endIndex = editText.getSelectionEnd();
            String beginStr = inputText.substring(0, endIndex);
            String endStr = inputText.substring(endIndex, length);
            L.p("NumberKeyboardView", "beginStr:" + beginStr + " endStr:" + endStr);
            String text = String.format("%s%s%s", beginStr, number, endStr);
            editText.setText(text);
            // The cursor advances by one place, which puts it just after a one-character number
            // such as a digit key sends.
            endIndex++;
            editText.setSelection(endIndex);
        }
    }

    /**
     * Removes the character before the cursor. Example: "152" with the cursor after "5" becomes
     * "12" with the cursor after "1"; empty text or a cursor at the start leaves the text
     * unchanged.
     */
    public static void onDeleteClick(EditText editText) {
        String inputText = editText.getText().toString().trim();
        int length = inputText.length();
        if (length >= 1) {
            int selectionEnd = editText.getSelectionEnd();
            if (selectionEnd >= 1) {
                String beginStr = inputText.substring(0, selectionEnd - 1);
                String endStr = inputText.substring(selectionEnd, length);
                L.p("NumberKeyboardView", "beginStr:" + beginStr + " endStr:" + endStr);
                String text = String.format("%s%s", beginStr, endStr);
                editText.setText(text);
                selectionEnd--;
                editText.setSelection(selectionEnd);
            }
        }
    }

    /**
     * Clears all text at once; a null editText is ignored.
     */
    public static void onDeleteLongClick(EditText editText) {
        if (null != editText) {
            editText.setText("");
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks raised by the keypad: digit presses pass the key's trimmed text, while delete
     * clicks and long presses pass nothing.
     */
    public interface OnActionListener {
        void onDeleteClick();

        void onDeleteLongClick();

        void onNumberClick(String number);
    }
}
