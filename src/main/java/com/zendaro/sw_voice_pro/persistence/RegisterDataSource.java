/*
 * Reads and writes recording records in tb_register through one SQLiteDatabase held in a static
 * field. open must run before any query or write, including the static methods, which all use that
 * shared handle, so the instance opened last supplies it to every caller. Every update and delete
 * matches rows by file name rather than id. refreshData reconciles a list of local records with
 * the list read from the database: it inserts records found only locally and deletes those found
 * only in the database.
 */
package com.zendaro.sw_voice_pro.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaro.sw_voice_pro.entity.Register;

import java.util.ArrayList;

public class RegisterDataSource {
	
	private MySQLiteOpenHelper dbHelper;
	private static SQLiteDatabase db;
	/**
	 * Query projection whose positions 0 to 8 are read by index in cursorToRegister, so reordering
	 * it requires the same change there.
	 */
	private String[] regColumns = { 
			MySQLiteOpenHelper.RegisterTable.COLUMNA_ID,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_EXT,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_SIZE,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_PHOTO_URL,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_IMPORTANT,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_THUMB_URL,
			MySQLiteOpenHelper.RegisterTable.COLUMNA_DURATION};
	
	public RegisterDataSource(Context context) {
		dbHelper = new MySQLiteOpenHelper(context);
	}

