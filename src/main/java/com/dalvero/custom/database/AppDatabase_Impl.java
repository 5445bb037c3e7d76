/*
 * Defines the concrete Room database: it creates, drops, checks and clears thirty SQLite tables,
 * and it hands out eighteen DAO objects that are built on first use. createOpenHelper wraps a
 * RoomOpenHelper delegate around the configured SQLite helper factory. Table creation, destructive
 * rebuilds and the schema check after a migration therefore all run from the helper's lifecycle
 * callbacks rather than from direct calls. On each open, the delegate stores the database handle
 * and starts the invalidation tracker, which is built from the same thirty table names. The table
 * list is repeated in the create, drop, validate, tracker and clear steps, so adding or renaming a
 * table means changing all five together.
 */
package com.dalvero.custom.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import dao.DaoA;
import dao.DaoAImpl;
import dao.DaoB;
import dao.DaoBImpl;
import dao.DaoC;
import dao.DaoCImpl;
import dao.DaoD;
import dao.DaoDImpl;
import dao.DaoE;
import dao.DaoEImpl;
import dao.DaoF;
import dao.DaoFImpl;
import dao.DaoG;
import dao.DaoGImpl;
import dao.DaoH;
import dao.DaoHImpl;
import dao.DaoI;
import dao.DaoIImpl;
import dao.DaoJ;
import dao.DaoJImpl;
import dao.DaoL;
import dao.DaoLImpl;
import dao.DaoM;
import dao.DaoMImpl;
import dao.DaoN;
import dao.DaoNImpl;
import dao.DaoO;
import dao.DaoOImpl;
import dao.DaoP;
import dao.DaoPImpl;
import dao.DaoQ;
import dao.DaoQImpl;
import dao.DaoR;
import dao.DaoRImpl;
import dao.DaoS;
import dao.DaoSImpl;

