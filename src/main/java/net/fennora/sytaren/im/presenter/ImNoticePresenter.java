/*
 * Drives a notice editing screen: it tracks whether the screen is showing or editing a notice,
 * checks a notice's length before sending it through ImDispatcher, and reports outcomes to an
 * INoticeView. The constructor registers an anonymous SafeImCallback with the dispatcher, and
 * onViewDestroy unregisters it. The callback's set-notice response returns the presenter to the
 * show state on success. The length limit is 30 when Config.isStand() is true and 500 otherwise,
 * and getContentMax and the publish check read the same flag.
 */
package net.fennora.sytaren.im.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.model.ImNoticeModel;
import net.fennora.sytaren.im.view.i.INoticeView;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 编辑公告
 */
public class ImNoticePresenter {

	public static final String TAG = "ImNoticePresenter";
	public static final int MAX_LENGTH_30 = 30;
	public static final int MAX_LENGTH = 500;
	public INoticeView view;
	public BaseActivity activity;
	public final int SHOW_STATUS = 0;
	public final int EDIT_STATUS = 1;
	/**
	 * Holds SHOW_STATUS (0) or EDIT_STATUS (1); setEditStatus stores any int without checking it.
	 */
	public int editStatus = SHOW_STATUS;
	public ImNoticePresenter(BaseActivity activity, INoticeView view) {
		this.activity = activity;
		this.view = view;
		registerCallback();
	}

	public final void registerCallback() {
		ImDispatcher.get().registeImCallback(callback);
	}

	public void backClick() {
		// In the edit state, back cancels the edit and returns to the show state instead of
		// leaving the screen.
		if (editStatus == EDIT_STATUS) {
			view.onCancelEditNotice();
			editStatus = SHOW_STATUS;
		} else {
			view.onBackFromNotice();
		}
	}

	public int getContentMax() {
		return Config.isStand() ? MAX_LENGTH_30 : MAX_LENGTH;
	}

	public int getEditStatus() {
		return editStatus;
	}

	public void onViewDestroy() {
		ImDispatcher.get().unRegisteImCallback(callback);
	}

	public void publishNoticeClick(@NonNull ImNoticeModel noticeModel) {
		// Without a network the failure is reported at once and the content is never checked.
		if (!NetUtils.isOpenNetWork(activity)) {
			view.onNoticePublishFailure();
			return;
		}
		String content = noticeModel.getContent();
		String room = noticeModel.getRoomId();
		int type = noticeModel.getType();
		// [\s\S] matches any character, line breaks included, so the whole content must be 10 to
		// 30 (or 10 to 500) UTF-16 chars; for example 9 chars reach onErrContent and 10 chars are
		// published.
		Pattern pattern = Pattern.compile(Config.isStand() ? "^[\\s\\S]{10,30}$" : "^[\\s\\S]{10,500}$");
		Matcher matcher = pattern.matcher(content);
		boolean isMatch = matcher.matches();
		if (isMatch) {
			view.onPublishNotice();
			KeyboardStatus.hideKeyboard(activity);
			// The result arrives later in callback.onSetNoticeResp, and editStatus stays
			// EDIT_STATUS until then.
			ImDispatcher.get().setNotice(room, content, type);
		} else {
			view.onErrContent();
        }
	}

	public void setEditStatus(int editStatus) {
		this.editStatus = editStatus;
	}

	public void startEditNotice(String noticeContent) {
		setEditStatus(EDIT_STATUS);
		// Passes true when the current notice is null or empty.
		view.onStartEditNotice(TextUtils.isEmpty(noticeContent));
	}


	public SafeImCallback callback = new SafeImCallback() {

		/**
		 * 设置公告回调
		 */
		@Override
		public void onSetNoticeResp(@NonNull IResult res, String roomId, String notice, int type) {
			// Any non-zero errCode counts as failure and leaves editStatus unchanged.
			if (res.errCode != 0) {
				view.onNoticePublishFailure();
				return;
			}
			view.onNoticePublishSuccess();
			editStatus = SHOW_STATUS;
		}
	};

}
