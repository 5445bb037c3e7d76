package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

/**
 * One business (navigation, music, phone, apps ...) that the TXZ voice engine hands its results
 * to: the domains it serves, what it shows in the voice dialog and how it reacts to commands.
 */
public interface ITxzBusiness extends ITxzController {

    void onInit();

    /**
     * Registers the business's own parts (players, search, call ...) with the engine.
     */
    void setComponent();

    void doShowing(TxzShowingObject object);

    /**
     * A command spoken while the voice dialog shows this business's list; true when taken.
     */
    boolean processInterceptorInDialog(TxzShowingObject object, IProcessInterceptor interceptor);

    /**
     * The page of the list the dialog shows, or null when it shows none.
     */
    PageDataInfo getPageInfo();

    /**
     * The car turned the dialog's list to page.
     */
    void receiveCarPage(int page);

    ITxzBusiness initSlaverTools();

    /**
     * True while the business waits for the user to pick an item.
     */
    boolean isSelectBiz();

    void onDestroy();
}
