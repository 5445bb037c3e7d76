/*
 * Carries a single last_update string from a response, with a getter, a setter and a toString that
 * prints it. The value is neither parsed nor compared here.
 */
package net.fennora.sytaren.common.httpapi.response;

import androidx.annotation.NonNull;

public class CarCollections {

    private String last_update;

    @NonNull
    @Override
    public String toString() {
        return "CarCollections{" +
                "last_update='" + last_update + '\'' +
                '}';
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }
}