	public void open() {
		// Sets the static handle; on first use getWritableDatabase runs onCreate to build the
		// table.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes the helper's database, but the static db field still refers to it, so further calls
	 * need another open.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Writes every column except id, which SQLite assigns. A null in a not-null column makes
	 * db.insert return -1 rather than throw, and that result is not passed back.
	 */
	public static void crearRegistro(Register reg) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME,
				reg.getName());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_EXT,
				reg.getExt());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_SIZE,
				reg.getSize());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_PHOTO_URL,
				reg.getPhotoUrl());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_IMPORTANT,
				reg.isImportant());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE,
				reg.getCreateDate());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_THUMB_URL,
				reg.getThumbUrl());
		values.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_DURATION,
				reg.getDuration());

		db.insert(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				null, values);
	}

	/**
	 * Rows come newest first by create_date, compared as text, so the order is string order.
	 */
	public ArrayList<Register> getAllRegistros() {
		ArrayList<Register> listaRegistros = new ArrayList<Register>();

		Cursor cursor = db.query(
				MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS, regColumns,
				null, null, null, null,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE + " DESC");

		// On an empty result the cursor is already after the last row, so the loop body never runs
		// and an empty list is returned.
		cursor.moveToFirst();
		Register newReg;
		while (!cursor.isAfterLast()) {
			newReg = cursorToRegister(cursor);
			listaRegistros.add(newReg);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return listaRegistros;
	}
	
	public ArrayList<Register> getAllImportantRegisters() {
		ArrayList<Register> listaRegistros = new ArrayList<Register>();
		// IS NOT NULL matches any stored flag value, which fits VoiceAdapter treating only null as
		// not important.
		String whereClause = MySQLiteOpenHelper.RegisterTable.COLUMNA_IMPORTANT + " IS NOT NULL ";

		Cursor cursor = db.query(
				MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS, regColumns,
				whereClause, null, null, null,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE + " DESC");

		cursor.moveToFirst();
		Register newReg;
		while (!cursor.isAfterLast()) {
			newReg = cursorToRegister(cursor);
			listaRegistros.add(newReg);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return listaRegistros;
	}

	/**
	 * Returns true when at least one row has exactly this file name. The name is bound as a ?
	 * argument, so quotes inside it need no escaping.
	 */
	public static boolean findByFileName(String fileName) {
		Cursor cursor = db.rawQuery("select "
				+ MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
				+ " from "
				+ MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS
				+ " where " + MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
				+ " = ?", new String[] { fileName });
		cursor.moveToFirst();
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	public static Register getRegisterByFileName(String fileName) {
		Register register = new Register();

		Cursor cursor = db.rawQuery("select * "
				+ " from "
				+ MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS
				+ " where " + MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
				+ " = ?", new String[] { fileName });

		// A match is required: with none, moveToFirst fails and the next getInt throws. With
		// several matches only the first row is read.
		cursor.moveToFirst();
		// Columns are looked up by name here because select * returns them in table order, which
		// differs from regColumns.
		register.setId(cursor.getInt(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_ID)));
		register.setName(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME)));
		register.setExt(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_EXT)));
		register.setSize(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_SIZE)));
		register.setPhotoUrl(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_PHOTO_URL)));
		register.setImportant(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_IMPORTANT)));
		register.setCreateDate(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE)));
		register.setThumbUrl(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_THUMB_URL)));
		register.setDuration(cursor.getString(cursor.getColumnIndex(MySQLiteOpenHelper.RegisterTable.COLUMNA_DURATION)));
		cursor.close();

		return register;
	}

	/**
	 * Deletes every row carrying this file name.
	 */
	public static void borrarNota(String fileName) {
		db.delete(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { fileName });
	}
	
	public static void updatePhotoUrlRegister(Register reg) {
		ContentValues args = new ContentValues();
		args.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_PHOTO_URL,
				reg.getPhotoUrl());

		db.update(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				args,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { reg.getName() });
	}
	
	public static void updateThumbUrlRegister(Register reg) {
		ContentValues args = new ContentValues();
		args.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_THUMB_URL,
				reg.getThumbUrl());

		db.update(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				args,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { reg.getName() });
	}
	
	/**
	 * Matches the row by its old name, so reg must already carry the new name.
	 */
	public static void updateFileName(Register reg, String oldName) {
		ContentValues args = new ContentValues();
		args.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME,
				reg.getName());

		db.update(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				args,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { oldName });
	}
	
	/**
	 * A null flag is stored as SQL NULL and a non-null flag is stored as given, which is how
	 * getAllImportantRegisters tells them apart.
	 */
	public void setImportant(Register reg){
		ContentValues args = new ContentValues();
		args.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_IMPORTANT,
				reg.isImportant());

		db.update(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				args,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { reg.getName() });
	}
	
	public static void updateCreateDateRegister(Register reg){
		ContentValues args = new ContentValues();
		args.put(MySQLiteOpenHelper.RegisterTable.COLUMNA_CREATE_DATE,
				reg.getCreateDate());

		db.update(MySQLiteOpenHelper.RegisterTable.TABLA_REGISTROS,
				args,
				MySQLiteOpenHelper.RegisterTable.COLUMNA_FILENAME
						+ " = ?", new String[] { reg.getName() });
	}
	
	/**
	 * Reads by position in regColumns order, where index 4 is photo_url and index 5 is important.
	 */
	private Register cursorToRegister(Cursor cursor) {
		Register reg = new Register();
		reg.setId(cursor.getInt(0));
		reg.setName(cursor.getString(1));
		reg.setExt(cursor.getString(2));
		reg.setSize(cursor.getString(3));
		reg.setPhotoUrl(cursor.getString(4));	
		reg.setImportant(cursor.getString(5));
		reg.setCreateDate(cursor.getString(6));	
		reg.setThumbUrl(cursor.getString(7));
		reg.setDuration(cursor.getString(8));
		return reg;
	}

	public static void refreshData(ArrayList<Register> fileLocalList,
			ArrayList<Register> fileBdList) {
		
		// contains uses Register.equals, so what counts as the same record depends on that method.
		// Each local record with no match is inserted.
		for (Register regLocal : fileLocalList){
			if (!fileBdList.contains(regLocal)) {
				crearRegistro(regLocal);
			}
		}

		// Deletes by name each database record with no local match; fileBdList itself is not
		// changed, so a fresh read is needed to see the result.
		for (Register regFileBD : fileBdList) {
			if (!fileLocalList.contains(regFileBD)) {
				borrarNota(regFileBD.getName());
			}
		}
	}
}
