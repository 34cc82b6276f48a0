/*
 * Wraps a Context so that databases opened through it live in a fixed file on external storage.
 * getDatabasePath builds that one path whatever name is given, creates its folders and an empty
 * file when needed, and returns null when storage is not mounted or the file cannot be made. Both
 * openOrCreateDatabase overrides open whatever that method returns.
 */
package com.zenvatec.smart.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
	public DatabaseContext(Context base) {
		super(base);
	}
	
	@Override
	public File getDatabasePath(String name) {
		// This is checked first so that nothing is created when the card is absent.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
			return null;
		}

		String path = Environment.getExternalStorageDirectory().toString() + "/scexam";
		String fullPath = path + "//Android/data/.cawws/";
		// The folders the database file goes in
		File file = new File(fullPath).getParentFile();
		if(!file.exists()){
			file.mkdirs();
		}
		File dbFile = new File(fullPath);

		boolean flag = dbFile.exists();
		// createNewFile returns false, or throws and leaves flag false, when the file cannot be
		// made. In either case null is returned.
		if(!flag){
			try {
				flag = dbFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(flag){
			return dbFile;
		}

		return null;
	}
	
	/**
	 * 重载创建/打开数据库
	 */
	@Override
	@SuppressLint("NewApi")
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// The mode, factory and error handler arguments are not used, and the database is always
		// opened with a null cursor factory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null); // factory增加null参数
	}
	
	/**
	 * 重载创建/打开数据库
	 */
	@Override
	@SuppressLint("NewApi")  
	public SQLiteDatabase openOrCreateDatabase(String name,int mode, SQLiteDatabase.CursorFactory factory,DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);//factory增加null参数  
    }
}
