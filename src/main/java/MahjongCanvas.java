import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// MahjongCanvas, part 1 of 8. This part declares the canvas fields and static data, builds the
// initial state in the constructor, and loads and releases the image resources.
// Members used here but declared in other parts:
//   public static boolean hasSavedGame()
public final class MahjongCanvas extends Canvas implements Runnable {
    private static Font smallFont;
    private static Font largeFont;
    private Tile focusPiece;
    private int cursorRow;
    private int cursorCol;
    public boolean busy;
    private int tickCount;
    public static String[] textLines;
    public static boolean showHints;
    public static boolean autoSort;
    public static boolean vibrateOn;
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean fastMode;
    public static boolean autoPlay;
    public int stateIndex;
    public static int screenId;
    public int level;
    public int roundNumber;
    private int roundDelta;
    public int dealerSeat;
    public int windSeat;
    public int mode;
    public boolean waiting;
    public int selectIndex;
    public int roundLimit;
    public int roundsLeft;
    public int chowCount;
    public int moveCount;
    public int filled;
    public int lastFilled;
    public int discardCount;
    public int comboCount;
    public int bonusCount;
    public int counter;
    public Config config;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static byte speedSetting;
    public static byte themeIndex;
    public static int selectedCharacter;
    private Image frameImage;
    private Image buttonImage;
    private Image dividerImage;
    private Image pejueImage;
    private Image effectSheetB;
    private Image popupImage;
    private Image handSheet;
    public boolean dialogVisible;
    public boolean choiceVisible;
    private int pressedKey;
    private boolean keyHeld;
    private Font currentFont;
    private MJGame game;
    private Controller controller;
    public int actionCode;
    private Vector options;
    private int[] optionValues;
    public Tile currentTile;
    public boolean allKnown;
    public static Tile lastDiscard;
    public static Tile drawnTile;
    public int minPoints;
    private int selectOffset;
    public int selectedSlot;
    public boolean showMenu;
    public boolean[] selected;
    public int menuCount;
    public Tile[][] tileGrid;
    public int menuX;
    public int menuY;
    public Vector messages;
    public boolean messageShown;
    private Logic logic;
    private static Image backgroundImage;				//点数背景
    private static Image[] actionImages;
    public static Image eatActionsImage;
    private static Image cardsLeftImage;
    private static Image cardsRightImage;
    private static Image arrowImage;					//上下左右图片
    private static Image cardsImage;
    private static Image dealerImage;
    private static Image[] cardsBackImages;
    private static Image drawDealerImage;
    private static Image[] effectImages;
    private static Image fengquanImage;
    public int frameCounter2;
    public static int playerCount;
    public static PlayerInfo[] players;
    public static int currentPlayer;
    protected static boolean paused;
    protected static boolean resumed;
    protected static int pauseTicks;
    protected static boolean firstRun;
    protected GameImages images;
    public String playerName;
    public static boolean unlocked;
    public static int unlockLevel;
    public static int unlockStage;
    public boolean showPranaSkill;
    public static byte difficulty;
    public static int totalWins;
    public static int totalLosses;
    public static boolean firstLaunch;
    public static byte[] keyBytes;
    private static Image gameSpeakImage;
    public static Image skillImage;
    public static Image animImage;
    int offsetX;
    int offsetY;
    boolean loading;
    public static byte gameSpeed;
    public static int selectedRole;
    public static int[] stageTable;
    public static int currentStage;
    public static int scoreUnit;
    public static int scoreStep;
    public static int winCount;
    public static int drawCount;
    public static int loseCount;
    public static boolean gameOver;
    public static int bonusScore;
    public static int penaltyScore;
    private static Image aaaaImage;
    public static Image bbbbImage;
    public static int animTick;
    private static Image backdrop;
    static byte aboutPage;
    private static final String[] aboutLines;
    int cursorX;
    int cursorY;
    boolean flagX;
    private String[] taskGoals;
    byte flagByte;
    int healthA;
    int healthB;
    int healthC;
    int healthD;
    byte animState;
    boolean animating;
    int animFrame;
    public static boolean skillUsed;
    public static int[] skillCounts;
    public static byte skillIndex;
    private static final String[] downloadNotice;
    private static final String[] loadErrorNotice;
    public static boolean downloading;
    private static byte downloadState;
    public static boolean downloadDone;
    public static byte downloadStep;
    private static String[] cachedStrings;
    private static byte[] data;
    private int decodeIndex = 0;
    private int frameInterval;
    private long durationMs;
    private static long startTime;
    private static MIDlet midlet;
    private Image image;
    private byte phase = 2;
    private final byte[] buffer = new byte[256];
    private int bufHead;
    private int bufTail;
    private int bufCount;
    private int hashB;
    private int hashC;
    private int hashD;
    private int hashE;
    private long byteCount;
    private int bufferLength;
    private byte[] pendingBytes;
    private int[] indices;
    private static int readCount;
    private static int codeInt0 = 1402502940;
    private static long codeLong0 = 19526;
    private static int codeInt1 = 636897915;
    private static long codeLong1 = -1757983097;
    private static int codeInt2 = -2049230372;
    private static long codeLong2 = -1791042773;
    private static int codeInt3 = -1042405006;
    private static long codeLong3 = 19526;
    private static int codeInt4 = -887155560;
    private static long codeLong4 = -1791042773;
    private static int codeInt5 = 285066275;
    private static long codeLong5 = 1333439271;
    private static int codeInt6 = 466702471;
    private static long codeLong6 = -438739955;
    private static int codeInt7 = -72193853;
    private static long codeLong7 = 285066275;
    private static int codeInt8 = -159608575;
    private static long codeLong8 = 19526;
    private static int codeInt9 = -1357925320;
    private static long codeLong9 = 19526;

