/*
 * Opens Gallery at page 1 of category 4, which is row 11, and checks the pager, image loading, the
 * favourite toggle, set-wallpaper and share. Tests advance the activity's lifecycle by different
 * amounts, so some run before the pager has laid out any pages. Waits for Glide through GlideWait.
 */
package com.ElmeVel.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    // The Intent that CategoriesView sends for the second wallpaper of category 4 (row 11).
    private final ActivityController<Gallery> controller = Robolectric.buildActivity(Gallery.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery.class)
                    .putExtra("itemclicked", 1).putExtra("TAG", "CAT").putExtra("CATID", 4));

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Counts as loaded only when every laid-out page has hidden its progress view and the bitmap
     * of page 1 has been decoded.
     */
    private boolean loaded(Gallery gallery) {
        ViewGroup pager = gallery.mPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
                return false;
            }
        }
        return gallery.mAdapter.getBitmap(1) != null;
    }

    @Test
    public void opensAtTheTappedWallpaperAndLoadsIt() throws InterruptedException {
        Gallery gallery = controller.setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(11, gallery.mAdapter.getId(1));
        assertTrue(GlideWait.until(() -> loaded(gallery)));
        assertEquals(90, gallery.mAdapter.getBitmap(1).getWidth());
    }

    @Test
    public void favouriteTurnsTheRowOnThenOff() throws IOException {
        Gallery gallery = controller.setup().get();
        // A second helper on the same database file reads back what Gallery wrote.
        DataBaseHelper db = new DataBaseHelper(gallery);
        db.openDataBase();
        // The first click turns row 11's flag from 0 to 1, and the second turns it back. This
        // works only because Gallery re-queries after each change.
        for (int liked : new int[] {1, 0}) {
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.favorite));
            Cursor row = db.queryItemsById(11);
            row.moveToFirst();
            assertEquals(liked, row.getInt(row.getColumnIndex(DataBaseHelper.KEY_LIKE)));
            assertEquals(gallery.getString(liked == 1 ? R.string.favorite_on : R.string.favorite_off),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aPageSwipedAwayBeforeItsImageLoadsIsLeftEmpty() throws InterruptedException {
        // The activity is not resumed here, so the pager has not instantiated pages and the test
        // can call the adaptor directly.
        Gallery gallery = controller.create().start().get();
        CursorPagerAdaptor adaptor = gallery.mAdapter;
        // The pager's calls when page 0 goes and comes back before its image has loaded.
        View swipedAway = (View) adaptor.instantiateItem(gallery.mPager, 0);
        adaptor.destroyItem(gallery.mPager, 0, swipedAway);
        adaptor.instantiateItem(gallery.mPager, 0);
        assertTrue(GlideWait.until(() -> adaptor.getBitmap(0) != null));
        // The image has to reach only the newer view. The view that was destroyed must stay empty
        // even after the load finishes.
        assertNull(((ImageView) swipedAway.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void setWallpaperWaitsForTheImage() throws InterruptedException {
        // Only created, so no page is laid out and no image is loaded. getBitmap(1) is then null.
        Gallery gallery = controller.create().get();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.set_wallpaper));
        assertEquals(gallery.getString(R.string.not_loaded), ShadowToast.getTextOfLatestToast());
        // Nothing reaches WallpaperManager while the image is missing.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Resuming and showing the activity lets the pager lay out its pages and start loading the
        // images.
        controller.start().resume().visible();
        assertTrue(GlideWait.until(() -> loaded(gallery)));
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.set_wallpaper));
        // assertSame checks that the adaptor's own bitmap object is handed to WallpaperManager.
        assertSame(gallery.mAdapter.getBitmap(1), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(gallery.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCarriesThePagesUrl() {
        Gallery gallery = controller.setup().get();
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // Gallery wraps the SEND intent in a chooser, so the test unwraps it through EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 11's URL points at a file among the app's assets.
        assertEquals("file:///android_asset/wallpapers/wall11.png", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
