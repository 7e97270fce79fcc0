/*
 * Stores and reads AgentTaskResponseNew records in the SQLite table newtask through Room. Each
 * write path (insert, update, delete by id, delete all) opens its own transaction and binds the
 * entity's string fields to positional parameters. It commits only if the statement returns
 * without an exception. Each read path runs a SELECT, looks up every column index by name once,
 * then copies each row's strings into a new entity. The adapters and shared statement built in the
 * constructor are reused by every call, and the database handle passed in is the state all of them
 * share.
 */
package com.meldalia.smartfsm.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NewAgentTaskDao by mapping each of the 31 text columns of newtask onto a same-named
 * public field of AgentTaskResponseNew. A column added on one side must be added in the insert
 * SQL, both bind methods, the update SQL and both cursor readers together, keeping the parameter
 * numbers in step.
 */
public final class NewAgentTaskDao_Impl implements NewAgentTaskDao {
  /**
   * Room database that every method runs against; it supplies the transactions, the compiled
   * statements and the query cursors.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter that compiles its INSERT OR REPLACE statement once and rebinds it for each
   * entity passed to insert.
   */
  private final EntityInsertionAdapter<AgentTaskResponseNew> __insertionAdapterOfAgentTaskResponseNew;

  /**
   * Delete adapter whose statement matches a single row by id, the primary key Room uses for
   * entity deletes.
   */
  private final EntityDeletionOrUpdateAdapter<AgentTaskResponseNew> __deletionAdapterOfAgentTaskResponseNew;

