/*
 * Runs a screen for managing the people who share one bike, identified by the code given to the
 * constructor. It loads that bike's members into a list adapter, removes a member after a
 * confirmation popup, and fetches a share link that can be sent to WeChat or QQ. The member list,
 * the adapter and the count label all work from `shareBikeUserBeans`. Each change edits that list
 * in place, notifies the adapter, then rebuilds the label. Deleting depends on a row click having
 * set `deletePosition` before the popup's confirm button is pressed. Sharing depends on `getCode`
 * having filled the link fields first.
 */
package com.dalvero.custom.review.viewModel;

import a6.UserSession;

import a8.BusEvent;
import a8.EventBus;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.dalvero.custom.review.R;
import com.dalvero.custom.review.adapter.ShareBikeManagerAdapter;
import com.dalvero.custom.review.bean.ShareBikeUserBean;
import com.dalvero.custom.review.bean.ShareCodeBean;
import com.dalvero.custom.review.bean.UserBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.widget.pop.DeleteSharePop;
import com.dalvero.custom.review.widget.pop.SharePop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import java.util.ArrayList;
import java.util.List;

import k5.ShareBikeApi;
import k5.UserApi;

import p6.PopupBuilder;

/**
 * FileName: ShareBikeManagerVM.java
 */
public class ShareBikeManagerVM extends BaseActivityLifecycleVM {

	/**
	 * Bike code from the constructor; the members, delete and share-code requests all send it.
	 */
	private ObservableField<String> code16 = new ObservableField<>("");

	public ShareBikeManagerAdapter shareBikeManagerAdapter;

	public ObservableField<String> headerUrl = new ObservableField<>("");
	public ObservableField<String> nickname = new ObservableField<>("");
	public ObservableField<String> memberCount = new ObservableField<>("");

	/**
	 * Handed to the adapter by reference, so it is changed in place with clear, addAll and remove
	 * rather than replaced, and each change is followed by a notify.
	 */
	private List<ShareBikeUserBean> shareBikeUserBeans = new ArrayList<>();
	private SharePop sharePop;
	/**
	 * Stays empty until `getCode` succeeds; both share methods treat an empty URL as nothing to
	 * share and return early.
	 */
	private String shareUrl = "";
	private String title="";
	private String content = "";

	private DeleteSharePop deleteSharePop;

	/**
	 * Row chosen for removal, or -1 before any row is clicked; the confirm listener ignores -1.
	 */
	private int deletePosition = -1;

	public ShareBikeManagerVM(BaseActivity activity,String code) {
		super(activity);

		// Must be set before `init()`, because `init` calls `getData`, which reads `code16`.
		code16.set(code);
		init();
	}

