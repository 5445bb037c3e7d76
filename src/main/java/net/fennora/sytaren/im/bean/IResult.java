package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Result of an IM request: errCode 0 is success, other codes come from the server or from the
 * client itself (negative codes below -1000). Passed across the ImService binder, hence
 * Parcelable.
 */
public class IResult implements Parcelable {

    /**
     * 本地：网络不可用
     */
    public static final int CODE_NETWORK_ERROR = -1002;
    /**
     * 本地：请求参数错误
     */
    public static final int CODE_PARAMS_ERROR = -1003;
    /**
     * 本地：请求失败或应答无法解析
     */
    public static final int CODE_HTTP_ERROR = -1004;
    /**
     * 本地：socket 未连接
     */
    public static final int CODE_SOCKET_NO_CONNECT = -2004;

    /**
     * Used where there is no request to answer, such as broadcasts.
     */
    public static final IResult Empty = new IResult(0);
    public static final IResult SOCKET_NO_CONNECT = new IResult(CODE_SOCKET_NO_CONNECT, "socket no connect");

    public int errCode;
    public String errMsg;

    public IResult(int errCode) {
        this(errCode, "");
    }

    public IResult(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    protected IResult(Parcel in) {
        errCode = in.readInt();
        errMsg = in.readString();
    }

    public boolean isOk() {
        return errCode == 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
        dest.writeString(errMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IResult> CREATOR = new Creator<IResult>() {
        @Override
        public IResult createFromParcel(Parcel in) {
            return new IResult(in);
        }

        @Override
        public IResult[] newArray(int size) {
            return new IResult[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "IResult{errCode=" + errCode + ", errMsg='" + errMsg + "'}";
    }
}
