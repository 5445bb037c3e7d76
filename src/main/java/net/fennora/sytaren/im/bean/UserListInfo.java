package net.fennora.sytaren.im.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One page of a room's member list: the members keyed by id in server order, the struct the
 * request asked for, and the page.
 */
public class UserListInfo {
    public int struct;
    public Pagination pagination;
    public final LinkedHashMap<String, IUser> members = new LinkedHashMap<>();

    public UserListInfo() {
    }

    /**
     * A later user with the same id replaces the earlier one and keeps its place.
     */
    public void put(String id, IUser user) {
        members.put(id, user);
    }

    /**
     * The members in the order they were put, as a new list.
     */
    public List<IUser> getMembers() {
        return new ArrayList<>(members.values());
    }

    public int getStruct() {
        return struct;
    }

    public void setStruct(int struct) {
        this.struct = struct;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
