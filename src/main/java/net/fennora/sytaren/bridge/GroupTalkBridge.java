/*
 * Forwards group-talk calls to a class found by reflection, named after this class plus "Impl".
 * One shared instance is created on first getImpl through a holder class. If that class cannot be
 * loaded or created, every call is a no-op and topViewIsGroupTalkView returns false.
 */
package net.fennora.sytaren.bridge;

import net.fennora.sytaren.utils.L;

public class GroupTalkBridge implements GroupTalkInterface {

    private GroupTalkInterface impl;

    public static GroupTalkBridge getImpl() {
        return GroupTalkBridgeHolder.getInstance();
    }

    public GroupTalkBridge() {
        // For example, this yields net.fennora.sytaren.bridge.GroupTalkBridgeImpl. It requires a
        // public no-arg constructor.
        String implName = String.format("%sImpl", getClass().getName());
        // Any failure to load or instantiate is only logged, and impl stays null.
        try {
            impl = (GroupTalkInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(GroupTalkBridge.class.getSimpleName(), String.format("not support %s", implName));
        }
    }

    @Override
    public void onGroupTalkConnect() {
        if (impl != null) {
            impl.onGroupTalkConnect();
        }
    }

    @Override
    public boolean topViewIsGroupTalkView() {
        return impl != null && impl.topViewIsGroupTalkView();
    }

    /**
     * Holder-class idiom: the instance is built when this class is first initialized, guarded by
     * JVM class-initialization locking.
     */
    public static class GroupTalkBridgeHolder {
        private static final GroupTalkBridge instance = new GroupTalkBridge();

        private GroupTalkBridgeHolder() {
        }

        public static GroupTalkBridge getInstance() {
            return instance;
        }
    }
}