    static {
        // The static block runs once per class load. Static fields set here keep their values
        // across every canvas instance, so a new canvas does not reset them.
        cachedStrings = new String[20];
        data = new byte[960];
        readCount = 0;
        // Font.getFont(0, 0, 8) asks for the system face, plain style and SIZE_SMALL. Passing 16
        // instead asks for SIZE_LARGE. The device may return its nearest match.
        smallFont = Font.getFont(0, 0, 8);
        largeFont = Font.getFont(0, 0, 16);
        textLines = null;
        screenId = 0;
        soundEnabled = true;
        vibrationEnabled = true;
        speedSetting = 0;
        themeIndex = 0;
        selectedCharacter = 0;
        currentPlayer = 0;
        paused = false;
        resumed = false;
        pauseTicks = 0;
        firstRun = true;
        unlocked = false;
        unlockLevel = 0;
        unlockStage = 0;
        difficulty = 0;
        totalWins = 0;
        totalLosses = 0;
        firstLaunch = true;
        keyBytes = new byte[4];
        gameSpeed = 1;
        selectedRole = 0;
        // Index 0 stays 0 from array creation, index 1 is 6, and indexes 2 to 8 are -1.
        int[] table = new int[9];
        table[1] = 6;
        table[2] = -1;
        table[3] = -1;
        table[4] = -1;
        table[5] = -1;
        table[6] = -1;
        table[7] = -1;
        table[8] = -1;
        stageTable = table;
        currentStage = 1;
        scoreUnit = 20;
        scoreStep = 10;
        winCount = 0;
        drawCount = 0;
        loseCount = 0;
        gameOver = false;
        bonusScore = 0;
        penaltyScore = 0;
        aaaaImage = null;
        bbbbImage = null;
        animTick = 0;
        backdrop = null;
        aboutPage = 0;
        aboutLines = new String[]{"示例工作室", "咨询与合作请联系", "QQ:12345678"};
        skillUsed = false;
        skillCounts = new int[2];
        skillIndex = 0;
        downloadNotice = new String[]{"容量所限，妖女信息",
                "需联网下载，请选择", "cmwap或者移动梦网",
                "连接，此连接不收取", "任何信息费"};
        loadErrorNotice = new String[]{"游戏资源无法载入。",
                "请重启游戏并选择", "cmwap或移动梦网",
                "连接，此联网不会", "产生其他额外费用"};
        downloading = false;
        downloadState = 0;
        downloadDone = false;
        downloadStep = 0;
        Object placeholder = null;
        byte[] scratch = new byte[960];
        try {
            // A single read fills at most the 960-byte data array and may return fewer bytes. Any
            // exception, including a missing resource, is swallowed and leaves data as it was
            // allocated.
            InputStream resourceAsStream = "".getClass().getResourceAsStream("/_bb");
            resourceAsStream.read(data);
            resourceAsStream.close();
        } catch (Exception e) {}
    }

