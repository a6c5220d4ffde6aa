/*
 * Starts MainActivity under Robolectric and checks the ten category tiles of CategoriesFragment.
 * It clicks each tile and checks the intent that opens CategoriesView, and it waits for every
 * tile's thumbnail.
 */
package com.ElmeVel.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own fully started
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        // This resets Glide's singleton, so requests from one test do not leak into the next.
        Glide.tearDown();
    }

    private View view(String name) {
        // Ids are looked up by name, so the loops can build "f1" to "f10" and "f1pic" to "f10pic".
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void tappingTileNOpensCategoryN() {
        for (int n = 1; n <= 10; n++) {
            // Each click starts exactly one activity, which getNextStartedActivity pops before the
            // next tile is clicked.
            assertTrue(view("f" + n).performClick());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(CategoriesView.class.getName(), started.getComponent().getClassName());
            assertEquals(n, started.getIntExtra("CategoriesId", 0));
            // Every tile sends the same category name, "Avengers", and only the id differs.
            assertEquals("Avengers", started.getStringExtra("CategoriesName"));
        }
    }

    @Test
    public void tilesShowTheirThumbnails() throws InterruptedException {
        // Glide loads the thumbnails asynchronously, so the test runs the main looper until all
        // ten have drawables.
        assertTrue(GlideWait.until(() -> {
            for (int n = 1; n <= 10; n++) {
                if (((ImageView) view("f" + n + "pic")).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
    }
}
