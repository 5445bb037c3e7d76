package net.fennora.sytaren.bluetooth.bean;

import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * A voice remote (DMA) that passed its verification.
 */
public class IDmaDevice extends IDevice {
    public IDmaDevice(@NonNull IDevice device) {
        super(device);
    }

    protected IDmaDevice(Parcel in) {
        super(in);
    }

    public static final Creator<IDmaDevice> CREATOR = new Creator<IDmaDevice>() {
        @Override
        public IDmaDevice createFromParcel(Parcel in) {
            return new IDmaDevice(in);
        }

        @Override
        public IDmaDevice[] newArray(int size) {
            return new IDmaDevice[size];
        }
    };
}
