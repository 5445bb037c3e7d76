package net.fennora.sytaren.phone.listener;

import java.util.List;

import net.fennora.sytaren.phone.model.CallLogUnit;

/**
 * Results of CallLogHelper's background load of the call log.
 */
public interface LoadCallLogListener {

    void loadCallLogSuccess(List<CallLogUnit> units);

    void loadCallLogFail();

    /**
     * The newest call, for the home card.
     */
    void loadFirstCallLog(CallLogUnit unit);
}
