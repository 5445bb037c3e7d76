/*
 * Declares keyed registration, update, removal and application of StyleRenderer entries, plus
 * release.
 */
package com.baidu.navisdk.pronavi.style.i;

public interface StyleController {

    void release();

    void applyStyles(StyleRenderer renderer, String... keys);

    void addStyle(String key, StyleRenderer function);

    void updateStyle(String key, StyleRenderer function);

    void removeStyle(String key, StyleRenderer function);
}
