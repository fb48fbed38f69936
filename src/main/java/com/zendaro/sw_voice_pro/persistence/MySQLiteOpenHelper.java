/*
 * Defines the one SQLite table of recording records, which SQLiteOpenHelper creates on first open
 * and drops and recreates when the version changes. RegisterTable holds the table and column names
 * shared by the create statement and RegisterDataSource.
 */
package com.zendaro.sw_voice_pro.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which drops the
	 * table with all its rows before recreating it.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "sw_voice_recorder";
	
	/**
	 * The create statement puts photo_url after create_date, unlike this listing, so positional
	 * cursor reads must follow RegisterDataSource's regColumns order rather than table order.
	 */
	public static class RegisterTable {
		public static String TABLA_REGISTROS = "tb_register";
		public static String COLUMNA_ID = "id_register";
		public static String COLUMNA_FILENAME = "filename";
		public static String COLUMNA_EXT = "ext";
		public static String COLUMNA_SIZE = "size";
		public static String COLUMNA_PHOTO_URL = "photo_url";
		public static String COLUMNA_IMPORTANT = "important";
		public static String COLUMNA_CREATE_DATE = "create_date";
		public static String COLUMNA_THUMB_URL = "thumb_url";
		public static String COLUMNA_DURATION = "duration";
	}
	
	/**
	 * The id column is INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it.
	 * filename, ext, size and create_date are not null, so a row with a null in any of them is
	 * rejected.
	 */
	private static final String DATABASE_CREATE_TB_REG = "create table "
			+ RegisterTable.TABLA_REGISTROS + "("
			+ RegisterTable.COLUMNA_ID + " INTEGER PRIMARY KEY, " 
			+ RegisterTable.COLUMNA_FILENAME + " text not null, " 
			+ RegisterTable.COLUMNA_EXT + " text not null, " 
			+ RegisterTable.COLUMNA_SIZE + " text not null, " 
			+ RegisterTable.COLUMNA_IMPORTANT + " text, "
			+ RegisterTable.COLUMNA_CREATE_DATE + " text not null, "
			+ RegisterTable.COLUMNA_PHOTO_URL + " text,"
			+ RegisterTable.COLUMNA_THUMB_URL + " text,"
			+ RegisterTable.COLUMNA_DURATION + " text);";

	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_TB_REG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists "
				+ RegisterTable.TABLA_REGISTROS);
		onCreate(db);
	}
}
