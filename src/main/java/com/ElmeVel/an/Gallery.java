/*
 * Shows wallpaper rows from DataBaseHelper in a swipeable pager, either all rows or one
 * category's, opened at the page the launching intent names. onCreate opens the database and calls
 * showPages, which builds a CursorPagerAdaptor over a fresh cursor. Each menu handler reads the
 * current page index and asks the adaptor for that row's id, like flag, bitmap or URL. A favourite
 * change is written to the database and then showPages runs again, so the cursor and adaptor are
 * replaced. The activity closes the cursor and the database in onDestroy.
 */
package com.ElmeVel.an;

import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.IOException;

/**
 * Swipeable full-size wallpapers, opened at the item tapped in CategoriesView. The menu acts on the
 * page on screen: favourite on/off, set as wallpaper, share the URL.
 */
public class Gallery extends AppCompatActivity {

    /**
     * Cursor behind mAdapter: showPages replaces it and closes the previous one, and onDestroy
     * closes the last one.
     */
    Cursor mCursor;
    DataBaseHelper mDataBase;
    CursorPagerAdaptor mAdapter;
    ViewPager mPager;
    /**
     * Only the tag "CAT" limits the rows to category catId; any other tag, null included, shows
     * every row.
     */
    String tag;
    int catId;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        Intent intent = getIntent();
        // Without the extra the pager opens at page 0.
        int itemclicked = intent.getIntExtra("itemclicked", 0);
        tag = intent.getStringExtra("TAG");
        catId = intent.getIntExtra("CATID", 0);
        mDataBase = new DataBaseHelper(this);
        try {
            mDataBase.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDataBase.openDataBase();
        mPager = findViewById(R.id.pager);
        showPages(itemclicked);
    }

    /**
     * Queries the rows afresh and shows them from the given page, so that the adaptor reads the
     * like flags as they stand in the database.
     */
    void showPages(int page) {
        Cursor old = mCursor;
        if ("CAT".equals(tag)) {
            mCursor = mDataBase.queryByCategory(catId);
        } else {
            mCursor = mDataBase.queryAllItems();
        }
        mAdapter = new CursorPagerAdaptor(this, mCursor);
        // The new cursor is attached before the old one is closed further down, so the pager never
        // holds an adaptor whose cursor is already closed.
        mPager.setAdapter(mAdapter);
        // This comes after setAdapter because the page index only means something once the pager
        // knows how many pages there are.
        mPager.setCurrentItem(page);
        if (old != null) {
            old.close();
        }
    }

    protected void onDestroy() {
        mCursor.close();
        mDataBase.close();
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int page = mPager.getCurrentItem();
        if (item.getItemId() == R.id.favorite) {
            // A flag of 1 becomes 0; any other value becomes 1. For example, row 11 with like 0
            // gets ChangeFavorite(1, 11) and the favorite_on toast.
            int like = mAdapter.getFavorite(page) == 1 ? 0 : 1;
            mDataBase.ChangeFavorite(like, mAdapter.getId(page));
            Toast.makeText(this, like == 1 ? R.string.favorite_on : R.string.favorite_off, Toast.LENGTH_SHORT).show();
            // The adaptor needs a re-query to see the new flag; without it, a second tap would
            // read the old value and write the same flag again.
            showPages(page);
            return true;
        }
        if (item.getItemId() == R.id.set_wallpaper) {
            Bitmap bitmap = mAdapter.getBitmap(page);
            // The bitmap is null until this page's image has been decoded, and then no wallpaper
            // is set.
            if (bitmap == null) {
                Toast.makeText(this, R.string.not_loaded, Toast.LENGTH_SHORT).show();
                return true;
            }
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        if (item.getItemId() == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, mAdapter.getUrl(page));
            startActivity(Intent.createChooser(share, getString(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
