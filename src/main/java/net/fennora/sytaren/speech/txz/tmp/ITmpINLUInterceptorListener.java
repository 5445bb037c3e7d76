package net.fennora.sytaren.speech.txz.tmp;

/**
 * How the app answers an intercepted understanding result: the text to say, whether the dialog
 * goes on, and what to run once it is said.
 */
public interface ITmpINLUInterceptorListener {
    void onIntercept(String tts, boolean continueDialog, Runnable onSpoken);
}
