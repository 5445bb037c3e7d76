/*
 * Binds a phone number to the current account. The user first requests an SMS code, which disables
 * the get-code button and starts a countdown on it, then submits the phone and code as a "PHONE"
 * third-party bind. The countdown's Disposable is kept in one field, so the SMS failure path, the
 * countdown's own expiry and destroy() all stop it through unCountDownScription(). resume() and
 * pause() call the SMS receiver hooks, which have empty bodies here.
 */
package net.fennora.sytaren.system.present.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.request.SmsRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;
import net.fennora.sytaren.common.httpapi.response.SmsResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.BindThirdModel;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.model.imodel.impl.LoginFragmentModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.IBindPhoneView;

public class BindPhonePersent implements BasePresent {
  public IBindPhoneView view;
  protected BaseActivity activity;
  protected LoginFragmentModel model;
  protected BindThirdModel bindThirdModel;
  @Nullable
  protected Disposable mCountDownScription;
  protected StringBean mStringBean;
  protected EditUserInfoModel editUserInfoModel;

  public BindPhonePersent(BaseActivity activity, IBindPhoneView view) {
    this.activity = activity;
    this.view = view;
    model = new LoginFragmentModel(activity);
    editUserInfoModel = new EditUserInfoModel(activity);
    bindThirdModel = new BindThirdModel();
    mStringBean = StringBean.getInstance(activity);
  }

  @Override
  public void resume() {
    registSmsReceiver();
    setSmsListener();
  }

  @Override
  public void pause() {
    unRegistSmsReceiver();
  }

  @Override
  public void destroy() {
    unCountDownScription();
  }

  /**
   * 点击获取验证码
   */
  public void clickGetIdentifyCode() {
    final String phoneNum = view.getPhoneNum();
    // Only the length is checked: a 10-character number is rejected and an 11-character one
    // passes, whatever its characters are.
    if (TextUtils.isEmpty(phoneNum) || !(phoneNum.length() > 10)) {
      CToast.show(mStringBean.system_user_login_text_please_input_phone);
      return;
    }
    // The countdown starts before the SMS request is sent, so the button is disabled at once;
    // onError below undoes this if the request fails.
    setVerificationCode();
    SmsRequest smsRequest = new SmsRequest(phoneNum);
    model.getSmsResponse(smsRequest).subscribe(new Observer<SmsResponse>() {
      @Override
      public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

      }

      @Override
      public void onNext(@NonNull SmsResponse smsResponse) {

      }

      @Override
      public void onError(Throwable e) {
        CToast.show(R.string.verify_code_get_error);
        // Cancelling the countdown before re-enabling the button stops a later tick from disabling
        // the button again, so the user can retry at once.
        unCountDownScription();
        view.setBtnGetCanClick();
      }

      @Override
      public void onComplete() {

      }
    });
  }

  public void setSmsListener() {
  }

  /**
   * 开始倒计时
   */
  public void setVerificationCode() {
    view.setBtnGetNotClick();
    model.getCountDown().subscribe(new Observer<Long>() {
      @Override
      public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
        // Keeping the subscription lets unCountDownScription() stop the ticks from anywhere in the
        // presenter.
        mCountDownScription = d;
      }

      @Override
      public void onNext(Long aLong) {
        // Each tick value is subtracted from 60: tick 0 shows "60" and tick 59 shows "1". Tick 60
        // gives 0, which cancels the countdown and re-enables the button.
        long time = 60 - aLong;
        if (time >= 1) {
          view.setBtnGetNotClick();
          view.setCountDown(time + "");
        } else {
          unCountDownScription();
          view.setBtnGetCanClick();
        }
      }

      @Override
      public void onError(Throwable e) {
        view.setBtnGetCanClick();
      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * 取消注册
   */
  public void unRegistSmsReceiver() {
  }

  public void registSmsReceiver() {
  }

  //取消倒计时
  public final void unCountDownScription() {
    // The null and isDisposed checks plus clearing the field make repeated calls harmless, for
    // example from both onError and destroy().
    if (null != mCountDownScription && !mCountDownScription.isDisposed()) {
      mCountDownScription.dispose();
      mCountDownScription = null;
    }
  }

  public void clickNext() {
    String phoneNum = view.getPhoneNum();
    // An empty phone number or code returns without any toast or request.
    if (TextUtils.isEmpty(phoneNum)) {
      return;
    }
    String smsPassword = view.getVertifyCode();
    if (TextUtils.isEmpty(smsPassword)) {
      return;
    }
    BindThirdRequest bindThirdRequest = new BindThirdRequest();
    bindThirdRequest.setThird_name("PHONE");
    bindThirdRequest.setPhone_num(phoneNum);
    bindThirdRequest.setSms_password(smsPassword);
    bindThirdModel.getHttpResponse(0, bindThirdRequest).subscribe(new Observer<BindThirdResponse>() {

      @Override
      public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

      }

      @Override
      public void onNext(BindThirdResponse bindThirdResponse) {
        // Listeners registered with PersonalInfoChangeManager are notified with code 2 before the
        // screen is closed.
        PersonalInfoChangeManager.get().notifyChange(2);
        view.onClickTopLeftButton();
      }

      @Override
      public void onError(Throwable e) {
        if (e instanceof HttpApiBase.JsonHttpResponseException) {
          int code = ((HttpApiBase.JsonHttpResponseException) e).getCode();
          // Only server codes 3006 and 3011 show the server message and close the screen. Any
          // other code, and any error that is not a JsonHttpResponseException, is dropped
          // silently.
          if (code == 3006 || code == 3011) {
            CToast.show(((HttpApiBase.JsonHttpResponseException) e).getMessage());
            view.onClickTopLeftButton();
          }
        }
      }

      @Override
      public void onComplete() {

      }
    });
  }
}
