/*
 * Keeps one shared SQLite connection to a calendar database of four tables: festivals, dated
 * tasks, note groups and notes. It offers insert, update, delete and query helpers for each table.
 * open() builds the single adapter and, through DatabaseHelper, gets a writable database, creating
 * or rebuilding the tables as needed. Every data method then goes through the static mDb it sets,
 * so each needs open() first and no close() since. Notes point to their group by groupId and also
 * hold a copy of the group name, which updateOneNoteGroup keeps in step.
 */
package com.gs.node.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Instances come only from open(), since the constructor is private, and all state lives in static
 * fields, so each caller shares one adapter and one database.
 */
public class NotesDbAdapter {
    private static final String DATABASE_NAME = "eCalendar.db";//数据库名称
    /**
     * Raising this above the version stored on the device runs onUpgrade on the next open, and
     * that drops every table, so all saved festivals, tasks and notes are lost.
     */
    private static final int DATABASE_VERSION = 7;//数据库版本号
    /**
     * Holds the Context given to the first open(); while that instance exists, later open() calls
     * ignore their argument.
     */
    private static Context mCtx = null; //全局上下文对象
    private static DatabaseHelper mDbHelper = null;
    /**
     * Assigned only in open(); the data methods use it without any null check, so calling one
     * before the first open() fails.
     */
    private static SQLiteDatabase mDb = null;
    /**
     * Null until open() and again after close(); open() tests it to decide whether to build a new
     * adapter.
     */
    private static NotesDbAdapter NotesDb = null;

    // ===========================================================
    // 内部类
    // ===========================================================

    static class NoteContent {
        //表名
        public static final String TableName = "noteContent";
        //作为查询的返回列
        public static String[] columns = {"id", "noteContent", "groupId", "groupName", "date"};
        //表字段 ： 备忘录id
        public static final String KEY_id = "id";
        //表字段 ： 备忘录内容
        public static final String KEY_noteContent = "noteContent";
        //表字段 ：  备忘录组名
        public static final String KEY_groupName = "groupName";
        //表字段 : 备忘录组id
        public static final String KEY_groupId = "groupId";
        //表字段 : 备忘录保存的日期时间
        public static final String KEY_date = "date";
        //创建表的SQL语言
        public static final String CreateTable =
                "create table " + TableName
                        + " (" + KEY_id + " integer primary key autoincrement, "
                        + KEY_noteContent + " text, "
                        + KEY_groupId + " integer default -1, "
                        + KEY_groupName + " text,"
                        + KEY_date + " long"
                        + ");";
    }

    /**
     * A NoteGroup row's autoincrement id is the value notes store in their groupId column, and its
     * groupName is copied into those notes.
     */
    static class NoteGroup {
        //表名
        public static final String TableName = "noteGroup";
        //作为查询的返回列
        public static String[] columns = {"id", "groupName"};
        //表字段 ：  分组id
        public static final String KEY_id = "id";
        //表字段 ：  分组名
        public static final String KEY_groupName = "groupName";
        //创建表的SQL语言
        public static final String CreateTable =
                "create table " + TableName
                        + " (" + KEY_id + " integer primary key autoincrement, "
                        + KEY_groupName + " text);";
    }
    /**
     * The moment is split into separate integer columns so queries can match year, month and day
     * by plain equality. The column defaults never take effect through this class, because
     * insertOneTask and updateOneTask always set every column.
     */
    static class Task {
        //表名
        public static final String TableName = "task";
        //作为查询的返回列
        public static String[] columns = {"id", "year", "month", "date", "hour", "minutes", "taskContent", "other"};
        //表字段 ：  任务id
        public static final String KEY_id = "id";
        //表字段 ： 事件发生的年
        public static final String KEY_year = "year";
        //表字段 ：  事件发生的月
        public static final String KEY_month = "month";
        //表字段 ：  事件发生的日
        public static final String KEY_date = "date";
        //表字段 ：  事件发生的小时
        public static final String KEY_hour = "hour";
        //表字段 ：  事件发生的分钟
        public static final String KEY_minutes = "minutes";
        //表字段 ：  事件发生的内容
        public static final String KEY_taskContent = "taskContent";
        //表字段 ：  其他字段
        public static final String KEY_other = "other";
        //创建表的SQL语言
        public static final String CreateTable =
                "create table " + TableName
                        + " (" + KEY_id + " integer primary key autoincrement, "
                        + KEY_year + " integer default 2010, "
                        + KEY_month + " integer default 12, "
                        + KEY_date + " integer default 12, "
                        + KEY_hour + " integer default 12, "
                        + KEY_minutes + " integer default 12, "
                        + KEY_taskContent + " text not null, "
                        + KEY_other + " text"
                        + ");";
    }

