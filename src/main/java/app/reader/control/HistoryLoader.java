package app.reader.control;

import android.content.Context;

import com.quanozo.sdk.reader.EllaReaderApi;

import app.reader.control.progress.AppDatabaseHolder;

/**
 * Runs on the disk executor, then hands back through message 4 so that the dialog is shown on the
 * handler's thread.
 */
public class HistoryLoader implements Runnable {
	public final ReaderControl control;

	public HistoryLoader(ReaderControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		ReaderControl manager = this.control;
		Context context = manager.activity;
		AppDatabaseHolder dbHolder = AppDatabaseHolder.getInstance(context);
		String userId = EllaReaderApi.getInstance().getUid();
		String courseId = manager.courseId;
		Integer page = dbHolder.database.progressDao().queryPage(userId, courseId);
		// With no saved row the page is 0, so no resume dialog appears.
		manager.historyPage = page == null ? 0 : page.intValue();
		this.control.handler.sendEmptyMessage(4);
	}
}
