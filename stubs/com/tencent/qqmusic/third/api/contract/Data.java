// Stand-in for the QQ Music open API (com.tencent.qqmusic.third.api.contract), not served here: the data
// QQ Music hands over (as JSON or Parcels). Field names follow the JSON the app parses with Gson.
package com.tencent.qqmusic.third.api.contract;

import android.os.Parcel;
import android.os.Parcelable;

public class Data {

    public static class Singer implements Parcelable {
        private String id;
        private String mid;
        private String title;

        public Singer() {
        }

        protected Singer(Parcel in) {
            id = in.readString();
            mid = in.readString();
            title = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        /** The singer's name. */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(mid);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Singer> CREATOR = new Creator<Singer>() {
            @Override
            public Singer createFromParcel(Parcel in) {
                return new Singer(in);
            }

            @Override
            public Singer[] newArray(int size) {
                return new Singer[size];
            }
        };
    }

    public static class Album implements Parcelable {
        private String id;
        private String mid;
        private String title;
        private String coverUri;

        public Album() {
        }

        protected Album(Parcel in) {
            id = in.readString();
            mid = in.readString();
            title = in.readString();
            coverUri = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** Address of the cover picture. */
        public String getCoverUri() {
            return coverUri;
        }

        public void setCoverUri(String coverUri) {
            this.coverUri = coverUri;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(mid);
            dest.writeString(title);
            dest.writeString(coverUri);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Album> CREATOR = new Creator<Album>() {
            @Override
            public Album createFromParcel(Parcel in) {
                return new Album(in);
            }

            @Override
            public Album[] newArray(int size) {
                return new Album[size];
            }
        };
    }

    public static class Song implements Parcelable {
        private String id;
        private String mid;
        private String title;
        private Singer singer;
        private Album album;

        public Song() {
        }

        protected Song(Parcel in) {
            id = in.readString();
            mid = in.readString();
            title = in.readString();
            singer = in.readParcelable(Singer.class.getClassLoader());
            album = in.readParcelable(Album.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Singer getSinger() {
            return singer;
        }

        public void setSinger(Singer singer) {
            this.singer = singer;
        }

        public Album getAlbum() {
            return album;
        }

        public void setAlbum(Album album) {
            this.album = album;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(mid);
            dest.writeString(title);
            dest.writeParcelable(singer, flags);
            dest.writeParcelable(album, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Song> CREATOR = new Creator<Song>() {
            @Override
            public Song createFromParcel(Parcel in) {
                return new Song(in);
            }

            @Override
            public Song[] newArray(int size) {
                return new Song[size];
            }
        };
    }

    /** A song list or a folder of lists; the app names it by id and type when asking for its content. */
    public static class FolderInfo implements Parcelable {
        private String id;
        private int type;
        private String mainTitle;
        private String subTitle;
        private String picUrl;
        private boolean isSongFolder;

        public FolderInfo() {
        }

        protected FolderInfo(Parcel in) {
            id = in.readString();
            type = in.readInt();
            mainTitle = in.readString();
            subTitle = in.readString();
            picUrl = in.readString();
            isSongFolder = in.readInt() != 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /** true: holds songs; false: holds further folders. */
        public boolean isSongFolder() {
            return isSongFolder;
        }

        public void setSongFolder(boolean songFolder) {
            isSongFolder = songFolder;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(type);
            dest.writeString(mainTitle);
            dest.writeString(subTitle);
            dest.writeString(picUrl);
            dest.writeInt(isSongFolder ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
            @Override
            public FolderInfo createFromParcel(Parcel in) {
                return new FolderInfo(in);
            }

            @Override
            public FolderInfo[] newArray(int size) {
                return new FolderInfo[size];
            }
        };
    }
}
