/*
 * Carries out the blink_notify DAO on a Room database. The constructor builds one insert adapter
 * and one update adapter around fixed SQL, and bindColumns fills the shared columns for both. The
 * four list queries share one cursor reader. Writes run inside a transaction on the calling
 * thread. Reads open a cursor, map each row to a BlinkNotifyModel, then close the cursor and
 * release the query in finally.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evmerel.notificationedge.blinknotifydatabase.BlinkNotifyModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlinkNotifyDao_Impl implements BlinkNotifyDao {
  // The database every statement and transaction runs on; both adapters are built against it as
  // well.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlinkNotifyModel> __insertionAdapterOfBlinkNotifyModel;

  private final EntityDeletionOrUpdateAdapter<BlinkNotifyModel> __updateAdapterOfBlinkNotifyModel;

  public BlinkNotifyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 7 follow the column list. A null id binds NULL, which lets SQLite pick the
    // next rowid for the autoGenerate key. OR ABORT makes a conflicting insert throw and undoes
    // only that statement.
    this.__insertionAdapterOfBlinkNotifyModel = new EntityInsertionAdapter<BlinkNotifyModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `blink_notify` (`id`,`packageName`,`icoColor`,`defaultColor`,`isSelected`,`icon`,`isAppIconShow`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlinkNotifyModel value) {
        bindColumns(stmt, value);
      }
    };
    // Placeholder 8 is the id in the WHERE clause. Placeholder 1 writes the row's own id back to
    // the id column, so the key is unchanged.
    this.__updateAdapterOfBlinkNotifyModel = new EntityDeletionOrUpdateAdapter<BlinkNotifyModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `blink_notify` SET `id` = ?,`packageName` = ?,`icoColor` = ?,`defaultColor` = ?,`isSelected` = ?,`icon` = ?,`isAppIconShow` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlinkNotifyModel value) {
        bindColumns(stmt, value);
        // A model whose id is null matches no row, because id = NULL is never true in SQL, so such
        // an update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
  }

  /** Binds the seven columns, in table order, to parameters 1 to 7 of an insert or update. */
  private static void bindColumns(SupportSQLiteStatement stmt, BlinkNotifyModel value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getPackageName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPackageName());
    }
    stmt.bindLong(3, value.getIcoColor());
    stmt.bindLong(4, value.getDefaultColor());
    // Booleans are stored as the integers 1 and 0; the reader below turns any non-zero value back
    // into true.
    final int _tmp = value.isSelected() ? 1 : 0;
    stmt.bindLong(5, _tmp);
    stmt.bindLong(6, value.getIcon());
    final int _tmp_1 = value.isAppIconShow() ? 1 : 0;
    stmt.bindLong(7, _tmp_1);
  }

  @Override
  public long insert(final BlinkNotifyModel entity) {
    // setTransactionSuccessful is reached only after insertAndReturnId returns. If it throws,
    // endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row's rowid; on an empty table the first insert gives 1 and the next gives 2.
      long _result = __insertionAdapterOfBlinkNotifyModel.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlinkNotifyModel entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle counts the rows it changed, and this method drops that count, so an update that
      // matches no row is not reported.
      __updateAdapterOfBlinkNotifyModel.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlinkNotifyModel> getAll() {
    // All four list methods run this same unfiltered query, so they return the same rows.
    final String _sql = "SELECT * FROM blink_notify";
    return __queryBlinkNotifyModels(_sql);
  }

  @Override
  public List<BlinkNotifyModel> getAllEntries() {
    final String _sql = "SELECT * FROM blink_notify";
    return __queryBlinkNotifyModels(_sql);
  }

  @Override
  public List<BlinkNotifyModel> getAllPackageSettings() {
    final String _sql = "SELECT * FROM blink_notify";
    return __queryBlinkNotifyModels(_sql);
  }

  @Override
  public List<BlinkNotifyModel> getAllApps() {
    final String _sql = "SELECT * FROM blink_notify";
    return __queryBlinkNotifyModels(_sql);
  }

  /**
   * Runs a query without arguments over blink_notify and reads every row into an ArrayList
   * (callers cast the result to ArrayList).
   */
  private List<BlinkNotifyModel> __queryBlinkNotifyModels(final String _sql) {
    // The query has no bound arguments. acquire takes a pooled query object, which release in
    // finally hands back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read as SQLite returns it rather than copied first; null means
    // there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A table lacking one of them makes
      // getColumnIndexOrThrow throw here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfIcoColor = CursorUtil.getColumnIndexOrThrow(_cursor, "icoColor");
      final int _cursorIndexOfDefaultColor = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultColor");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfIsAppIconShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isAppIconShow");
      // Sized from the row count. An empty table gives an empty list, not null.
      final List<BlinkNotifyModel> _result = new ArrayList<BlinkNotifyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlinkNotifyModel _item;
        final Integer _tmpId;
        // id is read into a nullable Integer to match the model's Int? field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final int _tmpIcoColor;
        _tmpIcoColor = _cursor.getInt(_cursorIndexOfIcoColor);
        final int _tmpDefaultColor;
        _tmpDefaultColor = _cursor.getInt(_cursorIndexOfDefaultColor);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final int _tmpIcon;
        _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
        final boolean _tmpIsAppIconShow;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAppIconShow);
        _tmpIsAppIconShow = _tmp_1 != 0;
        // The arguments follow the data class's parameter order, id first and isAppIconShow last.
        _item = new BlinkNotifyModel(_tmpId,_tmpPackageName,_tmpIcoColor,_tmpDefaultColor,_tmpIsSelected,_tmpIcon,_tmpIsAppIconShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a lookup or read throws, so the cursor is closed and the pooled query
      // returned in every case.
      _cursor.close();
      _statement.release();
    }
  }
}
