/*
 * Stores a list of strings in an SQLite table and in a database file both named from tableName.
 * Rows are addressed by their 1-based position rather than by id; AT_INDEX selects the id at
 * offset index - 1 in id order. valueNums mirrors the row count and bounds every index check, so
 * it stays correct only through this class's own methods. Each operation reopens the database with
 * getWritableDatabase and closes it in finally. Sql creates no table, so createTable must be
 * called on a fresh database before rows are added.
 */
package newgame.main.garrotia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class RecordStore {
	public final int VERSION = 1;
	public final String TABLE_NAME;
	public final String DATABASE_NAME;
	public final String ID = "id";
	public final String TEXT = "text";
	private Sql sql = null;
	private SQLiteDatabase database;
	/**
	 * The number of rows. The index methods take 1 to this count, the row's place in getValues.
	 */
	private int valueNums = 0;
	/** The id of the row at an index, given as the one argument index - 1. */
	private final String AT_INDEX;

	public RecordStore(Context context, String tableName) {

		if (context == null || tableName == null || tableName.equals("")) {

			throw new NullPointerException("RecordStore.RecordStore()");
		}
		TABLE_NAME = tableName;
		DATABASE_NAME = tableName + ".db";
		// With index 3 the argument is 2, so the subquery yields the third smallest id.
		AT_INDEX = " (SELECT " + ID + " FROM " + TABLE_NAME + " ORDER BY " + ID + " LIMIT 1 OFFSET ?)";
		sql = new Sql(context, DATABASE_NAME, VERSION);
		database = sql.getWritableDatabase();
		try {
			// Rows left by an earlier session count too. Before createTable there is no table.
			valueNums = getValues().length;
		} catch (Exception e) {
		}
	}

	public void addValue(String value) throws Exception {
		if (value == null || value.equals("")) {
			throw new NullPointerException("RecordStore.addValue()");
		}
		try {
			database = sql.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TEXT, value);
			database.insert(TABLE_NAME, null, values);
			// Reached only if insert did not throw.
			valueNums++;
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
	}

	public void deleteValue(int id) throws Exception  {
		// id is the row's place, as in getValue, since AUTOINCREMENT ids are not reused.
		if (id < 1 || id > valueNums) {
			throw new ArrayIndexOutOfBoundsException(
					"RecordStore.deleteValue() : " + id);
		}
		try {
			database = sql.getWritableDatabase();
			// Rows after the deleted one shift down one place, so an index that was held earlier
			// still points to the same row only if it was below the deleted place.
			database.delete(TABLE_NAME, ID + " =" + AT_INDEX, new String[] { String.valueOf(id - 1) });
			valueNums--;
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
	}

	public void editValue(String str, int index) throws Exception  {
		if (index < 1 || index > valueNums) {
			throw new ArrayIndexOutOfBoundsException(
					"RecordStore.editValue() : " + index);
		}
		try {
			database = sql.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TEXT, str);
			database.update(TABLE_NAME, values, ID + " =" + AT_INDEX,
					new String[] { String.valueOf(index - 1) });
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
	}

	public void deleteTable() throws Exception  {
		try {
			database = sql.getWritableDatabase();
			String sql = "DROP TABLE " + TABLE_NAME;
			database.execSQL(sql);
			valueNums = 0;
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
	}
	
	public void createTable() throws Exception  {
		try {
			database = sql.getWritableDatabase();
			String s = "CREATE TABLE " + TABLE_NAME + "(" + ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT," + TEXT + " text );";
			// Fails if the table already exists; the exception is rethrown and valueNums keeps its
			// value.
			database.execSQL(s);
			valueNums = 0;
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
	}

	public String getValue(int index)  throws Exception  {
		if (index < 1 || index > valueNums) {
			throw new ArrayIndexOutOfBoundsException(
					"RecordStore.getValue() : " + index);
		}
		String[] texts = getValues();
		// Looks up by position in the SELECT result, as editValue and deleteValue do.
		return (index < texts.length + 1) ? texts[index - 1] : null;
	}

	public String[] getValues() throws Exception  {
		String[] texts;
		try {
			database = sql.getWritableDatabase();
			String s = "SELECT * FROM " + TABLE_NAME;
			Cursor cursor = database.rawQuery(s, null);
			Vector<String> vector = new Vector<String>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Column 1 is the text, since column 0 is the id.
					vector.add(cursor.getString(1));
				}
				cursor.close();
			}
			texts = new String[vector.size()];
			vector.copyInto(texts);
		} catch (Exception e) {
			throw e;
		} finally {
			database.close();
		}
		return texts;
	}

	/**
	 * Counts the rows found at construction plus the changes made through this object since then.
	 */
	public int getValueNum() {
		return valueNums;
	}

	/**
	 * onCreate and onUpgrade only log, so schema work is done by createTable and deleteTable.
	 */
	final class Sql extends SQLiteOpenHelper {
		public Sql(Context context, String name, int version) {
			super(context, name, null, version);
			System.out.println("RecordStore.Sql.Sql()://" + name + "   ,   "
					+ version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("RecordStore.Sql.onCreate()");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			System.out.println("RecordStore.Sql.onUpgrade()");
		}
	}
}
