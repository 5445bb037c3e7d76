/*
 * Sends room-name and notice changes for the dispatcher's current room and reports their results
 * to an ImSettingSimpleView. The presenter is itself the SafeImCallback: it is registered with
 * ImDispatcher on construction and unregistered by onDestroy. Both response handlers hide the
 * progress indicator, hand the new value to the view only on success, and show a toast in either
 * case.
 */
package net.fennora.sytaren.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.view.i.ImSettingSimpleView;

public class ImSettingSimplePresenter extends SafeImCallback {

    public ImSettingSimpleView view;

    public ImSettingSimplePresenter(Context context, ImSettingSimpleView simpleView) {
        this.view = simpleView;
        registerCallback();
    }

    private void registerCallback() {
        ImDispatcher.get().registeImCallback(this);
    }

    public void modifyChannel(int index, String name) {
        // Does nothing when there is no current room or the name is null or empty.
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // 0: room name, 1: room notice
        if (0 == index) {
            // Index 0 renames the room, index 1 sets the notice with type 0, and any other index
            // is ignored.
            ImDispatcher.get().changeRoomName(room.getId(), name);
        } else if (1 == index) {
            ImDispatcher.get().setNotice(room.getId(), name, 0);
        }
    }

    @Override
    public void onChangeRoomNameResp(IResult res, String roomId, String newName) {
        // Runs the base callback's handling before updating the view.
        super.onChangeRoomNameResp(res, roomId, newName);
        view.onHideProgress();
        int tips;
        if (res.isOk()) {
            view.onNameChanged(newName);
            tips = R.string.modify_success;
        } else {
            // Failure shows the same string resource in both handlers.
            tips = R.string.workremind_update_time_failuer;
        }
        CToast.show(tips);
    }

    public void onDestroy() {
        ImDispatcher.get().unRegisteImCallback(this);
    }

    @Override
    public void onSetNoticeResp(IResult res, String roomId, String notice, int type) {
        super.onSetNoticeResp(res, roomId, notice, type);
        view.onHideProgress();
        int tips;
        if (res.isOk()) {
            view.onNoticeChanged(notice);
            tips = R.string.modify_success;
        } else {
            tips = R.string.workremind_update_time_failuer;
        }
        CToast.show(tips);
    }
}
