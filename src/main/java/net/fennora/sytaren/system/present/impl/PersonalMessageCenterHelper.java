package net.fennora.sytaren.system.present.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;
import net.fennora.sytaren.common.httpapi.response.MessageCenterNotReadResponse;
import net.fennora.sytaren.common.httpapi.response.MessageCenterResponse;
import net.fennora.sytaren.system.dao.MessageCenterDao;
import net.fennora.sytaren.system.inter.MessageCenterLoadListener;
import net.fennora.sytaren.system.inter.SystemCenterMessageNumListener;
import net.fennora.sytaren.system.model.imodel.impl.MessageCenterModel;
import net.fennora.sytaren.system.view.sub_inter.IPersonalMessageCenterView;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Process-wide singleton holding the loaded message items and the ids of unread messages.
 * currentPage is static and only goes back to 1 in onClear.
 */
public class PersonalMessageCenterHelper implements MessageCenterDao.SQLMessageNotReadListener, IPersonalMessageCenterView {
    public static PersonalMessageCenterHelper personalMessageCenterHelper;
    public static int currentPage = 1;

    public MessageCenterModel model;
    public SystemCenterMessageNumListener numListener;
    public MessageCenterLoadListener messageListener;
    /**
     * Holds news ids as strings, so ids are passed through String.valueOf before being added or
     * removed.
     */
    public Set notReadSet = new HashSet();
    public Set itemSet = new HashSet();
    public String userId;

    /**
     * userId is read once here, while the DAO calls elsewhere read the current user id each time.
     */
    public PersonalMessageCenterHelper(){
        if(model == null){
            model = new MessageCenterModel();
        }
        if(userId == null){
            userId = Accounts.getUserId(MainApplication.getInstance());
        }

    }

    @NonNull
    public static synchronized PersonalMessageCenterHelper getInstance(){
        if(personalMessageCenterHelper == null){
            personalMessageCenterHelper = new PersonalMessageCenterHelper();
        }
        return personalMessageCenterHelper;
    }


    public void setMessageListener(MessageCenterLoadListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setNumListener(@Nullable SystemCenterMessageNumListener numListener) {
        this.numListener = numListener;
    }

    public void resetNumberListener() {
        this.numListener = null;
    }

    public void updateVisiblity() {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> MessageCenterDao.getInstance().updateVisbilisy(notReadSet, Accounts.getUserId(MainApplication.getInstance())));
    }

    /**
     * Marks only the first item with a matching id, and only if it is not read yet. The database
     * update runs on the pool, and the unread count listener is not called here.
     */
    public void reduceCount(@NonNull MessageCenterItem messageCenterItem) {
        Iterator iterator1=itemSet.iterator();
        while(iterator1.hasNext()) {
            MessageCenterItem next = (MessageCenterItem) iterator1.next();
            if (next.getNewsId() == messageCenterItem.getNewsId()) {

                if (next.getRead() != 1) {
                    next.setRead(1);
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> MessageCenterDao.getInstance().updateRead(messageCenterItem.getNewsId(), Accounts.getUserId(MainApplication.getInstance())));
                    notReadSet.remove(String.valueOf(next.getNewsId()));
                }
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced even when there is no listener. onLoadComplete runs right after the
        // request starts, not when its response arrives.
        currentPage++;
        SpUtil.put(MainApplication.getInstance(), "last_pull_message_time", System.currentTimeMillis());
        if (messageListener != null) {
            onLoadData(currentPage);
            messageListener.onLoadComplete();
        }
    }

    @Override
    public void onLoadData() {
        SpUtil.put(MainApplication.getInstance(), "last_pull_message_time", System.currentTimeMillis());
        onLoadData(currentPage);
    }

    public void onLoadNotRead(){
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> MessageCenterDao.getInstance().getLastRead(userId, PersonalMessageCenterHelper.this));
    }

    /**
     * Merges the new page into itemSet, stores the whole set, then sends a sorted copy to the
     * listener. On error the items already cached are still shown.
     */
    public final void onLoadData(final int requestPage) {
        if(model == null){
            return;
        }
        model.getMessageCenterResponse(requestPage).subscribe(new Observer<MessageCenterResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull MessageCenterResponse messageCenterResponse) {
                ArrayList<MessageCenterItem> list = messageCenterResponse.getList();
                Set items = itemSet;
                items.addAll(list);
                MessageCenterDao.getInstance().putAllMessage(itemSet, userId);
                showData();
            }

            @Override
            public void onError(Throwable e) {
                showData();
            }

            public final void showData() {
                if (messageListener != null) {
                    ArrayList list1 = new ArrayList(itemSet);
                    // Uses the items' natural ordering.
                    Collections.sort(list1);
                    messageListener.finishLoadData(list1);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void findMessageNotRead(@NonNull List<String> messageNotRead, long commonCollection) {
        // Local unread ids are merged first, so a failed server request still reports the local
        // count.
        notReadSet.addAll(messageNotRead);
        if(model == null){
            return;
        }
        model.getMessageCenterNumResponse(commonCollection).subscribe(new Observer<MessageCenterNotReadResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull MessageCenterNotReadResponse response) {
                List list = new ArrayList();
                if (response.getNewsIds() != null) {
                    // A null id array is treated as an empty list.
                    list.addAll(Arrays.asList(response.getNewsIds()));
                }
                MessageCenterDao.getInstance().putAllNotRead(list, Accounts.getUserId(MainApplication.getInstance()));
                updateNotReadSet(list);
                String[] deledNewsIds = response.getDeledNewsIds();
                MessageCenterDao.getInstance().delete(deledNewsIds, Accounts.getUserId(MainApplication.getInstance()));
            }

            public final void updateNotReadSet(List list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        notReadSet.add(String.valueOf(list.get(i)));
                    }
                }
                if (numListener != null) {
                    numListener.updateMessageNum(notReadSet.size());
                }
            }

            @Override
            public void onError(Throwable e) {
                L.p("PersonalMessageCenterHelper", "get not read cont num from F fail");
                if (numListener != null) {
                    numListener.updateMessageNum(notReadSet.size());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Resets paging and both caches, and reports a count of 0.
     */
    public void onClear(){
        currentPage = 1;
        itemSet.clear();
        notReadSet.clear();
        if (numListener != null) {
            numListener.updateMessageNum(notReadSet.size());
        }
    }
    /**
     * Also drops the singleton, so the next getInstance builds a new helper with the current user
     * id.
     */
    public void onDestroy(){
        itemSet.clear();
        notReadSet.clear();
        numListener = null;
        messageListener = null;
        personalMessageCenterHelper = null;
    }

}
