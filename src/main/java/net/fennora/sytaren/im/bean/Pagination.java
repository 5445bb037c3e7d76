package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging block of a user list reply ("pagination"): total users, page size, page count and the
 * next page number. Passed across the ImService binder with the list.
 */
public class Pagination implements Parcelable {
    public int total;
    public int size;
    public int total_page;
    public int next_page;

    public Pagination() {
    }

    protected Pagination(Parcel in) {
        total = in.readInt();
        size = in.readInt();
        total_page = in.readInt();
        next_page = in.readInt();
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(size);
        dest.writeInt(total_page);
        dest.writeInt(next_page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel in) {
            return new Pagination(in);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
