/*
 * Abstract base for one dangerous permission. Subclasses supply the check code, the request action
 * and getOderId. The base only stores the tips array, the image pair, the context and mFrom, and
 * the adapter reads getTips()[0].
 */
package net.fennora.sytaren.permission;

import android.content.Context;
import android.util.Pair;

public abstract class DangerPermission {
    protected int mFrom = -100;
    public PermissionTip []tips;
    public Pair imgPair;
    public Context mContext;
    public abstract int checkPermission();
    public abstract void requestPermission();
    public abstract int getOderId();
    public boolean requestBySelf(){
        return false;
    }
    public void setTips(PermissionTip [] permissionTips){
        tips=permissionTips;
    }
    public PermissionTip [] getTips(){
        return tips;
    }
    public void setFrom(int from){
        mFrom=from;
    }

    public void setImgPair(Pair imgPair) {
        this.imgPair = imgPair;
    }

    public Pair getImgPair() {
        return imgPair;
    }
}
