package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

public interface ITxzBusiness {
    String[] getBizTypes();

    void onInit();

    void setComponent();

    boolean mvwSuccess(String op, IProcessInterceptor interceptor);

    void doShowing(TxzShowingObject object);

    boolean processInterceptorInDialog(TxzShowingObject object, IProcessInterceptor interceptor);

    PageDataInfo getPageInfo();

    void receiveCarPage(int page);

    ITxzBusiness initSlaverTools();

    boolean isSelectBiz();

    void onDestroy();
}
