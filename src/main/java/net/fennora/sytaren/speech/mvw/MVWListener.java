package net.fennora.sytaren.speech.mvw;

import java.util.List;

import net.fennora.sytaren.speech.IProcessInterceptor;

/**
 * Wake words (spoken without waking the assistant) that a page listens for while it is shown.
 */
public interface MVWListener {

    List<String> getMvwWords();

    /**
     * The page name used in voice statistics.
     */
    String getStatFriendlyName();

    /**
     * Called with the recognised word; returns true when the page handled it.
     */
    boolean mvwSuccess(String text, IProcessInterceptor interceptor);
}
