/*
 * Carries a pair of strings, field_name and val, that can be passed between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel must keep the same two-string order.
 */
package net.fennora.sytaren.common.httpapi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ActionsEntity extends BaseRequest implements Parcelable {
    private String field_name;
    private String val;

    public ActionsEntity() {
    }

    /**
     * Reads field_name first, then val; if writeToParcel changed its order, the two values would
     * come back exchanged with no error.
     */
    public ActionsEntity(Parcel in) {
        field_name = in.readString();
        val = in.readString();
    }

    public static final Creator<ActionsEntity> CREATOR = new Creator<ActionsEntity>() {
        @Override
        public ActionsEntity createFromParcel(Parcel in) {
            return new ActionsEntity(in);
        }

        @Override
        public ActionsEntity[] newArray(int size) {
            // newArray(2) returns an array with two null slots; nothing here fills them.
            return new ActionsEntity[size];
        }
    };

    public String getField_name() {
        return field_name;
    }

    public String getVal() {
        return val;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @NonNull
    @Override
    public String toString() {
        return "ActionsEntity{" +
                "field_name='" + field_name + '\'' +
                ", val='" + val + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(field_name);
        dest.writeString(val);
    }
}
