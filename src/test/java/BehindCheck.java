import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: a MIDlet that starts the game in the state the splash leaves (initFlag 1), then
 * runs finishSplash. The licence check stays in force: checkStrings get values that fail it.
 */
public class BehindCheck extends MJGame {
    static BehindCheck game;

    protected void startApp() {
        // This is set first so that waitFor and press can reach the instance while the canvas is
        // being built.
        game = this;
        try {
            set("initFlag", new Integer(1));
            set("midlet", this);
            // Every entry holds "0", the values that fail the check.
            String[] failing = new String[20];
            for (int i = 0; i < failing.length; i++) {
                failing[i] = "0";
            }
            set("checkStrings", failing);
            new MahjongCanvas(this, Display.getDisplay(this)).finishSplash();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) throws Exception {
        Field field = MahjongCanvas.class.getDeclaredField(name);
        // Only fields declared on MahjongCanvas itself are found. The null target means they are
        // static.
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object get(String name) throws Exception {
        Field field = MahjongCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static HttpServer server;

    static void headless(String midlet) {
        // With the RMS held in memory, each test JVM starts with no saved game and no stored
        // settings.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "--propertiesjad", "MJGame.jad",
                "--resizableDevice", "240", "320", midlet});
    }

    /** Fetches the heroine pictures from the resource server stand-in (started once a JVM) and waits. */
    static boolean download() throws Exception {
        if (server == null) {
            // The server is kept in a static field, so it is started only once per JVM.
            server = ResourceServer.start(ResourceServer.PORT, new File("stubs/images"));
        }
        GameImages.download(game.getAppProperty("Resource-Server"));
        // This polls until the download thread clears downloading, after success or failure.
        while (MahjongCanvas.downloading) {
            Thread.sleep(20);
        }
        return MahjongCanvas.downloadDone;
    }

    /** Starts the game behind the check, once a test JVM, and waits for the given screen. */
    static MahjongCanvas start(int screen) throws Exception {
        // Later calls return the existing canvas without waiting, and their screen argument is
        // ignored.
        if (game != null) {
            return game.canvas;
        }
        headless("BehindCheck");
        waitFor(screen);
        return game.canvas;
    }

    static void waitFor(int screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // This waits up to 15 seconds, including for the MIDlet and its canvas to exist.
        while ((game == null || game.canvas == null || game.canvas.frameCounter2 != screen)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (game.canvas.frameCounter2 != screen) {
            throw new AssertionError("screen " + game.canvas.frameCounter2 + ", expected " + screen);
        }
    }

    /** Presses a key (a game action such as Canvas.FIRE, or a soft key -6/-7) and waits for the frame that acts on it. */
    static void press(int key) throws InterruptedException {
        MahjongCanvas canvas = game.canvas;
        // Negative keys are raw soft-key codes and pass through unchanged; game actions are mapped
        // to a key code.
        int code = key < 0 ? key : canvas.getKeyCode(key);
        canvas.keyPressed(code);
        long end = System.currentTimeMillis() + 5000;
        // keyActive returns to 0 once a frame has taken the key. The wait gives up after 5
        // seconds.
        while (canvas.keyActive != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Taking the controller's lock waits until the frame holding it has finished.
        synchronized (canvas.controller) {
        }
    }

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = Canvas.FIRE;

    /** With the frame loop stopped: presses a key and runs one frame of the controller. */
    static void key(int key) {
        MahjongCanvas canvas = game.canvas;
        canvas.keyPressed(key < 0 ? key : canvas.getKeyCode(key));
        // The frame runs on the test thread, so the result can be checked right after this
        // returns.
        canvas.controller.step();
    }

    /** Starts the game and stops its frame loop at the title, for tests that run frames themselves. */
    static MahjongCanvas stopped() throws Exception {
        MahjongCanvas canvas = start(13);
        canvas.controller.running = false;
        // This gives the loop thread time to see running cleared and finish its last frame.
        Thread.sleep(300);
        return canvas;
    }
}
