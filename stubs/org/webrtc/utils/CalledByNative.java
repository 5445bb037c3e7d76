// Stand-in for AliRTC's WebRTC build (org.webrtc.utils), not served here: marks members the native
// library calls, so they are kept.
package org.webrtc.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface CalledByNative {
    String value() default "";
}
