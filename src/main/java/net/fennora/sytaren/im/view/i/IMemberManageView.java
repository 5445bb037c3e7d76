package net.fennora.sytaren.im.view.i;

import java.util.List;
import net.fennora.sytaren.im.bean.IUser;

public interface IMemberManageView {
    void onNotify(List<IUser> items, boolean manageAble);

    void onStartLoad();

    void onLoadFinish();

    void onLoadFailure();

    void onLoadNull();

    void onSilenceUser(String userId);

    void onCancelSilenceUser(String userId);

    void setManageActionVisibility(int visibility);
}
