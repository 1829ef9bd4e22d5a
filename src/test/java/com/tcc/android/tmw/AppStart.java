/*
 * Builds HomeActivity on a phone-sized screen and waits until the sections page and the first news
 * page have loaded, then waits a short fixed time more. It then walks the window's view tree to
 * print every visible text, and draws the same tree into a bitmap saved as a PNG. Native graphics
 * mode is set so that drawing gives real pixels for the saved picture.
 */
package com.tcc.android.tmw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcc.android.common.articles.ListArticlesFragment;
import com.tcc.android.common.articles.ListSectionsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import stub.ApiStandIn;

/**
 * Start command, not a test: {@code mvn -o test -Dtest=AppStart [-Dstub.data=<folder>]} runs the
 * launcher under Robolectric against the API stand-in (its default data, or the folder given),
 * prints the texts the home screen shows and saves the screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The rule's dataDir() is printed in the header line, so the output shows which data produced
     * the screen.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void start() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pager page 0 holds the sections and page 1 the news list.
        ListSectionsFragment sections = (ListSectionsFragment) home.pagerAdapter.getRegisteredFragment(0);
        ListArticlesFragment news = (ListArticlesFragment) home.pagerAdapter.getRegisteredFragment(1);
        // The result of waitFor is not checked, so on a timeout the run still goes on and prints
        // and saves whatever is on screen.
        Screens.waitFor(() -> sections.sections != null && news.adapter != null && news.adapter.getItemCount() > 0
                && !news.isAsyncTaskPendingOrRunning());
        // a moment more for the pictures
        long end = System.currentTimeMillis() + 1500;
        // The deadline is computed once; the condition turns true when the wall clock passes it,
        // about 1.5 s later.
        Screens.waitFor(() -> System.currentTimeMillis() > end);

        View root = home.getWindow().getDecorView();
        System.out.println("---- home screen (data: " + api.dataDir() + ")");
        print(root);
        // The bitmap takes the decor view's laid-out size and is filled by drawing the whole view
        // tree into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "home.png");
        // target may not exist yet, so its folder is created before the file is opened.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved " + png.getAbsolutePath());
    }

    /** The texts of the TextViews that are on screen, in layout order. */
    static void print(View v) {
        // A view that is not shown, or has no visible area on screen, is skipped together with all
        // of its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are not printed.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        // Children are visited depth first in index order, which gives the layout order of the
        // printout.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
