package net.fennora.sytaren.speech.inter;

import java.util.regex.Pattern;

import net.fennora.sytaren.speech.IProcessInterceptor;

/**
 * A car-side page that takes voice commands while it is on top: the words it answers to, the
 * business types it serves, and the handler for a recognised command.
 */
public interface ITxzController extends IBaseController {

    /**
     * "返回" (back) as a whole command.
     */
    Pattern BACK = Pattern.compile("返回");

    /**
     * Returns true when the page took the command.
     */
    boolean mvwSuccess(String text, IProcessInterceptor interceptor);

    String[] getBizTypes();

    /**
     * The page name used in voice statistics.
     */
    String getStatFriendlyName();
}
