package com.pellefen;

import static com.pellefen.ShopStandIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person to see, as the README says (mvn -B test -Dtest=AppRun); it is not
 * part of the test suite. Robolectric is the host: it starts the shop stand-in, points the app at
 * it, grants storage, starts the launcher, waits for the categories and the first page's
 * products, prints what the screen shows and saves it as target/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        ShopStandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.pager.getAdapter() != null);
        GridView grid = activity.findViewById(R.id.gv_products);
        waitFor(() -> grid.getCount() > 0 && grid.getChildCount() == grid.getCount());

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < activity.pager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + activity.pager.getAdapter().getPageTitle(i));
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Product: " + ((TextView) grid.getChildAt(i).findViewById(R.id.list_product_name)).getText());
        }
        waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }
}
