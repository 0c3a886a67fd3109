/*
 * Checks app start against the server that AppTestSupport runs. With the server up, the main
 * screen is expected to show the banners and the one-line notice from the parsed main data. With
 * it stopped, the splash is expected to show a toast, start no explicit activity and store no main
 * data.
 */
package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheServersMainContents() throws Exception {
        ActMain main = AppTestSupport.startApp().get();

        ViewPager banners = main.findViewById(R.id.viewPager);
        // The adapter count is expected to match the number of main banners the server returns.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("행복맘터에 오신 것을 환영합니다",
                HappyMomApplication.getInstance().getMainGsonData().getMainbanner().get(0).getTitle());
        TextView oneLine = main.findViewById(R.id.bottomLineNotice);
        assertTrue(oneLine.getText().toString().contains("6월 프로그램 접수가 시작되었습니다."));
    }

    @Test
    public void serverDownGivesToastAndNoMainScreen() throws Exception {
        AppTestSupport.stopServer();
        try {
            Activity splash = AppTestSupport.startSplash(new Intent(RuntimeEnvironment.getApplication(), ActSplash.class)).get();
            AppTestSupport.waitFor(() -> "인터넷을 연결하고 실행시켜 주세요!".equals(ShadowToast.getTextOfLatestToast()));
            Intent started;
            // Drains every recorded start. Intents without a component, such as implicit ones,
            // pass, but any that names an activity fails.
            while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
                assertTrue(started.getComponent() == null);
            }
            assertNull(HappyMomApplication.getInstance().getMainGsonData());
        } finally {
            AppTestSupport.startServer();
        }
    }
}
