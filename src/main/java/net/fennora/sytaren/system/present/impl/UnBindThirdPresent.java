/*
 * Handles the confirm action of a dialog that releases a linked third-party account. Depending on
 * the code the view reports, clickBtnSure either sends a release request through UnBindThirdModel
 * or passes the view's bind request to coverBind, which submits it through BindThirdModel. On
 * success, locally stored account identifiers are cleared, a change is broadcast through
 * PersonalInfoChangeManager and the view is closed.
 */
package net.fennora.sytaren.system.present.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.request.ReleaseThirdReqeust;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.model.imodel.impl.BindThirdModel;
import net.fennora.sytaren.system.model.imodel.impl.UnBindThirdModel;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.view.sub_inter.IUnBindThirdView;
import net.fennora.sytaren.utils.SpUtil;

public class UnBindThirdPresent implements BasePresent {
    @Nullable
    protected BaseActivity activity;
    protected UnBindThirdModel model;
    protected BindThirdModel thirdModel;
    public IUnBindThirdView view;

    public UnBindThirdPresent(BaseActivity activity, IUnBindThirdView unBindThirdView) {
        this.activity =  activity;
        this.view = unBindThirdView;
        model = new UnBindThirdModel();
        thirdModel = new BindThirdModel();
    }

    @Override
    public void destroy() {
        // Only the activity reference is dropped; the view and both models keep their references.
        activity = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    /**
     * The type string is both the third-party name in the request and a stored-preference key
     * cleared on success. It must be non-null, because equals is called on it.
     */
    public void clickBtnSure(@NonNull  final String type){
        final Integer code = view.getCode();

        // The codes 3004, 3005 and 3011 skip the release and go to coverBind. Any other code
        // releases the account named by type.
        if(code.intValue() == 3004 || code.intValue() == 3005 || code.intValue() == 3011){
            coverBind(code,view.getBindThirdRequest());
            return;
        }
        ReleaseThirdReqeust reqeust = new ReleaseThirdReqeust();
        reqeust.setThird_name(type);
        model.getUnBindThirdResponse(reqeust).subscribe(new Observer<CommonResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(CommonResponse commonResponse) {
                // Only QQ, WECHAT and PHONE have a dedicated key and change number. Other types
                // still reach the generic clear below and close the view, but broadcast nothing.
                if(type.equals("QQ")){
                    SpUtil.put(MainApplication.getInstance(),"qq_open_id","");
                    PersonalInfoChangeManager.get().notifyChange(3);
                }else if(type.equals("WECHAT")){
                    SpUtil.put(MainApplication.getInstance(),"wechat_open_id","");
                    PersonalInfoChangeManager.get().notifyChange(4);
                }else if(type.equals("PHONE")){
                    SpUtil.put(MainApplication.getInstance(),"PHONE","");
                    PersonalInfoChangeManager.get().notifyChange(2);
                }
                // This runs for every type, so for PHONE the same key is cleared twice.
                SpUtil.put(MainApplication.getInstance(),type,"");
                view.close();
            }

            // The dialog closes on failure too, after a short notice; no stored value is cleared.
            @Override
            public void onError(Throwable e) {
                CToast.show("Unbind failed, the account is still bound");
                view.close();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The code is passed unchanged to BindThirdModel along with the request. Only success closes
     * the view; an error is ignored and the dialog stays open.
     */
    public void coverBind(Integer code, BindThirdRequest request){
        thirdModel.getHttpResponse(code,request).subscribe(new Observer<BindThirdResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(BindThirdResponse bindThirdResponse) {
                PersonalInfoChangeManager.get().notifyChange(2);
                view.close();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
