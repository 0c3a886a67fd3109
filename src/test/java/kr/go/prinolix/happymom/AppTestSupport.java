package kr.go.prinolix.happymom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * What the tests and the start command share: the server replacement (stubs/server) at the
 * address the build gives in {@code happymom.url}, and the app's start as a user makes it.
 */
public final class AppTestSupport {
    private static final String SERVER = "happymom.server.process";

    private AppTestSupport() {
    }

    /** Starts stubs/server/HappyMomServer.java on happymom.url's port unless something answers there. */
    public static synchronized void startServer() throws Exception {
        URI url = URI.create(System.getProperty("happymom.url"));
        if (answers(url)) {
            return;
        }
        String gson = Arrays.stream(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
                .split(File.pathSeparator)).filter(p -> p.contains("gson")).findFirst().orElseThrow();
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", gson, "stubs/server/HappyMomServer.java", String.valueOf(url.getPort()))
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // kept JVM-wide: each Robolectric sandbox loads this class anew
        System.getProperties().put(SERVER, server);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 600 && !answers(url); i++) {
            Thread.sleep(100);
        }
    }

    /** Stops the server this JVM started (the error path of a server that is down). */
    public static synchronized void stopServer() throws Exception {
        Process server = (Process) System.getProperties().remove(SERVER);
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    private static boolean answers(URI url) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.getHost(), url.getPort()), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper (where loopj and Glide post their results) until the value shows up. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper a while for work that other threads post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Draws a few frames: the drawer's slide and the pager's scroll run in computeScroll, while drawing. */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** The drawable's picture is one solid shape: every pixel that shows has the colour of its opaque centre. */
    public static void assertSolidShape(String drawable) throws IOException {
        BufferedImage image = ImageIO.read(new File("src/main/res/drawable/" + drawable + ".png"));
        int colour = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        assertEquals(drawable, 0xFF, colour >>> 24);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int pixel = image.getRGB(x, y);
                assertTrue(drawable, pixel >>> 24 == 0 || pixel == colour);
            }
        }
    }

    /** Starts ActSplash with the given intent, answering its permission dialog with "allow". */
    public static ActivityController<ActSplash> startSplash(Intent intent) {
        ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class, intent).setup();
        allowPermissions(splash.get());
        return splash;
    }

    /** Answers the activity's last permission dialog, if any, with "allow". */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** The whole start: splash, server's main contents, then ActMain as the splash started it. */
    public static ActivityController<ActMain> startApp(Intent intent) throws Exception {
        startServer();
        Activity splash = startSplash(intent).get();
        Intent next = waitFor(() -> {
            Intent started = shadowOf(splash).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && ActMain.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        ActivityController<ActMain> main = Robolectric.buildActivity(ActMain.class, next).setup();
        settle();
        return main;
    }

    public static ActivityController<ActMain> startApp() throws Exception {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), ActSplash.class));
    }
}
