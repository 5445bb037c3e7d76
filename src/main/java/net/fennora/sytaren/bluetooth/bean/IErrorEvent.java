package net.fennora.sytaren.bluetooth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.constant.Error;

/**
 * An error of a BLE link (an Error or a GATT status), passed across the BLE service binder.
 */
public class IErrorEvent implements Parcelable {
    public int code;
    public String message;

    /**
     * An error of the link itself; a timer that never set its error reports "unknown".
     */
    public IErrorEvent(Error error) {
        this.code = error == null ? -1 : error.code;
        this.message = error == null ? "unknown" : error.message;
    }

    /**
     * A failed GATT operation with its status.
     */
    public IErrorEvent(int gattStatus) {
        this.code = gattStatus;
        this.message = "gatt status " + gattStatus;
    }

    protected IErrorEvent(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<IErrorEvent> CREATOR = new Creator<IErrorEvent>() {
        @Override
        public IErrorEvent createFromParcel(Parcel in) {
            return new IErrorEvent(in);
        }

        @Override
        public IErrorEvent[] newArray(int size) {
            return new IErrorEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "IErrorEvent{" + code + ", " + message + "}";
    }
}
