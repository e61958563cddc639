/*
 * Lazily builds a single Room database in the file ella.db. Every getInstance call shares it, and
 * the class lock makes concurrent first calls build it once.
 */
package app.reader.control.progress;

import android.content.Context;

import androidx.room.Room;

import com.quanozo.sdk.reader.db.EllaAppDataBase;

public class AppDatabaseHolder {

	public static AppDatabaseHolder instance;

	public EllaAppDataBase database;

	public AppDatabaseHolder(Context context) {
		database = Room.databaseBuilder(context, EllaAppDataBase.class, "ella.db").build();
	}

	public static AppDatabaseHolder getInstance(Context context) {
		synchronized (AppDatabaseHolder.class) {
			if (instance == null) {
				// The application context keeps the holder from retaining an Activity.
				instance = new AppDatabaseHolder(context.getApplicationContext());
			}
			return instance;
		}
	}
}
