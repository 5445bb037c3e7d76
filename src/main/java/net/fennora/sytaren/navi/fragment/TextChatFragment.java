/*
 * Runs a chat room screen: a RecyclerView of messages backed by messageList, an input box whose
 * length is weighted by filterLength, and buttons to send text, speak, or add a picture from the
 * camera or gallery. onCreateView inflates the layout, asks ImDispatcher for the user or member
 * data of the current room, builds the adapter over messageList, binds listeners and then creates
 * and starts TextChatPresent. The presenter pushes data back through notifyContent, updateList and
 * updateListData, and main-thread work goes through a handler on the main looper. The shared
 * atBottom flag decides whether new content auto-scrolls or only shows the "has new" marker.
 * closeChat and onDestroy undo the soft-input mode change and stop the presenter.
 */
package net.fennora.sytaren.navi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.dialog.AddPictureDialog;
import net.fennora.sytaren.navi.driver.TextChatPresent;
import net.fennora.sytaren.navi.driver.adapter.TextChatAdapter;
import net.fennora.sytaren.navi.driver.view.TextChatListView;
import net.fennora.sytaren.navi.driver.view.TextChatView;
import net.fennora.sytaren.navi.driver.view.common.TextChatNotificationView;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.utils.TextChatUtils;
import net.fennora.sytaren.navi.view.TextChatTittleBar;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * Serves three roles: the view that TextChatPresent drives, the refresh and action listener of the
 * chat list view, and the listener of the add-picture dialog, whose onUpClick and onDownClick
 * start the camera or the gallery.
 */
