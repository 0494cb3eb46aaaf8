/*
 * Loads the game's pictures: the constructor reads the first screens' single images and the title
 * and menu sets from the jar, forScreen adds the sets a screen range needs, and download pulls the
 * heroine and stage sets over HTTP on a thread of its own. Every set lives in a public static
 * field that drawing code reads directly, and a null field means the set is not loaded. load and
 * fetch use one naming rule: the set name, an index from 0, then ".png".
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * The pictures of the menus and the story. The first screens' images are loaded when the game
 * canvas is built; each story set is loaded by forScreen when a screen first needs it.
 */
public class GameImages {
    /**
     * Single pictures the constructor loads; the array fields below stay null until the code that
     * fills them runs.
     */
    public static Image loadingBar;
    public static Image firstLogo;
    public static Image secondLogo;
    public static Image cursorImage;
    public static Image[] titleImages;
    public static Image[] menuImages;
    public static Image[] sceneImages;
    public static Image[] mapImages;
    public static Image[] compassImages;
    public static Image[] storyImages;
    public static Image[] stageImages;
    public static Image[] prologueImages;
    public static Image[] introImages;
    /**
     * Heroine sets, assigned together only after all seven fetches succeed, so a failed download
     * leaves them null.
     */
    public static Image[] dajiImages;
    public static Image[] yangImages;
    public static Image[] chenImages;
    /**
     * Stage sets, each assigned as soon as its own fetch returns, so a download that fails later
     * can leave earlier ones set.
     */
    public static Image[] stageOneImages;
    public static Image[] stageTwoImages;
    public static Image[] stageThreeImages;
    public static Image[] stageFourImages;
    public static Image[] masterImages;
    public static Image[] promptImages;

    public GameImages() {
        loadingBar = MahjongCanvas.loadImage("/images/loadingbar.png");
        firstLogo = MahjongCanvas.loadImage("/images/logo1.png");
        secondLogo = MahjongCanvas.loadImage("/images/logo2.png");
        cursorImage = MahjongCanvas.loadImage("/images/cursor.png");
        titleImages = load("title", 8);
        menuImages = load("menu", 8);
    }

    /** Loads /images/<name>0.png .. <name>(count-1).png. */
    static Image[] load(String name, int count) {
        Image[] images = new Image[count];
        // A count of 0 gives an empty array; load("wmap", 3) reads wmap0.png, wmap1.png and
        // wmap2.png.
        for (int i = 0; i < count; i++) {
            images[i] = MahjongCanvas.loadImage("/images/" + name + i + ".png");
        }
        return images;
    }

    /** Loads the sets that the given screen draws and that are not loaded yet. */
    public static void forScreen(int screen) {
        // Only screen 96 takes the scene set; screens 97 to 150 share the story sets below, each
        // loaded once and kept, so returning to a screen loads nothing.
        if (screen == 96 && sceneImages == null) sceneImages = load("scene", 3);
        // Both sprites are built together the first time any screen from 96 to 150 asks.
        if (screen >= 96 && screen <= 150 && MahjongCanvas.sprites == null) {
            MahjongCanvas.sprites = new Sprite[]{new Sprite("/sprites/sprite0.spx"), new Sprite("/sprites/sprite1.spx")};
        }
        if (screen >= 97 && screen <= 150) {
            if (storyImages == null) storyImages = load("story", 12);
            if (stageImages == null) stageImages = load("stg", 2);
            if (compassImages == null) compassImages = load("compass", 2);
            if (masterImages == null) masterImages = load("a_master", 5);
            if (promptImages == null) promptImages = load("a_prompt", 1);
            if (mapImages == null) mapImages = load("wmap", 3);
            if (prologueImages == null) prologueImages = load("prologue", 5);
            if (introImages == null) introImages = load("intro", 5);
        }
    }

    /**
     * Fetches the heroine picture sets over HTTP from the resource server, on a thread of its own:
     * MahjongCanvas.downloading while it runs, downloadDone when every picture came.
     */
    public static void download(final String server) {
        // Set on the calling thread before the worker starts, so a caller polling downloading sees
        // true at once.
        MahjongCanvas.downloading = true;
        MahjongCanvas.downloadDone = false;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Kept in locals until the last stage set arrives; fetch throws on the first
                    // bad file, skipping everything after it.
                    Image[] daji = fetch(server, "daji", 5);
                    Image[] yang = fetch(server, "yang", 5);
                    Image[] chen = fetch(server, "chen", 5);
                    stageOneImages = fetch(server, "a_stage1_", 3);
                    stageTwoImages = fetch(server, "a_stage2_", 5);
                    stageThreeImages = fetch(server, "a_stage3_", 5);
                    stageFourImages = fetch(server, "a_stage4_", 5);
                    yangImages = yang;
                    chenImages = chen;
                    dajiImages = daji;
                    MahjongCanvas.downloadDone = true;
                } catch (Exception e) {
                    System.out.println("download failed: " + e);
                }
                // Cleared on success and failure alike, after downloadDone, so a poller that stops
                // when downloading turns false reads the final result.
                MahjongCanvas.downloading = false;
            }
        }).start();
    }

    /** Fetches <server>?file=<name><i>.png for i below count. */
    static Image[] fetch(String server, String name, int count) throws IOException {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            // The file name goes URL-encoded as the file query parameter, for example
            // a_stage1_0.png for name a_stage1_ and i 0.
            HttpConnection connection = (HttpConnection) Connector.open(server + "?file="
                    + UrlEncoder.urlEncode(name + i + ".png"));
            try {
                // Any status other than 200 aborts the whole set with an IOException naming the
                // file and the code.
                if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                    throw new IOException(name + i + ": " + connection.getResponseCode());
                }
                InputStream in = connection.openInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads byte by byte until the end of the stream, then decodes the collected bytes
                // as one image.
                for (int b = in.read(); b != -1; b = in.read()) {
                    bytes.write(b);
                }
                in.close();
                images[i] = Image.createImage(bytes.toByteArray(), 0, bytes.size());
            } finally {
                // Runs even when the status check or decoding throws, so no connection stays open.
                connection.close();
            }
        }
        return images;
    }
}
