/*
 * Validates a new nickname and saves it through EditUserInfoModel. It reports the outcome with
 * toasts and view callbacks. The checks run in a fixed order (empty, network, then length), and
 * each failure shows its own toast and stops before any request. On success it notifies
 * PersonalInfoChangeManager with code 1, hands the server's stored nickname and phone to the view,
 * and closes the screen.
 */
package net.fennora.sytaren.system.present.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.IChangeNicknameView;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Presenter for editing the nickname. The pending save request is released at destroy.
 */
public class ChangeNicknamePresent implements BasePresent {
  public IChangeNicknameView view;
  public Context activity;
  protected EditUserInfoModel model;
  protected StringBean mStringBean;
  private Disposable mDisposable;

  public ChangeNicknamePresent(Context activity, IChangeNicknameView view) {
    this.activity = activity;
    this.view = view;
    // The strings come from the application instance rather than the passed Context, so they do
    // not depend on which Context the caller supplies.
    mStringBean = StringBean.getInstance(MainApplication.getInstance());
    model = new EditUserInfoModel(activity);
  }

  public void clickBtnSave(String token, @NonNull String nickName) {
    if (TextUtils.isEmpty(nickName)) {
      CToast.show(mStringBean.system_personal_details_username_null);
      return;
    }

    if (!NetUtils.isOpenNetWork(activity)) {
      CToast.show(R.string.stander_network_avoid);
      return;
    }

    // Length counts UTF-16 chars: an 11-character name passes and a 12-character name is rejected.
    if (nickName.length() > 11) {
      CToast.show(R.string.system_personal_details_change_nickname_max_desc);
      return;
    }

    model.getEditUserInfoResponse(token, nickName)
        .subscribe(new Observer<EditUserInfoResponse>() {
          @Override
          public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            // Each save overwrites this field, so destroy() can dispose only the most recent save
            // request.
            mDisposable = d;

          }

          @Override
          public void onNext(EditUserInfoResponse editUserInfoResponse) {
            PersonalInfoChangeManager.get().notifyChange(1);
            // The view receives the nickname and phone from the response's user info, not the text
            // the user typed.
            view.onSaveSuccess(editUserInfoResponse.getUser_info().getNick_name(), editUserInfoResponse.getUser_info().getPhone_num());
            view.onClickTopLeftButton();
          }

          @Override
          public void onError(Throwable e) {
            // An error whose message equals this exact server text gets the sensitive-word hint.
            // Any other failure shows the update-failure toast.
            if (TextUtils.equals(e.getMessage(), "内容不符合要求")) {
              CToast.show(R.string.sensitive_word_verify_error_hint);
            } else {
              CToast.show(R.string.system_personal_details_data_update_failure);
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void resume() {

  }

  @Override
  public void pause() {

  }

  @Override
  public void destroy() {
    // The field is not cleared after disposal, and the isDisposed check keeps a second destroy()
    // from disposing it again.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }

  }
}
