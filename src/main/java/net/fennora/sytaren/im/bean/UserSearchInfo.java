package net.fennora.sytaren.im.bean;

import java.util.ArrayList;

/**
 * One page of user search results.
 */
public class UserSearchInfo {
    public int struct;
    public ArrayList<IUser> members = new ArrayList<>();
    public Pagination pagination;

    public UserSearchInfo() {
    }

    public int getStruct() {
        return struct;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public ArrayList<IUser> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<IUser> members) {
        this.members = members;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
