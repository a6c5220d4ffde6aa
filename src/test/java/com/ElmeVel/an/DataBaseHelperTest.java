/*
 * Opens the shipped database through DataBaseHelper and checks three things: its rows, how
 * favourites are marked and unmarked, and that favourites survive a second start.
 */
package com.ElmeVel.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private DataBaseHelper db;

    /**
     * This is the same order Gallery uses: create the database, then open it.
     */
    private DataBaseHelper open() throws IOException {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        helper.openDataBase();
        return helper;
    }

    @Before
    public void setUp() throws IOException {
        db = open();
    }

    @Test
    public void servesTheShippedRows() {
        // The shipped file holds 30 rows, so id 31 further down matches nothing.
        assertEquals(30, db.queryAllItems().getCount());
        Cursor row = db.queryItemsById(5);
        assertTrue(row.moveToFirst());
        assertEquals(2, row.getInt(row.getColumnIndex(DataBaseHelper.KEY_CATEGORY)));
        // Only the file-name end of the photo path is checked.
        assertTrue(row.getString(row.getColumnIndex(DataBaseHelper.KEY_PHOTO)).endsWith("/wall5.png"));
        assertEquals(0, db.queryItemsById(31).getCount());
        // Every test starts from a freshly copied database, so no row is a favourite yet.
        assertEquals(0, db.QueryFavorities().getCount());
    }

    @Test
    public void changeFavoriteMarksAndUnmarksOneRow() {
        // ChangeFavorite returns true when the id matched a row, and false for a missing id such
        // as 31.
        assertTrue(db.ChangeFavorite(1, 7));
        Cursor favorites = db.QueryFavorities();
        assertTrue(favorites.moveToFirst());
        assertEquals(1, favorites.getCount());
        assertEquals(7, favorites.getInt(favorites.getColumnIndex(DataBaseHelper.KEY_ROWID)));
        assertTrue(db.ChangeFavorite(0, 7));
        assertEquals(0, db.QueryFavorities().getCount());
        assertFalse(db.ChangeFavorite(1, 31));
    }

    @Test
    public void aSecondStartKeepsTheFavorites() throws IOException {
        db.ChangeFavorite(1, 3);
        // Closing and then calling createDataBase again checks that the second start keeps the
        // file already written and does not copy the shipped one over it.
        db.close();
        assertEquals(1, open().QueryFavorities().getCount());
    }
}
