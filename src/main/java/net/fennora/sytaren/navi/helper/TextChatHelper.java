package net.fennora.sytaren.navi.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.TextChatDao;
import net.fennora.sytaren.navi.driver.TextChatSafeImpl;
import net.fennora.sytaren.navi.driver.bean.TextChatResult;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.utils.TextChatUtils;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Process-wide owner of the room text chat: it receives the IM events through ImDispatcher,
 * stores the messages in TextChatDao and fans the changes out to the registered TextChatSafeImpl
 * listeners on the main thread. Database work runs on its own worker thread.
 */
public class TextChatHelper {

    private static final String TAG = "TextChatHelper";

    private static TextChatHelper instance;

    /**
     * Lazy singleton on the application context. onDestroy releases it.
     */
    @NonNull
    public static synchronized TextChatHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new TextChatHelper(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private final TextChatDao dao;
    private final HandlerThread workThread;
    private final Handler workHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<TextChatSafeImpl> listeners = new CopyOnWriteArrayList<>();
    /**
     * Members of the current room, filled by the chat page from the member and user responses on
     * the main thread. The DAO reads the same set on the worker thread to refresh stored names
     * and avatars, so it is a copy-on-write set.
     */
    private final Set<IUser> members = new CopyOnWriteArraySet<>();
    @Nullable
    private IRoom cacheRoom;
    /**
     * The chat page while it is open, null otherwise. Member messages that arrive while it is
     * open are stored as read.
     */
    @Nullable
    private Page page;
    private boolean callbackRegistered = false;

    private TextChatHelper(Context context) {
        this.context = context;
        this.dao = TextChatDao.getInstance(context);
        this.dao.setMembers(members);
        workThread = new HandlerThread("textchat-helper");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    @NonNull
    public Set<IUser> getMembers() {
        return members;
    }

    @Nullable
    public IRoom getCacheRoom() {
        return cacheRoom;
    }

    public void setCacheRoom(@Nullable IRoom room) {
        this.cacheRoom = room;
    }

    public void setPage(@Nullable Page page) {
        this.page = page;
    }

    public void addUpdateListener(@Nullable TextChatSafeImpl listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUpdateListener(@Nullable TextChatSafeImpl listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Registers the IM callback once, so messages are stored even while no chat page is open.
     */
    public void registImCallBack() {
        if (!callbackRegistered) {
            ImDispatcher.get().registeImCallback(imCallback);
            callbackRegistered = true;
        }
    }

    /**
     * Sends the current room's name, member count and speaker to the listeners.
     */
    public void getTalkBackData() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room == null) {
            return;
        }
        String roomName = room.getName();
        String name = TextUtils.isEmpty(roomName) ? room.getId() : roomName;
        String memberSize = room.getFormatMemberSize();
        mainHandler.post(() -> {
            for (TextChatSafeImpl listener : listeners) {
                listener.onUpdateRoomName(name);
                listener.onUpdateRoomMember(memberSize);
            }
        });
    }

    /**
     * Reads the page of stored messages older than timestamp; isMore is passed on to loadLisView.
     */
    public void queryTextChat(String roomId, String userId, long timestamp, boolean isMore) {
        workHandler.post(() -> {
            TextChatResult result = dao.findByRoomId(roomId, userId, timestamp);
            List<ITalkieMessage> list = result.getTotalTextChatList();
            mainHandler.post(() -> {
                for (TextChatSafeImpl listener : listeners) {
                    listener.loadLisView(list, isMore);
                }
            });
        });
    }

    /**
     * Counts the unread messages of the room and reports the count through onRefrashnums.
     */
    public void queryNotRead(String roomId) {
        workHandler.post(() -> {
            int count = dao.findNotReadByRoomId(roomId);
            mainHandler.post(() -> {
                for (TextChatSafeImpl listener : listeners) {
                    listener.onRefrashnums(count);
                }
            });
        });
    }

    /**
     * Marks the room's messages read and tells the listeners.
     */
    public void clearRoomRead(String roomId) {
        workHandler.post(() -> {
            dao.clearNotRead(roomId);
            mainHandler.post(() -> {
                for (TextChatSafeImpl listener : listeners) {
                    listener.onClearReadNums();
                }
            });
        });
    }

    /**
     * Leaving the chat page: everything shown is read, and messages still sending count as failed.
     */
    public void onExitChat(String roomId) {
        workHandler.post(() -> {
            dao.clearNotSend(roomId);
            dao.clearNotRead(roomId);
            mainHandler.post(() -> {
                for (TextChatSafeImpl listener : listeners) {
                    listener.onClearReadNums();
                }
            });
        });
    }

    public void add2Dao(@NonNull ITalkieMessage message) {
        workHandler.post(() -> dao.putTextChat(message));
    }

    public void updateTextChat(@NonNull ITalkieMessage message) {
        workHandler.post(() -> dao.updateTextChat(message));
    }

    public void removeData(@NonNull ITalkieMessage message) {
        String uuid = message.getUuid().toString();
        workHandler.post(() -> dao.delteTextChat(uuid));
    }

    /**
     * Deletes the room's messages of the given account.
     */
    public void destroyRoomData(String roomId, String userId) {
        workHandler.post(() -> dao.deleteAll(roomId, userId));
    }

    /**
     * Sends a text message (type 0).
     */
    public void text(@NonNull ITalkieMessage message) {
        ImDispatcher.get()._text(message);
    }

    /**
     * Sends a picture message (type 101).
     */
    public void picture(@NonNull ITalkieMessage message) {
        ImDispatcher.get()._pic(message);
    }

    /**
     * Shows a message built on this side (such as an anchor coming online) like a member message.
     */
    public void onMemberTextRespCallBack(@NonNull ITalkieMessage message) {
        for (TextChatSafeImpl listener : listeners) {
            listener.onReceiverMemberMessage(message);
        }
    }

    /**
     * Opens the user card, the same way the navigation page does.
     */
    public void showUserResultDialog(@NonNull IUser user) {
        EventBus.getDefault().post(new EventCenter<>(1001, user));
    }

    /**
     * Asks to speak in the current room.
     */
    public void onMicrophoneClick(@Nullable Page page) {
        L.d(TAG, "onMicrophoneClick page: " + page);
        if (!SpUtil.isOnLogin(context)) {
            CToast.show(R.string.please_pre_login);
            return;
        }
        if (ImDispatcher.get().getCurrentRoom() == null) {
            CToast.show(R.string.please_join_group);
            return;
        }
        if (GeneralUtil.isNetworkConnectToast(context)) {
            ImDispatcher.get().reqSpeak(ImDispatcher.TYPE_HAND);
        }
    }

    /**
     * With the advanced-speak permission the owner request is sent, otherwise it is a click.
     */
    public void onMicrophoneLongClick(@Nullable Page page) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null && SpUtil.isOnLogin(context)) {
            Permission permission = room.getPermission();
            if (permission != null && permission.allowAdvancedSpeak()) {
                if (GeneralUtil.isNetworkConnectToast(context)) {
                    ImDispatcher.get().reqOwnerSpeak(ImDispatcher.TYPE_HAND);
                }
                return;
            }
        }
        onMicrophoneClick(page);
    }

