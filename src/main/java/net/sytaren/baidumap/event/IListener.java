/*
 * Contract for registering and unregistering callbacks of type T.
 */
package net.sytaren.baidumap.event;

import androidx.annotation.Keep;

@Keep
public interface IListener<T> {

    void addListener(T callback);

    void removeListener(T callback);
}
