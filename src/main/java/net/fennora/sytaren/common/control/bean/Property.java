/*
 * Describes one controllable property of a car device, identified by siid, with a name, a control
 * type, optional abilities and a numeric range. It also holds the latest data pushed for it.
 * parseJson builds it from a device entry in the get-devices reply, and toJSONObject writes the
 * same keys back. Equality and hash use siid alone, so two properties with the same siid but
 * different names compare equal.
 */
package net.fennora.sytaren.common.control.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * property 属性
 */
public class Property {
    /**
     * Stays -1 until parseJson sets it. A parsed property always carries the siid from the JSON,
     * because a missing siid makes parseJson return null.
     */
    public int siid = -1;
    public String name;
    public int controlType;
    public List controlAbility;
    public ControlRange controlRange;
    /**
     * Each accepted action notification replaces this through CarDevice.onInvokeAction rather than
     * merging into it. It is null until the first notification.
     */
    public List data;

    public int getSiid() {
        return siid;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public List<ControlAbility> getControlAbility() {
        return controlAbility;
    }

    public void setControlAbility(List<ControlAbility> controlAbility) {
        this.controlAbility = controlAbility;
    }

    public ControlRange getControlRange() {
        return controlRange;
    }

    public void setControlRange(ControlRange controlRange) {
        this.controlRange = controlRange;
    }

    /**
     * get data fields
     * @return fields
     */
    public @Nullable List<Object> getData() {
        return data;
    }

    /**
     * Sets the field data received with an invoked action.
     * @param data Data in action.
     */
    public void setData(@Nullable List<Object> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Property property = (Property) o;
        return siid == property.siid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(siid);
    }

    @Nullable
    public JSONObject toJSONObject() {
        try {
            JSONObject object = new JSONObject();
            object.put("siid", siid);
            object.put("name", name);
            object.put("controlType", controlType);
            // controlAbility
            if (controlAbility != null && controlAbility.size() > 0) {
                JSONArray array = new JSONArray();
                for (ControlAbility ability : (List<ControlAbility>) controlAbility) {
                    JSONObject json = ability.toJSONObject();
                    if (json != null) {
                        array.put(json);
                    }
                }
                object.put("controlAbility", array);
            }
            // controlRange
            if (controlRange != null) {
                // JSONObject.put rejects NaN. A max, min or step missing when parsed
                // is therefore left out.
                JSONObject json = new JSONObject();
                if (!Double.isNaN(controlRange.getMax())) json.put("max", controlRange.getMax());
                if (!Double.isNaN(controlRange.getMin())) json.put("min", controlRange.getMin());
                if (!Double.isNaN(controlRange.getStep())) json.put("step", controlRange.getStep());
                object.put("controlRange", json);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Property parseJson(@NonNull JSONObject object) {
        try {
            // siid and name are required. getInt and getString throw when a key is missing, the
            // catch returns null, and onGetDevices then skips the entry.
            int siid = object.getInt("siid");
            String name = object.getString("name");
            // controlType defaults to 0 when it is absent.
            int controlType = object.optInt("controlType");
            JSONArray cpa = object.optJSONArray("controlAbility");
            JSONObject crg = object.optJSONObject("controlRange");
            Property property = new Property();
            property.setSiid(siid);
            property.setName(name);
            property.setControlType(controlType);
            if (cpa != null && cpa.length() > 0) {
                List<ControlAbility> list = new ArrayList<>(cpa.length());
                for (int k = 0; k < cpa.length(); k++) {
                    JSONObject o = cpa.optJSONObject(k);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (o == null) continue;
                    ControlAbility ability = ControlAbility.parseJson(o);
                    list.add(ability);
                }
                property.setControlAbility(list);
            }
            if (crg != null) {
                ControlRange range = new ControlRange();
                // optDouble returns NaN for a missing key, which toJSONObject checks for. For
                // example, {"max":30,"min":16} gives a NaN step, and writing it back keeps only
                // max and min.
                double max = crg.optDouble("max");
                double min = crg.optDouble("min");
                double step = crg.optDouble("step");
                range.setMax(max);
                range.setMin(min);
                range.setStep(step);
                property.setControlRange(range);
            }
            return property;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
