package net.fennora.sytaren.bridge;

import android.content.Context;
import net.fennora.sytaren.common.home.IHomeType;

/**
 * Home cards the host app builds itself (e.g. the route card); the result is an IHomeCard.
 */
public interface HomeCardBridgeInterface {
    Object createCard(Context context, IHomeType type);
}
