/*
 * Abstract class for CashPrizeRecordDao; its one static method reports that no type converters are
 * required.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class CashPrizeRecordDao_Impl implements CashPrizeRecordDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
