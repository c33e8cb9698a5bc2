/*
 * Opens an SQLite database file with the given name at schema version 1; creating it only logs its
 * path, and upgrading does nothing, so no tables are made here.
 */
package com.renvatra.abstract_game.GLES;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBManager extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;

	public DBManager(Context context, String name)
	{
		super(context,name,null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.v("MeshLoader", "On create Called:"+db.getPath());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}
}
