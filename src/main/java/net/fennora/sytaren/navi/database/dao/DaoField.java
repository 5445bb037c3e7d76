package net.fennora.sytaren.navi.database.dao;

/**
 * Marks the DAOs of the navigation tables kept in YoungSQLiteOpenHelper's "young.db".
 */
public interface DaoField {
}
