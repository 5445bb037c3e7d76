/*
 * A text-entry panel for one IM setting. A delete icon clears the field. setVisibility with a type
 * stores that type, swaps the hint texts to match it, fills in the starting text and shows or
 * hides the panel. getInputText returns what the user typed, trimmed.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.view.i.ImSettingView;

public class ImSettingEditView extends FrameLayout{
    public ImSettingView.Type type;
    public TextView hintView, actionHintView;
    public ImageView deleteView;
    public EditText editText;

    public ImSettingEditView(Context context) {
        super(context);
        init(context);
    }

    public ImSettingEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImSettingEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. deleteClickListener is already assigned at that point, because
     * field initializers run before the rest of a constructor body.
     */
    public final void init(Context context){
        inflate(context, R.layout.view_im_setting_eidt, this);
        hintView = findViewById(R.id.tv_hint);
        editText = findViewById(R.id.edit_text);
        deleteView = findViewById(R.id.iv_delete);
        actionHintView = findViewById(R.id.tv_action_hint);

        deleteView.setOnClickListener(deleteClickListener);
    }

    public OnSingleClickListener deleteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Clears the field by setting it to a string resource rather than calling clear().
            getEditText(ImSettingEditView.this).setText(R.string.nullstring);
        }
    };

    @NonNull
    public String getInputText() {
        // Leading and trailing whitespace is removed, so input made only of spaces comes back as
        // an empty string.
        return editText.getText().toString().trim();
    }

    public static EditText getEditText(ImSettingEditView editView) {
        return editView.editText;
    }

    public ImSettingView.Type getType() {
        return type;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * type must not be null, because a switch on a null enum throws NullPointerException. Types
     * other than the two handled keep the previous hint texts, but the type, the text and the
     * visibility are still updated.
     */
    public void setVisibility(int visibility, ImSettingView.Type type, String hint) {
        this.type = type;
        switch (type) {
            case EDIT_ROOM_NAME:
                hintView.setText(R.string.im_edit_room_name_hint);
                actionHintView.setVisibility(GONE);
                break;
            case EDIT_NICK_NAME:
                hintView.setText(R.string.im_edit_room_nick_name_hint);
                actionHintView.setText(R.string.im_edit_room_nick_name_action_hint);
                actionHintView.setVisibility(VISIBLE);
                break;
        }
        // The text shown in the field is filled with this argument, so it starts as the editable
        // value.
        editText.setText(hint);
        setVisibility(visibility);
    }
}
