/*
 * Presenter for a driver-side text chat screen that connects a TextChatView, the shared
 * TextChatHelper singleton and the ImDispatcher IM callbacks. init() must run first: it starts a
 * worker HandlerThread, registers the IM callback and this object as a helper update listener, and
 * loads stored talk-back data, while onDestroy() reverses the registrations and stops the thread.
 * On first load, the member list or self user info reply triggers one history query. Later
 * incoming messages are pushed to the view, and two counters track messages added off-screen and
 * type-101 messages whose images are still unloaded. Picked images are resolved on the worker
 * thread, compressed on an RxJava io thread when needed, and sent from the main thread.
 */
package net.fennora.sytaren.navi.driver;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.navi.driver.view.TextChatView;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.utils.TextChatUtils;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.L;

/**
 * Overrides TextChatSafeImpl callbacks; the helper reaches them because init() adds this object as
 * an update listener.
 */
public class TextChatPresent extends TextChatSafeImpl {

    private static final String TAG = "TextChatPresent";

    private Context context;
    /**
     * Stays null until init() runs, so compressSelectPicture needs init() first.
     */
    private Handler workHandler;
    private TextChatView view;
    private HandlerThread handlerThread;
    /**
     * True until the first successful member list or user info reply; that reply is what starts
     * the initial history query.
     */
    public boolean firstLoad = true;

    /**
     * Set by showUserInfo so that only a requested user info reply after first load opens the user
     * dialog.
     */
    private boolean waitingUserInfo = false;

    /**
     * Counts messages added while the view was not at the bottom; moveTobottom resets it.
     */
    private int notSeeCount = 0;
    /**
     * Raised for each type-101 message received or sent and lowered by onLoadImage.
     */
    private int notLoadImage = 0;

    public TextChatPresent(Context context, TextChatView view) {
        this.context = context;
        this.view = view;
    }

    public int getNotSeeCount() {
        return notSeeCount;
    }

    @Override
    public void onUpdateRoomName(String result) {
        if (view != null)
            view.onUpdateRoomName(result);
    }

    @Override
    public void onUpdateRoomMember(String result) {
        if (view != null)
            view.onUpdateRoomMember(result);
    }

    @Override
    public void onUpdateRoomMessage(final ImMessage imMessage) {
        if (view != null)
            view.onUpdateRoomMessage(imMessage);
    }

    @Override
    public void onReceiverNewMessage(@NonNull ITalkieMessage message) {
        if (!view.isBottom()) {
            notSeeCount++;
        }
        if (message.getType() == 101)
            notLoadImage++;
        // Own messages go through onTextRespCallBack to view.updateList, while member messages
        // below go to view.notifyContent.
        onTextRespCallBack(message);
    }

    //接受到群成员（非本人发送的消息）
    @Override
    public void onReceiverMemberMessage(@NonNull ITalkieMessage message) {
        if (!view.isBottom()) {
            notSeeCount++;
        }
        if (message.getType() == 101)
            notLoadImage++;
        onMemberTextRespCallBack(message);
    }

    /**
     * Registered in init() and unregistered, then nulled, in onDestroy().
     */
    private SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onRoomUserListResp(@NonNull IResult result, @Nullable List<IUser> iUsers, Pagination pagination) {
            view.dismissDialog();
            // On success the helper's shared member set is replaced wholesale; a failed result or
            // null list leaves members and firstLoad untouched.
            if (result.isOk() && iUsers != null) {
                TextChatHelper helper = TextChatHelper.getInstance(context);
                Set<IUser> members = helper.getMembers();
                members.clear();
                members.addAll(iUsers);
                IRoom room = ImDispatcher.get().getCurrentRoom();
                if (room != null) {
                    // The clone is cached before setSelf below, so the cached room keeps the
                    // earlier self object.
                    helper.setCacheRoom(room.clone());
                    IUser self = room.getSelf();
                    // Swaps the room's self for the equal entry from the member list, so self
                    // carries the member list's data.
                    for (IUser iUser : members) {
                        if (iUser != null && iUser.equals(self)) {
                            room.setSelf(iUser);
                        }
                    }

                    if (firstLoad) {
                        queryRoomHistory();
                    }
                }
                // Cleared even when there is no current room, so this path never queries history
                // later.
                firstLoad = false;
            }
        }

