/*
 * Starts the app through AppTestSupport as a normal launch and waits for the banner ViewPager. It
 * then prints the main screen's title, banners, one-line notice and quick buttons to standard
 * output and saves a PNG of the whole window. It asserts nothing, so it fails only when a lookup,
 * the wait or the file write throws.
 */
package kr.go.prinolix.happymom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import kr.go.prinolix.happymom.VO.MainPageGsonVO;

/**
 * The README's start command: the server replacement, then the app from its launcher activity as a
 * user starts it; prints what the main screen shows and writes its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActMain main = AppTestSupport.startApp().get();
        View screen = main.getWindow().getDecorView();
        // The pager is looked up through waitFor, so the reads below can rely on it being present.
        ViewPager banners = AppTestSupport.waitFor(() -> (ViewPager) screen.findViewById(R.id.viewPager));

        System.out.println("== HappyMom main screen ==");
        System.out.println("title: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        System.out.println("banners (" + banners.getAdapter().getCount() + "):");
        for (MainPageGsonVO.MainBanner banner : HappyMomApplication.getInstance().getMainGsonData().getMainbanner()) {
            System.out.println("  " + banner.getTitle() + " -> " + banner.getUrl());
        }
        System.out.println("one-line notice: " + ((TextView) screen.findViewById(R.id.bottomLineNotice)).getText());
        System.out.println("quick buttons: " + ((TextView) screen.findViewById(R.id.txt_quick1)).getText() + " | "
                + ((TextView) screen.findViewById(R.id.txt_quick2)).getText() + " | "
                + ((TextView) screen.findViewById(R.id.txt_quick3)).getText());

        // The bitmap takes the laid-out decor view's size. The NATIVE graphics mode on the class
        // makes draw() paint real pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so a missing target folder
        // makes the stream constructor throw.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // Quality 100 has no effect here because PNG is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
