/*
 * Keeps one shared list of UserSettingInterface callbacks and passes login, logout and
 * connection-change events to each of them in the order they were added. Callers get the shared
 * instance from get(), register with addLoginInterface and unregister with removeInterface. Each
 * dispatch method walks the list and calls the matching callback.
 */
package net.fennora.sytaren.system.bridge;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class UserSettingInterfaceImpl {

    /**
     * Volatile so that a thread reading it in the double-checked get() sees a fully built
     * instance.
     */
    public static volatile UserSettingInterfaceImpl sInstance;
    public List userSettingInterfaceList;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static UserSettingInterfaceImpl get() {
        if (sInstance == null) {
            synchronized (UserSettingInterfaceImpl.class) {
                if (sInstance == null) {
                    sInstance = new UserSettingInterfaceImpl();
                }
            }
        }
        return sInstance;
    }

    public UserSettingInterfaceImpl() {
        userSettingInterfaceList = new ArrayList();
    }

    public void addLoginInterface(UserSettingInterface userLoginInterface) {
        // contains uses equals, so adding the same callback twice keeps one entry, and it fires
        // once per event.
        if (!userSettingInterfaceList.contains(userLoginInterface)) {
            L.d("LoginInterfaceImpl", "addLoginInterface:" + userLoginInterface);
            userSettingInterfaceList.add(userLoginInterface);
        }
    }

    public void removeInterface(UserSettingInterface userLoginInterface) {
        if (userSettingInterfaceList.contains(userLoginInterface)) {
            L.d("LoginInterfaceImpl", "removeInterface:" + userLoginInterface);
            userSettingInterfaceList.remove(userLoginInterface);
        }
    }

    /**
     * A callback must not add or remove listeners while this loop runs, because the ArrayList
     * iterator would throw ConcurrentModificationException.
     */
    public void userLogin() {
        for (Object abstracthomepageInterface : userSettingInterfaceList) {
            ((UserSettingInterface) abstracthomepageInterface).userLogin();
        }
    }

    public void userLogout() {
        for (Object abstracthomepageInterface : userSettingInterfaceList) {
            ((UserSettingInterface) abstracthomepageInterface).userLogout();
        }
    }

    public void pxcConnectChange() {
        for (Object abstracthomepageInterface : userSettingInterfaceList) {
            ((UserSettingInterface) abstracthomepageInterface).pxcConnChange();
        }
    }

}
