/*
 * Backs the abstract AppDatabase with the SQLite plumbing Room needs. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and checks seven tables, then hands that callback to
 * the configured SQLite helper factory. The same seven table names also appear in the invalidation
 * tracker and in the delete list of clearAllTables, so adding or renaming a table means changing
 * the create, drop, validate, track and clear steps together. Each DAO getter builds its
 * implementation lazily once and caches it in a volatile field shared across threads. The schema
 * version is 1, and validateMigration rejects any on-disk table whose shape differs from what
 * createAllTables produces.
 */
package com.excel.kgteacherapp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.excel.kgteacherapp.database.Activity.ActivityDataDAO;
import com.excel.kgteacherapp.database.Activity.ActivityDataDAO_Impl;
import com.excel.kgteacherapp.database.Event.EventDataDAO;
import com.excel.kgteacherapp.database.Event.EventDataDAO_Impl;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataDAO;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataDAO_Impl;
import com.excel.kgteacherapp.database.Student.StudentDataDAO;
import com.excel.kgteacherapp.database.Student.StudentDataDAO_Impl;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataDAO;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataDAO_Impl;
import com.excel.kgteacherapp.database.Weeek.WeekDataDAO;
import com.excel.kgteacherapp.database.Weeek.WeekDataDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the six DAO fields starts null and is set at most once by its getter below. volatile
  // makes a finished assignment visible to threads that read the field outside the lock.
  private volatile ClassDataDAO _classDataDAO;

  private volatile WeekDataDAO _weekDataDAO;

  private volatile ActivityDataDAO _activityDataDAO;

  private volatile StudentDataDAO _studentDataDAO;

  private volatile RubricsDataDAO _rubricsDataDAO;

  private volatile EventDataDAO _eventDataDAO;

  // The returned helper is the one getOpenHelper later hands back, for example to clearAllTables.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper turns SQLite create, upgrade and open events into calls on this delegate. The
    // 1 is the schema version. The two strings passed after the delegate are the identity hash and
    // its legacy form, and the stored identity must match them or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite hand out ids that are not reused, even after rows are
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClassDataTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        // Week rows are keyed by primaryId. The TEXT id is a separate nullable column with no
        // unique constraint, so SQLite accepts duplicates. classId has the same INTEGER type as
        // ClassDataTable.id, but no foreign key enforces the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeekDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `classId` INTEGER NOT NULL)");
        // Thirteen columns. validateMigration lists the same thirteen, and the two lists must
        // change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `skillId` INTEGER NOT NULL, `skillName` TEXT, `isCompleted` INTEGER NOT NULL, `isAssessed` INTEGER NOT NULL, `learningOutComes` TEXT, `skills` TEXT, `explanation` TEXT, `learningContentId` TEXT, `weekId` TEXT, `activityImage` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudentDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `studentImage` INTEGER NOT NULL, `selectedForIndividualEvidence` INTEGER NOT NULL, `uploadedImageCount` INTEGER NOT NULL, `uploadedAudioCount` INTEGER NOT NULL, `uploadedVideoCount` INTEGER NOT NULL, `isPresent` INTEGER NOT NULL, `isAbsent` INTEGER NOT NULL, `isOnLeave` INTEGER NOT NULL, `measurementId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RubricsDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `measurementDescriptionOne` TEXT, `measurementDescriptionTwo` TEXT, `measurementDescriptionThree` TEXT, `activityId` TEXT)");
        // Links a student, an activity and a rubric through plain TEXT id columns plus an INTEGER
        // measurementId, with no foreign keys or indices.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RubricsProgressionDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `studentId` TEXT, `activityId` TEXT, `measurementId` INTEGER NOT NULL, `rubricId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventDataTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT, `description` TEXT)");
        // room_master_table holds the identity string that Room compares on each open. It is
        // created here, but dropAllTables never drops it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running createAllTables again
        // after a reset overwrites the identity instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c96ff6f832c2db8be29e1772036cac01\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ClassDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `WeekDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `StudentDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `RubricsDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `RubricsProgressionDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EventDataTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and sets up the invalidation tracker on it before any user
        // callback's onOpen runs, so those callbacks see a database Room already holds and tracks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsClassDataTable = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, SQLite type, not-null flag and primary-key position. Here id
        // is INTEGER, NOT NULL and the first key column, while name is nullable TEXT with position
        // 0, meaning it is not part of the key.
        _columnsClassDataTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsClassDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // Both sets are empty, so the existing table must also have no foreign keys or indices,
        // because TableInfo equality compares them too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassDataTable = new TableInfo("ClassDataTable", _columnsClassDataTable, _foreignKeysClassDataTable, _indicesClassDataTable);
        final TableInfo _existingClassDataTable = TableInfo.read(_db, "ClassDataTable");
        // The message prints both the expected and the found description, so the differing column
        // can be seen directly.
        if (! _infoClassDataTable.equals(_existingClassDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle ClassDataTable(com.excel.kgteacherapp.database.TeacherClass.ClassDataTable).\n"
                  + " Expected:\n" + _infoClassDataTable + "\n"
                  + " Found:\n" + _existingClassDataTable);
        }
        final HashMap<String, TableInfo.Column> _columnsWeekDataTable = new HashMap<String, TableInfo.Column>(4);
        _columnsWeekDataTable.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsWeekDataTable.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsWeekDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsWeekDataTable.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeekDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeekDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeekDataTable = new TableInfo("WeekDataTable", _columnsWeekDataTable, _foreignKeysWeekDataTable, _indicesWeekDataTable);
        final TableInfo _existingWeekDataTable = TableInfo.read(_db, "WeekDataTable");
        if (! _infoWeekDataTable.equals(_existingWeekDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle WeekDataTable(com.excel.kgteacherapp.database.Weeek.WeekDataTable).\n"
                  + " Expected:\n" + _infoWeekDataTable + "\n"
                  + " Found:\n" + _existingWeekDataTable);
        }
        // For example, if an existing ActivityDataTable lacks activityImage, TableInfo.read
        // returns twelve columns against these thirteen, equals is false, and the exception below
        // reports both lists.
        final HashMap<String, TableInfo.Column> _columnsActivityDataTable = new HashMap<String, TableInfo.Column>(13);
        _columnsActivityDataTable.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsActivityDataTable.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsActivityDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsActivityDataTable.put("skillId", new TableInfo.Column("skillId", "INTEGER", true, 0));
        _columnsActivityDataTable.put("skillName", new TableInfo.Column("skillName", "TEXT", false, 0));
        _columnsActivityDataTable.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0));
        _columnsActivityDataTable.put("isAssessed", new TableInfo.Column("isAssessed", "INTEGER", true, 0));
        _columnsActivityDataTable.put("learningOutComes", new TableInfo.Column("learningOutComes", "TEXT", false, 0));
        _columnsActivityDataTable.put("skills", new TableInfo.Column("skills", "TEXT", false, 0));
        _columnsActivityDataTable.put("explanation", new TableInfo.Column("explanation", "TEXT", false, 0));
        _columnsActivityDataTable.put("learningContentId", new TableInfo.Column("learningContentId", "TEXT", false, 0));
        _columnsActivityDataTable.put("weekId", new TableInfo.Column("weekId", "TEXT", false, 0));
        _columnsActivityDataTable.put("activityImage", new TableInfo.Column("activityImage", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityDataTable = new TableInfo("ActivityDataTable", _columnsActivityDataTable, _foreignKeysActivityDataTable, _indicesActivityDataTable);
        final TableInfo _existingActivityDataTable = TableInfo.read(_db, "ActivityDataTable");
        if (! _infoActivityDataTable.equals(_existingActivityDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle ActivityDataTable(com.excel.kgteacherapp.database.Activity.ActivityDataTable).\n"
                  + " Expected:\n" + _infoActivityDataTable + "\n"
                  + " Found:\n" + _existingActivityDataTable);
        }
        // Every status and count field is INTEGER NOT NULL. Marking one nullable here without
        // changing createAllTables would make each upgraded database fail this check.
        final HashMap<String, TableInfo.Column> _columnsStudentDataTable = new HashMap<String, TableInfo.Column>(12);
        _columnsStudentDataTable.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsStudentDataTable.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsStudentDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStudentDataTable.put("studentImage", new TableInfo.Column("studentImage", "INTEGER", true, 0));
        _columnsStudentDataTable.put("selectedForIndividualEvidence", new TableInfo.Column("selectedForIndividualEvidence", "INTEGER", true, 0));
        _columnsStudentDataTable.put("uploadedImageCount", new TableInfo.Column("uploadedImageCount", "INTEGER", true, 0));
        _columnsStudentDataTable.put("uploadedAudioCount", new TableInfo.Column("uploadedAudioCount", "INTEGER", true, 0));
        _columnsStudentDataTable.put("uploadedVideoCount", new TableInfo.Column("uploadedVideoCount", "INTEGER", true, 0));
        _columnsStudentDataTable.put("isPresent", new TableInfo.Column("isPresent", "INTEGER", true, 0));
        _columnsStudentDataTable.put("isAbsent", new TableInfo.Column("isAbsent", "INTEGER", true, 0));
        _columnsStudentDataTable.put("isOnLeave", new TableInfo.Column("isOnLeave", "INTEGER", true, 0));
        _columnsStudentDataTable.put("measurementId", new TableInfo.Column("measurementId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudentDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudentDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudentDataTable = new TableInfo("StudentDataTable", _columnsStudentDataTable, _foreignKeysStudentDataTable, _indicesStudentDataTable);
        final TableInfo _existingStudentDataTable = TableInfo.read(_db, "StudentDataTable");
        if (! _infoStudentDataTable.equals(_existingStudentDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle StudentDataTable(com.excel.kgteacherapp.database.Student.StudentDataTable).\n"
                  + " Expected:\n" + _infoStudentDataTable + "\n"
                  + " Found:\n" + _existingStudentDataTable);
        }
        final HashMap<String, TableInfo.Column> _columnsRubricsDataTable = new HashMap<String, TableInfo.Column>(7);
        _columnsRubricsDataTable.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsRubricsDataTable.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsRubricsDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRubricsDataTable.put("measurementDescriptionOne", new TableInfo.Column("measurementDescriptionOne", "TEXT", false, 0));
        _columnsRubricsDataTable.put("measurementDescriptionTwo", new TableInfo.Column("measurementDescriptionTwo", "TEXT", false, 0));
        _columnsRubricsDataTable.put("measurementDescriptionThree", new TableInfo.Column("measurementDescriptionThree", "TEXT", false, 0));
        _columnsRubricsDataTable.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubricsDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubricsDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubricsDataTable = new TableInfo("RubricsDataTable", _columnsRubricsDataTable, _foreignKeysRubricsDataTable, _indicesRubricsDataTable);
        final TableInfo _existingRubricsDataTable = TableInfo.read(_db, "RubricsDataTable");
        if (! _infoRubricsDataTable.equals(_existingRubricsDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle RubricsDataTable(com.excel.kgteacherapp.database.Rubrics.RubricsDataTable).\n"
                  + " Expected:\n" + _infoRubricsDataTable + "\n"
                  + " Found:\n" + _existingRubricsDataTable);
        }
        final HashMap<String, TableInfo.Column> _columnsRubricsProgressionDataTable = new HashMap<String, TableInfo.Column>(5);
        _columnsRubricsProgressionDataTable.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1));
        _columnsRubricsProgressionDataTable.put("studentId", new TableInfo.Column("studentId", "TEXT", false, 0));
        _columnsRubricsProgressionDataTable.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0));
        _columnsRubricsProgressionDataTable.put("measurementId", new TableInfo.Column("measurementId", "INTEGER", true, 0));
        _columnsRubricsProgressionDataTable.put("rubricId", new TableInfo.Column("rubricId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubricsProgressionDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubricsProgressionDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubricsProgressionDataTable = new TableInfo("RubricsProgressionDataTable", _columnsRubricsProgressionDataTable, _foreignKeysRubricsProgressionDataTable, _indicesRubricsProgressionDataTable);
        final TableInfo _existingRubricsProgressionDataTable = TableInfo.read(_db, "RubricsProgressionDataTable");
        if (! _infoRubricsProgressionDataTable.equals(_existingRubricsProgressionDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle RubricsProgressionDataTable(com.excel.kgteacherapp.database.Rubrics.RubricsProgressionDataTable).\n"
                  + " Expected:\n" + _infoRubricsProgressionDataTable + "\n"
                  + " Found:\n" + _existingRubricsProgressionDataTable);
        }
        // EventDataTable, like ClassDataTable, keys on id, whereas the other five tables key on
        // primaryId.
        final HashMap<String, TableInfo.Column> _columnsEventDataTable = new HashMap<String, TableInfo.Column>(4);
        _columnsEventDataTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEventDataTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEventDataTable.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEventDataTable.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventDataTable = new TableInfo("EventDataTable", _columnsEventDataTable, _foreignKeysEventDataTable, _indicesEventDataTable);
        final TableInfo _existingEventDataTable = TableInfo.read(_db, "EventDataTable");
        if (! _infoEventDataTable.equals(_existingEventDataTable)) {
          throw new IllegalStateException("Migration didn't properly handle EventDataTable(com.excel.kgteacherapp.database.Event.EventDataTable).\n"
                  + " Expected:\n" + _infoEventDataTable + "\n"
                  + " Found:\n" + _existingEventDataTable);
        }
      }
    }, "c96ff6f832c2db8be29e1772036cac01", "035d371ae2ffed7c3a0c40c6a602da23");
    // The helper configuration carries the builder's file name and the callback above, so each
    // open of that file passes through the create, validate and identity steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the DatabaseConfiguration, so the builder, not this method, chooses
    // the SQLite backend.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ClassDataTable","WeekDataTable","ActivityDataTable","StudentDataTable","RubricsDataTable","RubricsProgressionDataTable","EventDataTable");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses Room's beginTransaction rather than the raw database's, so the invalidation tracker
      // can report the deletes to observers once the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ClassDataTable`");
      _db.execSQL("DELETE FROM `WeekDataTable`");
      _db.execSQL("DELETE FROM `ActivityDataTable`");
      _db.execSQL("DELETE FROM `StudentDataTable`");
      _db.execSQL("DELETE FROM `RubricsDataTable`");
      _db.execSQL("DELETE FROM `RubricsProgressionDataTable`");
      _db.execSQL("DELETE FROM `EventDataTable`");
      // Without this mark, endTransaction in the finally block rolls back every delete, so a
      // failure partway through leaves all tables as they were.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes committed. The full checkpoint copies write-ahead-log
      // pages into the main file, and closing the returned cursor at once releases it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the step is skipped when one is still open
      // on this connection, for instance when clearAllTables was called inside an outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClassDataDAO classDataDAO() {
    if (_classDataDAO != null) {
      return _classDataDAO;
    } else {
      synchronized(this) {
        if(_classDataDAO == null) {
          _classDataDAO = new ClassDataDAO_Impl(this);
        }
        return _classDataDAO;
      }
    }
  }

  @Override
  public WeekDataDAO weekDataDAO() {
    if (_weekDataDAO != null) {
      return _weekDataDAO;
    } else {
      // All six getters lock on the database object itself, so a first-time DAO creation briefly
      // blocks the first creation of any other DAO.
      synchronized(this) {
        if(_weekDataDAO == null) {
          _weekDataDAO = new WeekDataDAO_Impl(this);
        }
        return _weekDataDAO;
      }
    }
  }

  @Override
  public ActivityDataDAO activityDataDAO() {
    if (_activityDataDAO != null) {
      return _activityDataDAO;
    } else {
      synchronized(this) {
        if(_activityDataDAO == null) {
          _activityDataDAO = new ActivityDataDAO_Impl(this);
        }
        return _activityDataDAO;
      }
    }
  }

  @Override
  public StudentDataDAO studentDAO() {
    if (_studentDataDAO != null) {
      return _studentDataDAO;
    } else {
      synchronized(this) {
        if(_studentDataDAO == null) {
          _studentDataDAO = new StudentDataDAO_Impl(this);
        }
        return _studentDataDAO;
      }
    }
  }

  @Override
  public RubricsDataDAO rubricsDataDAO() {
    if (_rubricsDataDAO != null) {
      return _rubricsDataDAO;
    } else {
      synchronized(this) {
        if(_rubricsDataDAO == null) {
          _rubricsDataDAO = new RubricsDataDAO_Impl(this);
        }
        return _rubricsDataDAO;
      }
    }
  }

  @Override
  public EventDataDAO eventDataDAO() {
    if (_eventDataDAO != null) {
      return _eventDataDAO;
    } else {
      synchronized(this) {
        if(_eventDataDAO == null) {
          _eventDataDAO = new EventDataDAO_Impl(this);
        }
        return _eventDataDAO;
      }
    }
  }
}