/**
 * Supplies the abstract hooks of AppDatabase. Each DAO built here is given this instance, so every
 * DAO shares one open helper, one transaction state and one invalidation tracker with the rest.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts as null and is set at most once, inside the synchronized block of its
   * getter. Because the field is volatile, a reference written inside the lock is seen fully built
   * by threads that read it on the unlocked fast path.
   */
  private volatile DaoA daoA;

  private volatile DaoB daoB;

  private volatile DaoC daoC;

  private volatile DaoD daoD;

  private volatile DaoE daoE;

  private volatile DaoF daoF;

  private volatile DaoG daoG;

  private volatile DaoH daoH;

  private volatile DaoI daoI;

  private volatile DaoJ daoJ;

  private volatile DaoL daoL;

  private volatile DaoM daoM;

  private volatile DaoN daoN;

  private volatile DaoO daoO;

  private volatile DaoP daoP;

  private volatile DaoQ daoQ;

  private volatile DaoR daoR;

  private volatile DaoS daoS;

  /**
   * Called by RoomDatabase while it initialises, to build the open helper that every later read
   * and write goes through. The returned helper opens the file lazily, so none of the delegate
   * callbacks below run until a database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 14 and the two hash strings passed after the delegate are what RoomOpenHelper
    // compares against the stored file. From that comparison it decides whether to create,
    // migrate, rebuild or just open. A schema change needs the version, these statements,
    // validateMigration and the hash to change together; otherwise opening an existing file fails
    // the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      // Runs on a fresh file, and again after dropAllTables during a destructive rebuild.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets a repeated call pass over tables that are already there. With code16
        // as a TEXT primary key, the table holds at most one row per code16. A second insert with
        // the same code16 hits the key constraint, and the outcome depends on the conflict clause
        // in the DAO's SQL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_battery_manager` (`code16` TEXT NOT NULL, `battery_manager_json` TEXT, PRIMARY KEY(`code16`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_detail` (`code16` TEXT NOT NULL, `bike_detail_json` TEXT, PRIMARY KEY(`code16`))");
        // AUTOINCREMENT makes SQLite keep the highest id ever issued in sqlite_sequence, so ids
        // are never reused. For example, with rows 1 to 5, deleting row 5 and inserting again
        // gives id 6, not 5.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_list` (`bike_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bike_json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cash_prize_record` (`cash_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cash_json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_bike` (`bike_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bike_json` TEXT)");
        // time is NOT NULL, so an insert that binds null to it fails with a constraint error
        // rather than storing an empty value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_select` (`code16` TEXT NOT NULL, `bike_name` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_bike_detail` (`code16` TEXT NOT NULL, `bike_detail_json` TEXT, PRIMARY KEY(`code16`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_integral` (`integral_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `integral_json` TEXT)");
        // Only time is required here. user_account may be null, and nothing in the schema stops
        // two rows from having the same account.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_login` (`login_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_account` TEXT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_my_address` (`my_address_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `my_address_json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_riding_evaluation` (`code16` TEXT NOT NULL, `riding_evaluation_json` TEXT, PRIMARY KEY(`code16`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_tripinfo` (`code16` TEXT NOT NULL, `tripinfo_json` TEXT, PRIMARY KEY(`code16`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_json` TEXT)");
        // sharenumber and shareovertime may be null, but diffValue is required. shareovertime is
        // stored as TEXT, so any SQL comparison on it is a string comparison, not a numeric one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_share_number` (`code16` TEXT NOT NULL, `sharenumber` TEXT, `shareovertime` TEXT, `diffValue` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // The table holds only a key and a required timestamp, so presence of a row is itself the
        // information besides that time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_mine_bike` (`code16` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Unlike bike_detail_json, this JSON column is NOT NULL, so a check entry cannot be stored
        // without its body.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_check` (`code16` TEXT NOT NULL, `bike_check_json` TEXT NOT NULL, PRIMARY KEY(`code16`))");
        // Keyed by an AUTOINCREMENT id rather than code16, so repeated inserts add rows instead of
        // replacing one. The JSON is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_lottery_setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lottery_setting_json` TEXT NOT NULL)");
        // All six value and sampling-time columns are NOT NULL. A row must therefore carry every
        // flag and every time at once, and an update that changes one flag still has to write the
        // others.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_status` (`code16` TEXT NOT NULL, `acc` INTEGER NOT NULL, `accSamplingTime` INTEGER NOT NULL, `defend` INTEGER NOT NULL, `defendSamplingTime` INTEGER NOT NULL, `silence` INTEGER NOT NULL, `silenceSamplingTime` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Keyed by a free-form TEXT bleKey rather than code16; bleService may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_table_bleservice` (`bleKey` TEXT NOT NULL, `bleService` TEXT, PRIMARY KEY(`bleKey`))");
        // INTEGER PRIMARY KEY without AUTOINCREMENT is a plain rowid alias. If no id is bound,
        // SQLite picks the current maximum plus one, so ids can be reused. For example, with rows
        // 1 to 5, deleting row 5 lets the next automatic id be 5 again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cycling_track` (`track_id` INTEGER NOT NULL, `cycling_track_json` TEXT, PRIMARY KEY(`track_id`))");
        // Like the track table, this is a rowid-alias key without AUTOINCREMENT, so an explicit id
        // that repeats an existing one conflicts with that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_nearby_shop` (`nearby_shop_id` INTEGER NOT NULL, `nearby_shop_json` TEXT, PRIMARY KEY(`nearby_shop_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cabinet_list` (`cabinet_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cabinet_json` TEXT NOT NULL)");
        // Keyed by deviceCode instead of code16, and the detail JSON is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cabinet_detail` (`deviceCode` TEXT NOT NULL, `cabinet_detail_json` TEXT NOT NULL, PRIMARY KEY(`deviceCode`))");
        // Every column is required TEXT, including sampletime. Sorting by it in SQL compares
        // strings, so '9' sorts after '10' unless the values have a fixed width.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_charger_history` (`charger_history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chargerid` TEXT NOT NULL, `data` TEXT NOT NULL, `sampletime` TEXT NOT NULL)");
        // track_id is TEXT here but INTEGER in t_cycling_track. The two tables are separate, and
        // nothing in the schema copies rows between them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cycling_track_new` (`track_id` TEXT NOT NULL, `cycling_track_json` TEXT, PRIMARY KEY(`track_id`))");
        // code16 is required but is not the key, so one code16 may have any number of rows. No
        // index is declared on it, and validation expects none, so adding one means changing both
        // places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_soe_charger_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL)");
        // Same layout as the charger history above, plus originaldata, the only nullable column in
        // the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_soe_display_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL, `originaldata` TEXT)");
        // Another append-only layout: many rows per code16, each with a required data string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_health_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL)");
        // Single row per code16, and the detail JSON is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_pcds_detail` (`code16` TEXT NOT NULL, `pcds_detail_json` TEXT NOT NULL, PRIMARY KEY(`code16`))");
        // Room keeps its schema identity in room_master_table. It is not dropped, tracked or
        // cleared by the methods below, so it survives a destructive rebuild and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 overwrites the same row each time this runs. The
        // table therefore keeps one identity row, holding the same string passed as the first hash
        // to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0b1369abd076ae9773ebc2f4758500eb\")");
      }

      // RoomOpenHelper calls this during a destructive migration, then calls createAllTables. All
      // rows in these thirty tables are lost, while room_master_table is kept and rewritten.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS means a table missing from an older file does not abort the whole rebuild.
        _db.execSQL("DROP TABLE IF EXISTS `t_battery_manager`");
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_list`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cash_prize_record`");
        _db.execSQL("DROP TABLE IF EXISTS `t_experience_bike`");
        _db.execSQL("DROP TABLE IF EXISTS `t_experience_select`");
        _db.execSQL("DROP TABLE IF EXISTS `t_experience_bike_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `t_integral`");
        _db.execSQL("DROP TABLE IF EXISTS `t_login`");
        _db.execSQL("DROP TABLE IF EXISTS `t_my_address`");
        _db.execSQL("DROP TABLE IF EXISTS `t_message`");
        _db.execSQL("DROP TABLE IF EXISTS `t_riding_evaluation`");
        _db.execSQL("DROP TABLE IF EXISTS `t_tripinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_share_number`");
        _db.execSQL("DROP TABLE IF EXISTS `t_mine_bike`");
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_check`");
        _db.execSQL("DROP TABLE IF EXISTS `t_lottery_setting`");
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_status`");
        _db.execSQL("DROP TABLE IF EXISTS `t_table_bleservice`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cycling_track`");
        _db.execSQL("DROP TABLE IF EXISTS `t_nearby_shop`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cabinet_list`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cabinet_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `t_charger_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_cycling_track_new`");
        _db.execSQL("DROP TABLE IF EXISTS `t_soe_charger_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_soe_display_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_health_report`");
        _db.execSQL("DROP TABLE IF EXISTS `t_pcds_detail`");
      }

      // Runs after createAllTables on a new file, so registered callbacks see the finished schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callbacks, so it is checked before
        // looping. Callbacks then run in the order they were added.
        if (mCallbacks != null) {
          // The size is read once before the loop, so callbacks are expected not to change the
          // list while it is being walked.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open after the identity check has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and callbacks run, so code they trigger through
        // this database already has a database to use.
        mDatabase = _db;
        // Sets up change tracking for the thirty tables named in createInvalidationTracker.
        // Tracking therefore starts before any open callback can write.
        internalInitInvalidationTracker(_db);
        // Open callbacks receive the same handle that was just stored, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have been applied, to compare each table on disk with the schema
      // described below. The first mismatch throws, so the database never opens with a table that
      // differs from what the DAOs expect.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map size is only an initial-capacity hint, and HashMap grows if more columns are
        // added. Column order has no effect on equality.
        final HashMap<String, TableInfo.Column> _columnsTBatteryManager = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, declared type, NOT NULL, and position in the primary key. The value
        // 1 marks the first key column and 0 marks a column outside the key; a two-column key
        // would use 1 and 2.
        _columnsTBatteryManager.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        // false matches the nullable JSON column in the CREATE statement. Making the column NOT
        // NULL on disk without changing this would fail validation.
        _columnsTBatteryManager.put("battery_manager_json", new TableInfo.Column("battery_manager_json", "TEXT", false, 0));
        // No foreign keys or indices are expected, so an index created by a migration on this
        // table would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBatteryManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBatteryManager = new HashSet<TableInfo.Index>(0);
        // The expected description carries the table name used in the SQL, and the read below uses
        // the same name.
        final TableInfo _infoTBatteryManager = new TableInfo("t_battery_manager", _columnsTBatteryManager, _foreignKeysTBatteryManager, _indicesTBatteryManager);
        // Reads the live table's columns, keys and indices from SQLite. A table missing from the
        // file reads back with no columns, so it fails the comparison too.
        final TableInfo _existingTBatteryManager = TableInfo.read(_db, "t_battery_manager");
        // Any difference in columns, foreign keys or indices means the migration left the table in
        // a different shape.
        if (! _infoTBatteryManager.equals(_existingTBatteryManager)) {
          // The message prints both descriptions, so the differing column can be found by
          // comparing the Expected and Found blocks.
          throw new IllegalStateException("Migration didn't properly handle t_battery_manager(com.dalvero.custom.database.entity.BatteryManagerEntity).\n"
                  + " Expected:\n" + _infoTBatteryManager + "\n"
                  + " Found:\n" + _existingTBatteryManager);
        }
        final HashMap<String, TableInfo.Column> _columnsTBikeDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTBikeDetail.put("bike_detail_json", new TableInfo.Column("bike_detail_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeDetail = new TableInfo("t_bike_detail", _columnsTBikeDetail, _foreignKeysTBikeDetail, _indicesTBikeDetail);
        final TableInfo _existingTBikeDetail = TableInfo.read(_db, "t_bike_detail");
        if (! _infoTBikeDetail.equals(_existingTBikeDetail)) {
          throw new IllegalStateException("Migration didn't properly handle t_bike_detail(com.dalvero.custom.database.entity.BikeDetailEntity).\n"
                  + " Expected:\n" + _infoTBikeDetail + "\n"
                  + " Found:\n" + _existingTBikeDetail);
        }
        // AUTOINCREMENT is not part of the column description compared here, so dropping it in a
        // migration would not be detected. Only the name, type, nullability and key position of
        // each column are checked.
        final HashMap<String, TableInfo.Column> _columnsTBikeList = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeList.put("bike_id", new TableInfo.Column("bike_id", "INTEGER", true, 1));
        _columnsTBikeList.put("bike_json", new TableInfo.Column("bike_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeList = new TableInfo("t_bike_list", _columnsTBikeList, _foreignKeysTBikeList, _indicesTBikeList);
        final TableInfo _existingTBikeList = TableInfo.read(_db, "t_bike_list");
        if (! _infoTBikeList.equals(_existingTBikeList)) {
          throw new IllegalStateException("Migration didn't properly handle t_bike_list(com.dalvero.custom.database.entity.BikeListEntity).\n"
                  + " Expected:\n" + _infoTBikeList + "\n"
                  + " Found:\n" + _existingTBikeList);
        }
        final HashMap<String, TableInfo.Column> _columnsTCashPrizeRecord = new HashMap<String, TableInfo.Column>(2);
        _columnsTCashPrizeRecord.put("cash_id", new TableInfo.Column("cash_id", "INTEGER", true, 1));
        _columnsTCashPrizeRecord.put("cash_json", new TableInfo.Column("cash_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCashPrizeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCashPrizeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCashPrizeRecord = new TableInfo("t_cash_prize_record", _columnsTCashPrizeRecord, _foreignKeysTCashPrizeRecord, _indicesTCashPrizeRecord);
        final TableInfo _existingTCashPrizeRecord = TableInfo.read(_db, "t_cash_prize_record");
        if (! _infoTCashPrizeRecord.equals(_existingTCashPrizeRecord)) {
          throw new IllegalStateException("Migration didn't properly handle t_cash_prize_record(com.dalvero.custom.database.entity.CashPrizeRecordEntity).\n"
                  + " Expected:\n" + _infoTCashPrizeRecord + "\n"
                  + " Found:\n" + _existingTCashPrizeRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsTExperienceBike = new HashMap<String, TableInfo.Column>(2);
        _columnsTExperienceBike.put("bike_id", new TableInfo.Column("bike_id", "INTEGER", true, 1));
        _columnsTExperienceBike.put("bike_json", new TableInfo.Column("bike_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceBike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceBike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceBike = new TableInfo("t_experience_bike", _columnsTExperienceBike, _foreignKeysTExperienceBike, _indicesTExperienceBike);
        final TableInfo _existingTExperienceBike = TableInfo.read(_db, "t_experience_bike");
        if (! _infoTExperienceBike.equals(_existingTExperienceBike)) {
          throw new IllegalStateException("Migration didn't properly handle t_experience_bike(com.dalvero.custom.database.entity.ExperienceBikeEntity).\n"
                  + " Expected:\n" + _infoTExperienceBike + "\n"
                  + " Found:\n" + _existingTExperienceBike);
        }
        // Three columns are expected here. time is marked NOT NULL, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTExperienceSelect = new HashMap<String, TableInfo.Column>(3);
        _columnsTExperienceSelect.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTExperienceSelect.put("bike_name", new TableInfo.Column("bike_name", "TEXT", false, 0));
        _columnsTExperienceSelect.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceSelect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceSelect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceSelect = new TableInfo("t_experience_select", _columnsTExperienceSelect, _foreignKeysTExperienceSelect, _indicesTExperienceSelect);
        final TableInfo _existingTExperienceSelect = TableInfo.read(_db, "t_experience_select");
        if (! _infoTExperienceSelect.equals(_existingTExperienceSelect)) {
          throw new IllegalStateException("Migration didn't properly handle t_experience_select(com.dalvero.custom.database.entity.ExperienceSelectEntity).\n"
                  + " Expected:\n" + _infoTExperienceSelect + "\n"
                  + " Found:\n" + _existingTExperienceSelect);
        }
        final HashMap<String, TableInfo.Column> _columnsTExperienceBikeDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTExperienceBikeDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTExperienceBikeDetail.put("bike_detail_json", new TableInfo.Column("bike_detail_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceBikeDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceBikeDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceBikeDetail = new TableInfo("t_experience_bike_detail", _columnsTExperienceBikeDetail, _foreignKeysTExperienceBikeDetail, _indicesTExperienceBikeDetail);
        final TableInfo _existingTExperienceBikeDetail = TableInfo.read(_db, "t_experience_bike_detail");
        if (! _infoTExperienceBikeDetail.equals(_existingTExperienceBikeDetail)) {
          throw new IllegalStateException("Migration didn't properly handle t_experience_bike_detail(com.dalvero.custom.database.entity.ExperienceBikeDetailEntity).\n"
                  + " Expected:\n" + _infoTExperienceBikeDetail + "\n"
                  + " Found:\n" + _existingTExperienceBikeDetail);
        }
        final HashMap<String, TableInfo.Column> _columnsTIntegral = new HashMap<String, TableInfo.Column>(2);
        _columnsTIntegral.put("integral_id", new TableInfo.Column("integral_id", "INTEGER", true, 1));
        _columnsTIntegral.put("integral_json", new TableInfo.Column("integral_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTIntegral = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTIntegral = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTIntegral = new TableInfo("t_integral", _columnsTIntegral, _foreignKeysTIntegral, _indicesTIntegral);
        final TableInfo _existingTIntegral = TableInfo.read(_db, "t_integral");
        if (! _infoTIntegral.equals(_existingTIntegral)) {
          throw new IllegalStateException("Migration didn't properly handle t_integral(com.dalvero.custom.database.entity.IntegralEntity).\n"
                  + " Expected:\n" + _infoTIntegral + "\n"
                  + " Found:\n" + _existingTIntegral);
        }
        // t_login expects three columns; user_account is nullable and time is required.
        final HashMap<String, TableInfo.Column> _columnsTLogin = new HashMap<String, TableInfo.Column>(3);
        _columnsTLogin.put("login_id", new TableInfo.Column("login_id", "INTEGER", true, 1));
        _columnsTLogin.put("user_account", new TableInfo.Column("user_account", "TEXT", false, 0));
        _columnsTLogin.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLogin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLogin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLogin = new TableInfo("t_login", _columnsTLogin, _foreignKeysTLogin, _indicesTLogin);
        final TableInfo _existingTLogin = TableInfo.read(_db, "t_login");
        if (! _infoTLogin.equals(_existingTLogin)) {
          throw new IllegalStateException("Migration didn't properly handle t_login(com.dalvero.custom.database.entity.LoginEntity).\n"
                  + " Expected:\n" + _infoTLogin + "\n"
                  + " Found:\n" + _existingTLogin);
        }
        final HashMap<String, TableInfo.Column> _columnsTMyAddress = new HashMap<String, TableInfo.Column>(2);
        _columnsTMyAddress.put("my_address_id", new TableInfo.Column("my_address_id", "INTEGER", true, 1));
        _columnsTMyAddress.put("my_address_json", new TableInfo.Column("my_address_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMyAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMyAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMyAddress = new TableInfo("t_my_address", _columnsTMyAddress, _foreignKeysTMyAddress, _indicesTMyAddress);
        final TableInfo _existingTMyAddress = TableInfo.read(_db, "t_my_address");
        if (! _infoTMyAddress.equals(_existingTMyAddress)) {
          throw new IllegalStateException("Migration didn't properly handle t_my_address(com.dalvero.custom.database.entity.MyAddressEntity).\n"
                  + " Expected:\n" + _infoTMyAddress + "\n"
                  + " Found:\n" + _existingTMyAddress);
        }
        final HashMap<String, TableInfo.Column> _columnsTMessage = new HashMap<String, TableInfo.Column>(2);
        _columnsTMessage.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 1));
        _columnsTMessage.put("message_json", new TableInfo.Column("message_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMessage = new TableInfo("t_message", _columnsTMessage, _foreignKeysTMessage, _indicesTMessage);
        final TableInfo _existingTMessage = TableInfo.read(_db, "t_message");
        if (! _infoTMessage.equals(_existingTMessage)) {
          throw new IllegalStateException("Migration didn't properly handle t_message(com.dalvero.custom.database.entity.NotificationEntity).\n"
                  + " Expected:\n" + _infoTMessage + "\n"
                  + " Found:\n" + _existingTMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsTRidingEvaluation = new HashMap<String, TableInfo.Column>(2);
        _columnsTRidingEvaluation.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTRidingEvaluation.put("riding_evaluation_json", new TableInfo.Column("riding_evaluation_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTRidingEvaluation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTRidingEvaluation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTRidingEvaluation = new TableInfo("t_riding_evaluation", _columnsTRidingEvaluation, _foreignKeysTRidingEvaluation, _indicesTRidingEvaluation);
        final TableInfo _existingTRidingEvaluation = TableInfo.read(_db, "t_riding_evaluation");
        if (! _infoTRidingEvaluation.equals(_existingTRidingEvaluation)) {
          throw new IllegalStateException("Migration didn't properly handle t_riding_evaluation(com.dalvero.custom.database.entity.RidingEvaluationEntity).\n"
                  + " Expected:\n" + _infoTRidingEvaluation + "\n"
                  + " Found:\n" + _existingTRidingEvaluation);
        }
        final HashMap<String, TableInfo.Column> _columnsTTripinfo = new HashMap<String, TableInfo.Column>(2);
        _columnsTTripinfo.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTTripinfo.put("tripinfo_json", new TableInfo.Column("tripinfo_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTripinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTripinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTripinfo = new TableInfo("t_tripinfo", _columnsTTripinfo, _foreignKeysTTripinfo, _indicesTTripinfo);
        final TableInfo _existingTTripinfo = TableInfo.read(_db, "t_tripinfo");
        if (! _infoTTripinfo.equals(_existingTTripinfo)) {
          throw new IllegalStateException("Migration didn't properly handle t_tripinfo(com.dalvero.custom.database.entity.TripinfoEntity).\n"
                  + " Expected:\n" + _infoTTripinfo + "\n"
                  + " Found:\n" + _existingTTripinfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTUser = new HashMap<String, TableInfo.Column>(2);
        _columnsTUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsTUser.put("user_json", new TableInfo.Column("user_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUser = new TableInfo("t_user", _columnsTUser, _foreignKeysTUser, _indicesTUser);
        final TableInfo _existingTUser = TableInfo.read(_db, "t_user");
        if (! _infoTUser.equals(_existingTUser)) {
          throw new IllegalStateException("Migration didn't properly handle t_user(com.dalvero.custom.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoTUser + "\n"
                  + " Found:\n" + _existingTUser);
        }
        // Four columns are expected here, and only the key and diffValue are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTShareNumber = new HashMap<String, TableInfo.Column>(4);
        _columnsTShareNumber.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTShareNumber.put("sharenumber", new TableInfo.Column("sharenumber", "TEXT", false, 0));
        _columnsTShareNumber.put("shareovertime", new TableInfo.Column("shareovertime", "TEXT", false, 0));
        _columnsTShareNumber.put("diffValue", new TableInfo.Column("diffValue", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTShareNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTShareNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTShareNumber = new TableInfo("t_share_number", _columnsTShareNumber, _foreignKeysTShareNumber, _indicesTShareNumber);
        final TableInfo _existingTShareNumber = TableInfo.read(_db, "t_share_number");
        if (! _infoTShareNumber.equals(_existingTShareNumber)) {
          throw new IllegalStateException("Migration didn't properly handle t_share_number(com.dalvero.custom.database.entity.ShareNumberEntity).\n"
                  + " Expected:\n" + _infoTShareNumber + "\n"
                  + " Found:\n" + _existingTShareNumber);
        }
        // Both columns are required, so the key and the timestamp are each marked true.
        final HashMap<String, TableInfo.Column> _columnsTMineBike = new HashMap<String, TableInfo.Column>(2);
        _columnsTMineBike.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTMineBike.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMineBike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMineBike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMineBike = new TableInfo("t_mine_bike", _columnsTMineBike, _foreignKeysTMineBike, _indicesTMineBike);
        final TableInfo _existingTMineBike = TableInfo.read(_db, "t_mine_bike");
        if (! _infoTMineBike.equals(_existingTMineBike)) {
          throw new IllegalStateException("Migration didn't properly handle t_mine_bike(com.dalvero.custom.database.entity.MineBikeEntity).\n"
                  + " Expected:\n" + _infoTMineBike + "\n"
                  + " Found:\n" + _existingTMineBike);
        }
        // The JSON column is marked NOT NULL, unlike the nullable JSON columns in the earlier
        // tables.
        final HashMap<String, TableInfo.Column> _columnsTBikeCheck = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeCheck.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTBikeCheck.put("bike_check_json", new TableInfo.Column("bike_check_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeCheck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeCheck = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeCheck = new TableInfo("t_bike_check", _columnsTBikeCheck, _foreignKeysTBikeCheck, _indicesTBikeCheck);
        final TableInfo _existingTBikeCheck = TableInfo.read(_db, "t_bike_check");
        if (! _infoTBikeCheck.equals(_existingTBikeCheck)) {
          throw new IllegalStateException("Migration didn't properly handle t_bike_check(com.dalvero.custom.database.entity.BikeCheckEntity).\n"
                  + " Expected:\n" + _infoTBikeCheck + "\n"
                  + " Found:\n" + _existingTBikeCheck);
        }
        // The key column is named id here, and the JSON column is required.
        final HashMap<String, TableInfo.Column> _columnsTLotterySetting = new HashMap<String, TableInfo.Column>(2);
        _columnsTLotterySetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTLotterySetting.put("lottery_setting_json", new TableInfo.Column("lottery_setting_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLotterySetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLotterySetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLotterySetting = new TableInfo("t_lottery_setting", _columnsTLotterySetting, _foreignKeysTLotterySetting, _indicesTLotterySetting);
        final TableInfo _existingTLotterySetting = TableInfo.read(_db, "t_lottery_setting");
        if (! _infoTLotterySetting.equals(_existingTLotterySetting)) {
          throw new IllegalStateException("Migration didn't properly handle t_lottery_setting(com.dalvero.custom.database.entity.LotterysettingResultEntity).\n"
                  + " Expected:\n" + _infoTLotterySetting + "\n"
                  + " Found:\n" + _existingTLotterySetting);
        }
        // Seven columns, all NOT NULL; only code16 has a key position, set to 1.
        final HashMap<String, TableInfo.Column> _columnsTBikeStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsTBikeStatus.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTBikeStatus.put("acc", new TableInfo.Column("acc", "INTEGER", true, 0));
        _columnsTBikeStatus.put("accSamplingTime", new TableInfo.Column("accSamplingTime", "INTEGER", true, 0));
        _columnsTBikeStatus.put("defend", new TableInfo.Column("defend", "INTEGER", true, 0));
        _columnsTBikeStatus.put("defendSamplingTime", new TableInfo.Column("defendSamplingTime", "INTEGER", true, 0));
        _columnsTBikeStatus.put("silence", new TableInfo.Column("silence", "INTEGER", true, 0));
        _columnsTBikeStatus.put("silenceSamplingTime", new TableInfo.Column("silenceSamplingTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeStatus = new TableInfo("t_bike_status", _columnsTBikeStatus, _foreignKeysTBikeStatus, _indicesTBikeStatus);
        final TableInfo _existingTBikeStatus = TableInfo.read(_db, "t_bike_status");
        if (! _infoTBikeStatus.equals(_existingTBikeStatus)) {
          throw new IllegalStateException("Migration didn't properly handle t_bike_status(com.dalvero.custom.database.entity.BikeStatusEntity).\n"
                  + " Expected:\n" + _infoTBikeStatus + "\n"
                  + " Found:\n" + _existingTBikeStatus);
        }
        // The key column is bleKey, and the service value may be null.
        final HashMap<String, TableInfo.Column> _columnsTTableBleservice = new HashMap<String, TableInfo.Column>(2);
        _columnsTTableBleservice.put("bleKey", new TableInfo.Column("bleKey", "TEXT", true, 1));
        _columnsTTableBleservice.put("bleService", new TableInfo.Column("bleService", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTableBleservice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTableBleservice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTableBleservice = new TableInfo("t_table_bleservice", _columnsTTableBleservice, _foreignKeysTTableBleservice, _indicesTTableBleservice);
        final TableInfo _existingTTableBleservice = TableInfo.read(_db, "t_table_bleservice");
        if (! _infoTTableBleservice.equals(_existingTTableBleservice)) {
          throw new IllegalStateException("Migration didn't properly handle t_table_bleservice(com.dalvero.custom.database.entity.BleServiceEntity).\n"
                  + " Expected:\n" + _infoTTableBleservice + "\n"
                  + " Found:\n" + _existingTTableBleservice);
        }
        // track_id is expected as INTEGER. Changing the table to TEXT would fail here even though
        // t_cycling_track_new already uses TEXT.
        final HashMap<String, TableInfo.Column> _columnsTCyclingTrack = new HashMap<String, TableInfo.Column>(2);
        _columnsTCyclingTrack.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 1));
        _columnsTCyclingTrack.put("cycling_track_json", new TableInfo.Column("cycling_track_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCyclingTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCyclingTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCyclingTrack = new TableInfo("t_cycling_track", _columnsTCyclingTrack, _foreignKeysTCyclingTrack, _indicesTCyclingTrack);
        final TableInfo _existingTCyclingTrack = TableInfo.read(_db, "t_cycling_track");
        if (! _infoTCyclingTrack.equals(_existingTCyclingTrack)) {
          throw new IllegalStateException("Migration didn't properly handle t_cycling_track(com.dalvero.custom.database.entity.CyclingTrackEntity).\n"
                  + " Expected:\n" + _infoTCyclingTrack + "\n"
                  + " Found:\n" + _existingTCyclingTrack);
        }
        // The key is a bare INTEGER rowid alias, and the JSON is nullable.
        final HashMap<String, TableInfo.Column> _columnsTNearbyShop = new HashMap<String, TableInfo.Column>(2);
        _columnsTNearbyShop.put("nearby_shop_id", new TableInfo.Column("nearby_shop_id", "INTEGER", true, 1));
        _columnsTNearbyShop.put("nearby_shop_json", new TableInfo.Column("nearby_shop_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTNearbyShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTNearbyShop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTNearbyShop = new TableInfo("t_nearby_shop", _columnsTNearbyShop, _foreignKeysTNearbyShop, _indicesTNearbyShop);
        final TableInfo _existingTNearbyShop = TableInfo.read(_db, "t_nearby_shop");
        if (! _infoTNearbyShop.equals(_existingTNearbyShop)) {
          throw new IllegalStateException("Migration didn't properly handle t_nearby_shop(com.dalvero.custom.database.entity.NearbyShopEntity).\n"
                  + " Expected:\n" + _infoTNearbyShop + "\n"
                  + " Found:\n" + _existingTNearbyShop);
        }
        // Both the id and the JSON are required.
        final HashMap<String, TableInfo.Column> _columnsTCabinetList = new HashMap<String, TableInfo.Column>(2);
        _columnsTCabinetList.put("cabinet_id", new TableInfo.Column("cabinet_id", "INTEGER", true, 1));
        _columnsTCabinetList.put("cabinet_json", new TableInfo.Column("cabinet_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCabinetList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCabinetList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCabinetList = new TableInfo("t_cabinet_list", _columnsTCabinetList, _foreignKeysTCabinetList, _indicesTCabinetList);
        final TableInfo _existingTCabinetList = TableInfo.read(_db, "t_cabinet_list");
        if (! _infoTCabinetList.equals(_existingTCabinetList)) {
          throw new IllegalStateException("Migration didn't properly handle t_cabinet_list(com.dalvero.custom.database.entity.CabinetListEntity).\n"
                  + " Expected:\n" + _infoTCabinetList + "\n"
                  + " Found:\n" + _existingTCabinetList);
        }
        // The key column is deviceCode, and both columns are required.
        final HashMap<String, TableInfo.Column> _columnsTCabinetDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTCabinetDetail.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", true, 1));
        _columnsTCabinetDetail.put("cabinet_detail_json", new TableInfo.Column("cabinet_detail_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCabinetDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCabinetDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCabinetDetail = new TableInfo("t_cabinet_detail", _columnsTCabinetDetail, _foreignKeysTCabinetDetail, _indicesTCabinetDetail);
        final TableInfo _existingTCabinetDetail = TableInfo.read(_db, "t_cabinet_detail");
        if (! _infoTCabinetDetail.equals(_existingTCabinetDetail)) {
          throw new IllegalStateException("Migration didn't properly handle t_cabinet_detail(com.dalvero.custom.database.entity.CabinetDetailEntity).\n"
                  + " Expected:\n" + _infoTCabinetDetail + "\n"
                  + " Found:\n" + _existingTCabinetDetail);
        }
        // Four columns are expected, and every one is required.
        final HashMap<String, TableInfo.Column> _columnsTChargerHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsTChargerHistory.put("charger_history_id", new TableInfo.Column("charger_history_id", "INTEGER", true, 1));
        _columnsTChargerHistory.put("chargerid", new TableInfo.Column("chargerid", "TEXT", true, 0));
        _columnsTChargerHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsTChargerHistory.put("sampletime", new TableInfo.Column("sampletime", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTChargerHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTChargerHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTChargerHistory = new TableInfo("t_charger_history", _columnsTChargerHistory, _foreignKeysTChargerHistory, _indicesTChargerHistory);
        final TableInfo _existingTChargerHistory = TableInfo.read(_db, "t_charger_history");
        if (! _infoTChargerHistory.equals(_existingTChargerHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_charger_history(com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity).\n"
                  + " Expected:\n" + _infoTChargerHistory + "\n"
                  + " Found:\n" + _existingTChargerHistory);
        }
        // The same column names as t_cycling_track, but track_id is expected as TEXT.
        final HashMap<String, TableInfo.Column> _columnsTCyclingTrackNew = new HashMap<String, TableInfo.Column>(2);
        _columnsTCyclingTrackNew.put("track_id", new TableInfo.Column("track_id", "TEXT", true, 1));
        _columnsTCyclingTrackNew.put("cycling_track_json", new TableInfo.Column("cycling_track_json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCyclingTrackNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCyclingTrackNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCyclingTrackNew = new TableInfo("t_cycling_track_new", _columnsTCyclingTrackNew, _foreignKeysTCyclingTrackNew, _indicesTCyclingTrackNew);
        final TableInfo _existingTCyclingTrackNew = TableInfo.read(_db, "t_cycling_track_new");
        if (! _infoTCyclingTrackNew.equals(_existingTCyclingTrackNew)) {
          throw new IllegalStateException("Migration didn't properly handle t_cycling_track_new(com.dalvero.custom.database.entity.CyclingTrackNewEntity).\n"
                  + " Expected:\n" + _infoTCyclingTrackNew + "\n"
                  + " Found:\n" + _existingTCyclingTrackNew);
        }
        // code16 is required but has key position 0, because the key is id.
        final HashMap<String, TableInfo.Column> _columnsTSoeChargerHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsTSoeChargerHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTSoeChargerHistory.put("code16", new TableInfo.Column("code16", "TEXT", true, 0));
        _columnsTSoeChargerHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSoeChargerHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSoeChargerHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSoeChargerHistory = new TableInfo("t_soe_charger_history", _columnsTSoeChargerHistory, _foreignKeysTSoeChargerHistory, _indicesTSoeChargerHistory);
        final TableInfo _existingTSoeChargerHistory = TableInfo.read(_db, "t_soe_charger_history");
        if (! _infoTSoeChargerHistory.equals(_existingTSoeChargerHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_soe_charger_history(com.dalvero.custom.database.entity.SOEChargerHistoryEntity).\n"
                  + " Expected:\n" + _infoTSoeChargerHistory + "\n"
                  + " Found:\n" + _existingTSoeChargerHistory);
        }
        // originaldata is the only nullable column expected in this table.
        final HashMap<String, TableInfo.Column> _columnsTSoeDisplayHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsTSoeDisplayHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTSoeDisplayHistory.put("code16", new TableInfo.Column("code16", "TEXT", true, 0));
        _columnsTSoeDisplayHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsTSoeDisplayHistory.put("originaldata", new TableInfo.Column("originaldata", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSoeDisplayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSoeDisplayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSoeDisplayHistory = new TableInfo("t_soe_display_history", _columnsTSoeDisplayHistory, _foreignKeysTSoeDisplayHistory, _indicesTSoeDisplayHistory);
        final TableInfo _existingTSoeDisplayHistory = TableInfo.read(_db, "t_soe_display_history");
        if (! _infoTSoeDisplayHistory.equals(_existingTSoeDisplayHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_soe_display_history(com.dalvero.custom.database.entity.SOEDisplayHistoryEntity).\n"
                  + " Expected:\n" + _infoTSoeDisplayHistory + "\n"
                  + " Found:\n" + _existingTSoeDisplayHistory);
        }
        // The same three-column layout as the charger history check above.
        final HashMap<String, TableInfo.Column> _columnsTBikeHealthReport = new HashMap<String, TableInfo.Column>(3);
        _columnsTBikeHealthReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTBikeHealthReport.put("code16", new TableInfo.Column("code16", "TEXT", true, 0));
        _columnsTBikeHealthReport.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeHealthReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeHealthReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeHealthReport = new TableInfo("t_bike_health_report", _columnsTBikeHealthReport, _foreignKeysTBikeHealthReport, _indicesTBikeHealthReport);
        final TableInfo _existingTBikeHealthReport = TableInfo.read(_db, "t_bike_health_report");
        if (! _infoTBikeHealthReport.equals(_existingTBikeHealthReport)) {
          throw new IllegalStateException("Migration didn't properly handle t_bike_health_report(com.dalvero.custom.database.entity.BikeHealthReportEntity).\n"
                  + " Expected:\n" + _infoTBikeHealthReport + "\n"
                  + " Found:\n" + _existingTBikeHealthReport);
        }
        // This is the last table checked. If it matches, the method returns normally and the open
        // goes ahead.
        final HashMap<String, TableInfo.Column> _columnsTPcdsDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTPcdsDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1));
        _columnsTPcdsDetail.put("pcds_detail_json", new TableInfo.Column("pcds_detail_json", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTPcdsDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTPcdsDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTPcdsDetail = new TableInfo("t_pcds_detail", _columnsTPcdsDetail, _foreignKeysTPcdsDetail, _indicesTPcdsDetail);
        final TableInfo _existingTPcdsDetail = TableInfo.read(_db, "t_pcds_detail");
        if (! _infoTPcdsDetail.equals(_existingTPcdsDetail)) {
          throw new IllegalStateException("Migration didn't properly handle t_pcds_detail(com.dalvero.custom.database.entity.PcdsDetailEntity).\n"
                  + " Expected:\n" + _infoTPcdsDetail + "\n"
                  + " Found:\n" + _existingTPcdsDetail);
        }
      }
    }, "0b1369abd076ae9773ebc2f4758500eb", "b0604a1be01ccbf090823c94b675c9f2");
    // A null configuration name gives the SQLite helper an in-memory database instead of a file.
    // The callback is the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the actual SQLite binding is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * RoomDatabase builds the tracker from these names, and onOpen then initialises it. Only tables
   * listed here can have their changes observed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The order matches createAllTables. A new table left out of this list would still work for
    // reads and writes, but observers would never be told of its changes.
    return new InvalidationTracker(this, "t_battery_manager","t_bike_detail","t_bike_list","t_cash_prize_record","t_experience_bike","t_experience_select","t_experience_bike_detail","t_integral","t_login","t_my_address","t_message","t_riding_evaluation","t_tripinfo","t_user","t_share_number","t_mine_bike","t_bike_check","t_lottery_setting","t_bike_status","t_table_bleservice","t_cycling_track","t_nearby_shop","t_cabinet_list","t_cabinet_detail","t_charger_history","t_cycling_track_new","t_soe_charger_history","t_soe_display_history","t_bike_health_report","t_pcds_detail");
  }

  /**
   * Deletes every row from all thirty tables in one transaction, then compacts the file.
   * room_master_table is left alone, so the schema identity is kept.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Gets, and if needed opens, the writable database.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The finally block runs whether or not a delete throws, so the transaction is always ended.
    try {
      // Beginning the transaction through the database object keeps it in step with the
      // invalidation tracker's own transaction handling.
      super.beginTransaction();
      // The tables have no foreign keys, so the order of these deletes does not matter. DELETE
      // leaves sqlite_sequence as it is, so AUTOINCREMENT ids continue from their old maximum:
      // after clearing a table that held ids 1 to 5, the next insert gets 6.
      _db.execSQL("DELETE FROM `t_battery_manager`");
      _db.execSQL("DELETE FROM `t_bike_detail`");
      _db.execSQL("DELETE FROM `t_bike_list`");
      _db.execSQL("DELETE FROM `t_cash_prize_record`");
      _db.execSQL("DELETE FROM `t_experience_bike`");
      _db.execSQL("DELETE FROM `t_experience_select`");
      _db.execSQL("DELETE FROM `t_experience_bike_detail`");
      _db.execSQL("DELETE FROM `t_integral`");
      _db.execSQL("DELETE FROM `t_login`");
      _db.execSQL("DELETE FROM `t_my_address`");
      _db.execSQL("DELETE FROM `t_message`");
      _db.execSQL("DELETE FROM `t_riding_evaluation`");
      _db.execSQL("DELETE FROM `t_tripinfo`");
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `t_share_number`");
      _db.execSQL("DELETE FROM `t_mine_bike`");
      _db.execSQL("DELETE FROM `t_bike_check`");
      _db.execSQL("DELETE FROM `t_lottery_setting`");
      _db.execSQL("DELETE FROM `t_bike_status`");
      _db.execSQL("DELETE FROM `t_table_bleservice`");
      _db.execSQL("DELETE FROM `t_cycling_track`");
      _db.execSQL("DELETE FROM `t_nearby_shop`");
      _db.execSQL("DELETE FROM `t_cabinet_list`");
      _db.execSQL("DELETE FROM `t_cabinet_detail`");
      _db.execSQL("DELETE FROM `t_charger_history`");
      _db.execSQL("DELETE FROM `t_cycling_track_new`");
      _db.execSQL("DELETE FROM `t_soe_charger_history`");
      _db.execSQL("DELETE FROM `t_soe_display_history`");
      _db.execSQL("DELETE FROM `t_bike_health_report`");
      _db.execSQL("DELETE FROM `t_pcds_detail`");
      // Only reached when all thirty deletes succeeded. If any delete throws, endTransaction rolls
      // everything back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, depending on whether setTransactionSuccessful was reached.
      super.endTransaction();
      // A FULL checkpoint writes the write-ahead log back into the main file. The returned cursor
      // is closed at once because its rows are not read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one. In that case the deleted space is not reclaimed on this call.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give the space freed by the deletes back to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one DaoAImpl for this database, building it on the first call.
   */
  @Override
  public DaoA getDaoA() {
    // The fast path reads the volatile field without locking once the DAO exists.
    if (daoA != null) {
      return daoA;
    } else {
      // Every getter locks on this database object. While one DAO is first being built, a first
      // call to any other getter waits.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // unlocked read and acquiring the lock.
        if(daoA == null) {
          // The implementation receives this database, so its queries use this instance's helper
          // and tracker.
          daoA = new DaoAImpl(this);
        }
        // Returned inside the lock, so the caller gets the instance that was just stored.
        return daoA;
      }
    }
  }

  /**
   * Same create-once pattern as getDaoA, backed by daoB and DaoBImpl.
   */
  @Override
  public DaoB getDaoB() {
    if (daoB != null) {
      return daoB;
    } else {
      synchronized(this) {
        // The second null check under the lock keeps two racing first calls from building two
        // DaoBImpl objects.
        if(daoB == null) {
          daoB = new DaoBImpl(this);
        }
        return daoB;
      }
    }
  }

  /**
   * Lazily builds DaoCImpl once and then returns the cached field without locking.
   */
  @Override
  public DaoC getDaoC() {
    if (daoC != null) {
      return daoC;
    } else {
      synchronized(this) {
        if(daoC == null) {
          daoC = new DaoCImpl(this);
        }
        return daoC;
      }
    }
  }

  /**
   * The same double-checked creation for daoD.
   */
  @Override
  public DaoD getDaoD() {
    if (daoD != null) {
      return daoD;
    } else {
      synchronized(this) {
        if(daoD == null) {
          daoD = new DaoDImpl(this);
        }
        return daoD;
      }
    }
  }

  /**
   * daoE is built at most once per database instance, under the shared lock.
   */
  @Override
  public DaoE getDaoE() {
    if (daoE != null) {
      return daoE;
    } else {
      synchronized(this) {
        if(daoE == null) {
          daoE = new DaoEImpl(this);
        }
        return daoE;
      }
    }
  }

  /**
   * Returns the cached DaoFImpl, creating it on first use.
   */
  @Override
  public DaoF getDaoF() {
    if (daoF != null) {
      return daoF;
    } else {
      synchronized(this) {
        if(daoF == null) {
          daoF = new DaoFImpl(this);
        }
        return daoF;
      }
    }
  }

  /**
   * Built once and given this database, like the other DAOs.
   */
  @Override
  public DaoG getDaoG() {
    if (daoG != null) {
      return daoG;
    } else {
      synchronized(this) {
        if(daoG == null) {
          daoG = new DaoGImpl(this);
        }
        return daoG;
      }
    }
  }

  /**
   * The same lazy, locked construction for daoH.
   */
  @Override
  public DaoH getDaoH() {
    if (daoH != null) {
      return daoH;
    } else {
      synchronized(this) {
        if(daoH == null) {
          daoH = new DaoHImpl(this);
        }
        return daoH;
      }
    }
  }

  /**
   * daoI is created under the shared lock and read without it afterwards.
   */
  @Override
  public DaoI getDaoI() {
    if (daoI != null) {
      return daoI;
    } else {
      synchronized(this) {
        if(daoI == null) {
          daoI = new DaoIImpl(this);
        }
        return daoI;
      }
    }
  }

  /**
   * The same pattern for daoJ.
   */
  @Override
  public DaoJ getDaoJ() {
    if (daoJ != null) {
      return daoJ;
    } else {
      synchronized(this) {
        if(daoJ == null) {
          daoJ = new DaoJImpl(this);
        }
        return daoJ;
      }
    }
  }

  /**
   * daoL follows the same single-creation rule.
   */
  @Override
  public DaoL getDaoL() {
    if (daoL != null) {
      return daoL;
    } else {
      synchronized(this) {
        if(daoL == null) {
          daoL = new DaoLImpl(this);
        }
        return daoL;
      }
    }
  }

  /**
   * Returns daoM, building DaoMImpl once under the lock.
   */
  @Override
  public DaoM getDaoM() {
    if (daoM != null) {
      return daoM;
    } else {
      synchronized(this) {
        if(daoM == null) {
          daoM = new DaoMImpl(this);
        }
        return daoM;
      }
    }
  }

  /**
   * daoN is created lazily with the same recheck under the lock.
   */
  @Override
  public DaoN getDaoN() {
    if (daoN != null) {
      return daoN;
    } else {
      synchronized(this) {
        if(daoN == null) {
          daoN = new DaoNImpl(this);
        }
        return daoN;
      }
    }
  }

  /**
   * The same double-checked creation for daoO.
   */
  @Override
  public DaoO getDaoO() {
    if (daoO != null) {
      return daoO;
    } else {
      synchronized(this) {
        if(daoO == null) {
          daoO = new DaoOImpl(this);
        }
        return daoO;
      }
    }
  }

  /**
   * Returns the cached DaoPImpl once it has been built.
   */
  @Override
  public DaoP getDaoP() {
    if (daoP != null) {
      return daoP;
    } else {
      synchronized(this) {
        if(daoP == null) {
          daoP = new DaoPImpl(this);
        }
        return daoP;
      }
    }
  }

  /**
   * daoQ is created at most once per database instance.
   */
  @Override
  public DaoQ getDaoQ() {
    if (daoQ != null) {
      return daoQ;
    } else {
      synchronized(this) {
        if(daoQ == null) {
          daoQ = new DaoQImpl(this);
        }
        return daoQ;
      }
    }
  }

  /**
   * The same lazy, locked construction for daoR.
   */
  @Override
  public DaoR getDaoR() {
    if (daoR != null) {
      return daoR;
    } else {
      synchronized(this) {
        if(daoR == null) {
          daoR = new DaoRImpl(this);
        }
        return daoR;
      }
    }
  }

  /**
   * The last getter, built the same way. All eighteen share this object as their lock.
   */
  @Override
  public DaoS getDaoS() {
    if (daoS != null) {
      return daoS;
    } else {
      synchronized(this) {
        if(daoS == null) {
          daoS = new DaoSImpl(this);
        }
        return daoS;
      }
    }
  }
}
