package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

/**
 * Base of the TXZ businesses. A business names its domains, handles commands and shows results;
 * the life-cycle hooks below have nothing to do unless a business keeps state or lists.
 */
public abstract class TxzBusiness implements ITxzBusiness {

    /**
     * Hook for a business that has setup to do once the engine is ready.
     */
    @Override
    public void onInit() {
    }

    /**
     * Hook for a business that registers parts with the engine.
     */
    @Override
    public void setComponent() {
    }

    /**
     * A business without a list in the dialog takes no in-dialog command.
     */
    @Override
    public boolean processInterceptorInDialog(TxzShowingObject object, IProcessInterceptor interceptor) {
        return false;
    }

    /**
     * A business without a list has no page.
     */
    @Override
    public PageDataInfo getPageInfo() {
        return null;
    }

    /**
     * Hook for a business whose list the car pages through.
     */
    @Override
    public void receiveCarPage(int page) {
    }

    @Override
    public ITxzBusiness initSlaverTools() {
        return this;
    }

    @Override
    public boolean isSelectBiz() {
        return false;
    }

    /**
     * Hook for a business that holds resources.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Hook called when a new voice session starts, for a business with per-session state.
     */
    public void newSession() {
    }

    /**
     * Hook for a business that acts on engine action codes (redial, page turns ...).
     */
    public void doAction(int action) {
    }

    /**
     * How a recognised text conflicts with this business's words; like VoiceSlaver, 1 unless a
     * business knows better.
     */
    public int isConflictWord(boolean isAsrWords, TxzShowingObject showingObject) {
        return 1;
    }

    /**
     * A readable name of a conflict type for logs: 1 no conflict, 2 a car action command (ACM),
     * 4 a command the businesses handle before the ACM actions.
     */
    public static String getProcessingTypeStr(int processingType) {
        switch (processingType) {
            case 1:
                return "NO_CONFLICT";
            case 2:
                return "ACM";
            case 4:
                return "BUSINESS_FIRST";
            default:
                return "UNKNOWN(" + processingType + ")";
        }
    }
}
