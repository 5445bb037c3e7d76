/*
 * Declares insert, bulk delete and per-code16 lookup for SOEDisplayHistoryEntity records, which
 * SOEDisplayHistoryDao_Impl implements.
 */
package com.dalvero.custom.database.dao;

import com.dalvero.custom.database.entity.SOEDisplayHistoryEntity;

import java.util.List;

public interface SOEDisplayHistoryDao {

    void insertSOEDisplayHistoryEntity(SOEDisplayHistoryEntity cabinet);

    void deleteSOEDisplayHistoryEntitys(SOEDisplayHistoryEntity... cabinet);

    List<SOEDisplayHistoryEntity> querySOEDisplayHistory(String code16);
}
