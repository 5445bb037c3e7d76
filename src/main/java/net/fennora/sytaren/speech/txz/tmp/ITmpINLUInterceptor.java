package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

public interface ITmpINLUInterceptor {
    boolean process(boolean inFlow, JSONObject json, ITmpINLUInterceptorListener iListener);
}
