/*
 * Opens CategoriesView with the intent that tile 4 sends and checks three things: the grid of that
 * category's rows, the taps that open Gallery with or without the interstitial ad, and the up
 * arrow.
 */
package com.ElmeVel.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesViewTest {

    private CategoriesView activity;
    private GridView grid;

    @Before
    public void setUp() {
        // The static counter is fixed before the activity is built, so it is known which tap is
        // routed through the ad. With 2 here, only the second tap, at position 1, shows it.
        CategoriesView.clickCount = 2;
        // The Intent that CategoriesFragment's fourth tile sends.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CategoriesView.class);
        in.putExtra("CategoriesId", 4);
        in.putExtra("CategoriesName", "Avengers");
        activity = Robolectric.buildActivity(CategoriesView.class, in).setup().get();
        grid = activity.findViewById(R.id.gridview);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void gridShowsThatCategorysThumbnails() throws InterruptedException {
        assertEquals("Avengers", activity.getSupportActionBar().getTitle());
        // Category 4 holds three rows, with ids 10, 11 and 12, so position i has id 10 + i.
        assertEquals(3, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            assertEquals(4, row.getInt(row.getColumnIndex(DataBaseHelper.KEY_CATEGORY)));
            assertEquals(10 + i, grid.getItemIdAtPosition(i));
        }
        // Cells appear only after layout, and images only after Glide delivers them, so the test
        // waits for the third cell's drawable.
        assertTrue(GlideWait.until(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2)).getDrawable() != null));
    }

    @Test
    public void tapsOpenGalleryTheSecondThroughTheAd() {
        final InterstitialAd ad = activity.mInterstitialAd;
        final int[] shown = {0};
        // The subclass forwards every call to the activity's own ad and counts calls to show(), so
        // the test sees when the ad was shown without changing the ad's behaviour.
        activity.mInterstitialAd = new InterstitialAd(activity) {
            public boolean isLoaded() {
                return ad.isLoaded();
            }

            public void loadAd(AdRequest request) {
                ad.loadAd(request);
            }

            public void show() {
                shown[0]++;
                ad.show();
            }
        };
        for (int position = 0; position < 3; position++) {
            grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
            assertEquals(position == 1 ? 1 : 0, shown[0]);
            // The count is reset after each tap, so each assertion sees only that tap's ad.
            shown[0] = 0;
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Gallery.class.getName(), started.getComponent().getClassName());
            // The grid position is passed on as the Gallery page, together with the category
            // filter.
            assertEquals(position, started.getIntExtra("itemclicked", -1));
            assertEquals("CAT", started.getStringExtra("TAG"));
            assertEquals(4, started.getIntExtra("CATID", 0));
            // Each tap starts exactly one Gallery, whether or not the ad was shown.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void upArrowClosesTheGrid() {
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
