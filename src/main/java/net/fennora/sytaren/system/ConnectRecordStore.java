/*
 * Keeps an in-memory list of up to 50 connection records, newest first, behind a lazily created
 * singleton, and tells a single listener after each addition.
 */
package net.fennora.sytaren.system;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

/**
 * App 级别的连接记录单例存储。
 * 变更通过 OnChangeListener 通知。
 */
public class ConnectRecordStore {

    public interface OnChangeListener {
        void onChanged();
    }

    public static volatile ConnectRecordStore sInstance;

    public final List<ConnectRecord> mRecords = new ArrayList<>();

    public OnChangeListener mListener;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ConnectRecordStore getInstance() {
        if (sInstance == null) {
            synchronized (ConnectRecordStore.class) {
                if (sInstance == null) {
                    sInstance = new ConnectRecordStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加一条连接记录到列表头部（最新在前），超过 50 条自动移除最旧记录。
     */
    public synchronized void addRecord(ConnectRecord record) {
        L.d("ConnectRecordStore", "addRecord() record:" + record);
        mRecords.add(0, record);
        // With 50 records an add makes 51, so index 50, the oldest, is dropped.
        if (mRecords.size() > 50) {
            mRecords.remove(mRecords.size() - 1);
        }
        // Runs inside the synchronized method, so the listener is called on the adding thread
        // while the store's lock is held.
        notifyChanged();
    }

    /**
     * 获取连接记录列表的当前快照。
     * 外部使用此方法获取数据源。
     */
    public synchronized List<ConnectRecord> getRecords() {
        return new ArrayList<>(mRecords);
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    public final void notifyChanged() {
        // Reading the field once means a listener cleared between the check and the call can't
        // cause a null call.
        OnChangeListener listener = this.mListener;
        if (listener != null) {
            listener.onChanged();
        }
    }
}