    /**
     * The loop stops one short of the end, so the last flag keeps whatever it holds. The
     * constructor sets that slot (index 4 of 5) to true.
     */
    public final void resetSelection() {
        // the last slot is left as it is
        for (int i = 0; i < selected.length - 1; i++) {
            selected[i] = false;
        }
        actionCode = 0;
    }

    /**
     * Field defaults are assigned before setFullScreenMode and the shared score reset, so later
     * steps see a known state.
     */
    public MahjongCanvas(MJGame game, Display display) {
        focusPiece = null;
        cursorRow = 1;
        cursorCol = 1;
        busy = false;
        tickCount = 0;
        stateIndex = 0;
        level = 1;
        roundNumber = 0;
        roundDelta = 1;
        dealerSeat = 0;
        windSeat = 0;
        mode = 0;
        waiting = false;
        selectIndex = 0;
        roundLimit = 3;
        chowCount = 0;
        moveCount = 0;
        filled = 0;
        lastFilled = 0;
        discardCount = 0;
        comboCount = 0;
        bonusCount = 0;
        counter = 0;
        config = null;
        frameImage = null;
        buttonImage = null;
        dividerImage = null;
        pejueImage = null;
        effectSheetB = null;
        popupImage = null;
        handSheet = null;
        dialogVisible = true;
        choiceVisible = false;
        pressedKey = 0;
        keyHeld = false;
        selectedSlot = -1;
        // Five selection flags with only the last one set. resetSelection never clears that last
        // flag.
        boolean[] flags = new boolean[5];
        flags[4] = true;
        selected = flags;
        frameCounter2 = 10;
        playerName = "小强";
        showPranaSkill = false;
        offsetX = 0;
        offsetY = 0;
        loading = false;
        cursorX = 0;
        cursorY = 0;
        flagX = false;
        taskGoals = new String[]{"战胜一局", "战胜一局", "战胜一局",
                "战胜三局", "战胜三局", "战胜三局",
                "战胜三局", "赢足够的钱", "赢光九天",
                "赢光素女的钱"};
        flagByte = 0;
        healthA = 50;
        healthB = 50;
        healthC = 50;
        healthD = 50;
        animState = 0;
        animating = false;
        animFrame = 225;
        setFullScreenMode(true);
        // This must come after roundLimit is assigned. With roundLimit = 3, every new canvas
        // starts with 3 rounds left.
        roundsLeft = roundLimit;
        // MJGame.scores is static, so building a canvas resets all four seats to 1000 for the
        // whole game, not only for this instance.
        MJGame.scores[0] = 1000;
        MJGame.scores[1] = 1000;
        MJGame.scores[2] = 1000;
        MJGame.scores[3] = 1000;
        // Only the outer array exists here. Each row stays null until something assigns it.
        tileGrid = new Tile[3][];
        messages = new Vector();
        logic = new Logic();
        this.game = game;
        config = new Config();
        images = new GameImages();
        // 有存档时直接进入继续游戏模式
        if (hasSavedGame()) {
            mode = 1;
        }
    }

