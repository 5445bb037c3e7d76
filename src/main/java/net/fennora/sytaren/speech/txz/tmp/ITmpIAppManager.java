package net.fennora.sytaren.speech.txz.tmp;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

public interface ITmpIAppManager {
    String[] getBizTypes();

    String getDisableReason(int action, boolean inDialog);

    void setComponent();

    boolean mvwSuccess(String text, IProcessInterceptor processInterceptor);

    boolean processInterceptorInDialog(TxzShowingObject txzShowingObject, IProcessInterceptor interceptor);

    void onInit();

    void onDestroy();

    void newSession();

    void exitApp(ITmpDataAppItem appItem);

    void openApp(ITmpDataAppItem appItem);

    String getStatFriendlyName();

    void cancelSearch(ITmpCancelableTask cancelableTask);

    ITmpCancelableTask doSearch(ITmpDataAppSearchRequest appSearchRequest, ITmpAppInfoSearchListener appInfoSearchListener);

    void receiveCarPage(int i);

    void doShowing(TxzShowingObject txzShowingObject);
}