  /**
   * Update adapter that rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<AgentTaskResponseNew> __updateAdapterOfAgentTaskResponseNew;

  /**
   * Reusable DELETE statement with no parameters, borrowed by deleteAll and handed back when that
   * call finishes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three adapters and the shared statement up front from the given database; none of
   * them touches the database until a DAO method runs.
   */
  public NewAgentTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs createQuery, the SQL that is compiled once, with bind, which
    // fills that statement from one entity each time it runs.
    this.__insertionAdapterOfAgentTaskResponseNew = new EntityInsertionAdapter<AgentTaskResponseNew>(__db) {
      @Override
      public String createQuery() {
        // Thirty-one columns map to thirty-one placeholders in the same order as the bind calls
        // below. OR REPLACE makes a row whose key collides with a stored one replace it instead of
        // failing, so reinserting a task whose id is already stored overwrites that row.
        return "INSERT OR REPLACE INTO `newtask`(`customerMsisdn`,`customerName`,`customerCircle`,`vipUser`,`assignedAgentCode`,`eventName`,`eventTargetDate`,`eventDescription`,`callStatus`,`email`,`alternateNumber`,`id`,`colorCode`,`callStatusNew`,`salutation`,`callDateTime`,`callDuration`,`callPicked`,`callDisconnected`,`address`,`timeToCall`,`mobileNumber1`,`mobileNumber2`,`callBackStatus`,`callBackSubStatus`,`callBackDateTime`,`callBySim1`,`callBySim2`,`comments`,`creationDate`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters are 1-based and follow the column list above: customerMsisdn is 1, id is 12,
      // and modificationDate is 31.
      @Override
      public void bind(SupportSQLiteStatement stmt, AgentTaskResponseNew value) {
        // Every field is a nullable String, so a null field is written as SQL NULL rather than the
        // text "null", and bindString is never handed a null.
        if (value.customerMsisdn == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.customerMsisdn);
        }
        if (value.customerName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customerName);
        }
        if (value.customerCircle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerCircle);
        }
        if (value.vipUser == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vipUser);
        }
        if (value.assignedAgentCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.assignedAgentCode);
        }
        if (value.eventName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventName);
        }
        if (value.eventTargetDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.eventTargetDate);
        }
        if (value.eventDescription == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.eventDescription);
        }
        if (value.callStatus == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.callStatus);
        }
        if (value.email == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.email);
        }
        if (value.alternateNumber == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.alternateNumber);
        }
        // id sits in the middle of the column list at position 12, not first, so the numbers here
        // must follow the SQL string exactly rather than which column is the key.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.id);
        }
        if (value.colorCode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.colorCode);
        }
        if (value.callStatusNew == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.callStatusNew);
        }
        if (value.salutation == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.salutation);
        }
        if (value.callDateTime == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.callDateTime);
        }
        if (value.callDuration == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.callDuration);
        }
        if (value.callPicked == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.callPicked);
        }
        if (value.callDisconnected == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.callDisconnected);
        }
        if (value.address == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.address);
        }
        if (value.timeToCall == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.timeToCall);
        }
        if (value.mobileNumber1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mobileNumber1);
        }
        if (value.mobileNumber2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mobileNumber2);
        }
        if (value.callBackStatus == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.callBackStatus);
        }
        if (value.callBackSubStatus == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.callBackSubStatus);
        }
        if (value.callBackDateTime == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.callBackDateTime);
        }
        if (value.callBySim1 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.callBySim1);
        }
        if (value.callBySim2 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.callBySim2);
        }
        if (value.comments == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.comments);
        }
        if (value.creationDate == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.creationDate);
        }
        // Last placeholder of the insert. Binding past the 31st placeholder fails, and any
        // placeholder left unbound is written as NULL, so the count here must match createQuery.
        if (value.modificationDate == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.modificationDate);
        }
      }
    };
    // A delete binds only the id, since its statement has a single placeholder.
    this.__deletionAdapterOfAgentTaskResponseNew = new EntityDeletionOrUpdateAdapter<AgentTaskResponseNew>(__db) {
      @Override
      public String createQuery() {
        // A task whose id is null binds NULL here, and because id = NULL is never true in SQL,
        // such a delete removes nothing and raises no error.
        return "DELETE FROM `newtask` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgentTaskResponseNew value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfAgentTaskResponseNew = new EntityDeletionOrUpdateAdapter<AgentTaskResponseNew>(__db) {
      @Override
      public String createQuery() {
        // Thirty-two placeholders: the first 31 set every column, including id itself, and the
        // 32nd, in the WHERE clause, selects the row. Both id slots are bound from the same field,
        // so an update never moves a row to a new id. OR ABORT makes a constraint violation fail
        // the statement, and the exception then rolls back the enclosing transaction in update.
        return "UPDATE OR ABORT `newtask` SET `customerMsisdn` = ?,`customerName` = ?,`customerCircle` = ?,`vipUser` = ?,`assignedAgentCode` = ?,`eventName` = ?,`eventTargetDate` = ?,`eventDescription` = ?,`callStatus` = ?,`email` = ?,`alternateNumber` = ?,`id` = ?,`colorCode` = ?,`callStatusNew` = ?,`salutation` = ?,`callDateTime` = ?,`callDuration` = ?,`callPicked` = ?,`callDisconnected` = ?,`address` = ?,`timeToCall` = ?,`mobileNumber1` = ?,`mobileNumber2` = ?,`callBackStatus` = ?,`callBackSubStatus` = ?,`callBackDateTime` = ?,`callBySim1` = ?,`callBySim2` = ?,`comments` = ?,`creationDate` = ?,`modificationDate` = ? WHERE `id` = ?";
      }

      // Binds the same 31 values as the insert adapter, in the same order, then binds the id again
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, AgentTaskResponseNew value) {
        if (value.customerMsisdn == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.customerMsisdn);
        }
        if (value.customerName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customerName);
        }
        if (value.customerCircle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customerCircle);
        }
        if (value.vipUser == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vipUser);
        }
        if (value.assignedAgentCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.assignedAgentCode);
        }
        if (value.eventName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.eventName);
        }
        if (value.eventTargetDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.eventTargetDate);
        }
        if (value.eventDescription == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.eventDescription);
        }
        if (value.callStatus == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.callStatus);
        }
        if (value.email == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.email);
        }
        if (value.alternateNumber == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.alternateNumber);
        }
        // Here id is bound as a plain column value at position 12; binding it does not pick the
        // row, which is the job of the parameter at 32.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.id);
        }
        if (value.colorCode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.colorCode);
        }
        if (value.callStatusNew == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.callStatusNew);
        }
        if (value.salutation == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.salutation);
        }
        if (value.callDateTime == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.callDateTime);
        }
        if (value.callDuration == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.callDuration);
        }
        if (value.callPicked == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.callPicked);
        }
        if (value.callDisconnected == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.callDisconnected);
        }
        if (value.address == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.address);
        }
        if (value.timeToCall == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.timeToCall);
        }
        if (value.mobileNumber1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mobileNumber1);
        }
        if (value.mobileNumber2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mobileNumber2);
        }
        if (value.callBackStatus == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.callBackStatus);
        }
        if (value.callBackSubStatus == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.callBackSubStatus);
        }
        if (value.callBackDateTime == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.callBackDateTime);
        }
        if (value.callBySim1 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.callBySim1);
        }
        if (value.callBySim2 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.callBySim2);
        }
        if (value.comments == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.comments);
        }
        if (value.creationDate == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.creationDate);
        }
        if (value.modificationDate == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.modificationDate);
        }
        // Key for the WHERE clause. With a null id nothing matches, so the update changes zero
        // rows without any error.
        if (value.id == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.id);
        }
      }
    };
    // The statement is compiled when first acquired and then shared between calls. acquire and
    // release must be paired, or the shared instance stays marked as in use and later calls
    // compile a fresh one.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional delete of every row in newtask, with no WHERE clause and no parameter to
        // bind.
        final String _query = "DELETE FROM newtask";
        return _query;
      }
    };
  }

  /**
   * Writes every task in the list inside one transaction, so either all rows are written or, if
   * any insert throws, none are. For example, with three tasks where the second fails, the
   * exception skips setTransactionSuccessful, endTransaction rolls back, and the first task's row
   * is gone too. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insert(final List<AgentTaskResponseNew> agentTaskResponseNewList) {
    // Room's check that this blocking call is not made inside a coroutine-based (suspending)
    // transaction, where it could deadlock; it throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list, rebinding and executing its one compiled statement for
      // each element.
      __insertionAdapterOfAgentTaskResponseNew.insert(agentTaskResponseNewList);
      // Marks success only after every row has gone in; without this call, endTransaction below
      // would roll the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is always closed and the exception
      // still reaches the caller.
      __db.endTransaction();
    }
  }

  /**
   * Removes the stored row whose id equals the given task's id; the argument's other fields play
   * no part. Deleting a task that is not stored changes nothing.
   */
  @Override
  public void delete(final AgentTaskResponseNew agentTaskResponseNew) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE; the count of affected rows it returns is
      // discarded here.
      __deletionAdapterOfAgentTaskResponseNew.handle(agentTaskResponseNew);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all 31 columns of the row matching the task's id with the task's current field
   * values, nulls included, so a partly filled object clears the columns it leaves null. When no
   * stored row has that id, nothing is written.
   */
  @Override
  public void update(final AgentTaskResponseNew agentTaskResponseNew) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here, so a caller cannot tell
      // from this method whether the row existed.
      __updateAdapterOfAgentTaskResponseNew.handle(agentTaskResponseNew);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole newtask table inside one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrowed before the transaction and handed back in the finally block after it ends, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE; the number of rows it removed is not passed back to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every stored task in a new list, in whatever order SQLite yields the rows, since the
   * query has no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<AgentTaskResponseNew> loadDataFromDB() {
    final String _sql = "SELECT * FROM newtask";
    // Borrows a pooled query object sized for zero bound arguments; the finally block releases it
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if an expected column is absent, so a schema mismatch fails
      // before any row is read.
      final int _cursorIndexOfCustomerMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "customerMsisdn");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "customerCircle");
      final int _cursorIndexOfVipUser = CursorUtil.getColumnIndexOrThrow(_cursor, "vipUser");
      final int _cursorIndexOfAssignedAgentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedAgentCode");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfEventTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTargetDate");
      final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
      final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAlternateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateNumber");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
      final int _cursorIndexOfCallStatusNew = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatusNew");
      final int _cursorIndexOfSalutation = CursorUtil.getColumnIndexOrThrow(_cursor, "salutation");
      final int _cursorIndexOfCallDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateTime");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCallPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "callPicked");
      final int _cursorIndexOfCallDisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "callDisconnected");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfTimeToCall = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToCall");
      final int _cursorIndexOfMobileNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber1");
      final int _cursorIndexOfMobileNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber2");
      final int _cursorIndexOfCallBackStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackStatus");
      final int _cursorIndexOfCallBackSubStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackSubStatus");
      final int _cursorIndexOfCallBackDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackDateTime");
      final int _cursorIndexOfCallBySim1 = CursorUtil.getColumnIndexOrThrow(_cursor, "callBySim1");
      final int _cursorIndexOfCallBySim2 = CursorUtil.getColumnIndexOrThrow(_cursor, "callBySim2");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      // Sized to the row count up front so the list does not have to grow while it fills.
      final List<AgentTaskResponseNew> _result = new ArrayList<AgentTaskResponseNew>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // body never runs for zero rows.
      while(_cursor.moveToNext()) {
        final AgentTaskResponseNew _item;
        _item = new AgentTaskResponseNew();
        // getString returns null for a NULL column, so fields that were null when written come
        // back as null.
        _item.customerMsisdn = _cursor.getString(_cursorIndexOfCustomerMsisdn);
        _item.customerName = _cursor.getString(_cursorIndexOfCustomerName);
        _item.customerCircle = _cursor.getString(_cursorIndexOfCustomerCircle);
        _item.vipUser = _cursor.getString(_cursorIndexOfVipUser);
        _item.assignedAgentCode = _cursor.getString(_cursorIndexOfAssignedAgentCode);
        _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        _item.eventTargetDate = _cursor.getString(_cursorIndexOfEventTargetDate);
        _item.eventDescription = _cursor.getString(_cursorIndexOfEventDescription);
        _item.callStatus = _cursor.getString(_cursorIndexOfCallStatus);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.alternateNumber = _cursor.getString(_cursorIndexOfAlternateNumber);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.colorCode = _cursor.getString(_cursorIndexOfColorCode);
        _item.callStatusNew = _cursor.getString(_cursorIndexOfCallStatusNew);
        _item.salutation = _cursor.getString(_cursorIndexOfSalutation);
        _item.callDateTime = _cursor.getString(_cursorIndexOfCallDateTime);
        _item.callDuration = _cursor.getString(_cursorIndexOfCallDuration);
        _item.callPicked = _cursor.getString(_cursorIndexOfCallPicked);
        _item.callDisconnected = _cursor.getString(_cursorIndexOfCallDisconnected);
        _item.address = _cursor.getString(_cursorIndexOfAddress);
        _item.timeToCall = _cursor.getString(_cursorIndexOfTimeToCall);
        _item.mobileNumber1 = _cursor.getString(_cursorIndexOfMobileNumber1);
        _item.mobileNumber2 = _cursor.getString(_cursorIndexOfMobileNumber2);
        _item.callBackStatus = _cursor.getString(_cursorIndexOfCallBackStatus);
        _item.callBackSubStatus = _cursor.getString(_cursorIndexOfCallBackSubStatus);
        _item.callBackDateTime = _cursor.getString(_cursorIndexOfCallBackDateTime);
        _item.callBySim1 = _cursor.getString(_cursorIndexOfCallBySim1);
        _item.callBySim2 = _cursor.getString(_cursorIndexOfCallBySim2);
        _item.comments = _cursor.getString(_cursorIndexOfComments);
        _item.creationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.modificationDate = _cursor.getString(_cursorIndexOfModificationDate);
        // Each row becomes its own entity, so no object is shared between list elements.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws, so neither
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one task by id and returns it, or null when no row has that id. A null id binds NULL,
   * which matches no row, so the result is then null as well.
   */
  @Override
  public AgentTaskResponseNew getCustomerData(final String id) {
    // The id goes in as a bound parameter, never spliced into the SQL text, so any characters in
    // it are matched literally.
    final String _sql = "SELECT * FROM newtask WHERE id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders are numbered from 1, and the single ? in the SQL is parameter 1.
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same name-based column lookup as in loadDataFromDB; any change to the column mapping must
      // be made in both readers.
      final int _cursorIndexOfCustomerMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "customerMsisdn");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customerName");
      final int _cursorIndexOfCustomerCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "customerCircle");
      final int _cursorIndexOfVipUser = CursorUtil.getColumnIndexOrThrow(_cursor, "vipUser");
      final int _cursorIndexOfAssignedAgentCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedAgentCode");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfEventTargetDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTargetDate");
      final int _cursorIndexOfEventDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDescription");
      final int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAlternateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateNumber");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
      final int _cursorIndexOfCallStatusNew = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatusNew");
      final int _cursorIndexOfSalutation = CursorUtil.getColumnIndexOrThrow(_cursor, "salutation");
      final int _cursorIndexOfCallDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callDateTime");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCallPicked = CursorUtil.getColumnIndexOrThrow(_cursor, "callPicked");
      final int _cursorIndexOfCallDisconnected = CursorUtil.getColumnIndexOrThrow(_cursor, "callDisconnected");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfTimeToCall = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToCall");
      final int _cursorIndexOfMobileNumber1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber1");
      final int _cursorIndexOfMobileNumber2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber2");
      final int _cursorIndexOfCallBackStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackStatus");
      final int _cursorIndexOfCallBackSubStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackSubStatus");
      final int _cursorIndexOfCallBackDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callBackDateTime");
      final int _cursorIndexOfCallBySim1 = CursorUtil.getColumnIndexOrThrow(_cursor, "callBySim1");
      final int _cursorIndexOfCallBySim2 = CursorUtil.getColumnIndexOrThrow(_cursor, "callBySim2");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final AgentTaskResponseNew _result;
      // moveToFirst returns false on an empty result, which selects the null branch; otherwise
      // only the first row is copied.
      if(_cursor.moveToFirst()) {
        _result = new AgentTaskResponseNew();
        _result.customerMsisdn = _cursor.getString(_cursorIndexOfCustomerMsisdn);
        _result.customerName = _cursor.getString(_cursorIndexOfCustomerName);
        _result.customerCircle = _cursor.getString(_cursorIndexOfCustomerCircle);
        _result.vipUser = _cursor.getString(_cursorIndexOfVipUser);
        _result.assignedAgentCode = _cursor.getString(_cursorIndexOfAssignedAgentCode);
        _result.eventName = _cursor.getString(_cursorIndexOfEventName);
        _result.eventTargetDate = _cursor.getString(_cursorIndexOfEventTargetDate);
        _result.eventDescription = _cursor.getString(_cursorIndexOfEventDescription);
        _result.callStatus = _cursor.getString(_cursorIndexOfCallStatus);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.alternateNumber = _cursor.getString(_cursorIndexOfAlternateNumber);
        // id is read back as text, exactly as it was bound, so the returned entity can be passed
        // straight to update or delete.
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.colorCode = _cursor.getString(_cursorIndexOfColorCode);
        _result.callStatusNew = _cursor.getString(_cursorIndexOfCallStatusNew);
        _result.salutation = _cursor.getString(_cursorIndexOfSalutation);
        _result.callDateTime = _cursor.getString(_cursorIndexOfCallDateTime);
        _result.callDuration = _cursor.getString(_cursorIndexOfCallDuration);
        _result.callPicked = _cursor.getString(_cursorIndexOfCallPicked);
        _result.callDisconnected = _cursor.getString(_cursorIndexOfCallDisconnected);
        _result.address = _cursor.getString(_cursorIndexOfAddress);
        _result.timeToCall = _cursor.getString(_cursorIndexOfTimeToCall);
        _result.mobileNumber1 = _cursor.getString(_cursorIndexOfMobileNumber1);
        _result.mobileNumber2 = _cursor.getString(_cursorIndexOfMobileNumber2);
        _result.callBackStatus = _cursor.getString(_cursorIndexOfCallBackStatus);
        _result.callBackSubStatus = _cursor.getString(_cursorIndexOfCallBackSubStatus);
        _result.callBackDateTime = _cursor.getString(_cursorIndexOfCallBackDateTime);
        _result.callBySim1 = _cursor.getString(_cursorIndexOfCallBySim1);
        _result.callBySim2 = _cursor.getString(_cursorIndexOfCallBySim2);
        _result.comments = _cursor.getString(_cursorIndexOfComments);
        _result.creationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _result.modificationDate = _cursor.getString(_cursorIndexOfModificationDate);
      } else {
        // A missing id yields null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as in loadDataFromDB, run on both the found and the not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