    /**
     * The null check on eatActionsImage stands for the whole set. If only that one file failed to
     * load, every image in the set is loaded again on the next call. If another file failed, it
     * stays null and is not retried.
     */
    public final void loadGameImages() {
        if (eatActionsImage == null) {
            backdrop = loadImage("/images/MAP0.png");						//背景图片
            eatActionsImage = loadImage("/images/eatActions.png");
            dealerImage = loadImage("/images/dealer.png");
            cardsLeftImage = loadImage("/images/cards_left.png");
            cardsRightImage = loadImage("/images/cards_right.png");
            cardsImage = loadImage("/images/cards.png");
            backgroundImage = loadImage("/images/countscores.png");			//点数背景
            arrowImage = loadImage("/images/arrow.png");						//上下左右图片
            drawDealerImage = loadImage("/images/drawdealer.png");
            fengquanImage = loadImage("/images/fengquan.png");			//风圈
            // The array has 10 slots, but only indexes 0 to 2 are filled (sz1 to sz3). The rest
            // stay null.
            effectImages = new Image[10];
            // The loop counts from 1 because the file names are numbered from 1, while array slots
            // start at 0.
            for (int i = 1; i <= 3; i++) {
                effectImages[i - 1] = loadImage("/images/sz" + i + ".png");
            }
            // 动作图片3张
            actionImages = new Image[3];
            for (int i = 1; i <= 3; i++) {
                actionImages[i - 1] = loadImage("/images/actions" + i + ".png");
            }
            // 牌背面图片3张
            cardsBackImages = new Image[3];
            for (int i = 1; i <= 3; i++) {
                cardsBackImages[i - 1] = loadImage("/images/cardsBack" + i + ".png");
            }
        }
    }

    /**
     * The guard is the instance field frameImage, yet this method also fills static fields
     * (skillImage, animImage, gameSpeakImage and the aaaa/bbbb images). A second canvas reloads
     * them and replaces the shared copies.
     */
    public final void loadMenuImages() {
        if (frameImage == null) {
            frameImage = loadImage("/images/frame.png");
            buttonImage = loadImage("/images/seticon.png");
            dividerImage = loadImage("/images/meinv.png");
            pejueImage = loadImage("/images/peijue.png");
            effectSheetB = loadImage("/images/meinv1.png");
            handSheet = loadImage("/images/peijue1.png");
            popupImage = loadImage("/images/state44_0.png");
            gameSpeakImage = loadImage("/images/GameSpeak.png");//GameSpeak.png游戏说明
            skillImage = loadImage("/images/jineng.png");
            animImage = loadImage("/images/jineng-1.png");
            aaaaImage = loadImage("/images/aaaa.png");
            bbbbImage = loadImage("/images/bbbb.png");
        }
    }

    /**
     * This clears both the game set and the menu set. Because eatActionsImage and frameImage
     * become null, the next loadGameImages or loadMenuImages call reloads everything from
     * resources. Any drawing before then must cope with null images.
     */
    public final void releaseImages() {
        backdrop = null;
        animImage = null;
        skillImage = null;
        gameSpeakImage = null;
        eatActionsImage = null;
        dealerImage = null;
        cardsLeftImage = null;
        cardsRightImage = null;
        cardsImage = null;
        backgroundImage = null;
        arrowImage = null;
        drawDealerImage = null;
        fengquanImage = null;
        effectImages = new Image[10];
        effectImages = null;
        actionImages = null;
        cardsBackImages = null;
        frameImage = null;
        buttonImage = null;
        dividerImage = null;
        pejueImage = null;
        effectSheetB = null;
        handSheet = null;
        popupImage = null;
        aaaaImage = null;
        bbbbImage = null;
    }

    /**
     * Draws the part of img that starts at (imgX, imgY) so it lands at the clip origin. For
     * example, with clipX = 10 and imgX = 30 the image is drawn at x = -20, so image column 30
     * appears at screen x = 10. The clip stays set after the call, so callers must reset it before
     * drawing anything else.
     */
    private static void drawClippedImage(Graphics g, Image img, int clipX, int clipY, int clipW, int clipH, int imgX, int imgY) {
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(img, clipX - imgX, clipY - imgY, Graphics.LEFT | Graphics.TOP);
    }

    /** 创建图片 */
    private static Image loadImage(String filename) {
        // Returns null when the resource is missing or cannot be decoded. The failure is only
        // printed, so every caller has to allow for a null image.
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (Exception e) {
            System.out.println("create" + filename + "error!");
        }
        return image;
    }
}
