/*
 * A Room row of read_record keyed by user id plus book code, so each user has at most one stored
 * page and progress per book.
 */
package app.reader.control.progress;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * 阅读记录，对应 read_record 表的一行
 */
@Entity(tableName = "read_record", primaryKeys = {"uid", "book_code"})
public class ReadRecord {

	@NonNull
	@ColumnInfo(name = "uid")
	public String userId;

	@NonNull
	@ColumnInfo(name = "book_code")
	public String bookCode;

	@ColumnInfo(name = "total_page")
	public int totalPage;

	public int page;

	@ColumnInfo(name = "last_read_time")
	public long lastReadTime = System.currentTimeMillis();

	public String progress;

}
