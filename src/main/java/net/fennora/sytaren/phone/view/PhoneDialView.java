/*
 * Runs the phone dial pad: key presses from the keypad insert characters at the input's cursor,
 * and every text change moves the cursor, shows or hides the delete button and re-runs the T9
 * contact search. The search fills the shared matchedContacts list that the list adapter shows.
 * Pressing dial on an empty input fills in a number from the call-log listener. On a non-empty
 * input it places a call, using a name from matchedContacts when one matches, and then clears the
 * input, which triggers a fresh search. onCreate must run before onThemeChanged, because it
 * assigns the views that onThemeChanged uses.
 */
package net.fennora.sytaren.phone.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.adapter.LayerPhoneContactAdapter;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.layer.DialView;
import net.fennora.sytaren.phone.listener.PhoneTab;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.view.NumberKeyboardView;

public class PhoneDialView extends PhoneTab {
    public EditText dialInput;
    public ImageView deleteButton;
    public ListView contactList;
    protected DialView vDialView;
    public LayerPhoneContactAdapter contactAdapter;
    public final ArrayList<CustomContact> matchedContacts = new ArrayList<>();
    public OnCallLogListener callLogListener;

    /**
     * Set in onTextChanged to the end of the newly inserted text and reapplied in
     * afterTextChanged. Typing one digit at position 3 gives start 3 and count 1, so 4; deleting
     * the character before position 3 gives start 2 and count 0, so 2.
     */
    public int cursorPosition; //电话输入框光标

    public PhoneDialView(@NonNull Context context) {
        super(context);
    }

