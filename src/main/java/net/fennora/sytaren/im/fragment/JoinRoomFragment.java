/*
 * Takes a room id from the user, asks the IM dispatcher to join that room, and then handles the
 * outcome. The join button checks the input, the current room and the network. Only then does it
 * show a progress dialog and call joinRoom. The outcome comes back later through the registered
 * callback's onSelfOnline, not as a return value. That callback closes the dialog and, when this
 * fragment is on top, either leaves for the map on success or shows the failure.
 */
package net.fennora.sytaren.im.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.model.ImBaseModel;
import net.fennora.sytaren.im.model.JoinRoomModel;
import net.fennora.sytaren.utils.GeneralUtil;

public final class JoinRoomFragment extends ImBaseFragment {

	public static final int NO_FLAG = 0;
	public EditText roomIdEdit;
	public RelativeLayout backLayout;
	public TextView enterView;
	public JoinRoomModel model;

	public OnSingleClickListener backClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			mActivity.onBackPressed();
		}
	};

	public OnSingleClickListener joinClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The id is trimmed, so input made only of spaces counts as empty and shows the
			// empty-id hint instead of joining.
			String roomId = roomIdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(roomId)) {
				CToast.show(R.string.im_input_room_id_null_hint);
				return;
			}
			IRoom room = ImDispatcher.get().getCurrentRoom();
			// Entering the id of the room that is already current shows a warning and sends no
			// join request. When there is no current room, this check is skipped.
			if (room != null && room.getId().equals(roomId)) {

				CToast.show(R.string.im_add_room_warning);
				return;
			}
			if (!GeneralUtil.isNetworkConnectToast(mActivity)) {
				return;
			}
			// The dialog stays up until onSelfOnline dismisses it.
			showProgressDialog(R.string.im_joining_room);
			ImDispatcher.get().joinRoom(roomId);
		}
	};

	public SafeImCallback imCallback = new SafeImCallback() {
		// Runs for each join result while this callback is registered. The dialog is dismissed
		// first. Then the result is ignored if there is no top fragment, or if the top fragment's
		// simple class name differs from this class.
		@Override
		public void onSelfOnline(@NonNull IResult result, IRoom room, int roomUserCount) {
			dismissProgressDialog();
			BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
			if (fragment == null || !JoinRoomFragment.class.getSimpleName().equals(fragment.getClass().getSimpleName())) {
				return;
			}
			if (result.isOk()) {
				// On success this fragment is popped before the switch to the map. On failure it
				// stays open and the result is toasted.
				ActivityBridge.getImpl().popTopFragment();


				MapSwitchManager.get().toMap();
				return;
			}
			resetModel();
			ImBaseModel.toastResult(result);
		}
	};

	@Override
	public int getRootViewLayoutId() {
		return R.layout.fragment_im_join_room;
	}

	@Override
	public String getSelfTag() {
		return "JoinRoomFragment";
	}

	@Override
	public void initView(@NonNull View root) {
		backLayout = root.findViewById(R.id.rl_back);
		roomIdEdit = root.findViewById(R.id.edit_text);
		enterView = root.findViewById(R.id.tv_enter);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(backClickListener);
		enterView.setOnClickListener(joinClickListener);
	}

	@Override
	public void initPresenter() {
		// Pairs with the removal in onViewDestroy, so results stop reaching this fragment once its
		// view is gone.
		ImDispatcher.get().registeImCallback(imCallback);
		model = new JoinRoomModel();
	}

	@Override
	public void onViewDestroy() {
		ImDispatcher.get().unRegisteImCallback(imCallback);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void resetModel() {
	}
}
