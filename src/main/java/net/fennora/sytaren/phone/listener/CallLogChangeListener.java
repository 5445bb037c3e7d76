package net.fennora.sytaren.phone.listener;

import java.util.List;

import net.fennora.sytaren.phone.model.CallLogUnit;

/**
 * Changes of the call log seen by CallLogObserver.
 */
public interface CallLogChangeListener {
    void callLogFirstChanged(CallLogUnit unit);

    void callLogChanged(List<CallLogUnit> units);
}
