/*
 * Builds MainActivity and waits until the tenth tile's thumbnail has loaded, taking that as the
 * cue that the screen is drawn. It then draws the window's decor view into a bitmap the size of
 * the window and saves it as target/start.png. Native graphics mode makes the drawing produce real
 * pixels.
 */
package com.ElmeVel.an;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README), not a test: runs MainActivity through its whole start-up, waits for
 * the thumbnails, and writes a PNG of the window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws InterruptedException, IOException {
        // setup() runs create, start, resume and visible, so the window has been measured and has
        // a non-zero size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView lastPic = activity.findViewById(R.id.f10pic);
        assertTrue(GlideWait.until(() -> lastPic.getDrawable() != null));
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory the tests run in.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The categories screen: " + png);
    }
}
