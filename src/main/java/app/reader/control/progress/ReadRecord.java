package app.reader.control.progress;

/**
 * 阅读记录，对应 read_record 表的一行
 */
public class ReadRecord {

	public String userId;

	public String bookCode;

	public int totalPage;

	public int page;

	/**
	 * Defaults to when the object is created, in epoch milliseconds, not when it is saved.
	 */
	public long lastReadTime = System.currentTimeMillis();

	public String progress;

}
