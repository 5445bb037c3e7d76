/*
 * Sends group invitations through ImDispatcher and shows a progress dialog until the dispatcher's
 * reply arrives. Callers must call init with the group id before inviteUsers, so that groupId is
 * set and the callback is registered. They must call onViewDestroy afterwards to unregister it.
 */
package net.fennora.sytaren.im.presenter;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.model.SelectGroupModel;
import net.fennora.sytaren.im.view.i.SelectGroupView;

public class SelectGroupPresenter {

    public SelectGroupView view;
    public String groupId;

    public SelectGroupPresenter(BaseActivity context, SelectGroupView view) {
        this.view = view;
        new SelectGroupModel();
    }

    public void init(String id) {
        this.groupId = id;
        ImDispatcher.get().registeImCallback(callback);
    }

    public void inviteUsers(String data) {
        // Wraps the single groupId in an array for the dispatcher. If init was not called, the
        // array holds null.
        String[] strings = {groupId};
        SytarenDialogUtil.show();
        ImDispatcher.get().inviteUsers(data, strings);
    }

    public void onViewDestroy() {
        ImDispatcher.get().unRegisteImCallback(callback);
    }

    /**
     * Created along with the presenter, before init, so the same instance is both registered and
     * unregistered. Any invite reply closes the dialog, whatever its result. Inside this method,
     * groupId means the callback's parameter, not the field.
     */
    public SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onInviteUsersResp(IResult res, String groupId, String[] teamId, List<String> inviteUserIds, IFailureGroup failureGroup) {
            SytarenDialogUtil.dismiss();
        }
    };
}
