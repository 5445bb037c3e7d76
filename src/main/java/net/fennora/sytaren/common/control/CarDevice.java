/*
 * Holds one car device taken from a get-devices reply: its did, its name, its property list and
 * the manager that sends its commands. Each invokeAction* method turns a property's siid and a
 * value into an Action. It passes that Action to PhoneControlCarManager.invokeAction, which sends
 * nothing unless the channel is supported. Incoming action notifications reach a property through
 * onInvokeAction, which stores the new data on the matching entry. Two devices are equal when
 * their did is equal, which matches the did key the manager uses for its map.
 */
package net.fennora.sytaren.common.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.common.control.bean.Action;
import net.fennora.sytaren.common.control.bean.ControlAbility;
import net.fennora.sytaren.common.control.bean.Property;

public final class CarDevice {
    public final PhoneControlCarManager mManager;
    public final String did;
    public final String name;
    @NonNull
    public final List properties;

    public CarDevice(String did, String name, @NonNull List properties, PhoneControlCarManager manager) {
        this.did = did;
        this.name = name;
        this.mManager = manager;
        this.properties = properties;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    /**
     * Sends aiid 4096 with no input. Every control and set method below sends 4097 instead.
     */
    public void invokeActionByGetValue(@NonNull Property property) {
        invokeAction(property.getSiid(), 4096, null);
    }

    public void invokeActionByControl(Property property, int status) {
        // Wraps the single value in a one-element list, which becomes the action's input.
        invokeAction(property.getSiid(), 4097, Collections.singletonList(status));
    }

    public void invokeActionBySetValue(Property property, ControlAbility ability) {
        invokeAction(property.getSiid(), 4097, Collections.singletonList(ability.getKey()));
    }

    public void invokeActionBySetValue(Property property, int status) {
        invokeAction(property.getSiid(), 4097, Collections.singletonList(status));
    }

    public void invokeActionBySetValue(Property property, double status) {
        invokeAction(property.getSiid(), 4097, Collections.singletonList(status));
    }

    public void invokeActionBySetValue(Property property, @NonNull List<Object> status) {
        invokeAction(property.getSiid(), 4097, status);
    }

    @Nullable
    public Property getProperty(int siid) {
        // Linear search in which the first property with that siid wins. A null result means no
        // match, so callers must check for it.
        for (Property property : (List<Property>) properties) {
            if (property.getSiid() == siid) {
                return property;
            }
        }
        return null;
    }

    public final void invokeAction(int siid, int aiid, List in) {
        Action action = new Action();
        action.setDid(did);
        action.setSiid(siid);
        action.setAiid(aiid);
        // A null or empty list leaves the action's input unset rather than sending an empty one.
        if (in != null && in.size() > 0) {
            action.setIn(in);
        }
        mManager.invokeAction(action);
    }

    /**
     * on receive invoke action callback
     * @param siid siid
     * @param data data
     * @return property
     */
    public Property onInvokeAction(int siid, List data) {
        // Stores the given list object itself on the first matching property and replaces its
        // earlier data. Returns null when no property has that siid, and the manager then drops
        // the notification.
        for (Property property : (List<Property>) properties) {
            if (property.getSiid() == siid) {
                property.setData(data);
                return property;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarDevice carDevice = (CarDevice) o;
        return Objects.equals(did, carDevice.did);
    }

    @Override
    public int hashCode() {
        return Objects.hash(did);
    }

    @Override
    public String toString() {
        return "CarDevice{" +
                "did='" + did + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
