/*
 * Looks up the saved page for the current user and course in the progress database, stores it on
 * the control, then sends message 4 so the control's handler can offer to resume there.
 */
package app.reader.control;

import com.quanozo.sdk.reader.EllaReaderApi;

import app.reader.control.progress.AppDatabaseHolder;

public class HistoryLoader implements Runnable {
	public final ReaderControl control;

	public HistoryLoader(ReaderControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		AppDatabaseHolder dbHolder = AppDatabaseHolder.getInstance(control.activity);
		String userId = EllaReaderApi.getInstance().getUid();
		String courseId = control.courseId;
		Integer page = dbHolder.database.progressDao().queryPage(userId, courseId);
		// A missing row gives 0, which message 4 treats as no history because it needs a page
		// above 1.
		control.historyPage = page == null ? 0 : page.intValue();
		control.handler.sendEmptyMessage(4);
	}
}