public class TextChatFragment extends BaseFragment implements
        TextChatListView.OnActionListener,
        TextChatView,
        AddPictureDialog.OnActionListener {

    /**
     * Message codes read by TextChatFragmentHandler. MSG_HIDE_PROGRESS and MSG_IMG_LOADED both end
     * up posting a delayed MSG_MOVE_TO_BOTTOM.
     */
    public static final int MSG_TOAST_INFO = 1;
    public static final int MSG_SHOW_PROGRESS = 3;
    public static final int MSG_HIDE_PROGRESS = 4;
    public static final int MSG_IMG_LOADED = 5;
    public static final int MSG_MOVE_TO_BOTTOM = 6;

    public RelativeLayout titleBackLayout;
    public ImageView sendImage;
    public ImageView speakImage;
    public TextChatTittleBar titleBar;
    public TextChatListView listView;
    public ImageView deleteImage;
    public AddPictureDialog addPictureDialog;
    public TextChatNotificationView speakingView;
    public TextChatNotificationView onlineView;

    public LinearLayoutManager layoutManager;
    public TextChatAdapter adapter;
    public RecyclerView recyclerView;
    public EditText contentEdit;
    /**
     * The adapter is built on this same list, so every change here must be followed by an adapter
     * notify call. Collections.sort reorders it by the messages' natural ordering.
     */
    public ArrayList<ITalkieMessage> messageList = new ArrayList<>();
    public TextChatPresent presenter;

    /**
     * Weight limit read by filterLength. Characters above 0xFF weigh two and the rest weigh one.
     * An edit whose total reaches this value is rejected, so the highest total text can reach is
     * 319.
     */
    public int maxLength = 320;
    public View rootView;
    public static String filePath;
    /**
     * Set by takePhoto before the camera starts and read again in onActivityResult for request
     * 1001, so it must not be reset while the camera is open.
     */
    public File photoFile;
    public InputMethodManager inputMethodManager;
    private static final String TAG = "TextChatFrament";
    /**
     * True while the list is known to rest on its last item. The scroll listener, canScroll,
     * delete-all and moveToBottomByClick set it. moveToBottom only scrolls when it is true.
     */
    public boolean atBottom = true;
    /**
     * Holds the last isLoadMore flag passed to notifyContent. onLayoutDraw clears it the first
     * time it schedules a scroll while at the bottom.
     */
    public boolean hasMore = false;
    /**
     * Read from the "from" argument. Unless it is "ImMapDriver" or "ImChannelDetailFragment", the
     * fragment switches the window to ADJUST_RESIZE on create and back to ADJUST_PAN on close or
     * destroy.
     */
    public String fromPage;

    public StandardNoTitleDialog deleteDialog;

    /**
     * Shared by the title back area and the delete-all icon. Each is told apart by its view id.
     */
    public OnSingleClickListener titleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Back first lets the activity handle the press, then runs closeChat to hide the
            // keyboard, restore the soft-input mode and stop the presenter.
            if (v.getId() == R.id.rl_title_back) {
                if (mActivity instanceof BaseActivity) {
                    mActivity.onBackPressed();
                }
                closeChat();
            } else if (v.getId() == R.id.iv_textchat_delete_all) {
                // An empty list gets a toast instead of a confirm dialog.
                if (adapter != null && adapter.getItemCount() == 0) {
                    handler.obtainMessage(MSG_TOAST_INFO, mActivity.getString(R.string.empty_content)).sendToTarget();
                    return;
                }
                // A dialog that is already open is left as it is, so repeated taps never stack
                // confirm dialogs.
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    return;
                }
                // The factory may return null. In that case nothing is shown.
                deleteDialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
                if (deleteDialog == null) {
                    return;
                }
                if (mActivity != null) {
                    deleteDialog.setContent(mActivity.getString(R.string.text_chat_sure_del));
                }
                deleteDialog.setActionListener(dialogListener);
                deleteDialog.show();
            }
        }
    };


    /**
     * Confirm action of the delete-all dialog.
     */
    public StandardDialog.OnActionListener dialogListener = new StandardDialog.OnActionListener() {

        @Override
        public void onEnterClick() {
            // Only with a current room: the presenter deletes that room's messages for the own
            // user id, then the local list and the adapter's picture data are cleared, so the
            // screen is empty at once.
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null) {
                String roomId = room.getId();
                String uid = room.getSelf().getId();
                presenter.deleteAll(roomId, uid);
                messageList.clear();
                adapter.clearPic();
                adapter.notifyDataSetChanged();
                presenter.moveTobottom();
                // An empty list counts as being at the bottom. Stacking from the top and hiding
                // the new-message marker match that state.
                atBottom = true;
                if (layoutManager != null) {
                    layoutManager.setStackFromEnd(false);
                }
                listView.hidHasNew();
            }
            // Cleared on every confirm, even without a room, so the next delete tap builds a fresh
            // dialog.
            deleteDialog = null;
        }
    };

    public OnSingleClickListener clickListener = new OnSingleClickListener(1500) {

        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.iv_send) {
                // The send icon doubles as the picture icon. With an empty box it hides the
                // keyboard, opens the add-picture dialog and disables itself. It is enabled again
                // when the dialog is cancelled, when a permission result arrives or in
                // onActivityResult.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    hideKeyboard();
                    showAddPicture();
                    sendImage.setEnabled(false);
                    return;
                }
                // The network check runs before the silenced check, so an offline user who is also
                // silenced only sees the network toast.
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    handler.obtainMessage(MSG_TOAST_INFO, mActivity.getString(R.string.im_network_error)).sendToTarget();
                    return;
                }
                if (checkSilenced()) {
                    return;
                }
                // getInputText drops all whitespace only for this test. Text made only of spaces
                // or newlines gets the empty-content toast, while the message actually sent is
                // built from the untrimmed content.
                if (!TextUtils.isEmpty(getInputText())) {
                    // The box is cleared before sending, so a quick second tap finds it empty and
                    // opens the picture dialog instead of sending twice.
                    contentEdit.setText(R.string.nullstring);
                    ITalkieMessage iTalkieMessage = TextChatUtils.getITalkieMessageAccordingContent(content);
                    presenter.sendTextChatContent(iTalkieMessage);
                } else {
                    handler.obtainMessage(MSG_TOAST_INFO, mActivity.getString(R.string.send_empty_content)).sendToTarget();
                }
            } else if (view.getId() == R.id.iv_speak_view) {
                if (presenter != null) {
                    hideKeyboard();
                    presenter.onDriverMicrophoneClick(Page.MAP_TEXTCHAT);
                }
            } else if (view.getId() == R.id.et_textchat_content) {
                showKeyboard();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The icon follows the total length. Deleting the only char ("a" to "") leaves the
            // field empty, and the picture icon comes back. Any remaining text shows the send
            // icon.
            if (s.length() > 0) {
                sendImage.setImageResource(R.drawable.channel_send_selector);
            } else {
                sendImage.setImageResource(R.drawable.channel_pic_selector);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A single filter that hands every edit to filterLength. bindListeners installs it on the
     * input box.
     */
    public InputFilter[] inputFilters = new InputFilter[]{
            (source, start, end, dest, dstart, dend) -> filterLength(source, start, end, dest, dstart, dend)
    };
    /**
     * Hides the keyboard on the IME done action. Returning false leaves the default editor
     * handling in place.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            }
            return false;
        }
    };

    /**
     * Bound to the main looper and holding the fragment only weakly, so sendMsg and the other
     * callers may post from any thread.
     */
    public Handler handler = new TextChatFragmentHandler(this);

    public TextChatFragment() {
    }

    /**
     * Never consumes the back press, so the host keeps its own back handling.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns whether the list content is taller than the list. For one message or fewer, or
     * content that fits (for example a scroll range of 800 against an extent of 1000), it marks
     * the list as at the bottom, tells the presenter, hides the new-message marker and stacks
     * items from the top. Only when the content overflows does it stack from the end, which
     * anchors the list to the newest item.
     */
    @Override
    public boolean canScroll() {
        if (messageList.size() <= 1) {
            atBottom = true;
            if (presenter != null) {
                presenter.moveTobottom();
            }
            listView.hidHasNew();
            layoutManager.setStackFromEnd(false);
            return false;
        }
        if (recyclerView.computeVerticalScrollRange()
                <= recyclerView.computeVerticalScrollExtent()) {
            atBottom = true;
            if (presenter != null) {
                presenter.moveTobottom();
            }
            listView.hidHasNew();
            if (layoutManager != null) {
                layoutManager.setStackFromEnd(false);
            }
            return false;
        }
        if (layoutManager != null) {
            layoutManager.setStackFromEnd(true);
        }
        return true;
    }

    @Override
    public void dismissDialog() {
        SytarenDialogUtil.dismiss();
    }

    /**
     * True when the last visible position is the adapter's last index: 10 items with position 9
     * visible gives true. It also returns true without an adapter or layout manager. With an empty
     * adapter, findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1), which equals 0 -
     * 1 and so also gives true.
     */
    public boolean isSlideToBottom(@NonNull RecyclerView recyclerView) {
        LinearLayoutManager rvLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (adapter == null || rvLayoutManager == null) {
            return true;
        }
        int lastItemPosition = rvLayoutManager.findLastVisibleItemPosition();
        return lastItemPosition == adapter.getItemCount() - 1;
    }

    /**
     * When at the bottom, it smooth-scrolls to the last item only if there are items and canScroll
     * agrees. canScroll runs last because of short-circuit evaluation, and it also sets the
     * stacking mode. When not at the bottom, it only shows the new-message marker if the presenter
     * reports unseen messages.
     */
    public void moveToBottom() {
        if (atBottom) {
            if (adapter != null
                    && adapter.getItemCount() > 0
                    && canScroll()) {
                L.d(TAG, "moveToBottom");
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else if (presenter.getNotSeeCount() > 0) {
            listView.showHasNew();
        }
    }

    @Override
    public boolean isBottom() {
        return atBottom;
    }

    /**
     * A tap on the new-message marker forces the bottom state before scrolling.
     */
    @Override
    public void moveToBottomByClick() {
        atBottom = true;
        moveToBottom();
    }

    /**
     * Receives a batch of history from the presenter.
     */
    @Override
    public void notifyContent(@Nullable List<ITalkieMessage> messages, boolean isLoadMore) {
        this.hasMore = isLoadMore;
        if (adapter != null) {
            adapter.addPic(messages);
        }
        // The batch is merged and the whole list re-sorted under the fragment's monitor.
        // updateList's block and the synchronized postMessageToUi use the same lock.
        if (messages != null && !messages.isEmpty()) {
            synchronized (this) {
                messageList.addAll(messages);
                Collections.sort(messageList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Only a batch flagged isLoadMore is followed by a scroll attempt.
                if (isLoadMore) {
                    moveToBottom();
                }
            }
        } else if (!isLoadMore) {
            handler.obtainMessage(MSG_TOAST_INFO, mActivity.getResources().getString(R.string.not_any_more)).sendToTarget();
        }
        // The refresh indicator is always ended, whatever the batch held.
        listView.OnRefrashComplete();
    }

    /**
     * Handles a single new message. Member data is filled in first, then the append happens on the
     * UI thread through postMessageToUi.
     */
    @Override
    public void notifyContent(@NonNull ITalkieMessage talkieMessage) {
        if (adapter != null) {
            adapter.addPic(talkieMessage);
        }
        TextChatUtils.updateTextChatData(talkieMessage, TextChatHelper.getInstance(mActivity).getMembers());
        postMessageToUi(talkieMessage);
    }

    /**
     * Merges one changed or new message through TextChatUtils.updateList, then re-sorts and
     * refreshes.
     */
    @Override
    public void updateList(@NonNull ITalkieMessage data) {
        if (adapter != null) {
            adapter.addPic(data);
        }
        TextChatUtils.updateList(messageList, data);
        // Assumes updateList left at least one element. If the last element already has this
        // message's uuid, the method returns before sorting, notifying or scrolling.
        if (messageList.get(messageList.size() - 1).getUuid().toString().equals(data.getUuid().toString())) {
            return;
        }
        synchronized (this) {
            Collections.sort(messageList);
            // Builds the adapter here if onCreateView has not done so yet. It is attached to
            // recyclerView, which must already be inflated.
            if (adapter == null) {
                adapter = new TextChatAdapter(messageList, mActivity, this);

                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            moveToBottom();
        }
    }

    /**
     * Scans from the end of the list and sets the progress on every message with this uuid. It
     * makes no adapter notify call, so rows show the value only the next time they bind.
     */
    @Override
    public void updateListData(String uuid, int progress) {
        for (int i = messageList.size() - 1; i >= 0; i--) {
            ITalkieMessage data = messageList.get(i);
            if (data.getUuid().equals(uuid)) {
                data.setProgress(progress);
            }
        }
    }

    /**
     * Goes through the main-looper handler, so the presenter can call it from any thread.
     */
    @Override
    public void sendMsg(int what, String obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Shows the shared progress dialog and hides the keyboard before the presenter loads the
     * user's info. dismissDialog closes that same dialog.
     */
    @Override
    public void showUserDialog(String someOneId) {
        SytarenDialogUtil.show();
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        presenter.showUserInfo(someOneId);
    }

    /**
     * The message is removed from TextChatHelper's data before it is sent again, so the resend is
     * not stored twice.
     */
    @Override
    public void retry(@NonNull ITalkieMessage data) {
        TextChatHelper.getInstance(mActivity).removeData(data);
        presenter.retryTextChatContent(data);
    }

    /**
     * indexOf locates the stored instance through ITalkieMessage's equals. Its progress and
     * timestamp are then overwritten from the incoming copy. An unknown message is ignored, and no
     * adapter notify follows.
     */
    @Override
    public void retryContent(@NonNull ITalkieMessage data, String id) {
        int position = messageList.indexOf(data);
        if (position < 0) {
            return;
        }
        ITalkieMessage message = messageList.get(position);
        if (message != null) {
            message.setProgress(data.getProgress());
            message.setTimestamp(data.getTimestamp());
        }
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @NonNull
    @Override
    public BaseFragment getFragment() {
        return this;
    }

    /**
     * Needs the views found in onCreateView. It runs before the presenter exists, so the presenter
     * null checks in the listeners matter until the presenter is created.
     */
    private void bindListeners() {
        titleBackLayout.setOnClickListener(titleClickListener);
        sendImage.setOnClickListener(clickListener);
        speakImage.setOnClickListener(clickListener);
        // Returning true consumes the long press, so the plain click handler does not also fire.
        speakImage.setOnLongClickListener(view -> {
            if (presenter != null) {
                presenter.onDriverMicrophoneLongClick(Page.MAP_TEXTCHAT);
            }
            return true;
        });

        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setFilters(inputFilters);
        listView.setOnRefrashListener(this);
        if (deleteImage != null) {
            deleteImage.setOnClickListener(titleClickListener);
        }
        onlineView.setActionListener(notificationListener);
        speakingView.setActionListener(notificationListener);

        // Gives every item a top gap of the y72 dimension. The isAdded check avoids reading
        // resources once the fragment is detached.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (isAdded() && mActivity != null) {
                    outRect.top = (int) mActivity.getResources().getDimension(R.dimen.y72);
                }
            }
        });

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // atBottom is recomputed only when a scroll comes to rest. Reaching the
                        // end also hides the new-message marker and tells the presenter.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            RecyclerView.LayoutManager layoutManager =
                                    recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                if (isSlideToBottom(recyclerView)) {
                                    atBottom = true;
                                    if (listView != null) {
                                        listView.hidHasNew();
                                    }
                                    if (presenter != null) {
                                        presenter.moveTobottom();
                                    }
                                } else {
                                    atBottom = false;
                                }
                                StringBuilderBoolLogger.logBoolean(new StringBuilder("toBottom = "), atBottom, TAG);
                            }
                        }
                    }
                });
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Layout changes while the keyboard is hidden go to onLayoutDraw, which may schedule the
     * scroll after a load-more.
     */
    public View.OnLayoutChangeListener layoutChangeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (!KeyboardStatus.isKeyboardShow()) {
                    onLayoutDraw();
                }
            };

    void hideKeyboard() {
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Shows the keyboard only when the IME is not accepting text or is not active for a view, so
     * an already open keyboard is not requested again.
     */
    void showKeyboard() {
        if (inputMethodManager != null
                && (!inputMethodManager.isAcceptingText() || !inputMethodManager.isActive())) {
            inputMethodManager.showSoftInput(contentEdit, 0);
        }
    }

    /**
     * Fetches the input method service that every keyboard helper needs. Without an attached
     * activity it stays null, and those helpers then do nothing.
     */
    private void initInput() {
        if (mActivity != null) {
            inputMethodManager =
                    (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        contentEdit.setOnClickListener(clickListener);
        contentEdit.setOnEditorActionListener(editorActionListener);
        // Touches on the list hide the keyboard. onTouchHideKeyboard returns false, so the touch
        // still scrolls the list.
        recyclerView.setOnTouchListener((v,event)->{
            return onTouchHideKeyboard(v, event);
        });
    }

    /**
     * Stops early for a silenced user or a locked or off screen.
     */
    private void takePhoto() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            IUser self = room.getSelf();
            if (self != null && self.isSilenced()) {
                CToast.show(R.string.had_been_silenced);
                return;
            }
        }
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("android.intent.extra.screenOrientation", 0);
        // The photo goes to a temp file named after the current time in milliseconds. It is shared
        // with the camera through FileProvider under the package name plus ".fileprovider", with
        // read permission granted, and the result comes back as request 1001.
        photoFile = new File(FileStorageManager.getTempDir(), System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
                photoFile);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, 1001);
    }

    /**
     * Every result, of any request, enables the send icon again unless screen projection is
     * connected. After 50 ms all rows are refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendImage.setEnabled(!MediaProjectService.getInstance().isProjectionConnected());
        handler.postDelayed(() -> adapter.notifyItemRangeChanged(0, messageList.size()), 50);
        // Request 1002 is the gallery pick. A result without a URI shows the compress-failure
        // toast, otherwise the presenter compresses the picked image.
        if (requestCode == 1002
                && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri u = data.getData();
            if (u == null) {
                handler.obtainMessage(MSG_TOAST_INFO, getString(R.string.compress_fail)).sendToTarget();
                return;
            }
            if (mActivity != null) {
                presenter.compressSelectPicture(u);
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                presenter.dealWithPicture(photoFile);
                return;
            }
            // The progress dialog is shown only on the path where the camera returned an intent.
            SytarenDialogUtil.show("图片压缩中...");
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                presenter.dealWithPicture(photoFile);
                return;
            }
            if (mActivity != null) {
                // A Bitmap in the "data" extra is saved to its own file and passed on, even when
                // saving returned null. Any other extra value ends the method without handling the
                // picture.
                Object object = bundle.get("data");
                if (object instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) object;
                    File file = BitmapCompressUtils.saveImageFile(mActivity, bitmap);
                    if (file != null) {
                        L.p(TAG, "file:" + file.getAbsolutePath());
                    }
                    presenter.dealWithPicture(file);
                }
            }
        }
    }

    /**
     * Runs from the back button. It repeats the keyboard, soft-input and listener cleanup of
     * onDestroy, and it also stops the presenter.
     */
    private void closeChat() {
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(fromPage) || (!"ImMapDriver".equals(fromPage) && !"ImChannelDetailFragment".equals(fromPage))) {
            if (mActivity instanceof BaseActivity) {
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        presenter.onDestroy();
    }

    /**
     * Input filter behind maxLength. It weighs the current text outside the replaced range and
     * the whole inserted source, and never truncates the source to fit.
     */
    private CharSequence filterLength(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Characters inside [dstart, dend) are skipped because the edit replaces them. Replacing
        // "b" in "abc" with "中" weighs 2 for the kept "ac" and 2 for the source, a total of 4.
        String s = dest.toString();
        double destLength = 0;
        for (int i = 0; i < s.length(); i++) {
            if (i >= dstart && i < dend) {
                continue;
            }
            if (s.charAt(i) > 0xFF) {
                destLength += 2;
            } else {
                destLength++;
            }
        }
        String sourceStr = source.toString();
        double sourceLength = 0;
        for (int i = 0; i < sourceStr.length(); i++) {
            if (sourceStr.charAt(i) > 0xFF) {
                sourceLength += 2;
            } else {
                sourceLength++;
            }
        }
        // Each char above 0xFF counts as two units and the rest as one. When the kept text plus
        // the insertion reaches maxLength, the whole insertion is rejected (""); otherwise null
        // keeps it unchanged. With maxLength 320, a text weighing 300 plus ten CJK chars (20)
        // gives 320, so all ten are dropped.
        return ((destLength + sourceLength) >= maxLength ? "" : null);
    }

    /**
     * Asks for older history using the timestamp of the element at index 0, which after sorting is
     * the first in the messages' natural order. With no items or a null first element it uses the
     * current time.
     */
    @Override
    public void onLoadMore() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        long timeThen;
        if (count > 0 && messageList.size() > 0) {
            ITalkieMessage message = messageList.get(0);
            if (message != null) {
                timeThen = message.getTimestamp();
            } else {
                timeThen = System.currentTimeMillis();
            }
            presenter.onLoadMore(timeThen);
        } else {
            presenter.onLoadMore(System.currentTimeMillis());
        }
    }

    /**
     * The gallery path. It applies the same silenced and locked-screen checks as takePhoto, then
     * requests 1002.
     */
    @Override
    public void onDownClick() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            IUser self = room.getSelf();
            if (self != null && self.isSilenced()) {
                CToast.show(R.string.had_been_silenced);
                return;
            }
        }
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1002);
    }

    /**
     * The camera path. Without camera permission, it asks through PermissionCheck with a rationale
     * string. A denial only enables the send icon again, and a grant goes on to takePhoto.
     */
    @Override
    public void onUpClick() {
        if (PermissionCheck.checkPermissionGrant(Manifest.permission.CAMERA)) {
            takePhoto();
        } else {
            PermissionCheck.startCheckPermissionRunnable(mActivity, new PermissionCheck.PermissionsCache(
                    mActivity.getString(R.string.please_open_camera_permission),
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionCheck.RequestResultListener() {

                        @Override
                        public void onResult(boolean isGranted) {
                            if (isGranted) {
                                takePhoto();
                            } else {
                                sendImage.setEnabled(!MediaProjectService.getInstance().isProjectionConnected());
                            }
                        }
                    }));
        }
    }

    /**
     * Applied in this order, the two patterns strip every whitespace character, so "a b\nc"
     * becomes "abc".
     */
    public Pattern newlinePattern = Pattern.compile("\\n+");
    public Pattern spacePattern = Pattern.compile("\\s+");

    /**
     * Used only as a test for whether the box holds anything besides whitespace.
     */
    private String getInputText() {
        String text = contentEdit.getText().toString();
        text = newlinePattern.matcher(text).replaceAll("");
        text = spacePattern.matcher(text).replaceAll("");
        return text;
    }

    /**
     * An online reminder needs a current room whose permission allows it. Group rooms pass it to
     * the presenter, and private rooms show it in onlineView. Speaking start and end always go to
     * speakingView when it exists.
     */
    @Override
    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        switch (message.getType()) {
            case MEMBER_ONLINE:
                IRoom room = ImDispatcher.get().getCurrentRoom();
                Permission permission = room != null ? room.getPermission() : null;
                if (room != null && permission != null && permission.allowOnlineReminder()) {
                    if (!room.isPrivateType()) {
                        presenter.anchorOnline(message);
                    } else if (onlineView != null) {
                        onlineView.onUpdateRoomMessage(message);
                    }
                }
                break;
            case MEMBER_SPEAKING:
            case MEMBER_SPEAK_FINISH:
                if (speakingView != null) {
                    speakingView.onUpdateRoomMessage(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any open dialog is dismissed and replaced by a fresh one. Cancelling it enables the send
     * icon again, as long as projection is not connected.
     */
    private void showAddPicture() {
        if (addPictureDialog != null && addPictureDialog.isShowing()) {
            addPictureDialog.dismiss();
            addPictureDialog = null;
        }
        addPictureDialog = VirtualDialogFactory.create(AddPictureDialog.class);
        if (addPictureDialog == null) {
            return;
        }
        addPictureDialog.setActionListener(this);
        addPictureDialog.setOnCancelListener(() -> sendImage.setEnabled(!MediaProjectService.getInstance().isProjectionConnected()));
        addPictureDialog.show();
    }

    /**
     * Taps in the speaking and online notification views open the tapped user's info dialog.
     */
    public TextChatNotificationView.OnActionListener notificationListener = this::onUserClick;

    private void onUserClick(IUser user) {
        // A null user or one with an empty id is ignored, so no progress dialog is shown for it.
        if (user == null || TextUtils.isEmpty(user.getId())) return;
        showUserDialog(user.getId());
    }

    /**
     * Always returns false so the list still receives the touch.
     */
    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResume);
        if (isVisibleToUser && getActivity() instanceof BaseActivity) {
            if (!TextUtils.isEmpty(fromPage) && !"ImMapDriver".equals(fromPage)) {
                "ImChannelDetailFragment".equals(fromPage);
            }
            // Coming back into view while at the bottom re-runs the scroll, so messages that
            // arrived in the meantime are shown.
            if (atBottom) {
                moveToBottom();
            }
        }
    }

    /**
     * Appends without sorting, unlike the batch paths, and then notifies just the new last row.
     * Callers must be on the UI thread.
     */
    protected void addMessage(ITalkieMessage message) {
        messageList.add(message);
        if (adapter != null) {
            adapter.notifyItemInserted(messageList.size() - 1);
            adapter.notifyItemRangeChanged(messageList.size() - 1, 1);
        }
        moveToBottom();
    }

    /**
     * Holds the fragment's monitor only while posting. The append itself runs later on the UI
     * thread outside the lock. It needs a non-null mActivity.
     */
    public final synchronized void postMessageToUi(ITalkieMessage talkieMessage) {
        mActivity.runOnUiThread(() -> addMessage(talkieMessage));
    }

    /**
     * Detaches the notification views, hides the keyboard, undoes the soft-input change and the
     * layout listener, and stops the presenter before the base class teardown.
     */
    @Override
    public void onDestroy() {
        if (speakingView != null) {
            speakingView.onRemove();
        }
        if (onlineView != null) {
            onlineView.onRemove();
        }
        if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(fromPage) || (!"ImMapDriver".equals(fromPage) && !"ImChannelDetailFragment".equals(fromPage))) {
            if (mActivity instanceof BaseActivity) {
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        presenter.onDestroy();
        super.onDestroy();
        if (getActivity() instanceof BaseActivity
                && !TextUtils.isEmpty(fromPage)
                && !"ImMapDriver".equals(fromPage)) {
            "ImChannelDetailFragment".equals(fromPage);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The "from" argument must be read before the soft-input decision just below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getString("from");
        }

        // ADJUST_RESIZE shrinks the window above the keyboard for hosts other than the two named
        // pages. closeChat and onDestroy set it back to ADJUST_PAN under the same test.
        if (TextUtils.isEmpty(fromPage) || (!"ImMapDriver".equals(fromPage) && !"ImChannelDetailFragment".equals(fromPage))) {
            if (mActivity instanceof BaseActivity) {
                mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        rootView = inflater.inflate(R.layout.driver_text_chat, null);
        IRoom room = ImDispatcher.get().getCurrentRoom();
        String uid = Accounts.getUserId(mActivity);
        if (room != null) {
            // A group room requests the own user's info in that room, and a NumberFormatException
            // thrown by that call is only logged. A private room requests its member list up to
            // the room's max size, starting at 0. Both show the progress dialog first, and nothing
            // is requested without a room or a user id.
            if (!room.isPrivateType() && !TextUtils.isEmpty(uid)) {
                sendMsg(MSG_SHOW_PROGRESS, "");
                try {
                    ImDispatcher.get().userInfo(uid, room.getId());
                } catch (NumberFormatException e) {
                    L.e(TAG, e);
                }
            } else if (room.isPrivateType() && !TextUtils.isEmpty(uid)) {
                sendMsg(MSG_SHOW_PROGRESS, "");
                ImDispatcher.get().roomUserList(room.getId(), room.getMaxSize(), 0);
            }
        }
        // 加载布局
        titleBar = rootView.findViewById(R.id.tctb_textchat);
        deleteImage = titleBar.getDeleteImage();
        listView = rootView.findViewById(R.id.lv_textchat);
        titleBackLayout = titleBar.findViewById(R.id.rl_title_back);
        sendImage = (ImageView) listView.findViewById(R.id.iv_send);
        contentEdit = (EditText) listView.findViewById(R.id.et_textchat_content);
        recyclerView = listView.getListView();
        speakImage = listView.getSpeehImage();
        speakingView = rootView.findViewById(R.id.speaking_notification_view);
        onlineView = rootView.findViewById(R.id.online_notification_view);
        // 设置标题栏
        IRoom iRoom = ImDispatcher.get().getCurrentRoom();
        if (iRoom != null) {
            titleBar.addRoomInfo(iRoom);
        }
        // 滚动列表
        messageList.clear();
        if (ImDispatcher.get().getCurrentRoom() == null) {
            onBackPressed();
        }
        // The adapter shares messageList, so later changes to the list only need notify calls.
        adapter = new TextChatAdapter(messageList, mActivity, this);
        layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With atBottom still true and the list just cleared, the item count is 0 and nothing
        // scrolls here.
        moveToBottom();
        bindListeners();
        // The presenter is created after the listeners are bound and before the input setup. Its
        // init may start delivering content through the callbacks.
        presenter = new TextChatPresent(mActivity, this);
        presenter.init();
        initInput();
        // Requires the host activity to be a BaseActivity, because this cast applies the current
        // connection state right away.
        onEasyConnect(((BaseActivity) mActivity).notVirtualMapModeConnected());
        return rootView;
    }

    /**
     * While connected, the send icon and the input box are disabled and any open picture dialog is
     * closed. Elsewhere the icon is enabled again from the projection state instead.
     */
    @Override
    public void onEasyConnect(boolean isConnected) {
        super.onEasyConnect(isConnected);
        if (sendImage != null) {
            sendImage.setEnabled(!isConnected);
        }
        if (contentEdit != null) {
            contentEdit.setEnabled(!isConnected);
        }
        if (isConnected) {
            if (addPictureDialog != null && addPictureDialog.isShowing()) {
                addPictureDialog.dismiss();
                addPictureDialog = null;
            }
        }
    }

    /**
     * Only while at the bottom and while the presenter still counts unloaded images, it schedules
     * the delayed scroll and tells the presenter one image has loaded.
     */
    @Override
    public void onImageLoaded() {
        if (presenter != null && presenter.getNotLoadImage() > 0) {
            if (atBottom) {
                handler.sendEmptyMessage(MSG_IMG_LOADED);
                presenter.onLoadImage();
            }
        }
    }

    /**
     * After a load-more batch, the first layout pass at the bottom schedules one scroll, then
     * clears hasMore.
     */
    @Override
    public void onLayoutDraw() {
        if (hasMore) {
            if (atBottom) {
                handler.sendEmptyMessage(MSG_IMG_LOADED);
                hasMore = false;
            }
        }
    }

    /**
     * Turns a playback start into a speaking message for the member. A user the dispatcher does
     * not know is ignored.
     */
    @Override
    public void onPlayImStart(String userId) {
        IUser member = ImDispatcher.get().getSpeakingUser(userId);
        if (member != null) {
            onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, member));
        }
    }

    @Override
    public void onPlayImEnd() {
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
    }

    /**
     * For request code 10005, a grant starts the camera. The send icon is enabled again from the
     * projection state either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10005) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
            sendImage.setEnabled(!MediaProjectService.getInstance().isProjectionConnected());
        }
    }

    @Override
    public void onUpdateRoomName(String name) {
        if (titleBar != null) {
            titleBar.setRoomName(name);
        }
    }

    @Override
    public void onUpdateRoomMember(String members) {
        if (titleBar != null) {
            titleBar.setRoomPeople(members);
        }
    }

    /**
     * Shows the silenced toast and returns true when the current room marks the own user as
     * silenced. Without a room it returns false.
     */
    private boolean checkSilenced() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            IUser self = room.getSelf();
            if (self != null && self.isSilenced()) {
                CToast.show(R.string.had_been_silenced);
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep a destroyed fragment alive.
     * All messages run on the main looper.
     */
    public static class TextChatFragmentHandler extends WeakReferenceHandler<TextChatFragment> {
        public TextChatFragmentHandler(TextChatFragment fragment) {
            super(fragment, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The fragment may already be collected. Toast and scroll messages are then dropped,
            // while dialog messages still run.
            TextChatFragment parent = mWeakReferenceInstance.get();
            switch (msg.what) {
                case MSG_TOAST_INFO:
                    if (parent != null) {
                        CToast.show((String) msg.obj);
                    }
                    break;
                case MSG_SHOW_PROGRESS:
                    // Any open progress dialog is closed before a new one is shown with the given
                    // text.
                    if (msg.obj instanceof String) {
                        SytarenDialogUtil.dismiss();
                        SytarenDialogUtil.show((String) msg.obj);
                    }
                    break;
                case MSG_HIDE_PROGRESS:
                    SytarenDialogUtil.dismiss();
                    // falls through to schedule a scroll to the bottom
                case MSG_IMG_LOADED:
                    // Removing the pending scroll before posting a new one folds bursts into a
                    // single scroll. Three image loads 30 ms apart give one moveToBottom, 80 ms
                    // after the last one.
                    removeMessages(MSG_MOVE_TO_BOTTOM);
                    sendEmptyMessageDelayed(MSG_MOVE_TO_BOTTOM, 80);
                    break;
                case MSG_MOVE_TO_BOTTOM:
                    if (parent != null) {
                        parent.moveToBottom();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
