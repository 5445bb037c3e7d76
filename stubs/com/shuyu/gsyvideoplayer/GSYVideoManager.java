// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's callers: knows the
// live players so all of them can be released at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players = new ArrayList<>(PLAYERS);
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
        PLAYERS.clear();
    }
}