	@Override
	protected void init() {
		super.init();
		// Lets a bus event refresh the list while this view model exists; events of any other type
		// are dropped by the filter below.
		EventBus.getInstance()
				.toObservable(mActivity, BusEvent.class)
				.subscribe(event -> {
					// event type 4 reloads the member list
					if (event.getType() != 4) {
						return;
					}
					getData();
				});

		// Requests the profile only when either cached value is missing; otherwise the header is
		// filled from the session with no request.
		if (TextUtils.isEmpty(UserSession.getHeaderUrl())||TextUtils.isEmpty(UserSession.getNickname())){
			getUserInfo();
		}else {
			headerUrl.set(UserSession.getHeaderUrl());
			nickname.set(UserSession.getNickname());
		}

		shareBikeManagerAdapter = new ShareBikeManagerAdapter(R.layout.item_share_user, shareBikeUserBeans);
		// Any child click in a row is treated as a delete request: the row index is remembered and
		// the popup shows that member's username.
		shareBikeManagerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			deletePosition = position;
			showDeleteSharePop(shareBikeUserBeans.get(position).getMemberusername());
		});

		// `getData`'s `onFinish` closes this loading dialog.
		showLoading(mActivity,"获取数据中...");
		getData();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo(){
		UserApi.getInstance().getUserInfo(new StandardBaseObserver<UserBean>() {

			@Override
			public void onSuccess(HttpResult<UserBean> t) {
				UserBean userBean = t.getData();
				if (userBean!=null){
					nickname.set(userBean.getNickname());
					headerUrl.set(userBean.getAvatarurl());

					// Caches the profile in the session, so a later `init` finds both values and
					// skips this request.
					UserSession.saveUsercode(t.getData().getUsercode());
					UserSession.saveAvatarUrl(userBean.getAvatarurl());
					UserSession.saveNickname(userBean.getNickname());
					UserSession.saveSex(userBean.getSex());
					UserSession.saveYzAuthAppStatus(userBean.getYzauthappstatus());
				}
			}
		});
	}

	/**
	 * 获取成员列表
	 */
	private void getData(){
		ShareBikeApi.getInstance().getMembers(code16.get(), new StandardBaseObserver<List<ShareBikeUserBean>>() {

			@Override
			public void onSuccess(HttpResult<List<ShareBikeUserBean>> t) {
				// Replaces the whole list with the server's answer; for example, three members
				// returned gives three rows and a count of 3 in the label.
				shareBikeUserBeans.clear();
				shareBikeUserBeans.addAll(t.getData());
				shareBikeManagerAdapter.notifyDataSetChanged();
				memberCount.set("用车成员管理（"+shareBikeUserBeans.size()+"人）");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoading();
			}
		});
	}

	private void deleteShareUser(){

		// Reads the member before the request so that its usercode can be sent; `deletePosition`
		// must still point at the same row.
		ShareBikeUserBean shareBikeUserBean = shareBikeUserBeans.get(deletePosition);

		showLoading(mActivity,"正在删除分享用车人...");
		ShareBikeApi.getInstance().deleteMember(code16.get(), shareBikeUserBean.getMemberusercode(), new StandardBaseObserver<String>() {

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoading();
			}

			@Override
			public void onSuccess(HttpResult<String> t) {
				// Removes the row locally by the same index instead of reloading, so the list and
				// the count update without a second request.
				shareBikeUserBeans.remove(deletePosition);
				shareBikeManagerAdapter.notifyDataSetChanged();
				memberCount.set("用车成员管理（"+shareBikeUserBeans.size()+"人）");
			}
		});

	}

	/**
	 * 获取分享码
	 */
	public void getCode(View view) {
		showLoading(mActivity,"正在获取数据...");
		ShareBikeApi.getInstance().getShareCode(code16.get(), new StandardBaseObserver<ShareCodeBean>() {

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoading();
			}

			@Override
			public void onSuccess(HttpResult<ShareCodeBean> t) {
				// Stored for `shareWeChat` and `shareQQ`, which build their share card from these
				// fields.
				shareUrl = t.getData().getShareUrl();
				title = t.getData().getTitle();
				content = t.getData().getContent();

				showSharePop();
			}
		});
	}

	public void finish(View view) {
		mActivity.finish();
	}

	/**
	 * 显示分享弹出
	 */
	private void showSharePop() {
		// Built on the first call and reused afterwards; its listener dispatches on the id of the
		// clicked view.
		if (sharePop == null) {
			sharePop = (SharePop) new PopupBuilder.Builder(mActivity).setPopup(new SharePop(mActivity));
			sharePop.setOnShareClickListener(v -> {
				switch (v.getId()) {
					case R.id.llWeChat:
						shareWeChat(null);
						break;
					case R.id.llQQ:
						shareQQ(null);
						break;
				}
			});
		}

		if (!sharePop.isShowing()) {
			sharePop.show();
		}
	}

	/**
	 * 微信分享
	 */
	public void shareWeChat(View view) {
		if (TextUtils.isEmpty(shareUrl)){
			return;
		}
		// Builds a web-link card from the stored URL, title and description, with the app icon
		// scaled down as the thumbnail.
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(title);//标题
		UMImage image = new UMImage(mActivity, R.mipmap.ic_launcher);
		image.compressStyle = UMImage.CompressStyle.SCALE;
		web.setThumb(image);  //缩略图
		web.setDescription(content);
		new ShareAction(mActivity)
				.setPlatform(SHARE_MEDIA.WEIXIN)
				.withMedia(web)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {

					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {

					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				})
				.share();
	}

	public void shareQQ(View view) {
		if (TextUtils.isEmpty(shareUrl)){
			return;
		}
		// Builds the same card as `shareWeChat`; only the target platform differs.
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(title);//标题
		UMImage image = new UMImage(mActivity, R.mipmap.ic_launcher);
		image.compressStyle = UMImage.CompressStyle.SCALE;
		web.setThumb(image);  //缩略图
		web.setDescription(content);

		new ShareAction(mActivity)
				.setPlatform(SHARE_MEDIA.QQ)
				.withMedia(web)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {

					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {

					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				})
				.share();
	}

	/**
	 * 删除成员
	 */
	private void showDeleteSharePop(String memberName) {
		// Created once; the confirm listener reads `deletePosition` at click time, so it acts on
		// the most recently clicked row.
		if (deleteSharePop == null) {
			deleteSharePop = (DeleteSharePop) new PopupBuilder.Builder(mActivity).setPopup(new DeleteSharePop(mActivity));
			deleteSharePop.setOnSureClickListener(v -> {
				if (deletePosition==-1){
					return;
				}

				deleteShareUser();
			});
		}
		// Set on every call because the popup instance is reused for different members.
		deleteSharePop.setNickname(memberName);
		if (!deleteSharePop.isShowing()) {
			deleteSharePop.show();
		}
	}
}