    /**
     * The UNIQUE constraint spans both date pairs and the name, so one name may appear on
     * different dates, but an identical five-field combination is rejected. Date fields left unset
     * default to 0.
     */
    static class Festival {
        //表名
        public static final String TableName = "festival";
        //作为查询的返回列
        public static String[] columns = {"id", "normalMonth", "normalDate", "chinaMonth", "chinaDate", "festivalName", "festivalType", "other"};
        //表字段 ：  节日id
        public static final String KEY_id = "id";
        //表字段 ： 公历节日的月份
        public static final String KEY_normalMonth = "normalMonth";
        //表字段 ： 公历节日的日期
        public static final String KEY_normalDate = "normalDate";
        //表字段 ： 农历节日的月份
        public static final String KEY_chinaMonth = "chinaMonth";
        //表字段 ： 农历节日的日期
        public static final String KEY_chinaDate = "chinaDate";
        //表字段 ：  节日名称
        public static final String KEY_festivalName = "festivalName";
        //表字段 ： 节日类型，5 为个人节日
        public static final String KEY_festivalType = "festivalType";
        //表字段 ：  节日的其他字段
        public static final String KEY_other = "other";
        //创建表的SQL语言
        public static final String CreateTable =
                "create table " + TableName
                        + " (" + KEY_id + " integer primary key autoincrement, "
                        + KEY_normalMonth + " integer default 0, "
                        + KEY_normalDate + " integer default 0, "
                        + KEY_chinaMonth + " integer default 0, "
                        + KEY_chinaDate + " integer default 0, "
                        + KEY_festivalName + " text not null, "
                        + KEY_festivalType + " integer default 0, "
                        + KEY_other + " text"
                        + ",CONSTRAINT temp UNIQUE(" + KEY_normalMonth + ","
                        + KEY_normalDate + "," + KEY_chinaMonth + ","
                        + KEY_chinaDate + "," + KEY_festivalName + ")"
                        + ");";
    }

    /**
     * Only stores the context and builds the helper; no database is opened until open() calls
     * getWritableDatabase.
     */
    private NotesDbAdapter(Context ctx) {
        mCtx = ctx;
        mDbHelper = new DatabaseHelper(mCtx);
    }

    /**
     * 打开数据库
     * 如果数据库不存在，创建一个新的数据库
     *
     * @return 共享的 NotesDbAdapter 实例
     */
    public static NotesDbAdapter open(Context ctx) throws SQLException {
        // Only the first call builds anything. For example, open(a) followed by open(b) returns
        // the same adapter, still tied to a. getWritableDatabase can run onCreate or onUpgrade
        // here and may throw SQLException.
        if (NotesDb == null) {
            NotesDb = new NotesDbAdapter(ctx);
            mDb = mDbHelper.getWritableDatabase();
        }
        return NotesDb;
    }

    public void close() {
        // After this, mDb still refers to the closed database, so no data method may run until
        // open() is called again.
        mDb.close();
        // The next open builds the instance anew on a fresh connection.
        NotesDb = null;
    }

    // ===========================================================
    // 节日表 插入，修改，删除,查询 操作
    // ===========================================================

