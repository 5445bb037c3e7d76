package net.fennora.sytaren.speech.txz.tmp;

/**
 * Answer of a route plan: routes to choose from, a single route taken without choice, or an
 * error.
 */
public interface ITmpPathPlanListener {
    void onChoice(ITmpDataPathPlanResult result);

    void onNoChoice();

    void onError(int code, String message);
}
