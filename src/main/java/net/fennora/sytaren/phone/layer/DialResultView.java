/*
 * Manages the dialed-number field: an EditText with the system keyboard suppressed that receives
 * characters at the cursor, plus a delete button. Every text change reruns a T9 contact search
 * through the shared contacts helper and tells the callback whether there is input, so the host
 * can refresh its results and dial state. A click on the delete button removes one character or
 * the selection, and a long press clears everything. Each edit feeds back through the same
 * watcher. The callback must be set before any text changes, because the watcher and the search
 * use it without a check.
 */
package net.fennora.sytaren.phone.layer;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class DialResultView extends RelativeLayout implements View.OnLongClickListener {

    public EditText searchInput;
    public ImageView deleteButton;
    /**
     * Caret offset computed in onTextChanged and applied in afterTextChanged.
     */
    public int cursorPosition;
    public Context context;

    public DialResultView(Context context) {
        this(context, null);
    }

    public DialResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setupListeners();
    }

    public final void initViews() {
        View view = inflate(context, R.layout.dial_result_view, this);
        deleteButton = view.findViewById(R.id.iv_phone_dial_search_delete);
        searchInput = view.findViewById(R.id.et_phone_dial_search_input);
    }

    public void addSingleDialCharacter(String character) {
        if (!TextUtils.isEmpty(character)) {
            // Inserts at the selection start rather than appending: with 123 and the caret after
            // 1, pressing 9 gives 1923. Null or empty input is ignored.
            searchInput.getText().insert(searchInput.getSelectionStart(), character);
        }
    }

    public final void setupListeners() {
        deleteButton.setOnClickListener(singleClickListener);
        deleteButton.setOnLongClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.i("DialResultView", "beforeTextChanged" + start + "---" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the end of the changed range: typing one digit at offset 3
                // gives 4, and deleting one character at offset 2 gives 2 + 0 = 2.
                cursorPosition = start + count;
                L.i("DialResultView", "onTextChanged=" + start + "---" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Restores the caret before searching; the search and callbacks run for every
                // edit, including the long-press clear.
                searchInput.setSelection(cursorPosition);
                searchContacts(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    deleteButton.setVisibility(GONE);
                    callback.onNumberInput(false);
                } else {
                    deleteButton.setVisibility(VISIBLE);
                    callback.onNumberInput(true);
                }
            }
        });
        searchInput.setShowSoftInputOnFocus(false);
    }

    private void searchContacts(String number) {
        if (TextUtils.isEmpty(number)) {
            // Empty input reaches the helper as null rather than as an empty string.
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(null);
        } else {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(number);
        }
        callback.updateSearch(!TextUtils.isEmpty(number));
    }

    public OnSingleClickListener singleClickListener = new OnSingleClickListener(0) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.iv_phone_dial_search_delete) {
                deleteCharacter();
            }
        }
    };

    /**
     * With a selection, removes the selected range; otherwise removes the character before the
     * caret, and does nothing at offset 0 or on empty text.
     */
    private void deleteCharacter() {
        if (searchInput.getText().toString().length() > 0) {
            if (searchInput.getSelectionEnd() > searchInput.getSelectionStart()) {
                searchInput.getText().delete(searchInput.getSelectionStart(), searchInput.getSelectionEnd());
            } else {
                //  在字符串开头也可能会SelectionStart为开头，所以这里需要加一判断
                if (searchInput.getSelectionStart() == 0) {
                    return;
                }
                searchInput.getText().delete(searchInput.getSelectionStart() - 1, searchInput.getSelectionStart());
            }
        }
    }

    @Override
    public boolean onLongClick(@NonNull View v) {
        if (v.getId() == R.id.iv_phone_dial_search_delete) {
            if (searchInput.getText().toString().length() > 0) {
                searchInput.setText("");
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }
        return false;
    }

    public void dialPhone(String name, String number) {
        String num = searchInput.getText().toString();
        // An empty field calls the given name and number directly, and nothing happens if either
        // is empty; otherwise the typed digits go to the callback to be resolved and dialed.
        if (TextUtils.isEmpty(num)) {
            //默认为空，如果没输入，点击就是回拨
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                PhoneUtils.clickCallPhone(context, name, number, 1);
            }
        } else {
            callback.queryAndDial(num);
        }
    }


    /**
     * onNumberInput and updateSearch both receive whether the field held text after the latest
     * edit.
     */
    public interface DialResultCallback {
        void onNumberInput(boolean isInput);

        void queryAndDial(String num);

        void updateSearch(boolean hasInput);
    }


    public void onThemeChanged(Theme theme) {
        searchInput.setTextColor(theme.color(R.color.c_t1));
        deleteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_title_ic_backspace));
    }

    public DialResultCallback callback;

    public void setDialResultCallback(DialResultCallback callback) {
        this.callback = callback;
    }
}