    //在节日表中添加一个节日
    public long insertOneFestival(int normalMonth, int normalDate, int chinaMonth, int chinaDate, String festivalName, int festivalType, String other) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Festival.KEY_normalMonth, normalMonth);
        initialValues.put(Festival.KEY_normalDate, normalDate);
        initialValues.put(Festival.KEY_chinaMonth, chinaMonth);
        initialValues.put(Festival.KEY_chinaDate, chinaDate);
        initialValues.put(Festival.KEY_festivalName, festivalName);
        initialValues.put(Festival.KEY_festivalType, festivalType);
        initialValues.put(Festival.KEY_other, other);
        // Returns the new row id, or -1 when SQLite rejects the row, for example a null
        // festivalName (declared not null) or a repeat of the unique five-field combination.
        return mDb.insert(Festival.TableName, null, initialValues);
    }

    //更新一个已经存在的节日
    public long updateOneFestival(long festival_id, int normalMonth, int normalDate, int chinaMonth, int chinaDate, String festivalName, int festivalType, String other) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Festival.KEY_normalMonth, normalMonth);
        initialValues.put(Festival.KEY_normalDate, normalDate);
        initialValues.put(Festival.KEY_chinaMonth, chinaMonth);
        initialValues.put(Festival.KEY_chinaDate, chinaDate);
        initialValues.put(Festival.KEY_festivalName, festivalName);
        initialValues.put(Festival.KEY_festivalType, festivalType);
        initialValues.put(Festival.KEY_other, other);
        // Overwrites every column, keeping none of the old values. Returns the number of rows
        // changed: 1 when festival_id exists, 0 when it does not.
        return mDb.update(Festival.TableName, initialValues, Festival.KEY_id + "=?", new String[]{String.valueOf(festival_id)});
    }

    //获取一个月内的所有节日（公历月份或两个农历月份之一匹配）
    public Cursor getAllFestivals(int normalMonth, int chinaMonth1, int chinaMonth2) {
        // Any one of the three equalities is enough. With (3, 2, 3), rows with normalMonth 3 or
        // chinaMonth 2 or 3 match. Unset fields hold 0, so passing 0 for a month matches every
        // festival that lacks that kind of date.
        return mDb.query(Festival.TableName, Festival.columns,
                        Festival.KEY_normalMonth + "=? OR " + Festival.KEY_chinaMonth + "=? OR "
                                + Festival.KEY_chinaMonth + "=?",
                        new String[]{String.valueOf(normalMonth), String.valueOf(chinaMonth1), String.valueOf(chinaMonth2)},
                        null, null, null, null);
    }

    //获取所有的个人节日
    public Cursor getAllPersonalFestivals() {
        // Type 5 is the personal-festival code written into the column comment above; no other
        // type is matched.
        return mDb.query(Festival.TableName, Festival.columns,
                        Festival.KEY_festivalType + "=?",
                        new String[]{String.valueOf(5)},
                        null, null, null, null);
    }

    //获取某一天的节日
    public Cursor getOneDayFestival(int normalMonth, int normalDate, int chinaMonth, int chinaDate) {
        // Matches on either calendar. With (10, 1, 8, 15), festivals on normal 10/1 or on lunar
        // 8/15 both come back. A festival stored with only a lunar date keeps normal 0/0, so
        // passing 0, 0 would also match it.
        return mDb.query(Festival.TableName, Festival.columns,
                        "(" + Festival.KEY_normalMonth + "=? And " + Festival.KEY_normalDate + "=? )"
                                + "OR" + "( " + Festival.KEY_chinaMonth + "=? AND " + Festival.KEY_chinaDate + "=? )",
                        new String[]{String.valueOf(normalMonth), String.valueOf(normalDate),
                                String.valueOf(chinaMonth), String.valueOf(chinaDate)},
                        null, null, null, null);
    }

    //删除一个节日
    public void deleteOneFestival(long festival_id) {
        // Deleting an id that does not exist changes nothing and reports nothing.
        mDb.delete(Festival.TableName, Festival.KEY_id + "=?", new String[]{String.valueOf(festival_id)});
    }

    // ===========================================================
    // 任务表 插入，修改，删除,查询 操作
    // ===========================================================
    //在任务表中添加一条任务
    public long insertOneTask(int year, int month, int date, int hour, int minutes, String taskContent, String other) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Task.KEY_year, year);
        initialValues.put(Task.KEY_month, month);
        initialValues.put(Task.KEY_date, date);
        initialValues.put(Task.KEY_hour, hour);
        initialValues.put(Task.KEY_minutes, minutes);
        initialValues.put(Task.KEY_taskContent, taskContent);
        initialValues.put(Task.KEY_other, other);
        // Returns the new row id, or -1 if the insert is rejected, for example when taskContent is
        // null, since that column is not null.
        return mDb.insert(Task.TableName, null, initialValues);
    }

    //更新一条已经存在的任务
    public void updateOneTask(int task_id, int year, int month, int date, int hour, int minutes, String taskContent, String other) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Task.KEY_year, year);
        initialValues.put(Task.KEY_month, month);
        initialValues.put(Task.KEY_date, date);
        initialValues.put(Task.KEY_hour, hour);
        initialValues.put(Task.KEY_minutes, minutes);
        initialValues.put(Task.KEY_taskContent, taskContent);
        initialValues.put(Task.KEY_other, other);
        // The row count from update is discarded, so callers cannot tell whether task_id matched a
        // row.
        mDb.update(Task.TableName, initialValues, Task.KEY_id + "=?", new String[]{String.valueOf(task_id)});
    }

    //获取一个月的任务
    public Cursor getOneMonthTasks(int year, int month) {
        // orderBy is null here, so rows come back in whatever order SQLite chooses.
        return mDb.query(Task.TableName, Task.columns,
                        Task.KEY_year + "=? AND " + Task.KEY_month + "=? ",
                        new String[]{String.valueOf(year), String.valueOf(month)},
                        null, null, null);
    }

    //获取某天的任务
    public Cursor getOneDayTasks(int year, int month, int date) {
        // Same as the month query with the day added; all three values must match exactly.
        return mDb.query(Task.TableName, Task.columns,
                        Task.KEY_year + "=? AND " + Task.KEY_month + "=? And " + Task.KEY_date + "=?",
                        new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(date)},
                        null, null, null);
    }

    //删除一条任务
    public void deleteOneTask(long rowId) {
        mDb.delete(Task.TableName, Task.KEY_id + "=?", new String[]{String.valueOf(rowId)});
    }

    // ===========================================================
    // 备忘录分组 插入，修改，删除,查询 操作
    // ===========================================================
    //插入一个新的分组
    public int insertOneNoteGroup(String groupName) {
        ContentValues cv = new ContentValues();
        cv.put(NoteGroup.KEY_groupName, groupName);
        // The long row id is narrowed to int; a rejected insert still gives -1.
        return (int) mDb.insert(NoteGroup.TableName, null, cv);
    }

    //更新一个已存在的分组
    public void updateOneNoteGroup(int groupId, String groupName) {
        ContentValues cv = new ContentValues();
        cv.put(NoteGroup.KEY_groupName, groupName);
        //更新分组
        mDb.update(NoteGroup.TableName, cv, NoteGroup.KEY_id + "=?", new String[]{String.valueOf(groupId)});

        //同时更新分组之中的所有备忘录 的分组名
        ContentValues cv2 = new ContentValues();
        cv2.put(NoteGroup.KEY_groupName, groupName);
        // The second update writes the new name into every note whose groupId equals groupId. It
        // relies on both tables naming the column "groupName".
        mDb.update(NoteContent.TableName, cv, NoteContent.KEY_groupId + "=?", new String[]{String.valueOf(groupId)});
    }

    //删除一个备忘录分组（分组中的备忘录不在此删除）
    public void deleteOneNoteGroup(int groupId) {
        // Notes in the group keep their old groupId and groupName; deleteOneGroupContents removes
        // them if needed.
        mDb.delete(NoteGroup.TableName, NoteGroup.KEY_id + "=?", new String[]{String.valueOf(groupId)});
    }

    //获取所有的分组
    public Cursor getAllNoteGroup() {
        return mDb.query(NoteGroup.TableName, NoteGroup.columns, null, null, null, null, null);
    }

    // ===========================================================
    // 备忘录内容 插入，修改，删除,查询 操作
    // ===========================================================
    //插入一条备忘录内容，给出备忘录所在的分组名字
    public int insertOneNoteContent(String noteContent, int groupId, String groupName, long date) {
        ContentValues cv = new ContentValues();
        cv.put(NoteContent.KEY_noteContent, noteContent);
        cv.put(NoteContent.KEY_groupId, groupId);
        cv.put(NoteContent.KEY_groupName, groupName);
        cv.put(NoteContent.KEY_date, date);
        // Nothing checks that groupId exists in noteGroup or that groupName matches it, so the
        // caller must pass a consistent pair. Returns the row id narrowed to int, or -1 on
        // failure.
        return (int) mDb.insert(NoteContent.TableName, null, cv);
    }

    //更新一个已经存在的备忘录内容，给出备忘录所在的分组名字
    public void updateOneNoteContent(int noteContentId, String noteContent, int groupId, String groupName, long date) {
        ContentValues cv = new ContentValues();
        cv.put(NoteContent.KEY_noteContent, noteContent);
        cv.put(NoteContent.KEY_groupId, groupId);
        cv.put(NoteContent.KEY_groupName, groupName);
        cv.put(NoteContent.KEY_date, date);
        // Every field is overwritten, so moving a note to another group means passing both the new
        // groupId and its name.
        mDb.update(NoteContent.TableName, cv, NoteContent.KEY_id + "=?", new String[]{String.valueOf(noteContentId)});
    }

    //删除一个备忘录内容
    public void deleteOneNoteContent(int noteContentId) {
        mDb.delete(NoteContent.TableName, NoteContent.KEY_id + "=?", new String[]{String.valueOf(noteContentId)});
    }

    //获取组内所有的备忘录，groupId为-2时获取所有的备忘录，按日期倒序
    public Cursor getOneGroupNoteContents(int groupId) {
        Cursor cur;
        // -2 selects every note whatever its group. Any other value, including -1 (the column
        // default), filters by exact groupId equality.
        if (groupId == -2)//获取所有的备忘录
        {
            // The seven-argument query is (table, columns, selection, args, groupBy, having,
            // orderBy), so "date desc" puts the largest date value first.
            cur = mDb.query(NoteContent.TableName, NoteContent.columns, null, null, null, null, "date desc");
        } else {
            cur = mDb.query(NoteContent.TableName, NoteContent.columns,
                    NoteContent.KEY_groupId + "=?", new String[]{String.valueOf(groupId)},
                    null, null, "date desc");
        }
        return cur;
    }

    //删除一个组内的所有备忘录
    public void deleteOneGroupContents(int groupId) {
        // Pairs with deleteOneNoteGroup, which removes only the group row and leaves these notes
        // in place.
        mDb.delete(NoteContent.TableName, NoteContent.KEY_groupId + "=?", new String[]{String.valueOf(groupId)});
    }

    // ===========================================================
    // 数据库创建辅助类
    // ===========================================================

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // No cursor factory is given, so default cursors are used. The version passed here is
            // compared with the stored one to choose onCreate or onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file has no schema yet; the four tables are independent,
            // with no foreign keys, so their creation order does not matter.
            db.execSQL(Festival.CreateTable);
            db.execSQL(Task.CreateTable);
            db.execSQL(NoteGroup.CreateTable);
            db.execSQL(NoteContent.CreateTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //升级时删除所有旧表并重建
            db.execSQL("DROP TABLE IF EXISTS " + Festival.TableName);
            // oldVersion and newVersion are not read, so every upgrade, say from 6 to 7, discards
            // all rows. The IF EXISTS guards keep the drop from failing when an older schema
            // lacked one of these tables.
            db.execSQL("DROP TABLE IF EXISTS " + Task.TableName);
            db.execSQL("DROP TABLE IF EXISTS " + NoteGroup.TableName);
            db.execSQL("DROP TABLE IF EXISTS " + NoteContent.TableName);
            // Recreates the four tables empty, as on a first install.
            onCreate(db);
        }
    }

}
