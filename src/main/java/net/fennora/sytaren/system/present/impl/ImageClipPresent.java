/*
 * Uploads a clipped bitmap as the user's new avatar and reports the outcome to an
 * `IImageClipView`. `requestApi` shows a progress dialog, sends the image through
 * `EditUserInfoModel`, and the observer dismisses the dialog and updates the view on completion or
 * error. `destroy()` cancels a request that is still running; `resume` and `pause` do nothing.
 */
package net.fennora.sytaren.system.present.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.view.sub_inter.IImageClipView;
import net.fennora.sytaren.utils.ImageUtils;

public class ImageClipPresent implements BasePresent {
    public Context activity;
    public IImageClipView view;
    protected EditUserInfoModel model;
    private Disposable disposable;

    public ImageClipPresent(Context activity, IImageClipView view) {
        this.activity = activity;
        this.view = view;
        this.model = new EditUserInfoModel(activity);
    }


    /**
     * The dialog shown here is dismissed only in `onError`, `onComplete`, or `destroy()` on an
     * active subscription.
     */
    public void requestApi(Bitmap bitmap) {
        SytarenDialogUtil.show();
        // The bitmap is compressed to JPEG bytes, then Base64-encoded with `NO_WRAP`, so the
        // string has no line breaks when sent as the "avatar" field.
        String encode = Base64.encodeToString(ImageUtils.bitmapToJPEGByte(bitmap), Base64.NO_WRAP);
        // The Disposable is kept so that destroy() can cancel the request.
        model.getEditUserInfoResponse("avatar", encode).subscribe(new Observer<EditUserInfoResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull EditUserInfoResponse editUserInfoResponse) {
                // Each emitted response notifies personal-info listeners with code 0 and triggers
                // the view's right-button action. The dialog stays up until `onComplete`.
                PersonalInfoChangeManager.get().notifyChange(0);
                view.onClickRightButton();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the user gets a toast and the view is told the avatar was not
                // updated.
                SytarenDialogUtil.dismiss();
                CToast.show("上传失败！");
                view.updateAvatar(false);
            }

            @Override
            public void onComplete() {
                SytarenDialogUtil.dismiss();
                view.updateAvatar(true);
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
        // Disposing stops further callbacks, so the dialog is dismissed here; otherwise it would
        // remain shown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            SytarenDialogUtil.dismiss();
        }
    }
}
