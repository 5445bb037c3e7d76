package net.fennora.sytaren.common.inter;

import java.util.List;
import java.util.Map;

/**
 * Result of a navigation request from speech: a destination to go to (command 0 home, 1 company, with its
 * lat/lng), a list of places found, or a failure code.
 */
public interface NaviActionListener {
    void naviSuccessAction(String source, int cmd, String name, double[] latLng);

    void naviSuccess(String source, List<Map<String, String>> places);

    void naviFail(String source, int code);
}
