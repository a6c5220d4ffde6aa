/*
 * Gives access to a prepackaged SQLite file, photo.db, that ships in the app's assets.
 * createDataBase copies it into the databases folder if it cannot be opened there. openDataBase
 * then opens it read-write in myDataBase, and the query and update methods work on the photos
 * table through that handle. Callers need to keep this order: constructor, createDataBase,
 * openDataBase, then queries, with close at the end. onCreate and onUpgrade are empty because the
 * schema comes from the asset file, and the version stays fixed at 1.
 */
package com.ElmeVel.an;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{

	/**
	 * The app's databases folder, taken from the context in the constructor.
	 */
	private static String DB_PATH = "/data/data/com.ElmeVel.an/databases/";
	private static String DB_NAME ="photo.db";
	private SQLiteDatabase myDataBase; 
	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// getParent() of the database file path gives its folder. The trailing slash lets DB_PATH
		// + DB_NAME form the full path. The field is static, so every instance shares it.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	

	public void createDataBase() throws IOException{

		// Existence is tested by trying to open the file, not by checking the filesystem.
		boolean dbExist = checkDataBase();

		if(!dbExist){

			// Creates the databases directory and an empty file so FileOutputStream can write
			// there. It is closed first, so that no open connection or log outlives the copy.
			this.getReadableDatabase();
			this.close();

			try {
				copyDataBase();
			} catch (IOException e) {
				// A copy failure surfaces as an Error, which a caller's catch of IOException does
				// not handle.
				throw new Error("Error copying database");
			}
		}
	}

	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// openDatabase throws SQLiteException when the file is missing or cannot be opened,
			// and that makes the result false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			//database does't exist
			
		}

		if(checkDB != null){
			checkDB.close();
		}

		return checkDB != null;
	}
 
	private void copyDataBase() throws IOException{

		InputStream myInput = myContext.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		// Copies the file in 1024-byte chunks. read returns -1 at end of stream, and the loop
		// stops on anything that is not positive.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		// Flushes before closing, so all buffered bytes are written to the new file.
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {
		String mPath = DB_PATH + DB_NAME;
		// Read-write access is needed for ChangeFavorite. This throws SQLException if the file
		// cannot be opened.
		myDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// myDataBase is null if openDataBase never ran. super.close() then closes the helper's own
		// connection, such as the one opened in createDataBase.
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}
	public static final String KEY_ROWID = "_id";
	public static final String KEY_THUMB = "thumbnail";
	public static final String KEY_PHOTO = "photourl";
	public static final String KEY_LIKE = "liked";
	public static final String KEY_CATEGORY = "category";
	public static final String DATABASE_TABLE = "photos";
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public Cursor queryAllItems() {
		String[] projection = {KEY_ROWID, KEY_THUMB, KEY_PHOTO, KEY_CATEGORY, KEY_LIKE};
		// A null selection returns every row of the table.
		return myDataBase.query(DATABASE_TABLE, projection, null, null, null, null, null);
	}
	public Cursor queryItemsById (int id) {
		String[] projection = {KEY_ROWID, KEY_THUMB, KEY_PHOTO, KEY_CATEGORY, KEY_LIKE};
		// The ? placeholder is bound to the id as a string, so id 5 becomes "_id = ?" with "5".
		String selection = KEY_ROWID + " = ?";
		String[] selectionArgs = {String.valueOf(id)};
		return myDataBase.query(DATABASE_TABLE, projection, selection, selectionArgs, null, null, null);
	}
	/**
	 * pos is matched against _id, so it is a row id, not an adapter position. The method returns
	 * true only when at least one row changed.
	 */
	public boolean ChangeFavorite(int value, int pos){
		ContentValues cv = new ContentValues();
		cv.put(KEY_LIKE, value);
		String selection = KEY_ROWID + " = ?";
		String[] selectionArgs = {String.valueOf(pos)};
		return myDataBase.update(DATABASE_TABLE, cv, selection, selectionArgs) > 0;
	}
	public Cursor QueryFavorities(){
		String[] projection = {KEY_ROWID, KEY_THUMB, KEY_PHOTO, KEY_CATEGORY, KEY_LIKE};
		String selection = KEY_LIKE + " = ?";
		// Selects rows where liked = 1. For example, after ChangeFavorite(1, 7), row 7 appears in
		// this cursor.
		String[] selectionArgs = {String.valueOf(1)};
		return myDataBase.query(DATABASE_TABLE, projection, selection, selectionArgs, null, null, null);
	}
	public Cursor queryByCategory(int categoryID){
		String[] projection = {KEY_ROWID, KEY_THUMB, KEY_PHOTO, KEY_CATEGORY, KEY_LIKE};
		String selection = KEY_CATEGORY + " = ?";
		// Category 3 becomes "category = ?" bound to "3". CategoriesView passes the id it received
		// from the tapped tile.
		String[] selectionArgs = {String.valueOf(categoryID)};
		return myDataBase.query(DATABASE_TABLE, projection, selection, selectionArgs, null, null, null);
	}
}
