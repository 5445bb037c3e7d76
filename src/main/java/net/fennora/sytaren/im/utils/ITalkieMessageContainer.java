/*
 * Keeps talkie messages in insertion order with no duplicates, where re-adding a message moves it
 * to the end. It also records the most recently added message separately. add and getLast share a
 * ReentrantLock around lastMessage and the set. Parceling writes and restores only that last
 * message, so a container rebuilt from a Parcel starts with an empty set.
 */
package net.fennora.sytaren.im.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.im.bean.ITalkieMessage;

public class ITalkieMessageContainer extends LinkedHashSet<ITalkieMessage> implements Parcelable {
    public static final Creator<ITalkieMessageContainer> CREATOR = new Creator<ITalkieMessageContainer>() {
        @NonNull
        @Override
        public ITalkieMessageContainer createFromParcel(@NonNull Parcel in) {
            return new ITalkieMessageContainer(in);
        }

        @NonNull
        @Override
        public ITalkieMessageContainer[] newArray(int size) {
            return new ITalkieMessageContainer[size];
        }
    };

    private ReentrantLock lock;
    private ITalkieMessage lastMessage;

    public ITalkieMessageContainer() {
        super();
        lock = new ReentrantLock();
    }

    /**
     * Only lastMessage is restored. The set itself comes back empty, matching writeToParcel.
     */
    public ITalkieMessageContainer(@NonNull Parcel in) {
        lock = new ReentrantLock();
        lastMessage = in.readParcelable(ITalkieMessage.class.getClassLoader());
    }

    @Override
    public boolean add(ITalkieMessage iTalkieMessage) {
        try {
            lock.lock();
            // lastMessage tracks the argument of the latest add, even when that message was
            // already present.
            lastMessage = iTalkieMessage;
            // Re-adding moves the message to the end of the insertion order
            super.remove(iTalkieMessage);
            return super.add(iTalkieMessage);
        } finally {
            lock.unlock();
        }
    }


    public ITalkieMessage getLast() {
        try {
            lock.lock();
            return lastMessage;
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    public List<ITalkieMessage> getMessages(ITalkieMessage message) {
        final ArrayList<ITalkieMessage> iTalkieMessages = new ArrayList<>();
        for (ITalkieMessage msg : this) {
            iTalkieMessages.add(msg);
        }
        return iTalkieMessages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(lastMessage, flags);
    }
}
