package net.fennora.sytaren.bluetooth.bean;

import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * A wireless remote controller; autoConnect tells whether it was connected without the user
 * picking it.
 */
public class IWrcDevice extends IDevice {
    public boolean autoConnect;

    public IWrcDevice(@NonNull IDevice device) {
        super(device);
    }

    public IWrcDevice(@NonNull IDevice device, boolean autoConnect) {
        super(device);
        this.autoConnect = autoConnect;
    }

    protected IWrcDevice(Parcel in) {
        super(in);
        autoConnect = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(autoConnect ? 1 : 0);
    }

    public static final Creator<IWrcDevice> CREATOR = new Creator<IWrcDevice>() {
        @Override
        public IWrcDevice createFromParcel(Parcel in) {
            return new IWrcDevice(in);
        }

        @Override
        public IWrcDevice[] newArray(int size) {
            return new IWrcDevice[size];
        }
    };
}
