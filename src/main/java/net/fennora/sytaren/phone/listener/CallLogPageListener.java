package net.fennora.sytaren.phone.listener;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.phone.model.CallLogUnit;

/**
 * Paging of the call log tab of the phone page (PhonePageNewFragment).
 */
public interface CallLogPageListener {
    void callLogPageUp();

    void callLogPageDown();

    void initComplete(@NonNull List<CallLogUnit> callLogs);
}
