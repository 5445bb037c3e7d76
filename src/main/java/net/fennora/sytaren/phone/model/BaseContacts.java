/*
 * Plain holder for one contact's name, id, phone number, starred value, photo id and thumbnail
 * URI, with getters and setters over public fields. Some accessor names differ from their fields:
 * getId and setId use contactId, getPhoto_id and setPhoto_id use photoId, and getmThumbnailUri
 * reads thumbnailUri. clone returns a field-by-field copy.
 */
package net.fennora.sytaren.phone.model;

public class BaseContacts implements Cloneable {
    public String name;
    public String contactId;
    public String phoneNumber;
    public String starred;
    public long photoId;
    public String thumbnailUri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return contactId;
    }

    public void setId(String id) {
        this.contactId = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 获取
     *
     * @return starred
     */
    public String getStarred() {
        return starred;
    }

    /**
     * 设置
     *
     * @param starred 要设置的starred
     */
    public void setStarred(String starred) {
        this.starred = starred;
    }

    /**
     * 获取
     *
     * @return thumbnailUri
     */
    public String getmThumbnailUri() {
        return thumbnailUri;
    }

    /**
     * 设置
     *
     * @param thumbnailUri 要设置的thumbnailUri
     */
    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public long getPhoto_id() {
        return photoId;
    }

    public void setPhoto_id(long photo_id) {
        this.photoId = photo_id;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one to one; since they are all Strings or a long, the
        // copy can be changed without touching the original.
        return super.clone();
    }
}
