import javax.microedition.lcdui.Image;

/**
 * The pictures of the menus and the story. The first screens' images are loaded when the game
 * canvas is built; each story set is loaded by forScreen when a screen first needs it.
 */
public class GameImages {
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
    public static Image[] dajiImages;
    public static Image[] yangImages;
    public static Image[] chenImages;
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
        for (int i = 0; i < count; i++) {
            images[i] = MahjongCanvas.loadImage("/images/" + name + i + ".png");
        }
        return images;
    }

    /** Loads the sets that the given screen draws and that are not loaded yet. */
    public static void forScreen(int screen) {
        if (screen == 96 && sceneImages == null) sceneImages = load("scene", 3);
        if (screen >= 96 && screen <= 150 && MahjongCanvas.sprites == null) {
            MahjongCanvas.sprites = new Sprite[]{new Sprite("/sprites/sprite0.spx"), new Sprite("/sprites/sprite1.spx")};
        }
        if (screen >= 97 && screen <= 150) {
            if (storyImages == null) storyImages = load("story", 12);
            if (stageImages == null) stageImages = load("stg", 2);
            if (compassImages == null) compassImages = load("compass", 2);
            if (stageOneImages == null) stageOneImages = load("a_stage1_", 3);
            if (stageTwoImages == null) stageTwoImages = load("a_stage2_", 5);
            if (stageThreeImages == null) stageThreeImages = load("a_stage3_", 5);
            if (stageFourImages == null) stageFourImages = load("a_stage4_", 5);
            if (masterImages == null) masterImages = load("a_master", 5);
            if (promptImages == null) promptImages = load("a_prompt", 1);
            if (mapImages == null) mapImages = load("wmap", 3);
            if (prologueImages == null) prologueImages = load("prologue", 5);
            if (introImages == null) introImages = load("intro", 5);
            if (dajiImages == null) dajiImages = load("daji", 5);
            if (yangImages == null) yangImages = load("yang", 5);
            if (chenImages == null) chenImages = load("chen", 5);
        }
    }
}
