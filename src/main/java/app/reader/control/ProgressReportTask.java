/*
 * Runnable that stores a reading-progress record for the current user and the control's course id.
 * The page and total are captured at construction, and the record replaces any earlier one for
 * that user and book.
 */
package app.reader.control;

import app.reader.control.progress.AppDatabaseHolder;
import app.reader.control.progress.ReadRecord;

import com.quanozo.sdk.reader.EllaReaderApi;

public class ProgressReportTask implements Runnable {
    public final ReaderControl control;
    public final int page;
    public final int totalPage;

    public ProgressReportTask(ReaderControl control, int page, int totalPage) {
        this.control = control;
        this.page = page;
        this.totalPage = totalPage;
    }

    @Override
    public void run() {
        ReadRecord readRecord = new ReadRecord();
        readRecord.userId = EllaReaderApi.getInstance().getUid();
        readRecord.bookCode = control.courseId;
        readRecord.page = page;
        readRecord.totalPage = totalPage;
        // 计算进度
        int progressPercent = (readRecord.totalPage != 0) ?
                readRecord.page * 100 / readRecord.totalPage :
                0;
        readRecord.progress = progressPercent + "%";

        AppDatabaseHolder holder = AppDatabaseHolder.getInstance(control.activity);
        // Deleting the old record for this user and book before inserting keeps one record per
        // pair.
        holder.database.progressDao().deleteRecord(readRecord.userId, readRecord.bookCode);
        holder.database.progressDao().insert(readRecord);
    }
}
