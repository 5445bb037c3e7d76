/*
 * Provides one edit screen for a single text value, such as a room name or notice. The caller must
 * call addContentRange(length, height) and may call setOnEditFinishListen(type, listener) before
 * the view is created, because onCreateView reads maxLength, height and nothing later reapplies
 * them. The "title" and "content" arguments fill the title bar and the editor. onCreateView sets
 * the length limit, a remaining-character counter, and a single-line or multi-line layout chosen
 * by the limit. Confirming hides the keyboard, checks the network, and passes non-empty text with
 * the stored type to the listener.
 */
package net.fennora.sytaren.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.NetUtils;

public class RoomInfoModifyFragment extends BaseFragment implements CommonTitleView.OnTitleClickListener {

    /**
     * Keys for the arguments bundle. Callers put the title and the initial text under these names.
     */
    public final static String TITLE = "title";
    public final static String CONTENT = "content";

    public TextView sureView;
    public EditText contentEdit;
    public CommonTitleView titleView;
    public FrameLayout contentLayout;
    public TextView descView;
    public int maxLength;
    /**
     * Optional listener. When it is null, a confirmed non-empty edit does nothing.
     */
    public OnEditFinishListen editListener;
    /**
     * One of the OnEditFinishListen type constants, passed back unchanged to onEditFish so the
     * listener can tell which field was edited.
     */
    public int editType;
    public int height;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_room_info_modify, container, false);
        sureView = view.findViewById(R.id.tv_sure);
        descView = view.findViewById(R.id.tv_desc);
        contentEdit = view.findViewById(R.id.et_content);
        titleView = view.findViewById(R.id.ctv_title);
        contentLayout = view.findViewById(R.id.fl_content);
        if (mActivity instanceof BaseActivity) {
            // Pan mode applies only when the host is a BaseActivity; other hosts keep their own
            // soft-input setting.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The watcher is registered before the initial setText, so the counter already reflects
        // the content passed in the arguments.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters remaining. With maxLength 20, text of 15 shows 5, and text
                // of 20 or more shows 0.
                int textLength = s.length();

                if (textLength < maxLength) {
                    descView.setText(String.valueOf(maxLength - textLength));
                } else {
                    descView.setText(String.valueOf(0));
                }
            }
        });

        // The filter uses whatever maxLength holds at this moment, which is why addContentRange
        // must come first.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        sureView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The keyboard is hidden before the network check, so it closes even when the
                // submit is refused for lack of network.
                InputMethodManager mInputMethodManager =
                        (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                submitContent(contentEdit.getText().toString());
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            String content = bundle.getString(CONTENT);
            titleView.setTitleText(title);
            contentEdit.setText(content);
        }
        titleView.setOnTitleClickListener(this);

        int length = maxLength;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) descView.getLayoutParams();
        // A limit above 10 gives a multi-line editor with text at the top left and the counter in
        // the bottom-right corner. With a limit of 30 that layout is used; with 10 or less the
        // editor is one centered line.
        if (length > 10) {
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            contentEdit.setSingleLine(false);
            contentEdit.setGravity(Gravity.LEFT | Gravity.TOP);
            contentEdit.setPadding((int) getResources().getDimension(R.dimen.x48), (int) getResources().getDimension(R.dimen.x34),
                    (int) getResources().getDimension(R.dimen.x48), (int) getResources().getDimension(R.dimen.x34));
            lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.y30);
            lp.rightMargin = (int) getResources().getDimension(R.dimen.x41);
        } else {
            contentEdit.setSingleLine(true);
            contentEdit.setMaxLines(1);
            contentEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // Sets the content container to the height given to addContentRange. It takes effect when
        // the view is laid out.
        layoutParams.height = height;
        String sourceContent = contentEdit.getText().toString();
        // Cuts the initial text to the limit. For example, content of 25 characters with a limit
        // of 20 keeps the first 20.
        if (sourceContent.length() > length) {
            contentEdit.setText(sourceContent.substring(0, length));
        }
        return view;
    }

    @Override
    public void onClickTitleBack() {
        mActivity.onBackPressed();
    }

    @Override
    public void onClickTitleDone(boolean isDrivingMode) {

    }

    @Override
    public void onClickTitleCancel() {

    }

    @Override
    public String getSelfTag() {
        return "RoomInfoModifyFragment";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void addContentRange(int length, int height) {
        this.maxLength = length;
        this.height = height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the type that will be reported to the listener along with the text.
     */
    public void setOnEditFinishListen(int type, OnEditFinishListen listen) {
        editType = type;
        this.editListener = listen;
    }

    public interface OnEditFinishListen {
        int TYPE_NAME = 0;
        int TYPE_NOTICE = 1;
        void onEditFish(int type, String value);
    }

    private void submitContent(String newRoomName) {
        // Only a zero-length string counts as empty and gets a fixed toast; text made only of
        // spaces is submitted. With a listener set, the progress dialog is shown before onEditFish
        // is called.
        if (TextUtils.isEmpty(newRoomName)) {
            CToast.show("请输入内容");
        } else {
            if (editListener != null) {
                SytarenDialogUtil.show();
                editListener.onEditFish(editType, newRoomName);
            }
        }
    }
}