        @Override
        public void onUserInfoResp(@NonNull IResult result, @Nullable IUser iUser) {
            view.dismissDialog();
            if (result.isOk() && iUser != null) {
                // During first load a user info reply is taken as the self profile: only a reply
                // equal to the room's self updates it and queries history, and it is never shown
                // as a dialog.
                if (firstLoad) {
                    IRoom room = ImDispatcher.get().getCurrentRoom();
                    TextChatHelper helper = TextChatHelper.getInstance(context);
                    Set<IUser> members = helper.getMembers();

                    if (room != null && iUser.equals(room.getSelf())) {
                        room.setSelf(iUser);
                        // Remove then add, because Set.add keeps the existing equal element
                        // instead of replacing it with the newer object.
                        members.remove(iUser);
                        members.add(iUser);
                        helper.setCacheRoom(room.clone());
                        queryRoomHistory();
                    }
                    firstLoad = false;
                    return;
                }

                if (waitingUserInfo) {
                    showUserResult(iUser);
                    waitingUserInfo = false;
                }
            }
        }
    };

    /**
     * Loads the latest page using the current time and the true flag; onLoadMore passes a caller
     * timestamp and false. Without a room, self user or room id nothing is queried.
     */
    private void queryRoomHistory() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            IUser current = room.getSelf();
            if (current != null) {
                long timestamp = System.currentTimeMillis();
                String userId = current.getId();
                IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                if (currentRoom != null && currentRoom.getId() != null) {
                    TextChatHelper.getInstance(context).queryTextChat(currentRoom.getId(), userId, timestamp, true);
                }
            }
        }
    }

    private void showUserResult(IUser user) {
        view.dismissDialog();
        TextChatHelper.getInstance(context).showUserResultDialog(user);
    }

    public int getNotLoadImage() {
        MapLogUtil.log(new StringBuilder("image count = "), notLoadImage, TAG);
        return notLoadImage;
    }

    public void init() {
        handlerThread = new HandlerThread("textchat");
        handlerThread.start();
        // The thread must be started first, since getLooper only gives a usable looper once the
        // thread runs.
        workHandler = new Handler(handlerThread.getLooper());
        ImDispatcher.get().registeImCallback(imCallback);
        TextChatHelper helper = TextChatHelper.getInstance(context);
        helper.addUpdateListener(this);
        helper.setPage(Page.MAP_TEXTCHAT);
        //加载过往数据
        helper.getTalkBackData();
    }

    public void deleteAll(String key, String roomId) {
        TextChatHelper helper = TextChatHelper.getInstance(context);
        helper.destroyRoomData(key, roomId);
    }

    public void deleteOne(@NonNull ITalkieMessage message) {
        TextChatHelper helper = TextChatHelper.getInstance(context);
        helper.removeData(message);
    }

    @Override
    public void loadLisView(List<ITalkieMessage> iMessages, boolean isMore) {
        view.dismissDialog();
        view.notifyContent(iMessages, isMore);
    }

    public void onDestroy() {
        // Quits the worker looper and drops queued tasks, so a pending dealWithUri may never run.
        handlerThread.quitSafely();
        workHandler.removeCallbacksAndMessages(null);
        ImDispatcher.get().unRegisteImCallback(imCallback);
        TextChatHelper helper = TextChatHelper.getInstance(context);
        helper.removeUpdateListener(this);
        helper.setPage(null);
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom != null && currentRoom.getId() != null) {
            // Tells the helper the chat for the current room was left, after the page was cleared.
            TextChatHelper.getInstance(context).onExitChat(currentRoom.getId());
        }
        imCallback = null;
    }

    /**
     * Called by the view as each pending image finishes loading.
     */
    public void onLoadImage() {
        notLoadImage--;
        MapLogUtil.log(new StringBuilder("image count = "), notLoadImage, TAG);
    }

    public void moveTobottom() {
        notSeeCount = 0;
    }

    public void onDriverMicrophoneLongClick(Page page) {
        TextChatHelper.getInstance(context).onMicrophoneLongClick(page);
    }

    public void onDriverMicrophoneClick(Page page) {
        TextChatHelper.getInstance(context).onMicrophoneClick(page);
    }

    public void onMemberTextRespCallBack(@NonNull final ITalkieMessage iTalkieMessage) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            L.p(TAG, "接受到新的消息" + iTalkieMessage.getData() + "房间为" + room.getName());
        }
        if (view != null) {
            view.notifyContent(iTalkieMessage);
        }
    }

    public void onTextRespCallBack(@NonNull final ITalkieMessage iTalkieMessage) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            L.p(TAG, "接受到新的消息" + iTalkieMessage.getData() + "房间为" + room.getName());
        }
        if (view != null) {
            view.updateList(iTalkieMessage);
        }
    }

    /**
     * With a view present, the message gets progress 1, a fresh timestamp and a new uuid for the
     * view; it is then resent by type, 0 as text and 101 as a picture, and other types are not
     * resent.
     */
    public void retryTextChatContent(@NonNull ITalkieMessage msg) {
        if (view != null) {
            msg.setProgress(1);
            msg.setTimestamp(System.currentTimeMillis());
            String uuid = UUID.randomUUID().toString();
            TextChatHelper.getInstance(context).updateTextChat(msg);
            view.retryContent(msg, uuid);
        }

        try {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            if (room != null) {
                L.p(TAG, "重新开始发送消息" + msg.getData() + "房间为" + room.getName());
            }
            if (msg.getType() == 0) {
                TextChatHelper.getInstance(context).text(msg);
                return;
            }
            if (101 == msg.getType()) {
                TextChatHelper.getInstance(context).picture(msg);
                return;
            }
        } catch (Exception e) {
            L.e(TAG, e);
            // mark the message as failed to send
            view.updateListData(msg.getUuid().toString(), 0);
        }
    }

    /**
     * Without a current room no request is made and the waiting flag stays unset.
     */
    public void showUserInfo(String userId) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            waitingUserInfo = true;
            ImDispatcher.get().userInfo(userId, room.getId());
        }
    }

    /**
     * 发送文本消息
     */
    public void sendTextChatContent(@Nullable ITalkieMessage msg) {
        if (msg != null && msg.getRoom() != null && msg.getUser() != null) {
            if (view != null) {
                TextChatHelper helper = TextChatHelper.getInstance(context);
                TextChatUtils.updateTextChatData(msg, helper.getMembers());
                helper.add2Dao(msg);
                if (!view.isBottom()) {
                    notSeeCount++;
                }
                if (msg.getType() == 101)
                    notLoadImage++;
                view.notifyContent(msg);
            }

            if (msg.getType() == 0) {
                TextChatHelper.getInstance(context).text(msg);
                return;
            }
            if (101 == msg.getType()) {
                TextChatHelper.getInstance(context).picture(msg);
            }
        }
    }

    /**
     * Runs on the main thread after dealWithUri. An existing compressed file with a length of 1 to
     * 307200 bytes is sent as is; anything else is recompressed from the original into that file.
     * A null compressed file ends here with no toast.
     */
    public void dealWithPicture(@Nullable File file) {
        if (null != file) {
            L.p(TAG, "call()->>: 原图路径 file:" + file);
            File picture = BitmapCompressUtils.getCompressFile(context, file);
            L.p(TAG, "call()->>: 压缩图片路径 file:" + picture);
            if (null != picture) {
                if (picture.exists() && picture.length() > 0 && picture.length() <= 307200L) {
                    onResultPicture(picture);
                } else {
                    compressPicture(file, picture);
                }
            }
        } else {
            CToast.show("文件打开失败.");
        }
    }

    /**
     * Builds a synthetic message from the IM message and feeds it to the helper as a member
     * message; any failure is only logged.
     */
    public void anchorOnline(ImMessage message) {
        ITalkieMessage msg = TextChatUtils.getAnchorOnlineMessage(message);
        try {
            TextChatHelper.getInstance(context).onMemberTextRespCallBack(msg);
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    //处理图片
    public void onResultPicture(@NonNull File file) {
        // Dismissing here also closes the compression progress dialog when the file comes from
        // compressPicture.
        view.dismissDialog();
        if (file.length() > 0) {
            ITalkieMessage msg = TextChatUtils.getITalkieMessageAccordingContent(file);
            sendTextChatContent(msg);
        } else {
            L.e(TAG, "skip upload zero file ");
            CToast.show("文件长度为零!");
        }
    }

    //加载更多
    public void onLoadMore(long timestamp) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            IUser current = room.getSelf();
            if (current != null) {
                String userId = current.getId();
                IRoom currientRoom = ImDispatcher.get().getCurrentRoom();
                if (currientRoom != null && currientRoom.getId() != null) {
                    TextChatHelper.getInstance(context).queryTextChat(currientRoom.getId(), userId, timestamp, false);
                }
            }
        }
    }

    public void compressSelectPicture(@NonNull final Uri uri) {
        // Resolving the Uri to a file is done on the worker thread, and dealWithUri hands the
        // result back to the main thread.
        workHandler.post(()->dealWithUri(uri));
    }

    private void dealWithUri(Uri uri) {
        File file = BitmapCompressUtils.getResourceFile(context, uri);
        AndroidSchedulers.mainThread().scheduleDirect(() -> dealWithPicture(file));
    }

    /**
     * Shows progress, compresses the original into the target file on an io thread, then delivers
     * it on the main thread to onResultPicture; any error closes the dialog and shows a toast.
     */
    private void compressPicture(final File origin, final File picture) {
        view.sendMsg(3, "压缩中...");
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            BitmapCompressUtils.compress(context, origin, picture);
            L.d(TAG, "compress size:" + picture.length());
            emitter.onNext(picture);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override public void onNext(@io.reactivex.rxjava3.annotations.NonNull File file) {
                        onResultPicture(file);
                    }

                    @Override public void onError(Throwable e) {
                        L.e(TAG, e);
                        view.dismissDialog();
                        CToast.show("图片压缩失败.");
                    }

                    @Override public void onComplete() {
                    }
                });
    }
}