    /**
     * Releases the helper: the IM callback and listeners are dropped, and the next getInstance
     * builds a new helper.
     */
    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(imCallback);
        callbackRegistered = false;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        workThread.quitSafely();
        synchronized (TextChatHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * The answer to a message sent from here: progress 100 when sent, 0 when it failed.
     */
    private void onSendResp(@Nullable IResult result, @Nullable ITalkieMessage message) {
        if (message == null) {
            return;
        }
        message.setProgress(result != null && result.isOk() ? 100 : 0);
        updateTextChat(message);
        for (TextChatSafeImpl listener : listeners) {
            listener.onReceiverNewMessage(message);
        }
    }

    /**
     * A member message is stored read while the chat page is open and unread otherwise.
     */
    private void onMemberMessage(@Nullable ITalkieMessage message) {
        if (message == null || message.getRoom() == null) {
            return;
        }
        IRoom room = ImDispatcher.get().getCurrentRoom();
        String roomId = message.getRoom().getId();
        if (room == null || !TextUtils.equals(room.getId(), roomId)) {
            return;
        }
        boolean reading = page == Page.MAP_TEXTCHAT;
        TextChatUtils.updateTextChatData(message, reading ? 1 : 0, members);
        add2Dao(message);
        for (TextChatSafeImpl listener : listeners) {
            listener.onReceiverMemberMessage(message);
        }
        if (!reading) {
            queryNotRead(roomId);
        }
    }

    private void updateRoomMember(@Nullable IRoom room) {
        IRoom current = ImDispatcher.get().getCurrentRoom();
        if (room != null && current != null && TextUtils.equals(room.getId(), current.getId())) {
            String memberSize = room.getFormatMemberSize();
            for (TextChatSafeImpl listener : listeners) {
                listener.onUpdateRoomMember(memberSize);
            }
        }
    }

    private void updateRoomMessage(@NonNull ImMessage message) {
        for (TextChatSafeImpl listener : listeners) {
            listener.onUpdateRoomMessage(message);
        }
    }

    /**
     * Runs on the main thread, where ImDispatcher delivers its events.
     */
    private final SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onTextResp(IResult result, ITalkieMessage message) {
            onSendResp(result, message);
        }

        @Override
        public void onPicResp(IResult result, ITalkieMessage message) {
            onSendResp(result, message);
        }

        @Override
        public void onMemberTextBcst(ITalkieMessage message) {
            onMemberMessage(message);
        }

        @Override
        public void onMemberPicBcst(ITalkieMessage message) {
            onMemberMessage(message);
        }

        @Override
        public void onRoomNameChanged(IResult result, IRoom room, String roomName, IUser user) {
            IRoom current = ImDispatcher.get().getCurrentRoom();
            if (room != null && current != null && TextUtils.equals(room.getId(), current.getId())) {
                for (TextChatSafeImpl listener : listeners) {
                    listener.onUpdateRoomName(roomName);
                }
            }
        }

        @Override
        public void onMemberJoined(IUser user, int roomType, int errCode, IRoom room) {
            updateRoomMember(room);
        }

        @Override
        public void onMemberLeft(IUser user, int type, int mode, IRoom room) {
            updateRoomMember(room);
        }

        @Override
        public void onMemberOffline(IUser user, int type, int mode, IRoom room) {
            updateRoomMember(room);
        }

        @Override
        public void onMemberOnline(IUser user, int type, int mode, IRoom room) {
            updateRoomMember(room);
            if (user != null) {
                String name = user.getAliasName() == null ? "" : user.getAliasName();
                updateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_ONLINE, user,
                        context.getString(R.string.member_online, name)));
            }
        }

        @Override
        public void onMemberStartSpeak(IUser user) {
            if (user != null) {
                updateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user));
            }
        }

        @Override
        public void onMemberStopSpeak() {
            updateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
        }
    };
}
