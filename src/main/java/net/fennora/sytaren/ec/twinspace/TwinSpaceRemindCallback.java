package net.fennora.sytaren.ec.twinspace;

import java.util.List;

/**
 * The storage sizes the user can be reminded at.
 */
public interface TwinSpaceRemindCallback {
    void onTwinSpaceRemindList(List<TwinSpaceRemind> remindList);
}
