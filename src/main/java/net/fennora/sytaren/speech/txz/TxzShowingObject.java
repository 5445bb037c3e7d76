/*
 * Holds one recognition or dialog result, namely recognized text, domain, answer, intent, style,
 * type, and a Gson JsonObject of extra data, and answers questions about it. Most predicates
 * compare domain against fixed domain strings. isErrorAndExit, hasExit, interruptChat and
 * getOperator read flags from objectData. Parceling carries the six string fields but not
 * objectData, so an unparceled copy answers false to the object-based checks.
 */
package net.fennora.sytaren.speech.txz;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class TxzShowingObject implements Parcelable {
    private static final String TAG = "TxzShowingObject";

    public String text;
    public String domain;
    public String answer;
    /**
     * Gson object with result-specific extras; may be null, and each flag reader below checks for
     * that first.
     */
    public JsonObject objectData;
    public String type;
    public String intent;
    public String style;

    public static final Creator<TxzShowingObject> CREATOR = new Creator<TxzShowingObject>() {
        @Override
        public TxzShowingObject createFromParcel(Parcel in) {
            return new TxzShowingObject(in);
        }

        @Override
        public TxzShowingObject[] newArray(int size) {
            return new TxzShowingObject[size];
        }
    };

    public TxzShowingObject() {
    }

    public String getAnswer() {
        return answer;
    }

    public String getDomain() {
        return domain;
    }

    public JsonObject getObject() {
        return objectData;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getIntent() {
        return intent;
    }
    public String getStyle() {
        return style;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setObject(JsonObject object) {
        this.objectData = object;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }
    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isExit() {
        return "com.txznet.exit".equals(domain);
    }
    /**
     * True only for the error domain with an exit entry Gson can read as boolean; a missing entry
     * gives false, and a value that throws on getAsBoolean is logged and also gives false.
     */
    public boolean isErrorAndExit() {
        if ("com.txznet.error".equals(domain)) {
            L.d(TAG," isErrorAndExit   object === "+objectData );
            if (objectData!=null){
                try {
                    if (objectData.has("exit")){
                        JsonElement exit = objectData.get("exit");
                        return exit.getAsBoolean();
                    }
                }catch (Exception e){
                    L.e(TAG,"e = "+e);
                }
            }
            return false;
        }else {
            return false;
        }
    }
    public boolean isChat() {
        return "com.txznet.chat".equals(domain);
    }

    public boolean isOneShot() {
        return "com.txznet.oneshot".equals(domain);
    }

    public boolean isMVW() {
        return "com.txznet.wakeup".equals(domain);
    }

    public boolean isStart() {
        return "com.txznet.start".equals(domain);
    }

    /**
     * True when domain contains any given key as a substring, e.g. a domain ending in ".music"
     * matches key "music"; a null domain or a null key array gives false.
     */
    public boolean matchType(String... key) {
        if (key == null) return false;
        for (String match : key) {
            if (domain != null && domain.contains(match)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores the domain and reads exit through org.json by reparsing the Gson text; optBoolean
     * gives false when exit is absent and also accepts the strings "true" and "false".
     */
    public boolean hasExit() {
        if (objectData != null) {
            try {
                JSONObject object = new JSONObject(objectData.toString());
                return object.optBoolean("exit");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * True only when interrupt_poi_select is present and readable as boolean; read errors are
     * logged and give false.
     */
    public boolean interruptChat(){
        L.d(TAG,"interruptChat   object === "+objectData);
        if (objectData!=null){
            if (objectData.has("interrupt_poi_select")){
                try {
                    JsonElement  primitive = objectData.get("interrupt_poi_select");
                    return primitive.getAsBoolean();
                }catch (Exception e){
                    L.e(TAG,"exception = "+e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Both the back and the cancel domains count as cancel.
     */
    public boolean isCancel() {
        if ("com.txznet.back".equals(domain)) {
            return true;
        }
        return "com.txznet.cancel".equals(domain);
    }

    public boolean isError() {
        return "com.txznet.error".equals(domain);
    }


    @Nullable
    public String getOperator() {
        // Returns null when objectData is null or has no operator key, otherwise that value as a
        // string.
        if (objectData != null && objectData.get("operator") != null) {
            return objectData.get("operator").getAsString();
        }
        return null;
    }

    public boolean isAppIntent() {
        return "app".equals(intent);
    }
    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out; objectData
     * appears under the key object, and a JSONException yields an empty string.
     */
    @Override public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("text", text);
            object.put("domain", domain);
            object.put("answer", answer);
            object.put("object", objectData);
            object.put("intent", intent);
            object.put("style", style);
            object.put("type", type);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor: text, domain, answer,
     * intent, style, type; objectData is not written.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.domain);
        dest.writeString(this.answer);
        dest.writeString(this.intent);
        dest.writeString(this.style);
        dest.writeString(this.type);
    }

    /**
     * objectData stays null on objects rebuilt from a Parcel.
     */
    public TxzShowingObject(Parcel in) {
        this.text = in.readString();
        this.domain = in.readString();
        this.answer = in.readString();
        this.intent = in.readString();
        this.style = in.readString();
        this.type = in.readString();
    }

}
