package net.fennora.sytaren.speech.mvw;

import java.util.List;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.IBaseController;

/**
 * Wake words (spoken without waking the assistant) that a page listens for while it is shown.
 */
public interface MVWListener extends IBaseController {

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