    @Override
    public String TAG() {
        return "PhoneDialView";
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen once, when the view is inflated, so a later rotation needs a new
        // inflation to switch layouts.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.view_dial_land;
        }
        return R.layout.view_dial;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vDialView.onThemeChanged(theme);
        dialInput.setTextColor(theme.color(R.color.c_t1));
        dialInput.setHintTextColor(theme.color(R.color.c_t2));
        dialInput.setBackgroundColor(theme.color(R.color.C_List_Bg_p));
        GeneralUtil.setEditTextCursorDrawable(dialInput, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        deleteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_title_ic_backspace));
        // Rebinds the visible rows so they are drawn again under the new theme.
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate() {
        ConstraintLayout contentView = findViewById(R.id.cl_root);
        vDialView = findViewById(R.id.layer_rl_dail_layout);
        dialInput = findViewById(R.id.et_input);
        dialInput.setHint(R.string.dial_input_hint);
        deleteButton = findViewById(R.id.iv_delete);
        contactList = findViewById(R.id.layer_lv_search_contact);
        vDialView.setDialViewCallback(new DialView.DiaviewCallback() {
            @Override
            public void addSingleDialCharacter(String character) { //按键
                if (!TextUtils.isEmpty(character)) {
                    // Inserts at the selection start without replacing any selected text, so a
                    // digit pressed with a range selected goes in front of that range.
                    dialInput.getText().insert(dialInput.getSelectionStart(), character);
                }
            }

            @Override
            public void dial() {
                String phoneNumber = dialInput.getText().toString();
                final boolean isLand = !(getContext() instanceof Activity);
                // With empty input, the first press only recalls the call-log number into the
                // field; setText fires the watcher, which refilters the contacts, and a second
                // press then dials it.
                if (TextUtils.isEmpty(phoneNumber)) {
                    //get top calllog
                    if (callLogListener != null) {
                        CallLogUnit callLogUnit = callLogListener.getCallLogUnit();
                        if (callLogUnit != null) {
                            dialInput.setText(callLogUnit.getNumber());
                        }
                    }
                } else {
                    // dialPhone reads the input text, so it must run before clearInputText empties
                    // the field.
                    dialPhone();
                    clearInputText();
                }

            }
        });

        deleteButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                deleteCharacter();
            }
        });

        dialInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.i(TAG(), "beforeTextChanged: " + start + "---" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cursorPosition = start + count;
                L.i(TAG(), "onTextChanged=" + start + "---" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Restores the cursor, because setText (recall or clear) would otherwise leave it
                // wherever the framework puts it; after clearing, start and count are both 0, so
                // the cursor goes to 0.
                dialInput.setSelection(cursorPosition);
                deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // The search runs on every change, including programmatic ones from setText.
                filterContacts(s.toString());
            }
        });
        //禁止系统键盘弹出
        NumberKeyboardView.hideEditTextKeyboard(dialInput);

        //给输入框圆角
        OutlineProvider.clipRoundRect(dialInput, getResources().getDimension(R.dimen.r_3));

        //禁止复制粘贴弹出弹出
        BacKMirrorTools.Companion.disableCopyAndPaste(dialInput);
        BacKMirrorTools.Companion.disablePop(dialInput);

        // The adapter is given the same matchedContacts list that filterContacts clears and
        // refills in place, so the list object must never be replaced.
        contactAdapter = new LayerPhoneContactAdapter(getContext(), matchedContacts, true);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setClearInputListener(this::clearInputText);
    }

    /**
     * Empty input passes null to the T9 search, hides the list and loads the full contact list
     * into matchedContacts; non-empty input shows the list with only the search results.
     */
    private void filterContacts(String number) {
        if (TextUtils.isEmpty(number)) {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(null);
        } else {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(number);
        }

        boolean isFilter = !TextUtils.isEmpty(number);
        contactList.setVisibility(isFilter ? View.VISIBLE : View.GONE);

        // Clears before refilling so old matches never survive; a null search result leaves the
        // list empty.
        matchedContacts.clear();
        List<CustomContact> searchList;
        if (isFilter) {
            searchList = CustomContactsHelper.getInstance().getmSearchContacts();
            if (searchList != null) {
                matchedContacts.addAll(searchList);
            }
        } else {
            searchList = CustomContactsHelper.getInstance().getCustomContactList();
            L.i(TAG(), "size=" + searchList.size());
            matchedContacts.addAll(searchList);
        }

        // The watcher is registered in onCreate before the adapter is built, so a text change
        // during that window reaches here with no adapter.
        if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
    }

    private void clearInputText() {
        dialInput.setText("");
    }

    /**
     * Removes the selected range if there is one, otherwise the single character before the
     * cursor; for "123" with the cursor at 2 it leaves "13" and the cursor at 1.
     */
    protected void deleteCharacter() { //单个字符删除
        String inputText = dialInput.getText().toString();
        if (inputText.length() > 0) {
            if (dialInput.getSelectionEnd() > dialInput.getSelectionStart()) {
                dialInput.getText().delete(dialInput.getSelectionStart(), dialInput.getSelectionEnd());
            } else {
                // With the cursor at the start, nothing lies before it, and start - 1 would be out
                // of range.
                if (dialInput.getSelectionStart() == 0) return;
                dialInput.getText().delete(dialInput.getSelectionStart() - 1, dialInput.getSelectionStart());
            }
        }
    }

    /**
     * The contact name is the first entry in matchedContacts whose number equals the input
     * exactly, otherwise an empty string; the last argument is 1 when the context is not an
     * Activity and 0 when it is.
     */
    public void dialPhone() {
        PhoneStatUtils.onEvent(getContext(), "\u624b\u52a8\u8f93\u53f7");
        String number = dialInput.getText().toString();
        String name = "";
        final int isLand = !(getContext() instanceof Activity) ? 1 : 0;
        if (matchedContacts.size() > 0) {
            for (CustomContact contact : matchedContacts) {
                // Only an exact string match counts, so a number typed with different spacing or a
                // prefix gets no name.
                if (contact.getNumber() != null && contact.getNumber().equals(number)) {
                    name = contact.getName();
                    break;
                }
            }
        }
        PhoneUtils.clickCallPhone(getContext(), name, number, isLand);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void show() {
        super.show();

    }

    public void setOnCallLogListener(OnCallLogListener onCallLogListener) {
        this.callLogListener = onCallLogListener;
    }

    /**
     * Supplies the call-log entry that dial() recalls into an empty input; null means there is
     * nothing to recall.
     */
    public interface OnCallLogListener {

        @Nullable
        CallLogUnit getCallLogUnit();
    }

}
