/*
 * Keeps one shared list of UserMarkerHelper objects that any caller can add to, remove from, clear
 * or read. getInstance creates the single instance lazily under a lock; the list methods take no
 * lock.
 */
package net.fennora.sytaren.navi.layer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.utils.L;

public class MirrorTalkActionManager {

    public static MirrorTalkActionManager instance;

    @NonNull
    public static synchronized MirrorTalkActionManager getInstance() {
        if (instance == null) {
            instance = new MirrorTalkActionManager();
        }
        return instance;
    }

    public ArrayList<UserMarkerHelper> actions = new ArrayList<>();

    public void addMirrorTalkieAction(@Nullable UserMarkerHelper action, String from) {
        // Null and already-present helpers are skipped; contains uses equals, so equal helpers are
        // kept once.
        if (action != null && !actions.contains(action)) {
            L.d("MirrorTalkActionManager", "add:  " + action + "  " + from);
            actions.add(action);
        }
    }

    public void removeMirrorTalkieAction(UserMarkerHelper action) {
        L.d("MirrorTalkActionManager", "remove:  " + action);
        if (action != null) {
            actions.remove(action);
        }
    }

    public void clearMirrorTalkieAction() {
        L.d("MirrorTalkActionManager", "clearMirrorTalkieAction");
        if (actions != null) {
            actions.clear();
        }
    }

    @Nullable
    public List<UserMarkerHelper> getMirrorTalkieActionList() {
        // Returns the live list itself, so changes made by the caller change the shared state.
        return actions;
    }

}
