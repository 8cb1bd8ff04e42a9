/*
 * Renders the dashboard with real graphics and writes it as a PNG, asserting nothing about what
 * the screen shows.
 */
package com.elvivio.transtalk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.elvivio.transtalk.view.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import listing.ListingServer;

/**
 * The app's start (see README): opens the launcher screen in Robolectric against the listing
 * stand-in, waits for both banners and saves the window to target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ListingServer server = Host.startServer();
        try {
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ImageView header = activity.findViewById(R.id.gif_header);
            ImageView footer = activity.findViewById(R.id.gif_footer);
            // The wait's result is ignored, so the picture is saved even if both banners have not
            // appeared within five seconds.
            Host.idleUntil(() -> header.getDrawable() != null && footer.getDrawable() != null);
            View window = activity.getWindow().getDecorView();
            // Sized from the decor view as laid out by setup(); the NATIVE graphics mode is what
            // makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
                // PNG is lossless, so Android ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopping the server leaves http.proxyHost and http.proxyPort pointing at its closed
            // port.
            server.stop();
        }
    }
}
