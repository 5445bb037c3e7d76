/*
 * Stores a user id and optional nickname in final fields, so an instance never changes after
 * construction.
 */
package net.fennora.sytaren.common.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 摩托车连接后返回的数据object对象
 */
public class EcMotoAuthUser {
    //用户id
    public final String userId;
    //用户昵称
    public final String nickName;

    @NonNull
    @Override
    public String toString() {
        return "EcMotoAuthUser{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }

    /**
     * userId is marked non-null but not checked; a null nickName prints as null in toString.
     */
    public EcMotoAuthUser(@NonNull String userId, @Nullable String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getNickName() {
        return nickName;
    }

    /**
     * Identity rests on userId alone: two instances with the same id and different nicknames are
     * equal. hashCode hashes that same single field, so hash-based collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EcMotoAuthUser that = (EcMotoAuthUser) o;
        return Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }
}
