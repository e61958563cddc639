/*
 * Implements ReadRecordDao on a Room database with hand-bound SQLite statements. insert runs
 * INSERT OR REPLACE through an insertion adapter, queryPage reads the single page column, and
 * deleteRecord reuses one cached prepared statement. Each write is wrapped in its own transaction,
 * and every call first asserts that it is not running inside a suspending transaction.
 */
package app.reader.control.progress;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReadRecordDaoImpl implements ReadRecordDao {

	public final RoomDatabase __db;

	public final EntityInsertionAdapter<ReadRecord> __insertionAdapterOfReadRecord;

	public final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

	public ReadRecordDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfReadRecord = new EntityInsertionAdapter<ReadRecord>(__db) {
			@Override
			public String createQuery() {
				// Because uid and book_code form the primary key, OR REPLACE makes a second insert
				// for the same user and book overwrite the row instead of failing.
				return "INSERT OR REPLACE INTO `read_record` (`uid`,`book_code`,`total_page`,`page`,`progress`,`last_read_time`) VALUES (?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ReadRecord value) {
				// Placeholders are 1-based and follow the column order of the query above, so
				// progress is bound at 5 and last_read_time at 6.
				if (value.userId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.userId);
				}
				if (value.bookCode == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.bookCode);
				}
				stmt.bindLong(3, value.totalPage);
				stmt.bindLong(4, value.page);
				if (value.progress == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.progress);
				}
				stmt.bindLong(6, value.lastReadTime);
			}
		};
		this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "delete from read_record where uid = ? and book_code = ?";
				return _query;
			}
		};
		// 按书籍删除记录的语句，创建后未被保存
		new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "delete from read_record where book_code = ?";
				return _query;
			}
		};
	}

	@Override
	public Integer queryPage(String userId, String bookCode) {
		final String _sql = "select page from read_record where uid = ? and book_code = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (userId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, userId);
		}
		_argIndex = 2;
		if (bookCode == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, bookCode);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final Integer _result;
			// When no row matches the result is null rather than 0, so callers must check before
			// unboxing.
			if (_cursor.moveToFirst()) {
				final Integer _tmp;
				if (_cursor.isNull(0)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getInt(0);
				}
				_result = _tmp;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Runs in finally, so the cursor is closed and the statement returned to its pool even
			// when reading throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void insert(ReadRecord readRecord) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfReadRecord.insert(readRecord);
			// Reached only when insert did not throw, so endTransaction commits; otherwise it
			// rolls back.
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteRecord(String userId, String bookCode) {
		__db.assertNotSuspendingTransaction();
		// acquire hands out the statement compiled from createQuery, and its arguments are bound
		// before the transaction begins.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
		int _argIndex = 1;
		if (userId == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, userId);
		}
		_argIndex = 2;
		if (bookCode == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, bookCode);
		}
		try {
			__db.beginTransaction();
			try {
				_stmt.executeUpdateDelete();
				__db.setTransactionSuccessful();
			} finally {
				__db.endTransaction();
			}
		} finally {
			// The outer finally returns the shared statement even when the delete or the
			// transaction fails.
			__preparedStmtOfDeleteRecord.release(_stmt);
		}
	}

}
