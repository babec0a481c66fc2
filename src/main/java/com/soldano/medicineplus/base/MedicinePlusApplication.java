/*
 * Points the shared-preferences field of the environment config at this app's private preferences
 * when the app starts. It opens the local database lazily and keeps one DaoSession in a static
 * field for every later caller.
 */
package com.soldano.medicineplus.base;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldano.medicineplus.database.DaoMaster;
import com.soldano.medicineplus.database.DaoSession;
import com.soldano.taco.utils.ENVConfig;

/**
 * 应用入口：初始化全局配置，提供本地数据库会话
 */
public class MedicinePlusApplication extends Application {

	private static final String SP_NAME = "medicineplus";
	private static final String DB_NAME = "medicineplus-db";

	private static DaoMaster.OpenHelper helper;
	private static DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();
		ENVConfig.sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
	}

	/**
	 * 取得数据库会话，首次调用时在应用上下文上打开数据库
	 */
	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (helper == null) {
				// The application context is used so that the static helper does not keep hold of
				// whichever activity made the first call.
				helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
			}
			SQLiteDatabase db = helper.getWritableDatabase();
			daoSession = new DaoMaster(db).newSession();
		}
		return daoSession;
	}

}
