/*
 * Room database whose single DAO object is built on the first progressDao call and then reused;
 * the method is synchronized, so two first calls at once still build only one.
 */
package com.quanozo.sdk.reader.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.reader.control.progress.ReadRecord;
import app.reader.control.progress.ReadRecordDaoImpl;

/**
 * The reader's Room database: the read_record table of reading progress.
 */
@Database(entities = {ReadRecord.class}, version = 1, exportSchema = false)
public abstract class EllaAppDataBase extends RoomDatabase {

	private ReadRecordDaoImpl progressDao;

	public synchronized ReadRecordDaoImpl progressDao() {
		if (progressDao == null) {
			progressDao = new ReadRecordDaoImpl(this);
		}
		return progressDao;
	}
}
