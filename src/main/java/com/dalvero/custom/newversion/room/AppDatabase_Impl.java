/*
 * Defines the SQLite schema behind the app's Room database, checks it, and hands out the
 * database's DAO objects. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks do
 * three jobs: create all 34 tables on a new file, drop them on a destructive migration, and on
 * open compare each table's live structure with the structure expected here.
 * createInvalidationTracker lists the same 34 tables so query observers are told about writes, and
 * clearAllTables empties them inside one transaction. Each DAO accessor builds its implementation
 * lazily, once per database instance, and shares it across threads. Table names, column
 * definitions, the identity hash and the schema version must stay consistent across all of these
 * methods.
 */
package com.dalvero.custom.newversion.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvero.custom.database.dao.BatteryManagerDao;
import com.dalvero.custom.database.dao.BatteryManagerDao_Impl;
import com.dalvero.custom.database.dao.BikeCheckDao;
import com.dalvero.custom.database.dao.BikeCheckDao_Impl;
import com.dalvero.custom.database.dao.BikeDetailDao;
import com.dalvero.custom.database.dao.BikeDetailDao_Impl;
import com.dalvero.custom.database.dao.BikeHealthReportDao;
import com.dalvero.custom.database.dao.BikeHealthReportDao_Impl;
import com.dalvero.custom.database.dao.BikeHomeLiveDao;
import com.dalvero.custom.database.dao.BikeHomeLiveDao_Impl;
import com.dalvero.custom.database.dao.BikeListDao;
import com.dalvero.custom.database.dao.BikeListDao_Impl;
import com.dalvero.custom.database.dao.BikeStatusDao;
import com.dalvero.custom.database.dao.BikeStatusDao_Impl;
import com.dalvero.custom.database.dao.BleServiceDao;
import com.dalvero.custom.database.dao.BleServiceDao_Impl;
import com.dalvero.custom.database.dao.CabinetDetailDao;
import com.dalvero.custom.database.dao.CabinetDetailDao_Impl;
import com.dalvero.custom.database.dao.CabinetListDao;
import com.dalvero.custom.database.dao.CabinetListDao_Impl;
import com.dalvero.custom.database.dao.CashPrizeRecordDao;
import com.dalvero.custom.database.dao.CashPrizeRecordDao_Impl;
import com.dalvero.custom.database.dao.CloseBannerDao;
import com.dalvero.custom.database.dao.CloseBannerDao_Impl;
import com.dalvero.custom.database.dao.CyclingTrackDao;
import com.dalvero.custom.database.dao.CyclingTrackDao_Impl;
import com.dalvero.custom.database.dao.CyclingTrackNewDao;
import com.dalvero.custom.database.dao.CyclingTrackNewDao_Impl;
import com.dalvero.custom.database.dao.ExperienceBikeDao;
import com.dalvero.custom.database.dao.ExperienceBikeDao_Impl;
import com.dalvero.custom.database.dao.ExperienceBikeDetailDao;
import com.dalvero.custom.database.dao.ExperienceBikeDetailDao_Impl;
import com.dalvero.custom.database.dao.ExperienceSelectDao;
import com.dalvero.custom.database.dao.ExperienceSelectDao_Impl;
import com.dalvero.custom.database.dao.IntegralDao;
import com.dalvero.custom.database.dao.IntegralDao_Impl;
import com.dalvero.custom.database.dao.LoginDao1;
import com.dalvero.custom.database.dao.LoginDao1_Impl;
import com.dalvero.custom.database.dao.LotterysettingDao;
import com.dalvero.custom.database.dao.LotterysettingDao_Impl;
import com.dalvero.custom.database.dao.MineBikeDao;
import com.dalvero.custom.database.dao.MineBikeDao_Impl;
import com.dalvero.custom.database.dao.MyAddressDao;
import com.dalvero.custom.database.dao.MyAddressDao_Impl;
import com.dalvero.custom.database.dao.NearbyShopDao;
import com.dalvero.custom.database.dao.NearbyShopDao_Impl;
import com.dalvero.custom.database.dao.NotificationDao;
import com.dalvero.custom.database.dao.NotificationDao_Impl;
import com.dalvero.custom.database.dao.PcdsDetailDao;
import com.dalvero.custom.database.dao.PcdsDetailDao_Impl;
import com.dalvero.custom.database.dao.QueueChargerHistoryItemDao;
import com.dalvero.custom.database.dao.QueueChargerHistoryItemDao_Impl;
import com.dalvero.custom.database.dao.RidingEvaluationDao;
import com.dalvero.custom.database.dao.RidingEvaluationDao_Impl;
import com.dalvero.custom.database.dao.SOEChargerHistoryDao;
import com.dalvero.custom.database.dao.SOEChargerHistoryDao_Impl;
import com.dalvero.custom.database.dao.SOEDisplayHistoryDao;
import com.dalvero.custom.database.dao.SOEDisplayHistoryDao_Impl;
import com.dalvero.custom.database.dao.ShareNumberDao;
import com.dalvero.custom.database.dao.ShareNumberDao_Impl;
import com.dalvero.custom.database.dao.TripinfoDao;
import com.dalvero.custom.database.dao.TripinfoDao_Impl;
import com.dalvero.custom.database.dao.UserDao;
import com.dalvero.custom.database.dao.UserDao_Impl;
import com.dalvero.custom.newversion.room.dao.BaiduNaviRecordDao;
import com.dalvero.custom.newversion.room.dao.BaiduNaviRecordDao_Impl;
import com.dalvero.custom.newversion.room.dao.JiuChangeNaviRecordDao;
import com.dalvero.custom.newversion.room.dao.JiuChangeNaviRecordDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room builds for AppDatabase. Besides the cached DAO instances below, it
 * relies on inherited state such as mDatabase and mCallbacks, which the open-helper delegate fills
 * in and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instance. It stays null until bikeListDao() first runs. It is volatile so that a
  // thread which sees it non-null outside the lock also sees a fully constructed object. Every DAO
  // field below follows the same pattern and is filled only by its own accessor. Because the
  // fields are public, code that reads one directly instead of calling the accessor may still see
  // null.
  public volatile BikeListDao _bikeListDao;

  public volatile BikeDetailDao _bikeDetailDao;

  public volatile BikeStatusDao _bikeStatusDao;

  public volatile CyclingTrackNewDao _cyclingTrackNewDao;

  public volatile NearbyShopDao _nearbyShopDao;

  public volatile CabinetListDao _cabinetListDao;

  public volatile CabinetDetailDao _cabinetDetailDao;

  public volatile QueueChargerHistoryItemDao _queueChargerHistoryItemDao;

  public volatile SOEChargerHistoryDao _sOEChargerHistoryDao;

  public volatile SOEDisplayHistoryDao _sOEDisplayHistoryDao;

  public volatile BikeHealthReportDao _bikeHealthReportDao;

  public volatile PcdsDetailDao _pcdsDetailDao;

  public volatile BikeHomeLiveDao _bikeHomeLiveDao;

  public volatile CloseBannerDao _closeBannerDao;

  public volatile JiuChangeNaviRecordDao _jiuChangeNaviRecordDao;

  public volatile BaiduNaviRecordDao _baiduNaviRecordDao;

  // Room calls this while the database is being initialised. It returns the SQLite helper whose
  // callback is the RoomOpenHelper built here, so every create, upgrade, downgrade and open of the
  // file passes through the delegate methods below. The configuration supplies the context, file
  // name, open-helper factory, migrations and the user callbacks that the delegate notifies.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares schema version 18 with the version stored in the file. A file at 17
    // triggers a lookup for a migration in the configuration. If no migration path exists and
    // destructive fallback is allowed, dropAllTables and then createAllTables run instead. The two
    // strings passed after the delegate are the identity hash, compared with the value stored in
    // room_master_table, and a legacy hash accepted for older files.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      // Runs on a brand-new file, and again after dropAllTables during a destructive migration. IF
      // NOT EXISTS lets it run again without failing on any table that is still present. Each
      // column list here must match the TableInfo built for the same table in onValidateSchema, or
      // schema validation later reports a mismatch for that table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the TEXT code16, with one nullable JSON column. The PRIMARY KEY clause makes
        // code16 unique, so a second insert with the same code16 either fails or replaces the row,
        // depending on the conflict strategy the DAO uses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_battery_manager` (`code16` TEXT NOT NULL, `battery_manager_json` TEXT, PRIMARY KEY(`code16`))");
        // Same shape as t_battery_manager: at most one cached detail JSON per code16. The JSON may
        // be NULL, so a present row does not guarantee usable detail data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_detail` (`code16` TEXT NOT NULL, `bike_detail_json` TEXT, PRIMARY KEY(`code16`))");
        // The AUTOINCREMENT key means SQLite never reuses a bike_id, even after deletes or
        // clearAllTables. The high-water mark lives in sqlite_sequence, which DELETE does not
        // reset. Example: if rows 1 to 5 are inserted and then all deleted, the next insert still
        // gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_list` (`bike_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bike_json` TEXT)");
        // One row per stored prize-record JSON, with a surrogate cash_id. Nothing in the schema
        // stops two rows from holding identical JSON, so any de-duplication has to happen in the
        // DAO or its callers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cash_prize_record` (`cash_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cash_json` TEXT)");
        // Its column names, bike_id and bike_json, repeat those of t_bike_list, but it is a
        // separate table. Rows written here never appear in queries against t_bike_list, and the
        // ids of the two tables count independently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_bike` (`bike_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bike_json` TEXT)");
        // Keyed by code16. time is NOT NULL while bike_name may be NULL, so an insert that leaves
        // time NULL fails the constraint, while a missing name is stored as NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_select` (`code16` TEXT NOT NULL, `bike_name` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Mirrors t_bike_detail column for column, including the name bike_detail_json. The
        // validation below ties it to a different entity class, so the two tables must be changed
        // independently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_experience_bike_detail` (`code16` TEXT NOT NULL, `bike_detail_json` TEXT, PRIMARY KEY(`code16`))");
        // Surrogate-keyed rows, each holding one nullable integral_json. SQLite assigns
        // integral_id when none is supplied, and AUTOINCREMENT keeps ids strictly increasing
        // across deletions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_integral` (`integral_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `integral_json` TEXT)");
        // Stores user_account with a NOT NULL time. login_id is the only key, so the same account
        // can appear in many rows unless the DAO prevents it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_login` (`login_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_account` TEXT, `time` INTEGER NOT NULL)");
        // One nullable JSON per surrogate id. As with the other AUTOINCREMENT tables, deleting and
        // re-adding an address gives it a new my_address_id rather than its old one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_my_address` (`my_address_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `my_address_json` TEXT)");
        // The validation and the converter map below tie this table to NotificationEntity and
        // NotificationDao, so a search by table name alone will not find its entity class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_message` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_json` TEXT)");
        // Keyed by code16, so it holds at most one evaluation JSON per code16. Writing a new
        // evaluation for the same code16 must replace or update the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_riding_evaluation` (`code16` TEXT NOT NULL, `riding_evaluation_json` TEXT, PRIMARY KEY(`code16`))");
        // Keyed by code16 with a nullable tripinfo_json. As with the other code16-keyed tables,
        // the key column is NOT NULL, so a row without a code16 cannot be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_tripinfo` (`code16` TEXT NOT NULL, `tripinfo_json` TEXT, PRIMARY KEY(`code16`))");
        // Surrogate-keyed user JSON rows. The schema does not limit the table to one row, so how
        // many users are kept at once depends on the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_json` TEXT)");
        // Four columns: the code16 key, two nullable TEXT values and a NOT NULL INTEGER diffValue.
        // The backticks keep the camel-case name diffValue exactly as written, and the validation
        // map below must use the same spelling as its key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_share_number` (`code16` TEXT NOT NULL, `sharenumber` TEXT, `shareovertime` TEXT, `diffValue` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Holds only code16 and a NOT NULL timestamp. With code16 as the key, each code16 appears
        // at most once and carries a single timestamp.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_mine_bike` (`code16` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Unlike t_bike_detail, its JSON column is NOT NULL here, so an insert that passes a null
        // JSON string fails instead of storing NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_check` (`code16` TEXT NOT NULL, `bike_check_json` TEXT NOT NULL, PRIMARY KEY(`code16`))");
        // Uses a surrogate id, with a NOT NULL JSON column. Nothing limits the table to one
        // settings row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_lottery_setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lottery_setting_json` TEXT NOT NULL)");
        // Seven columns, all NOT NULL. Each state value (acc, defend, silence) is paired with its
        // own sampling time, so each state can be refreshed on its own timeline. Because every
        // column is NOT NULL, an INSERT or REPLACE must supply all six values, not only the one
        // that changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_status` (`code16` TEXT NOT NULL, `acc` INTEGER NOT NULL, `accSamplingTime` INTEGER NOT NULL, `defend` INTEGER NOT NULL, `defendSamplingTime` INTEGER NOT NULL, `silence` INTEGER NOT NULL, `silenceSamplingTime` INTEGER NOT NULL, PRIMARY KEY(`code16`))");
        // Keyed by the TEXT bleKey rather than code16. bleService may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_table_bleservice` (`bleKey` TEXT NOT NULL, `bleService` TEXT, PRIMARY KEY(`bleKey`))");
        // An INTEGER PRIMARY KEY without AUTOINCREMENT aliases the rowid. When no id is supplied,
        // SQLite picks one more than the current largest, which can reuse an id freed from the
        // top. Example: with rows 1, 2 and 3, delete row 3, and the next automatic id is 3 again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cycling_track` (`track_id` INTEGER NOT NULL, `cycling_track_json` TEXT, PRIMARY KEY(`track_id`))");
        // Same key rule as t_cycling_track: nearby_shop_id aliases the rowid, with no
        // AUTOINCREMENT guarantee against reuse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_nearby_shop` (`nearby_shop_id` INTEGER NOT NULL, `nearby_shop_json` TEXT, PRIMARY KEY(`nearby_shop_id`))");
        // The cabinet JSON is NOT NULL, and cabinet_id is AUTOINCREMENT, so ids keep rising even
        // across clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cabinet_list` (`cabinet_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cabinet_json` TEXT NOT NULL)");
        // Keyed by the TEXT deviceCode, with a NOT NULL detail JSON, so each device has at most
        // one detail row and that row always carries data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cabinet_detail` (`deviceCode` TEXT NOT NULL, `cabinet_detail_json` TEXT NOT NULL, PRIMARY KEY(`deviceCode`))");
        // All four columns are NOT NULL. sampletime is stored as TEXT, so any ORDER BY or
        // comparison on it compares strings, not numbers. Example: '9' sorts after '10' unless
        // both are padded to the same width.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_charger_history` (`charger_history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chargerid` TEXT NOT NULL, `data` TEXT NOT NULL, `sampletime` TEXT NOT NULL)");
        // Separate from t_cycling_track. Here track_id is TEXT, so it does not alias the rowid and
        // SQLite never generates it; every insert must supply a track_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cycling_track_new` (`track_id` TEXT NOT NULL, `cycling_track_json` TEXT, PRIMARY KEY(`track_id`))");
        // code16 is NOT NULL but is not a key, so any number of history rows can share one code16.
        // Rows are told apart only by the AUTOINCREMENT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_soe_charger_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL)");
        // Same layout as t_soe_charger_history plus a nullable originaldata column, so a row may
        // carry data without originaldata but never the reverse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_soe_display_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL, `originaldata` TEXT)");
        // Many reports per code16 are allowed; only the id is unique. Both code16 and data are NOT
        // NULL, so a report always names its code16 and carries content.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_health_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code16` TEXT NOT NULL, `data` TEXT NOT NULL)");
        // One detail row per code16, and its JSON is NOT NULL, unlike the bike detail tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_pcds_detail` (`code16` TEXT NOT NULL, `pcds_detail_json` TEXT NOT NULL, PRIMARY KEY(`code16`))");
        // Its JSON column is named plainly json and may be NULL. There is one row per code16.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_bike_home_live` (`code16` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`code16`))");
        // Keyed by user_code, so each user_code has one row, and its NOT NULL id_total holds all
        // of that user's value in a single TEXT field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_close_banner` (`user_code` TEXT NOT NULL, `id_total` TEXT NOT NULL, PRIMARY KEY(`user_code`))");
        // Keyed by the TEXT name, so records are unique per name. updateTime is NOT NULL TEXT, so
        // any ordering by it is lexical.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_jiuchang_navi_record` (`name` TEXT NOT NULL, `naviJson` TEXT, `updateTime` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // Same layout as the table above, kept as a separate table with its own DAO and entity
        // class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_baidu_navi_record` (`name` TEXT NOT NULL, `naviJson` TEXT, `updateTime` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // Room's bookkeeping table. It is not dropped by dropAllTables, not emptied by
        // clearAllTables and not listed in the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row, and re-running this after a
        // destructive migration only overwrites it. The stored hash must equal the first string
        // passed to RoomOpenHelper below, because that helper compares the two on open and refuses
        // to continue when they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41d8417430cde08368e1ad4aba8b4776')");
      }

      // Used for destructive migration only. It drops every entity table, but not
      // room_master_table, and then notifies each registered callback, so createAllTables can
      // rebuild an empty schema. All data in these tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order matches the create order. With no foreign keys declared, the order does
        // not affect whether a drop succeeds.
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
        _db.execSQL("DROP TABLE IF EXISTS `t_bike_home_live`");
        _db.execSQL("DROP TABLE IF EXISTS `t_close_banner`");
        _db.execSQL("DROP TABLE IF EXISTS `t_jiuchang_navi_record`");
        _db.execSQL("DROP TABLE IF EXISTS `t_baidu_navi_record`");
        // mCallbacks is the inherited list of builder callbacks and is null when none were added,
        // hence the check. The size is read once, before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run after the drops and before RoomOpenHelper rebuilds the tables, so they
            // see a database with no entity tables.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file, so callbacks can seed rows
      // into tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and single size read as in dropAllTables; no callbacks means no work.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker installs
        // its temporary table and triggers on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a database whose invalidation tracking is already in
        // place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS synchronisation triggers so migrations can alter tables freely. The
        // shadow-table map below is empty, so this schema declares no FTS tables whose triggers
        // would need dropping.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables one at a time, in creation order, and returns on the first mismatch, so
      // a report names only the earliest bad table. A success result needs all 34 tables to match.
      // Each check builds the expected TableInfo from a column map and empty key and index sets,
      // reads the live layout with TableInfo.read, and compares the two with equals.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 2 matches the column count and only sizes the map. In each Column, the
        // boolean says whether the column is NOT NULL, and the integer is its position in the
        // primary key: 1 for the key column, 0 otherwise. No default value is expected.
        final HashMap<String, TableInfo.Column> _columnsTBatteryManager = new HashMap<String, TableInfo.Column>(2);
        _columnsTBatteryManager.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBatteryManager.put("battery_manager_json", new TableInfo.Column("battery_manager_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so the live table must have none either. An
        // index added with CREATE INDEX but not declared here makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBatteryManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBatteryManager = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBatteryManager = new TableInfo("t_battery_manager", _columnsTBatteryManager, _foreignKeysTBatteryManager, _indicesTBatteryManager);
        final TableInfo _existingTBatteryManager = TableInfo.read(_db, "t_battery_manager");
        if (! _infoTBatteryManager.equals(_existingTBatteryManager)) {
          // The message names the table and its entity class, then prints both layouts.
          // RoomOpenHelper turns a false result into an exception, so the database cannot be
          // opened until the live schema matches.
          return new RoomOpenHelper.ValidationResult(false, "t_battery_manager(com.dalvero.custom.database.entity.BatteryManagerEntity).\n"
                  + " Expected:\n" + _infoTBatteryManager + "\n"
                  + " Found:\n" + _existingTBatteryManager);
        }
        // Same expected layout as t_battery_manager. equals compares the whole column map, so a
        // live table with an extra column fails, just as one with a missing column does.
        final HashMap<String, TableInfo.Column> _columnsTBikeDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeDetail.put("bike_detail_json", new TableInfo.Column("bike_detail_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeDetail = new TableInfo("t_bike_detail", _columnsTBikeDetail, _foreignKeysTBikeDetail, _indicesTBikeDetail);
        final TableInfo _existingTBikeDetail = TableInfo.read(_db, "t_bike_detail");
        if (! _infoTBikeDetail.equals(_existingTBikeDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_detail(com.dalvero.custom.database.entity.BikeDetailEntity).\n"
                  + " Expected:\n" + _infoTBikeDetail + "\n"
                  + " Found:\n" + _existingTBikeDetail);
        }
        // Only the column type affinity, the NOT NULL flag and the key position are compared, not
        // the AUTOINCREMENT keyword. bike_id only needs to read back as an INTEGER key at position
        // 1.
        final HashMap<String, TableInfo.Column> _columnsTBikeList = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeList.put("bike_id", new TableInfo.Column("bike_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeList.put("bike_json", new TableInfo.Column("bike_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeList = new TableInfo("t_bike_list", _columnsTBikeList, _foreignKeysTBikeList, _indicesTBikeList);
        final TableInfo _existingTBikeList = TableInfo.read(_db, "t_bike_list");
        if (! _infoTBikeList.equals(_existingTBikeList)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_list(com.dalvero.custom.database.entity.BikeListEntity).\n"
                  + " Expected:\n" + _infoTBikeList + "\n"
                  + " Found:\n" + _existingTBikeList);
        }
        // The expected affinities are INTEGER and TEXT. Column derives affinity from the declared
        // type, so a live column declared, for example, as VARCHAR still counts as TEXT.
        final HashMap<String, TableInfo.Column> _columnsTCashPrizeRecord = new HashMap<String, TableInfo.Column>(2);
        _columnsTCashPrizeRecord.put("cash_id", new TableInfo.Column("cash_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCashPrizeRecord.put("cash_json", new TableInfo.Column("cash_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCashPrizeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCashPrizeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCashPrizeRecord = new TableInfo("t_cash_prize_record", _columnsTCashPrizeRecord, _foreignKeysTCashPrizeRecord, _indicesTCashPrizeRecord);
        final TableInfo _existingTCashPrizeRecord = TableInfo.read(_db, "t_cash_prize_record");
        if (! _infoTCashPrizeRecord.equals(_existingTCashPrizeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_cash_prize_record(com.dalvero.custom.database.entity.CashPrizeRecordEntity).\n"
                  + " Expected:\n" + _infoTCashPrizeRecord + "\n"
                  + " Found:\n" + _existingTCashPrizeRecord);
        }
        // Checked under its own table name, so sharing a layout with t_bike_list does not let one
        // table stand in for the other.
        final HashMap<String, TableInfo.Column> _columnsTExperienceBike = new HashMap<String, TableInfo.Column>(2);
        _columnsTExperienceBike.put("bike_id", new TableInfo.Column("bike_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTExperienceBike.put("bike_json", new TableInfo.Column("bike_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceBike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceBike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceBike = new TableInfo("t_experience_bike", _columnsTExperienceBike, _foreignKeysTExperienceBike, _indicesTExperienceBike);
        final TableInfo _existingTExperienceBike = TableInfo.read(_db, "t_experience_bike");
        if (! _infoTExperienceBike.equals(_existingTExperienceBike)) {
          return new RoomOpenHelper.ValidationResult(false, "t_experience_bike(com.dalvero.custom.database.entity.ExperienceBikeEntity).\n"
                  + " Expected:\n" + _infoTExperienceBike + "\n"
                  + " Found:\n" + _existingTExperienceBike);
        }
        // Three columns. time is NOT NULL (true) but outside the key (0), matching its CREATE
        // line. Example: a live table where time allowed NULL reads back with notNull false and
        // fails here.
        final HashMap<String, TableInfo.Column> _columnsTExperienceSelect = new HashMap<String, TableInfo.Column>(3);
        _columnsTExperienceSelect.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTExperienceSelect.put("bike_name", new TableInfo.Column("bike_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTExperienceSelect.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceSelect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceSelect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceSelect = new TableInfo("t_experience_select", _columnsTExperienceSelect, _foreignKeysTExperienceSelect, _indicesTExperienceSelect);
        final TableInfo _existingTExperienceSelect = TableInfo.read(_db, "t_experience_select");
        if (! _infoTExperienceSelect.equals(_existingTExperienceSelect)) {
          return new RoomOpenHelper.ValidationResult(false, "t_experience_select(com.dalvero.custom.database.entity.ExperienceSelectEntity).\n"
                  + " Expected:\n" + _infoTExperienceSelect + "\n"
                  + " Found:\n" + _existingTExperienceSelect);
        }
        // Identical column map to t_bike_detail. Only the table name and the entity class in the
        // message differ.
        final HashMap<String, TableInfo.Column> _columnsTExperienceBikeDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTExperienceBikeDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTExperienceBikeDetail.put("bike_detail_json", new TableInfo.Column("bike_detail_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTExperienceBikeDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTExperienceBikeDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTExperienceBikeDetail = new TableInfo("t_experience_bike_detail", _columnsTExperienceBikeDetail, _foreignKeysTExperienceBikeDetail, _indicesTExperienceBikeDetail);
        final TableInfo _existingTExperienceBikeDetail = TableInfo.read(_db, "t_experience_bike_detail");
        if (! _infoTExperienceBikeDetail.equals(_existingTExperienceBikeDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "t_experience_bike_detail(com.dalvero.custom.database.entity.ExperienceBikeDetailEntity).\n"
                  + " Expected:\n" + _infoTExperienceBikeDetail + "\n"
                  + " Found:\n" + _existingTExperienceBikeDetail);
        }
        // A file whose integral_json was NOT NULL would fail here, because the expected Column
        // says false for notNull and equality includes that flag.
        final HashMap<String, TableInfo.Column> _columnsTIntegral = new HashMap<String, TableInfo.Column>(2);
        _columnsTIntegral.put("integral_id", new TableInfo.Column("integral_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTIntegral.put("integral_json", new TableInfo.Column("integral_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTIntegral = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTIntegral = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTIntegral = new TableInfo("t_integral", _columnsTIntegral, _foreignKeysTIntegral, _indicesTIntegral);
        final TableInfo _existingTIntegral = TableInfo.read(_db, "t_integral");
        if (! _infoTIntegral.equals(_existingTIntegral)) {
          return new RoomOpenHelper.ValidationResult(false, "t_integral(com.dalvero.custom.database.entity.IntegralEntity).\n"
                  + " Expected:\n" + _infoTIntegral + "\n"
                  + " Found:\n" + _existingTIntegral);
        }
        // login_id and time are NOT NULL while user_account is nullable. A mismatch in any one of
        // the three flags fails the table.
        final HashMap<String, TableInfo.Column> _columnsTLogin = new HashMap<String, TableInfo.Column>(3);
        _columnsTLogin.put("login_id", new TableInfo.Column("login_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLogin.put("user_account", new TableInfo.Column("user_account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLogin.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLogin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLogin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLogin = new TableInfo("t_login", _columnsTLogin, _foreignKeysTLogin, _indicesTLogin);
        final TableInfo _existingTLogin = TableInfo.read(_db, "t_login");
        if (! _infoTLogin.equals(_existingTLogin)) {
          return new RoomOpenHelper.ValidationResult(false, "t_login(com.dalvero.custom.database.entity.LoginEntity).\n"
                  + " Expected:\n" + _infoTLogin + "\n"
                  + " Found:\n" + _existingTLogin);
        }
        // Two columns; only my_address_id is in the key. The capacity argument follows the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsTMyAddress = new HashMap<String, TableInfo.Column>(2);
        _columnsTMyAddress.put("my_address_id", new TableInfo.Column("my_address_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMyAddress.put("my_address_json", new TableInfo.Column("my_address_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMyAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMyAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMyAddress = new TableInfo("t_my_address", _columnsTMyAddress, _foreignKeysTMyAddress, _indicesTMyAddress);
        final TableInfo _existingTMyAddress = TableInfo.read(_db, "t_my_address");
        if (! _infoTMyAddress.equals(_existingTMyAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "t_my_address(com.dalvero.custom.database.entity.MyAddressEntity).\n"
                  + " Expected:\n" + _infoTMyAddress + "\n"
                  + " Found:\n" + _existingTMyAddress);
        }
        // The failure text names NotificationEntity, which links this table to its entity despite
        // the table's name.
        final HashMap<String, TableInfo.Column> _columnsTMessage = new HashMap<String, TableInfo.Column>(2);
        _columnsTMessage.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMessage.put("message_json", new TableInfo.Column("message_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMessage = new TableInfo("t_message", _columnsTMessage, _foreignKeysTMessage, _indicesTMessage);
        final TableInfo _existingTMessage = TableInfo.read(_db, "t_message");
        if (! _infoTMessage.equals(_existingTMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "t_message(com.dalvero.custom.database.entity.NotificationEntity).\n"
                  + " Expected:\n" + _infoTMessage + "\n"
                  + " Found:\n" + _existingTMessage);
        }
        // code16 is both NOT NULL and key position 1; riding_evaluation_json is neither.
        final HashMap<String, TableInfo.Column> _columnsTRidingEvaluation = new HashMap<String, TableInfo.Column>(2);
        _columnsTRidingEvaluation.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTRidingEvaluation.put("riding_evaluation_json", new TableInfo.Column("riding_evaluation_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTRidingEvaluation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTRidingEvaluation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTRidingEvaluation = new TableInfo("t_riding_evaluation", _columnsTRidingEvaluation, _foreignKeysTRidingEvaluation, _indicesTRidingEvaluation);
        final TableInfo _existingTRidingEvaluation = TableInfo.read(_db, "t_riding_evaluation");
        if (! _infoTRidingEvaluation.equals(_existingTRidingEvaluation)) {
          return new RoomOpenHelper.ValidationResult(false, "t_riding_evaluation(com.dalvero.custom.database.entity.RidingEvaluationEntity).\n"
                  + " Expected:\n" + _infoTRidingEvaluation + "\n"
                  + " Found:\n" + _existingTRidingEvaluation);
        }
        // Same two-column shape as the other code16-keyed JSON tables, checked independently.
        final HashMap<String, TableInfo.Column> _columnsTTripinfo = new HashMap<String, TableInfo.Column>(2);
        _columnsTTripinfo.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTripinfo.put("tripinfo_json", new TableInfo.Column("tripinfo_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTripinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTripinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTripinfo = new TableInfo("t_tripinfo", _columnsTTripinfo, _foreignKeysTTripinfo, _indicesTTripinfo);
        final TableInfo _existingTTripinfo = TableInfo.read(_db, "t_tripinfo");
        if (! _infoTTripinfo.equals(_existingTTripinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "t_tripinfo(com.dalvero.custom.database.entity.TripinfoEntity).\n"
                  + " Expected:\n" + _infoTTripinfo + "\n"
                  + " Found:\n" + _existingTTripinfo);
        }
        // user_json is nullable, so a stored user row may carry no JSON.
        final HashMap<String, TableInfo.Column> _columnsTUser = new HashMap<String, TableInfo.Column>(2);
        _columnsTUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTUser.put("user_json", new TableInfo.Column("user_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUser = new TableInfo("t_user", _columnsTUser, _foreignKeysTUser, _indicesTUser);
        final TableInfo _existingTUser = TableInfo.read(_db, "t_user");
        if (! _infoTUser.equals(_existingTUser)) {
          return new RoomOpenHelper.ValidationResult(false, "t_user(com.dalvero.custom.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoTUser + "\n"
                  + " Found:\n" + _existingTUser);
        }
        // Capacity 4 for four columns. The map keys are the exact column names, so a renamed
        // column shows up as one expected column missing and one unexpected column found.
        final HashMap<String, TableInfo.Column> _columnsTShareNumber = new HashMap<String, TableInfo.Column>(4);
        _columnsTShareNumber.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTShareNumber.put("sharenumber", new TableInfo.Column("sharenumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTShareNumber.put("shareovertime", new TableInfo.Column("shareovertime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTShareNumber.put("diffValue", new TableInfo.Column("diffValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTShareNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTShareNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTShareNumber = new TableInfo("t_share_number", _columnsTShareNumber, _foreignKeysTShareNumber, _indicesTShareNumber);
        final TableInfo _existingTShareNumber = TableInfo.read(_db, "t_share_number");
        if (! _infoTShareNumber.equals(_existingTShareNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "t_share_number(com.dalvero.custom.database.entity.ShareNumberEntity).\n"
                  + " Expected:\n" + _infoTShareNumber + "\n"
                  + " Found:\n" + _existingTShareNumber);
        }
        // Both columns are NOT NULL, and only code16 is in the key.
        final HashMap<String, TableInfo.Column> _columnsTMineBike = new HashMap<String, TableInfo.Column>(2);
        _columnsTMineBike.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTMineBike.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTMineBike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTMineBike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTMineBike = new TableInfo("t_mine_bike", _columnsTMineBike, _foreignKeysTMineBike, _indicesTMineBike);
        final TableInfo _existingTMineBike = TableInfo.read(_db, "t_mine_bike");
        if (! _infoTMineBike.equals(_existingTMineBike)) {
          return new RoomOpenHelper.ValidationResult(false, "t_mine_bike(com.dalvero.custom.database.entity.MineBikeEntity).\n"
                  + " Expected:\n" + _infoTMineBike + "\n"
                  + " Found:\n" + _existingTMineBike);
        }
        // Here the JSON column is expected NOT NULL (true), unlike bike_detail_json. A file
        // created when this column allowed NULL would fail until it is migrated.
        final HashMap<String, TableInfo.Column> _columnsTBikeCheck = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeCheck.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeCheck.put("bike_check_json", new TableInfo.Column("bike_check_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeCheck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeCheck = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeCheck = new TableInfo("t_bike_check", _columnsTBikeCheck, _foreignKeysTBikeCheck, _indicesTBikeCheck);
        final TableInfo _existingTBikeCheck = TableInfo.read(_db, "t_bike_check");
        if (! _infoTBikeCheck.equals(_existingTBikeCheck)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_check(com.dalvero.custom.database.entity.BikeCheckEntity).\n"
                  + " Expected:\n" + _infoTBikeCheck + "\n"
                  + " Found:\n" + _existingTBikeCheck);
        }
        // lottery_setting_json is expected NOT NULL, matching its CREATE line.
        final HashMap<String, TableInfo.Column> _columnsTLotterySetting = new HashMap<String, TableInfo.Column>(2);
        _columnsTLotterySetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTLotterySetting.put("lottery_setting_json", new TableInfo.Column("lottery_setting_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTLotterySetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTLotterySetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTLotterySetting = new TableInfo("t_lottery_setting", _columnsTLotterySetting, _foreignKeysTLotterySetting, _indicesTLotterySetting);
        final TableInfo _existingTLotterySetting = TableInfo.read(_db, "t_lottery_setting");
        if (! _infoTLotterySetting.equals(_existingTLotterySetting)) {
          return new RoomOpenHelper.ValidationResult(false, "t_lottery_setting(com.dalvero.custom.database.entity.LotterysettingResultEntity).\n"
                  + " Expected:\n" + _infoTLotterySetting + "\n"
                  + " Found:\n" + _existingTLotterySetting);
        }
        // Seven columns. The six state and sampling-time columns are all NOT NULL and outside the
        // key, and only code16 holds key position 1.
        final HashMap<String, TableInfo.Column> _columnsTBikeStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsTBikeStatus.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("acc", new TableInfo.Column("acc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("accSamplingTime", new TableInfo.Column("accSamplingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("defend", new TableInfo.Column("defend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("defendSamplingTime", new TableInfo.Column("defendSamplingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("silence", new TableInfo.Column("silence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeStatus.put("silenceSamplingTime", new TableInfo.Column("silenceSamplingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeStatus = new TableInfo("t_bike_status", _columnsTBikeStatus, _foreignKeysTBikeStatus, _indicesTBikeStatus);
        final TableInfo _existingTBikeStatus = TableInfo.read(_db, "t_bike_status");
        if (! _infoTBikeStatus.equals(_existingTBikeStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_status(com.dalvero.custom.database.entity.BikeStatusEntity).\n"
                  + " Expected:\n" + _infoTBikeStatus + "\n"
                  + " Found:\n" + _existingTBikeStatus);
        }
        // The key column is bleKey at position 1, and bleService is nullable.
        final HashMap<String, TableInfo.Column> _columnsTTableBleservice = new HashMap<String, TableInfo.Column>(2);
        _columnsTTableBleservice.put("bleKey", new TableInfo.Column("bleKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTableBleservice.put("bleService", new TableInfo.Column("bleService", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTableBleservice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTableBleservice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTableBleservice = new TableInfo("t_table_bleservice", _columnsTTableBleservice, _foreignKeysTTableBleservice, _indicesTTableBleservice);
        final TableInfo _existingTTableBleservice = TableInfo.read(_db, "t_table_bleservice");
        if (! _infoTTableBleservice.equals(_existingTTableBleservice)) {
          return new RoomOpenHelper.ValidationResult(false, "t_table_bleservice(com.dalvero.custom.database.entity.BleServiceEntity).\n"
                  + " Expected:\n" + _infoTTableBleservice + "\n"
                  + " Found:\n" + _existingTTableBleservice);
        }
        // track_id is an INTEGER key at position 1. The comparison does not distinguish a rowid
        // alias from an AUTOINCREMENT key.
        final HashMap<String, TableInfo.Column> _columnsTCyclingTrack = new HashMap<String, TableInfo.Column>(2);
        _columnsTCyclingTrack.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCyclingTrack.put("cycling_track_json", new TableInfo.Column("cycling_track_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCyclingTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCyclingTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCyclingTrack = new TableInfo("t_cycling_track", _columnsTCyclingTrack, _foreignKeysTCyclingTrack, _indicesTCyclingTrack);
        final TableInfo _existingTCyclingTrack = TableInfo.read(_db, "t_cycling_track");
        if (! _infoTCyclingTrack.equals(_existingTCyclingTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "t_cycling_track(com.dalvero.custom.database.entity.CyclingTrackEntity).\n"
                  + " Expected:\n" + _infoTCyclingTrack + "\n"
                  + " Found:\n" + _existingTCyclingTrack);
        }
        // Checked the same way as t_cycling_track: an INTEGER key plus a nullable JSON column.
        final HashMap<String, TableInfo.Column> _columnsTNearbyShop = new HashMap<String, TableInfo.Column>(2);
        _columnsTNearbyShop.put("nearby_shop_id", new TableInfo.Column("nearby_shop_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTNearbyShop.put("nearby_shop_json", new TableInfo.Column("nearby_shop_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTNearbyShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTNearbyShop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTNearbyShop = new TableInfo("t_nearby_shop", _columnsTNearbyShop, _foreignKeysTNearbyShop, _indicesTNearbyShop);
        final TableInfo _existingTNearbyShop = TableInfo.read(_db, "t_nearby_shop");
        if (! _infoTNearbyShop.equals(_existingTNearbyShop)) {
          return new RoomOpenHelper.ValidationResult(false, "t_nearby_shop(com.dalvero.custom.database.entity.NearbyShopEntity).\n"
                  + " Expected:\n" + _infoTNearbyShop + "\n"
                  + " Found:\n" + _existingTNearbyShop);
        }
        // cabinet_json is expected NOT NULL, so a nullable live column fails here.
        final HashMap<String, TableInfo.Column> _columnsTCabinetList = new HashMap<String, TableInfo.Column>(2);
        _columnsTCabinetList.put("cabinet_id", new TableInfo.Column("cabinet_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCabinetList.put("cabinet_json", new TableInfo.Column("cabinet_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCabinetList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCabinetList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCabinetList = new TableInfo("t_cabinet_list", _columnsTCabinetList, _foreignKeysTCabinetList, _indicesTCabinetList);
        final TableInfo _existingTCabinetList = TableInfo.read(_db, "t_cabinet_list");
        if (! _infoTCabinetList.equals(_existingTCabinetList)) {
          return new RoomOpenHelper.ValidationResult(false, "t_cabinet_list(com.dalvero.custom.database.entity.CabinetListEntity).\n"
                  + " Expected:\n" + _infoTCabinetList + "\n"
                  + " Found:\n" + _existingTCabinetList);
        }
        // The key is deviceCode, not code16, and both columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTCabinetDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTCabinetDetail.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCabinetDetail.put("cabinet_detail_json", new TableInfo.Column("cabinet_detail_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCabinetDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCabinetDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCabinetDetail = new TableInfo("t_cabinet_detail", _columnsTCabinetDetail, _foreignKeysTCabinetDetail, _indicesTCabinetDetail);
        final TableInfo _existingTCabinetDetail = TableInfo.read(_db, "t_cabinet_detail");
        if (! _infoTCabinetDetail.equals(_existingTCabinetDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "t_cabinet_detail(com.dalvero.custom.database.entity.CabinetDetailEntity).\n"
                  + " Expected:\n" + _infoTCabinetDetail + "\n"
                  + " Found:\n" + _existingTCabinetDetail);
        }
        // Four columns, all NOT NULL, with only charger_history_id in the key.
        final HashMap<String, TableInfo.Column> _columnsTChargerHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsTChargerHistory.put("charger_history_id", new TableInfo.Column("charger_history_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargerHistory.put("chargerid", new TableInfo.Column("chargerid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargerHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTChargerHistory.put("sampletime", new TableInfo.Column("sampletime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTChargerHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTChargerHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTChargerHistory = new TableInfo("t_charger_history", _columnsTChargerHistory, _foreignKeysTChargerHistory, _indicesTChargerHistory);
        final TableInfo _existingTChargerHistory = TableInfo.read(_db, "t_charger_history");
        if (! _infoTChargerHistory.equals(_existingTChargerHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "t_charger_history(com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity).\n"
                  + " Expected:\n" + _infoTChargerHistory + "\n"
                  + " Found:\n" + _existingTChargerHistory);
        }
        // track_id is expected with TEXT affinity here, while t_cycling_track expects INTEGER for
        // a column of the same name. Each table is compared on its own.
        final HashMap<String, TableInfo.Column> _columnsTCyclingTrackNew = new HashMap<String, TableInfo.Column>(2);
        _columnsTCyclingTrackNew.put("track_id", new TableInfo.Column("track_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCyclingTrackNew.put("cycling_track_json", new TableInfo.Column("cycling_track_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCyclingTrackNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCyclingTrackNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCyclingTrackNew = new TableInfo("t_cycling_track_new", _columnsTCyclingTrackNew, _foreignKeysTCyclingTrackNew, _indicesTCyclingTrackNew);
        final TableInfo _existingTCyclingTrackNew = TableInfo.read(_db, "t_cycling_track_new");
        if (! _infoTCyclingTrackNew.equals(_existingTCyclingTrackNew)) {
          return new RoomOpenHelper.ValidationResult(false, "t_cycling_track_new(com.dalvero.custom.database.entity.CyclingTrackNewEntity).\n"
                  + " Expected:\n" + _infoTCyclingTrackNew + "\n"
                  + " Found:\n" + _existingTCyclingTrackNew);
        }
        // code16 is NOT NULL but has key position 0, which is why many rows can share it.
        final HashMap<String, TableInfo.Column> _columnsTSoeChargerHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsTSoeChargerHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSoeChargerHistory.put("code16", new TableInfo.Column("code16", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSoeChargerHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSoeChargerHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSoeChargerHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSoeChargerHistory = new TableInfo("t_soe_charger_history", _columnsTSoeChargerHistory, _foreignKeysTSoeChargerHistory, _indicesTSoeChargerHistory);
        final TableInfo _existingTSoeChargerHistory = TableInfo.read(_db, "t_soe_charger_history");
        if (! _infoTSoeChargerHistory.equals(_existingTSoeChargerHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "t_soe_charger_history(com.dalvero.custom.database.entity.SOEChargerHistoryEntity).\n"
                  + " Expected:\n" + _infoTSoeChargerHistory + "\n"
                  + " Found:\n" + _existingTSoeChargerHistory);
        }
        // Four columns; originaldata is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsTSoeDisplayHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsTSoeDisplayHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSoeDisplayHistory.put("code16", new TableInfo.Column("code16", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSoeDisplayHistory.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTSoeDisplayHistory.put("originaldata", new TableInfo.Column("originaldata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSoeDisplayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSoeDisplayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTSoeDisplayHistory = new TableInfo("t_soe_display_history", _columnsTSoeDisplayHistory, _foreignKeysTSoeDisplayHistory, _indicesTSoeDisplayHistory);
        final TableInfo _existingTSoeDisplayHistory = TableInfo.read(_db, "t_soe_display_history");
        if (! _infoTSoeDisplayHistory.equals(_existingTSoeDisplayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "t_soe_display_history(com.dalvero.custom.database.entity.SOEDisplayHistoryEntity).\n"
                  + " Expected:\n" + _infoTSoeDisplayHistory + "\n"
                  + " Found:\n" + _existingTSoeDisplayHistory);
        }
        // Same expected layout as t_soe_charger_history: an id key plus NOT NULL code16 and data.
        final HashMap<String, TableInfo.Column> _columnsTBikeHealthReport = new HashMap<String, TableInfo.Column>(3);
        _columnsTBikeHealthReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeHealthReport.put("code16", new TableInfo.Column("code16", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeHealthReport.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeHealthReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeHealthReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeHealthReport = new TableInfo("t_bike_health_report", _columnsTBikeHealthReport, _foreignKeysTBikeHealthReport, _indicesTBikeHealthReport);
        final TableInfo _existingTBikeHealthReport = TableInfo.read(_db, "t_bike_health_report");
        if (! _infoTBikeHealthReport.equals(_existingTBikeHealthReport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_health_report(com.dalvero.custom.database.entity.BikeHealthReportEntity).\n"
                  + " Expected:\n" + _infoTBikeHealthReport + "\n"
                  + " Found:\n" + _existingTBikeHealthReport);
        }
        // pcds_detail_json is expected NOT NULL, unlike most detail JSON columns above.
        final HashMap<String, TableInfo.Column> _columnsTPcdsDetail = new HashMap<String, TableInfo.Column>(2);
        _columnsTPcdsDetail.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPcdsDetail.put("pcds_detail_json", new TableInfo.Column("pcds_detail_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTPcdsDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTPcdsDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTPcdsDetail = new TableInfo("t_pcds_detail", _columnsTPcdsDetail, _foreignKeysTPcdsDetail, _indicesTPcdsDetail);
        final TableInfo _existingTPcdsDetail = TableInfo.read(_db, "t_pcds_detail");
        if (! _infoTPcdsDetail.equals(_existingTPcdsDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "t_pcds_detail(com.dalvero.custom.database.entity.PcdsDetailEntity).\n"
                  + " Expected:\n" + _infoTPcdsDetail + "\n"
                  + " Found:\n" + _existingTPcdsDetail);
        }
        // Expects the column name json exactly; a live column under any other name fails.
        final HashMap<String, TableInfo.Column> _columnsTBikeHomeLive = new HashMap<String, TableInfo.Column>(2);
        _columnsTBikeHomeLive.put("code16", new TableInfo.Column("code16", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBikeHomeLive.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBikeHomeLive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBikeHomeLive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBikeHomeLive = new TableInfo("t_bike_home_live", _columnsTBikeHomeLive, _foreignKeysTBikeHomeLive, _indicesTBikeHomeLive);
        final TableInfo _existingTBikeHomeLive = TableInfo.read(_db, "t_bike_home_live");
        if (! _infoTBikeHomeLive.equals(_existingTBikeHomeLive)) {
          return new RoomOpenHelper.ValidationResult(false, "t_bike_home_live(com.dalvero.custom.database.entity.BikeHomeLiveEntity).\n"
                  + " Expected:\n" + _infoTBikeHomeLive + "\n"
                  + " Found:\n" + _existingTBikeHomeLive);
        }
        // user_code is the key, and id_total is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTCloseBanner = new HashMap<String, TableInfo.Column>(2);
        _columnsTCloseBanner.put("user_code", new TableInfo.Column("user_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCloseBanner.put("id_total", new TableInfo.Column("id_total", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCloseBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCloseBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTCloseBanner = new TableInfo("t_close_banner", _columnsTCloseBanner, _foreignKeysTCloseBanner, _indicesTCloseBanner);
        final TableInfo _existingTCloseBanner = TableInfo.read(_db, "t_close_banner");
        if (! _infoTCloseBanner.equals(_existingTCloseBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "t_close_banner(com.dalvero.custom.database.entity.CloseBannerEntity).\n"
                  + " Expected:\n" + _infoTCloseBanner + "\n"
                  + " Found:\n" + _existingTCloseBanner);
        }
        // name is the TEXT key, naviJson is nullable, and updateTime is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTJiuchangNaviRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsTJiuchangNaviRecord.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTJiuchangNaviRecord.put("naviJson", new TableInfo.Column("naviJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTJiuchangNaviRecord.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTJiuchangNaviRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTJiuchangNaviRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTJiuchangNaviRecord = new TableInfo("t_jiuchang_navi_record", _columnsTJiuchangNaviRecord, _foreignKeysTJiuchangNaviRecord, _indicesTJiuchangNaviRecord);
        final TableInfo _existingTJiuchangNaviRecord = TableInfo.read(_db, "t_jiuchang_navi_record");
        if (! _infoTJiuchangNaviRecord.equals(_existingTJiuchangNaviRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_jiuchang_navi_record(com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity).\n"
                  + " Expected:\n" + _infoTJiuchangNaviRecord + "\n"
                  + " Found:\n" + _existingTJiuchangNaviRecord);
        }
        // Same column map as the previous record table. Its entity class sits in a different
        // package from the earlier tables, as the message shows.
        final HashMap<String, TableInfo.Column> _columnsTBaiduNaviRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsTBaiduNaviRecord.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBaiduNaviRecord.put("naviJson", new TableInfo.Column("naviJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBaiduNaviRecord.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBaiduNaviRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBaiduNaviRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBaiduNaviRecord = new TableInfo("t_baidu_navi_record", _columnsTBaiduNaviRecord, _foreignKeysTBaiduNaviRecord, _indicesTBaiduNaviRecord);
        final TableInfo _existingTBaiduNaviRecord = TableInfo.read(_db, "t_baidu_navi_record");
        if (! _infoTBaiduNaviRecord.equals(_existingTBaiduNaviRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "t_baidu_navi_record(com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity).\n"
                  + " Expected:\n" + _infoTBaiduNaviRecord + "\n"
                  + " Found:\n" + _existingTBaiduNaviRecord);
        }
        // Reached only when all 34 comparisons pass. The message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: no step runs after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "41d8417430cde08368e1ad4aba8b4776", "f961a2aea567263c5eac6d89ab8a14ca");
    // The file name comes from the configuration. With the framework helper, a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the builder chooses the concrete SQLite implementation. The
    // file is opened, and the delegate invoked, only on the first readable or writable database
    // request.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room calls this once, when it sets up the database.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty because the schema declares no FTS tables and no
    // views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every table that observers may watch; the order does not matter. A new table must be
    // added here, spelled exactly as in its CREATE statement, or writes to it never notify queries
    // that observe it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_battery_manager","t_bike_detail","t_bike_list","t_cash_prize_record","t_experience_bike","t_experience_select","t_experience_bike_detail","t_integral","t_login","t_my_address","t_message","t_riding_evaluation","t_tripinfo","t_user","t_share_number","t_mine_bike","t_bike_check","t_lottery_setting","t_bike_status","t_table_bleservice","t_cycling_track","t_nearby_shop","t_cabinet_list","t_cabinet_detail","t_charger_history","t_cycling_track_new","t_soe_charger_history","t_soe_display_history","t_bike_health_report","t_pcds_detail","t_bike_home_live","t_close_banner","t_jiuchang_navi_record","t_baidu_navi_record");
  }

  // Empties every entity table while keeping the schema and room_master_table.
  @Override
  public void clearAllTables() {
    // This is blocking disk work, so Room throws when it is called on the main thread unless the
    // builder allowed main-thread queries.
    super.assertNotMainThread();
    // Obtaining the writable database opens the file, and so runs the delegate's create, migrate
    // and open steps first if they have not yet run.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure partway through rolls back every table
      // rather than leaving some cleared.
      super.beginTransaction();
      // DELETE without WHERE empties the rows but leaves AUTOINCREMENT counters in sqlite_sequence
      // untouched, so ids continue from their previous high-water mark.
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
      _db.execSQL("DELETE FROM `t_bike_home_live`");
      _db.execSQL("DELETE FROM `t_close_banner`");
      _db.execSQL("DELETE FROM `t_jiuchang_navi_record`");
      _db.execSQL("DELETE FROM `t_baidu_navi_record`");
      // Marking success before endTransaction is what makes the deletes commit. If any DELETE
      // throws, this line is skipped and endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure. Ending the transaction also lets the invalidation tracker
      // notify observers of the cleared tables.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file. The cursor is closed at
      // once because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open. Example: if clearAllTables runs inside the caller's own transaction, the file
      // keeps its size until some later VACUUM.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room uses this map to check, when the database is built, that every converter class a DAO
  // depends on was supplied to the builder. Each DAO implementation reports its own list.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values come from the matching implementation class. If an
    // interface were paired with the wrong implementation, the check would use the wrong list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every DAO whose implementation is imported gets an entry here, including DAOs that have no
    // accessor in this class.
    _typeConvertersMap.put(BatteryManagerDao.class, BatteryManagerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeListDao.class, BikeListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeDetailDao.class, BikeDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CashPrizeRecordDao.class, CashPrizeRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExperienceBikeDao.class, ExperienceBikeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExperienceSelectDao.class, ExperienceSelectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExperienceBikeDetailDao.class, ExperienceBikeDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IntegralDao.class, IntegralDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoginDao1.class, LoginDao1_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyAddressDao.class, MyAddressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RidingEvaluationDao.class, RidingEvaluationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripinfoDao.class, TripinfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShareNumberDao.class, ShareNumberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MineBikeDao.class, MineBikeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeCheckDao.class, BikeCheckDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LotterysettingDao.class, LotterysettingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeStatusDao.class, BikeStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BleServiceDao.class, BleServiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CyclingTrackDao.class, CyclingTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CyclingTrackNewDao.class, CyclingTrackNewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NearbyShopDao.class, NearbyShopDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CabinetListDao.class, CabinetListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CabinetDetailDao.class, CabinetDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QueueChargerHistoryItemDao.class, QueueChargerHistoryItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SOEChargerHistoryDao.class, SOEChargerHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SOEDisplayHistoryDao.class, SOEDisplayHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeHealthReportDao.class, BikeHealthReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PcdsDetailDao.class, PcdsDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BikeHomeLiveDao.class, BikeHomeLiveDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CloseBannerDao.class, CloseBannerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JiuChangeNaviRecordDao.class, JiuChangeNaviRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BaiduNaviRecordDao.class, BaiduNaviRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: no auto-migration spec classes are required.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list and ignores the supplied specs, so every version change depends on
  // migrations in the configuration or on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking. The unsynchronised read serves the common case after the first call,
  // and the second null check under the lock stops two threads that both saw null from building
  // two instances.
  @Override
  public BikeListDao bikeListDao() {
    if (_bikeListDao != null) {
      return _bikeListDao;
    } else {
      // Every DAO accessor locks on this same database object, so a first call here waits while
      // another accessor is constructing its own DAO.
      synchronized(this) {
        if(_bikeListDao == null) {
          // The implementation receives this database, so its queries run through the same open
          // helper, transactions and invalidation tracker.
          _bikeListDao = new BikeListDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance that was just stored, or one
        // stored by an earlier caller.
        return _bikeListDao;
      }
    }
  }

  // Same lazy single-instance pattern as bikeListDao(); the first call constructs the DAO and
  // later calls return the cached object.
  @Override
  public BikeDetailDao bikeDetailDao() {
    if (_bikeDetailDao != null) {
      return _bikeDetailDao;
    } else {
      synchronized(this) {
        if(_bikeDetailDao == null) {
          _bikeDetailDao = new BikeDetailDao_Impl(this);
        }
        return _bikeDetailDao;
      }
    }
  }

  // Lazily builds one BikeStatusDao_Impl per database instance and caches it in _bikeStatusDao.
  @Override
  public BikeStatusDao bikeStatusDao() {
    if (_bikeStatusDao != null) {
      return _bikeStatusDao;
    } else {
      synchronized(this) {
        if(_bikeStatusDao == null) {
          _bikeStatusDao = new BikeStatusDao_Impl(this);
        }
        return _bikeStatusDao;
      }
    }
  }

  // After the first call this returns without locking, because the volatile read already sees the
  // cached instance.
  @Override
  public CyclingTrackNewDao cyclingTrackNewDao() {
    if (_cyclingTrackNewDao != null) {
      return _cyclingTrackNewDao;
    } else {
      synchronized(this) {
        if(_cyclingTrackNewDao == null) {
          _cyclingTrackNewDao = new CyclingTrackNewDao_Impl(this);
        }
        return _cyclingTrackNewDao;
      }
    }
  }

  // Repeated calls return the same NearbyShopDao_Impl for the life of this database object.
  @Override
  public NearbyShopDao nearbyShopDao() {
    if (_nearbyShopDao != null) {
      return _nearbyShopDao;
    } else {
      synchronized(this) {
        if(_nearbyShopDao == null) {
          _nearbyShopDao = new NearbyShopDao_Impl(this);
        }
        return _nearbyShopDao;
      }
    }
  }

  // The null check inside the lock matters when two threads call this together at startup. Only
  // the first to get the lock constructs the DAO.
  @Override
  public CabinetListDao cabinetListDao() {
    if (_cabinetListDao != null) {
      return _cabinetListDao;
    } else {
      synchronized(this) {
        if(_cabinetListDao == null) {
          _cabinetListDao = new CabinetListDao_Impl(this);
        }
        return _cabinetListDao;
      }
    }
  }

  // Cached in _cabinetDetailDao after the first call; the DAO holds a reference back to this
  // database.
  @Override
  public CabinetDetailDao cabinetDetailDao() {
    if (_cabinetDetailDao != null) {
      return _cabinetDetailDao;
    } else {
      synchronized(this) {
        if(_cabinetDetailDao == null) {
          _cabinetDetailDao = new CabinetDetailDao_Impl(this);
        }
        return _cabinetDetailDao;
      }
    }
  }

  // Builds QueueChargerHistoryItemDao_Impl on first use, under the shared lock.
  @Override
  public QueueChargerHistoryItemDao queueChargerHistoryItemDao() {
    if (_queueChargerHistoryItemDao != null) {
      return _queueChargerHistoryItemDao;
    } else {
      synchronized(this) {
        if(_queueChargerHistoryItemDao == null) {
          _queueChargerHistoryItemDao = new QueueChargerHistoryItemDao_Impl(this);
        }
        return _queueChargerHistoryItemDao;
      }
    }
  }

  // The accessor name starts with soe in lower case while the field keeps the _sOE spelling; both
  // refer to the same cached instance.
  @Override
  public SOEChargerHistoryDao soeChargerHistoryDao() {
    if (_sOEChargerHistoryDao != null) {
      return _sOEChargerHistoryDao;
    } else {
      synchronized(this) {
        if(_sOEChargerHistoryDao == null) {
          _sOEChargerHistoryDao = new SOEChargerHistoryDao_Impl(this);
        }
        return _sOEChargerHistoryDao;
      }
    }
  }

  // Same pattern as soeChargerHistoryDao(), backed by _sOEDisplayHistoryDao.
  @Override
  public SOEDisplayHistoryDao soeDisplayHistoryDao() {
    if (_sOEDisplayHistoryDao != null) {
      return _sOEDisplayHistoryDao;
    } else {
      synchronized(this) {
        if(_sOEDisplayHistoryDao == null) {
          _sOEDisplayHistoryDao = new SOEDisplayHistoryDao_Impl(this);
        }
        return _sOEDisplayHistoryDao;
      }
    }
  }

  // One BikeHealthReportDao_Impl per database instance, created only when first requested.
  @Override
  public BikeHealthReportDao bikeHealthReportDao() {
    if (_bikeHealthReportDao != null) {
      return _bikeHealthReportDao;
    } else {
      synchronized(this) {
        if(_bikeHealthReportDao == null) {
          _bikeHealthReportDao = new BikeHealthReportDao_Impl(this);
        }
        return _bikeHealthReportDao;
      }
    }
  }

  // Lazily creates the PcdsDetailDao implementation and caches it for later calls.
  @Override
  public PcdsDetailDao pcdsDetailDao() {
    if (_pcdsDetailDao != null) {
      return _pcdsDetailDao;
    } else {
      synchronized(this) {
        if(_pcdsDetailDao == null) {
          _pcdsDetailDao = new PcdsDetailDao_Impl(this);
        }
        return _pcdsDetailDao;
      }
    }
  }

  // Caches BikeHomeLiveDao_Impl; once the volatile field is set, callers skip the lock.
  @Override
  public BikeHomeLiveDao bikeHomeLiveDao() {
    if (_bikeHomeLiveDao != null) {
      return _bikeHomeLiveDao;
    } else {
      synchronized(this) {
        if(_bikeHomeLiveDao == null) {
          _bikeHomeLiveDao = new BikeHomeLiveDao_Impl(this);
        }
        return _bikeHomeLiveDao;
      }
    }
  }

  // Returns the single CloseBannerDao_Impl bound to this database, creating it on the first call.
  @Override
  public CloseBannerDao closeBannerDao() {
    if (_closeBannerDao != null) {
      return _closeBannerDao;
    } else {
      synchronized(this) {
        if(_closeBannerDao == null) {
          _closeBannerDao = new CloseBannerDao_Impl(this);
        }
        return _closeBannerDao;
      }
    }
  }

  // Lazily builds JiuChangeNaviRecordDao_Impl, whose package differs from most DAOs above.
  @Override
  public JiuChangeNaviRecordDao jiuChangeNaviRecordDao() {
    if (_jiuChangeNaviRecordDao != null) {
      return _jiuChangeNaviRecordDao;
    } else {
      synchronized(this) {
        if(_jiuChangeNaviRecordDao == null) {
          _jiuChangeNaviRecordDao = new JiuChangeNaviRecordDao_Impl(this);
        }
        return _jiuChangeNaviRecordDao;
      }
    }
  }

  // The last lazily cached DAO. Like the others, it is created at most once per database object.
  @Override
  public BaiduNaviRecordDao baiduNaviRecordDao() {
    if (_baiduNaviRecordDao != null) {
      return _baiduNaviRecordDao;
    } else {
      synchronized(this) {
        if(_baiduNaviRecordDao == null) {
          _baiduNaviRecordDao = new BaiduNaviRecordDao_Impl(this);
        }
        return _baiduNaviRecordDao;
      }
    }
  }
}
