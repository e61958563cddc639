/*
 * Looks up, upserts and deletes reading records by user and book.
 */
package app.reader.control.progress;

public interface ReadRecordDao {

	Integer queryPage(String userId, String bookCode);

	void insert(ReadRecord readRecord);

	void deleteRecord(String userId, String bookCode);
}
