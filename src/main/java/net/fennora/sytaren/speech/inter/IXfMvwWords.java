package net.fennora.sytaren.speech.inter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Words the offline wake-word engine always listens for besides the wake words: they interrupt
 * what the assistant is saying or showing.
 */
public interface IXfMvwWords {
    List<String> strMVW_Interrupt_Words = Collections.unmodifiableList(Arrays.asList("取消", "返回", "退出"));
}
