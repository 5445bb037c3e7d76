/*
 * Reacts to content changes by rebuilding the call-log helper and reloading, at most once every
 * five seconds, and passes the results on to a CallLogChangeListener. It registers itself as the
 * new helper's home listener, so the first loaded row arrives in loadFirstCallLog and is forwarded
 * from there.
 */
package net.fennora.sytaren.phone.helper;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.phone.listener.CallLogChangeListener;
import net.fennora.sytaren.phone.listener.LoadCallLogListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.utils.L;

public class CallLogObserver extends ContentObserver implements LoadCallLogListener {
    public Context context;
    public CallLogChangeListener changeListener;
    public long lastChangeTime;

    public CallLogObserver(Context context, Handler h) {
        super(h);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        L.i("CallLogObserver", "onChange");
        // A change within 5000 ms of the last accepted one is ignored; a lastChangeTime of zero
        // means none has been accepted yet.
        if (lastChangeTime == 0 || System.currentTimeMillis() - lastChangeTime >= 5000) {
            lastChangeTime = System.currentTimeMillis();
            // resetData followed by getInstance yields a fresh helper whose early-post flag is
            // clear, so the first row is delivered again.
            CallLogHelper.getInstance().resetData();
            CallLogHelper.getInstance().setHomeLoadCallLogListener(this);
            CallLogHelper.getInstance().loadCallLog(context);
        }
    }

    public void setListener(CallLogChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void loadFirstCallLog(@Nullable CallLogUnit unit) {
        L.i("CallLogObserver", "loadFirstCallLog");
        if (unit != null)
            changeListener.callLogFirstChanged(unit);
    }

    @Override
    public void loadCallLogFail() {
        L.i("CallLogObserver", "loadCallLogFail");
    }

    @Override
    public void loadCallLogSuccess(@Nullable List<CallLogUnit> units) {
        L.i("CallLogObserver", "loadCallLogSuccess");
        // A null or empty list is not forwarded.
        if (units != null && units.size() > 0)
            changeListener.callLogChanged(units);
    }
}
