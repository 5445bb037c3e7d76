package net.fennora.sytaren.permission;

import java.util.ArrayList;

/**
 * A view that walks the user through the missing permissions one after another.
 */
public interface IPermissionDisplay {
    void setResources(ArrayList<CheckingPermission> permissions);

    /** Shows the permission at this index. */
    void setCurrentDisplayImg(int index);

    void updateFrontDisplayTips();

    /** Whether the permissions are being asked for again after a refusal. */
    void setAgainRequest(boolean againRequest);

    void onViewDestroy();
}
