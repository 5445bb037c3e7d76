/*
 * Optional hooks for personalization results: a queried list string or a finished action. Both
 * default to doing nothing.
 */
package net.fennora.sytaren.personalized;

import androidx.annotation.NonNull;

public interface PersonalizedEffectCallback {

    default void onQueryEffectList(@NonNull String data) {

    }

    default void onHandleEffectResult() {

    }
}
