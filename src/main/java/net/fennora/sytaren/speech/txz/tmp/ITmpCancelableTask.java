/*
 * Describes a cancelable task identified by a numeric token, which each new instance draws from
 * getNewToken and which survives parceling together with an int hash field. Two tasks are equal
 * exactly when their tokens match, and the hash plays no part in equality.
 */
package net.fennora.sytaren.speech.txz.tmp;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class ITmpCancelableTask implements Parcelable, Serializable {
    static protected AtomicInteger tokenCounter = new AtomicInteger(0);
    protected int hash;
    /**
     * Every construction path runs this initializer first, and the Parcel constructor then
     * overwrites the token with the parceled one.
     */
    protected long token = getNewToken();

    static public final Creator<ITmpCancelableTask> CREATOR = new Creator<ITmpCancelableTask>() {
        @Override
        public ITmpCancelableTask createFromParcel(Parcel in) {
            return new ITmpCancelableTask(in);
        }

        @Override
        public ITmpCancelableTask[] newArray(int size) {
            return new ITmpCancelableTask[size];
        }
    };

    public ITmpCancelableTask() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ITmpCancelableTask(int hash) {
        this.hash = hash;
    }

    public ITmpCancelableTask(Parcel p) {
        // Reads hash and then token, the same order writeToParcel writes them, so changing one
        // side without the other corrupts both fields.
        hash = p.readInt();
        token = p.readLong();
    }

    // packs elapsed time, thread id and a running counter into one token
    static public long getNewToken() {
        long time = SystemClock.elapsedRealtime();
        // Example: elapsed 5000 ms, thread id 1234 and counter value 7 give
        // ((5000*1000)+234)*1000+7 = 5000234007, and each lower field keeps only three digits.
        long token = time * 1000;
        token += (Thread.currentThread().getId() % 1000);
        token *= 1000;
        token += (tokenCounter.incrementAndGet() % 1000);
        return token;
    }

    public ITmpCancelableTask readFromParcel(Parcel p) {
        hash = p.readInt();
        token = p.readLong();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ITmpCancelableTask task = (ITmpCancelableTask) o;
        return getToken() == task.getToken();
    }

    public int getHash() {
        return hash;
    }

    public long getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hash);
        dest.writeLong(token);
    }
}
