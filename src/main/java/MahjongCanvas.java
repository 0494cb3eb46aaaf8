/*
 * Draws every screen of a four-seat mahjong game on a fixed 240x320 canvas, and turns key presses
 * into one-shot int flags that the game loop reads and clearKeys resets. paint picks one screen
 * from frameCounter2, then layers a growing flash, a hint popup or a purchase prompt on top,
 * driven by static flags. Game code changes shared state through setDiscard, setHand, advanceTurn,
 * reset, showPrompt and similar methods, and several of these repaint synchronously before they
 * return. A second constructor runs a splash: loadAssets decrypts the bytes that the static
 * initializer read from /_bb, using SHA-1-keyed RC4 and a 20-byte MAC check. The splash image
 * stays up until run raises initFlag and calls finishSplash.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that draws the four-seat mahjong table and turns key presses into one-shot flags; each
 * handled key sets its own flag to 1 instead of acting directly.
 *
 * The game screens, scenes, dialogues, menus and prompts are drawn on a fixed 240x320 layout.
 * Every clip reset below uses that full size, and all x/y literals assume it. Anchor 20 is
 * TOP|LEFT, and anchor 0 places text the same way.
 */
public final class MahjongCanvas extends Canvas implements Runnable {
    /**
     * Small plain system font used for nearly all text, for centring widths and for line heights.
     * titleFont below is the large size and is used only for screen titles.
     */
    private static Font textFont;
    private static Font titleFont;
    /**
     * Tile that advanceTurn last marked as highlighted. It is kept so that the next call can clear
     * that flag before moving the highlight to the newest hand tile.
     */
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
    public int roundNumber;
    private int roundDelta;
    public int dealerSeat;
    public int windSeat;
    public int mode;
    public boolean waiting;
    public int selectIndex;
    public int roundLimit;
    public int roundsLeft;
    public int rightKey;
    public int moveCount;
    public int filled;
    public int lastFilled;
    public int rightSoftKey;
    public int key9;
    public int selectionMode;
    public int leftSoftKey;
    /**
     * Holds the dialogue lines, the speaker-code arrays for each scene (indexed by lineIndex), and
     * the menu and item texts that the draw methods read.
     */
    public Config script;
    public static boolean isMusicOn;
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
    Controller controller;
    public int downKey;
    private Vector options;
    private int[] optionValues;
    public Tile currentTile;
    public boolean allKnown;
    public static Tile lastDiscard;
    public static Tile drawnTile;
    public int fireKey;
    private int selectOffset;
    /**
     * Highlight index, where -1 means none. setDiscard and reset set it to -1, setHighlight and
     * showPrompt set other values, and paint checks it only on screen 1.
     */
    public int cursor;
    public boolean showMenu;
    /**
     * Five flags for the action-bar slots, one per 18px cell of actionImages. The constructor sets
     * only slot 4. reset and resetSelection clear slots 0..3 only, so slot 4 keeps whatever it
     * holds.
     */
    public boolean[] selected;
    public int menuCount;
    /**
     * The three chow options from setTileGrid. A null entry marks an option that drawSelectionBar
     * shows from its unavailable row.
     */
    public Tile[][] tileGrid;
    public int menuX;
    public int menuY;
    /**
     * The vector passed to setHand, kept by reference. In selectionMode 3, drawSelectionBar loops
     * once per element.
     */
    public Vector messages;
    public boolean messageShown;
    /**
     * Distinct tiles seen by setHand, matched by suit and rank through MahjongScorer.findTile.
     * reset empties it at the start of each hand.
     */
    private TileList pool;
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
    /**
     * Screen selector for paint. The constructor starts it at 10 (loading bar), reset switches to
     * 1 (the table) and showPrompt to 37 (the reveal). A value with no branch draws only the
     * overlays.
     */
    public int frameCounter2;
    public static int playerCount;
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
    public static byte[] chapterProgress;
    private static Image gameSpeakImage;
    public static Image skillImage;
    public static Image animImage;
    int offsetX;
    int offsetY;
    boolean loading;
    public static byte gameSpeed;
    public static int selectedRole;
    /**
     * Nine item slots, each holding an index into script.itemNames and itemDescriptions. -1 marks
     * an empty slot. saveGame writes all nine.
     */
    public static int[] inventorySlots;
    public static int currentStage;
    public static int scoreUnit;
    public static int scoreStep;
    public static int winCount;
    public static int drawCount;
    public static int loseCount;
    public static boolean gameOver;
    public static int bonusScore;
    public static int penaltyScore;
    private static Image choicePanelImage;
    public static Image choiceIconSheet;
    public static int animTick;
    private static Image backdrop;
    static byte aboutPage;
    /**
     * Lines drawn by drawAbout, centred and 20px apart from y 70.
     */
    private static final String[] aboutLines;
    int cursorX;
    int cursorY;
    boolean flagX;
    /**
     * Win condition for each currentLevel from 0 to 9, shown in the screen-44 popup. Index 8 is
     * replaced there by two fixed lines.
     */
    private String[] levelNames;
    /**
     * healthA/healthB and healthC/healthD are the two screen positions that drawAnimatedSprite
     * alternates between for storyImages 6 to 10.
     */
    int healthA;
    int healthB;
    int healthC;
    int healthD;
    byte animState;
    boolean animating;
    /**
     * Alpha byte passed to drawTintedImage while a story image is animating. 225 out of 255 leaves
     * the image mostly opaque.
     */
    int animFrame;
    public static boolean skillUsed;
    /**
     * Remaining uses of the two special skills. The screen-44 skill offer shows each count and
     * chooses its price label from whether the count is above 0.
     */
    public static int[] skillCounts;
    public static byte skillIndex;
    /**
     * Text for the loading views of drawMap and drawLoadingScreen, shown while loading2 is
     * nonzero.
     */
    private static final String[] loadingLines;
    /**
     * Message lines for screen 200, centred 20px apart from y 70.
     */
    private static final String[] endingLines;
    public static boolean downloading;
    private static byte downloadState;
    public static boolean downloadDone;
    public static byte downloadStep;
    /**
     * Twenty decimal strings that loadAssets builds from the first 80 decrypted bytes, 4 bytes
     * each. paint passes them through decodeString, one per splash frame, and the checkKey methods
     * hash them.
     */
    private static String[] checkStrings;
    /**
     * Raw contents of /_bb, read once by the static initializer. loadAssets replaces it with the
     * decrypted result and then sets it to null.
     */
    private static byte[] data;
    /**
     * Index of the next checkStrings entry for paint to decode. Decoding stops once it reaches 20.
     */
    private int decodeIndex = 0;
    private int frameInterval;
    private long durationMs;
    private static long startTime;
    private static MIDlet midlet;
    /**
     * Splash image built from the decrypted bytes after offset 80. paint draws it centred while
     * initFlag is below 1.
     */
    private Image image;
    private byte phase = 2;
    /**
     * RC4 permutation state. bufHead and bufTail hold its i and j indexes between rc4Crypt calls.
     */
    private final byte[] buffer = new byte[256];
    private int bufHead;
    private int bufTail;
    private int bufCount;
    /**
     * hashB to hashE, together with bufCount, are the five SHA-1 chaining words. initDigest sets
     * them and processBlock updates them.
     */
    private int hashB;
    private int hashC;
    private int hashD;
    private int hashE;
    /**
     * Count of message bits already compressed. processBlock adds 512 per block, and
     * finalizeDigest adds the buffered bytes times 8.
     */
    private long byteCount;
    /**
     * Number of bytes waiting in blockBuffer until a full 64-byte block is available.
     */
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
        // Twenty strings of 4 bytes each account for the first 80 bytes that loadAssets takes from
        // the decrypted data.
        checkStrings = new String[20];
        data = new byte[960];
        readCount = 0;
        // Font.getFont(0, 0, 8) is the system face, plain style, small size. The 16 on the next
        // line is the large size.
        textFont = Font.getFont(0, 0, 8);
        titleFont = Font.getFont(0, 0, 16);
        textLines = null;
        screenId = 0;
        isMusicOn = true;
        vibrationEnabled = true;
        speedSetting = 0;
        themeIndex = 0;
        selectedCharacter = 0;
        selectedSkill = 0;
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
        chapterProgress = new byte[4];
        gameSpeed = 1;
        selectedRole = 0;
        // Slot 0 keeps the default item index 0, slot 1 holds item 6, and slots 2..8 start empty
        // at -1.
        int[] table = new int[9];
        table[1] = 6;
        table[2] = -1;
        table[3] = -1;
        table[4] = -1;
        table[5] = -1;
        table[6] = -1;
        table[7] = -1;
        table[8] = -1;
        inventorySlots = table;
        currentStage = 1;
        scoreUnit = 20;
        scoreStep = 10;
        winCount = 0;
        drawCount = 0;
        loseCount = 0;
        gameOver = false;
        bonusScore = 0;
        penaltyScore = 0;
        choicePanelImage = null;
        choiceIconSheet = null;
        animTick = 0;
        backdrop = null;
        aboutPage = 0;
        aboutLines = new String[]{"示例工作室", "咨询与合作请联系", "QQ:12345678"};
        helpLines = new String[]{"【按键】", "左右键:选择", "确定键:出牌/确认", "左软键:确认", "右软键:菜单/返回",
                "上下键:移动光标", "【出牌】", "每家十三张牌", "庄家十四张", "摸一张打一张", "先和牌者胜",
                "【吃碰杠】", "别人打出的牌", "可以碰或者杠", "上家打出的牌", "可以吃", "选择条中选择",
                "胡 杠 碰 吃 过", "【和牌】", "四组面子加一对将", "或十三幺", "【故事】",
                "在地图上选择地点", "与妖女打牌", "完成战胜条件", "即可继续前进", "道具可在", "烟花巷购买",
                "技能可在牌局前使用", "天佑神助 雷霆一击"};
        skillUsed = false;
        skillCounts = new int[2];
        skillIndex = 0;
        loadingLines = new String[]{"容量所限，妖女信息",
                "需联网下载，请选择", "cmwap或者移动梦网",
                "连接，此连接不收取", "任何信息费"};
        endingLines = new String[]{"游戏资源无法载入。",
                "请重启游戏并选择", "cmwap或移动梦网",
                "连接，此联网不会", "产生其他额外费用"};
        downloading = false;
        downloadState = 0;
        downloadDone = false;
        downloadStep = 0;
        Object placeholder = null;
        byte[] scratch = new byte[960];
        try {
            // Reads up to 960 bytes of the packed resource into data. If the read throws, data
            // stays zero-filled. decryptResource then rejects it because byte 0 is not headerByte,
            // and loadAssets ends the MIDlet.
            InputStream resourceAsStream = "".getClass().getResourceAsStream("/_bb");
            resourceAsStream.read(data);
            resourceAsStream.close();
        } catch (Exception e) {}
    }

    /**
     * Clears action-bar slots 0..3 and the pending down-key flag. selectionMode and chosen keep
     * their values.
     */
    public final void resetSelection() {
        // the last slot is left as it is
        for (int i = 0; i < selected.length - 1; i++) {
            selected[i] = false;
        }
        downKey = 0;
    }

    /**
     * Table canvas used by MJGame. It fills the instance defaults, sets all four MJGame.scores to
     * 1000, and creates the Controller, Config and GameImages that the draw code reads. It also
     * writes the static level back to 1 each time an instance is built.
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
        rightKey = 0;
        moveCount = 0;
        filled = 0;
        lastFilled = 0;
        rightSoftKey = 0;
        key9 = 0;
        selectionMode = 0;
        leftSoftKey = 0;
        script = null;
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
        cursor = -1;
        boolean[] flags = new boolean[5];
        flags[4] = true;
        selected = flags;
        // 10 selects the loading-bar screen in paint until game code switches to another screen.
        frameCounter2 = 10;
        playerName = "小强";
        showPranaSkill = false;
        offsetX = 0;
        offsetY = 0;
        loading = false;
        cursorX = 0;
        cursorY = 0;
        flagX = false;
        levelNames = new String[]{"战胜一局", "战胜一局", "战胜一局",
                "战胜三局", "战胜三局", "战胜三局",
                "战胜三局", "赢足够的钱", "赢光九天",
                "赢光素女的钱"};
        helpPage = 0;
        healthA = 50;
        healthB = 50;
        healthC = 50;
        healthD = 50;
        animState = 0;
        animating = false;
        animFrame = 225;
        setFullScreenMode(true);
        // roundLimit is 3 at this point, so roundsLeft also starts at three.
        roundsLeft = roundLimit;
        MJGame.scores[0] = 1000;
        MJGame.scores[1] = 1000;
        MJGame.scores[2] = 1000;
        MJGame.scores[3] = 1000;
        tileGrid = new Tile[3][];
        messages = new Vector();
        pool = new TileList();
        this.game = game;
        // The Controller receives both the game and this canvas, so it can reach the flags and
        // methods defined here.
        controller = new Controller(game, this);
        script = new Config();
        images = new GameImages();
        // 有存档时直接进入继续游戏模式
        if (hasSavedGame()) {
            // mode also picks which of the eight rows of titleImages[6] the title screen
            // (frameCounter2 13) shows.
            mode = 1;
        }
    }

    public final void loadGameImages() {
        // eatActionsImage doubles as the loaded marker for this group. releaseImages sets it to
        // null, so the next call loads the whole group again.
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
            // The array has ten slots but only 0..2 are filled. sz1 is the rolling-dice strip, and
            // sz2/sz3 are the resting die faces that drawDice reads.
            effectImages = new Image[10];
            for (int i = 1; i <= 3; i++) {
                effectImages[i - 1] = loadImage("/images/sz" + i + ".png");
            }
            // 动作图片3张
            actionImages = new Image[3];
            // actionImages and cardsBackImages hold one sheet per skin, and the draw code reads
            // them at skinIndex - 1.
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

    public final void loadMenuImages() {
        // frameImage is the loaded marker for this group. releaseImages clears it too, so the
        // group reloads on the next call.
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
            choicePanelImage = loadImage("/images/aaaa.png");
            choiceIconSheet = loadImage("/images/bbbb.png");
        }
    }

    public final void releaseImages() {
        // Drops every static and instance image reference so the images can be collected. The two
        // load methods test their marker fields and reload on next use, so they must run before
        // the next paint that draws these images.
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
        choicePanelImage = null;
        choiceIconSheet = null;
    }

    /**
     * Draws one cell of a sprite sheet. The clip is the destination rectangle, and the sheet is
     * shifted so that source pixel (imgX, imgY) lands at (clipX, clipY). For clipX 43 and imgX 18,
     * the sheet is drawn at x 25. The clip is left set, so callers reset it afterwards.
     */
    private static void drawClippedImage(Graphics g, Image img, int clipX, int clipY, int clipW, int clipH, int imgX, int imgY) {
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(img, clipX - imgX, clipY - imgY, Graphics.LEFT | Graphics.TOP);
    }

    /** 创建图片 */
    static Image loadImage(String filename) {
        // Returns null when createImage throws, after printing the file name. Callers get no other
        // signal that loading failed.
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (Exception e) {
            System.out.println("create" + filename + "error!");
        }
        return image;
    }

    /**
     * Set by keyPressed and cleared by clearKeys, together with keyActive.
     */
    public boolean active;
    public static String[] helpLines;
    public static boolean ready;
    public static boolean hasWindRound;
    public static boolean isTouchMode;
    /**
     * Cleared by setDiscard. If it is still set when the result screen draws, drawWinnerBanner
     * prints its first fixed special label in place of the pattern line.
     */
    public static boolean hintOn;
    /**
     * True only right after the first setDiscard call counted by moveCount. Every later discard
     * sets it false.
     */
    public static boolean firstTurn;
    /**
     * Cleared by setDiscard from the second discard on. drawWinnerBanner prints its second fixed
     * special label when this is set and hintOn is not.
     */
    public static boolean initialized;
    public static int frameCounter3;
    public int cursor2;
    /**
     * Per-screen frame counter advanced outside these methods. It drives the dice and wall
     * build-up on screen 44, the portrait slide and popup timing there, the filled width of the
     * loading bar on screen 10, and the logo switch on screen 11.
     */
    public int animFrame2;
    public boolean finished;
    public int tick;
    public int leftKey;
    public int upKey;
    public static boolean fastDeal;
    public static byte menuCursor;
    public static int frameCounter;
    /**
     * Marker request that paint reads on screen 1. The values 2, 3 and 4 draw a face-down tile at
     * the left, top or right seat. setSelection holds the value for one synchronous paint and then
     * resets it.
     */
    private int selection;
    public boolean canAct;
    /**
     * Tile just discarded. It is drawn beside the discarding seat on screen 1 and used as the
     * winning tile on screen 37. setSelection and reset clear it.
     */
    public static Tile dealerCard;
    /**
     * Same tile as dealerCard, but never cleared. This lets screen 37 still show the winning
     * discard after dealerCard has become null.
     */
    public static Tile lastCard;
    /**
     * Seat number minus one, taken from setHighlight or showPrompt.
     */
    private int clipMode;
    /**
     * On screen 37, true shows the press-to-continue text and false shows the draw-notice image.
     */
    public boolean continuePrompt;
    /**
     * Action-bar slot that the arrow points at. The arrow is at x 48 + chosen*18 in mode 1 and at
     * x 59 + chosen*28 in mode 2.
     */
    public int chosen;
    public static int menuSelection;
    public static Sprite[] sprites;
    public static int fadeStep;
    protected static boolean compassPopup;
    protected static boolean fading;
    protected static int autoTimer;
    protected static boolean confirmShown;
    public static int currentLevel;
    public static int curtainHeight;
    public static byte tabIndex;
    public static int buttonFocus;
    public static boolean isFlashing;
    public static int flashStep;
    public static int flashTimer;
    public static int messageIndex;
    int choiceIndex;
    boolean showChoices;
    byte loadFrame;
    public static boolean hintVisible;
    public static boolean hintFinished;
    public static byte selectedSkill;
    private long timestamp;
    /**
     * 0 while the splash runs. advanceStage raises it to 1, and the first hideNotify after that
     * raises it to 2. Below 1, paint shows only the splash, and the time, resource and display
     * helpers return 0 or null.
     */
    private static int initFlag;

    /**
     * paint works in three layers: the splash while initFlag < 1; then one screen chosen by
     * frameCounter2 (first a switch, then an if-chain for menu and story screens); then the flash,
     * hint or purchase overlay. Exceptions from the screen layer are printed, so the overlay still
     * draws.
     */
    public final void paint(Graphics graphics) {
        // Until setup is done, show the splash and decode one protected string per frame
        if (initFlag < 1) {
            // One string is decoded per frame, so after 20 splash paints every entry has been
            // decoded once. The 2048ms splash at 64ms per frame gives 32 frames, which is enough
            // for all 20 as long as each repaint reaches paint.
            if (decodeIndex < 20) {
                checkStrings[decodeIndex] = decodeString(checkStrings[decodeIndex]);
                decodeIndex++;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xffffff);
            if (image != null) {
                // Anchor 3 is HCENTER|VCENTER, so the image is centred on the real screen size
                // rather than on the fixed 240x320 layout.
                graphics.drawImage(image, getWidth() / 2, getHeight() / 2, 3);
            }
            return;
        }
        try {
            switch (frameCounter2) {
                case 1: {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(MahjongCanvas.backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(MahjongCanvas.textFont);
                    graphics.setColor(0xffffff);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.level).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    // The table is drawn in a coordinate space moved by (33, 40). All hand, meld
                    // and discard positions below are relative to it, and the offset is undone
                    // before the bottom portraits.
                    graphics.translate(33, 40);

                    // Discards and the action bar are drawn first, so hand tiles and their
                    // raised-tile arrows land on top of them.
                    drawDiscardPile(graphics);
                    drawSelectionBar(graphics);
                    drawHands(graphics);

                    // The marker is a plain tile back: kind 3 at the left seat, kind 2 at the top
                    // and kind 4 at the right.
                    if (selection == 2 || selection == 3 || selection == 4) {
                        Graphics g2 = graphics;
                        MahjongCanvas f = this;
                        if (selection == 2) {
                            f.drawTileFace(g2, 2, 140, 3, 0);
                        } else if (f.selection == 3) {
                            f.drawTileFace(g2, 20, 2, 2, 0);
                        } else if (f.selection == 4) {
                            f.drawTileFace(g2, 164, 21, 4, 0);
                        }
                    }
                    // dealerSeat is seat - 1 from setDiscard: 0 is the local player, 1 the left
                    // seat, 2 the top and 3 the right. Each branch draws a portrait frame, resets
                    // the clip, then draws the discarded face (kind 1) beside it.
                    if (MahjongCanvas.dealerCard != null) {
                        Graphics g2 = graphics;
                        MahjongCanvas f = this;
                        g2.setClip(0, 0, 240, 320);
                        // pejueImage holds 10 equal frames side by side. Frame n is shown by
                        // clipping to one frame width and drawing the sheet n frame widths to the
                        // left.
                        int v4 = f.pejueImage.getWidth() / 10;
                        int n26 = f.pejueImage.getHeight();
                        if (f.dealerSeat == 0) {
                            g2.setClip(70, 170, v4, n26);
                            g2.drawImage(f.pejueImage, 70, 170, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 78, 154, 1, MahjongCanvas.dealerCard.face);
                        } else if (f.dealerSeat == 1) {
                            // The left seat shows frame 9 of pejueImage.
                            g2.setClip(-50, 75, v4, n26);
                            g2.drawImage(f.pejueImage, -50 - v4 * 9, 75, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 40, 100, 1, MahjongCanvas.dealerCard.face);
                        } else if (f.dealerSeat == 2) {
                            // The top seat uses dividerImage, which is six frames wide, and shows
                            // its frame 0.
                            g2.setClip(40, -30, f.dividerImage.getWidth() / 6, f.dividerImage.getHeight());
                            g2.drawImage(f.dividerImage, 40, -30, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 107, 26, 1, MahjongCanvas.dealerCard.face);
                        } else if (f.dealerSeat == 3) {
                            int v5 = f.pejueImage.getWidth() / 10;
                            g2.setClip(143, 75, v5, f.pejueImage.getHeight());
                            // The right seat shows frame 6 of pejueImage.
                            g2.drawImage(f.pejueImage, 143 - v5 * 6, 75, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 126, 93, 1, MahjongCanvas.dealerCard.face);
                        }
                    }

                    // Returns to screen coordinates for the bottom portraits, the level portraits
                    // and the overlays.
                    graphics.translate(-33, -40);
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    // handSheet has 10 frames. Frame 0 goes at the bottom right and frame 7 at the
                    // bottom left, both 40px above the bottom edge.
                    int v3 = f.handSheet.getWidth() / 10;
                    int n23 = 240 - v3;
                    int n24 = 320 - f.handSheet.getHeight() - 40;
                    g.setClip(n23, n24, v3, f.handSheet.getHeight());
                    g.drawImage(f.handSheet, n23, n24, Graphics.TOP | Graphics.LEFT);
                    int v5 = 320 - f.handSheet.getHeight() - 40;
                    g.setClip(0, v5, v3, f.handSheet.getHeight());
                    g.drawImage(f.handSheet, 0 - v3 * 7, v5, Graphics.TOP | Graphics.LEFT);
                    // currentLevel picks the opponents' portrait frames from handSheet and
                    // effectSheetB at y 20: levels 0, 3 and 8 use frames 1 and 0; levels 1 and 4
                    // use 2 and 2; levels 2, 5 and 7 use 4 and 1; level 6 uses 3 and 5. Other
                    // levels draw no portraits here.
                    switch (MahjongCanvas.currentLevel) {
                        case 0:
                            f.drawArrowsSingle(g);
                            break;
                        case 3:
                        case 8:
                            f.drawArrowsSingle(g);
                            break;
                        case 7:
                        case 2:
                            f.drawArrowsQuad(g);
                            break;
                        case 6:
                            Graphics g2 = g;
                            MahjongCanvas f2 = f;
                            int v6 = f.handSheet.getWidth() / 10;
                            int n29 = 240 - v6;
                            g2.setClip(n29, 20, v6, f2.handSheet.getHeight());
                            g2.drawImage(f2.handSheet, n29 - v6 * 3, 20, Graphics.TOP | Graphics.LEFT);
                            int rt = f2.effectSheetB.getWidth() / 6;
                            g2.setClip(0, 20, rt, f2.effectSheetB.getHeight());
                            g2.drawImage(f2.effectSheetB, 0 - rt * 5, 20, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                        case 4:
                            f.drawArrowsDouble(g);
                            break;
                        case 5:
                            f.drawArrowsQuad(g);
                            break;
                    }

                    g.setClip(0, 0, 240, 320);

                    // Choice panel, centred and lifted 30px, with a portrait on the right and one
                    // of four icons from choiceIconSheet.
                    if (f.showChoices) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        int v7 = 240 - MahjongCanvas.choicePanelImage.getWidth() >> 1;
                        int n30 = 320 - MahjongCanvas.choicePanelImage.getHeight() >> 1;
                        g2.drawImage(MahjongCanvas.choicePanelImage, v7, n30 - 30, Graphics.TOP | Graphics.LEFT);

                        int n31 = f2.dividerImage.getWidth() / 6;
                        int n32 = f2.dividerImage.getHeight();
                        int n33 = 240 - n31 - 20;
                        int n34 = 320 - n32 >> 1;
                        // The clip sits 3px inside the portrait on every side, which trims its
                        // border.
                        g2.setClip(n33 + 3, n34 + 3 - 30, n31 - 6, n32 - 6);
                        g2.drawImage(f2.dividerImage, n33, n34 - 30, Graphics.TOP | Graphics.LEFT);

                        // choiceIndex 0, 1, 2 and 3 show icon frames 1, 3, 0 and 2 of the
                        // four-frame sheet.
                        switch (f2.choiceIndex) {
                            case 0:
                                int n35 = MahjongCanvas.choiceIconSheet.getWidth() / 4;
                                int n36 = MahjongCanvas.choiceIconSheet.getHeight();
                                int n37 = 240 - n35 >> 1;
                                int n38 = 320 - n36 >> 1;
                                g2.setClip(n37, n38 - 30, n35, n36);
                                g2.drawImage(MahjongCanvas.choiceIconSheet, n37 - n35, n38 - 30, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 1:
                                int n39 = MahjongCanvas.choiceIconSheet.getWidth() / 4;
                                int n40 = MahjongCanvas.choiceIconSheet.getHeight();
                                int n41 = 240 - n39 >> 1;
                                int n42 = 320 - n40 >> 1;
                                g2.setClip(n41, n42 - 30, n39, n40);
                                g2.drawImage(MahjongCanvas.choiceIconSheet, n41 - n39 * 3, n42 - 30, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                int n43 = MahjongCanvas.choiceIconSheet.getWidth() / 4;
                                int n44 = MahjongCanvas.choiceIconSheet.getHeight();
                                int n45 = 240 - n43 >> 1;
                                int n46 = 320 - n44 >> 1;
                                g2.setClip(n45, n46 - 30, n43, n44);
                                g2.drawImage(MahjongCanvas.choiceIconSheet, n45, n46 - 30, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 3:
                                int n47 = MahjongCanvas.choiceIconSheet.getWidth() / 4;
                                int n48 = MahjongCanvas.choiceIconSheet.getHeight();
                                int n49 = 240 - n47 >> 1;
                                int n50 = 320 - n48 >> 1;
                                g2.setClip(n49, n50 - 30, n47, n48);
                                g2.drawImage(MahjongCanvas.choiceIconSheet, n49 - n47 * 2, n50 - 30, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                    }
                    // Speech overlay: line offsetX of script.lines drawn over gameSpeakImage at
                    // the top of the screen.
                    if (f.flagX) {
                        g.drawImage(gameSpeakImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.setFont(textFont);
                        g.setColor(0xffffff);
                        Graphics g2 = g;
                        MahjongCanvas f2 = this;
                        g2.drawString(f2.script.lines[f2.offsetX], 10, 2, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                case 2: {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(MahjongCanvas.backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(MahjongCanvas.textFont);
                    graphics.setColor(0xffffff);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.level).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    drawWinnerBanner(graphics);
                    break;
                }
                // Screen 4 lays out board2.tiles and every hand as backs, without filling the
                // background first.
                case 4:
                    drawHandTiles(graphics);
                    break;
                case 37:
                    try {

                        graphics.setClip(0, 0, 240, 320);
                        graphics.setColor(0);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.drawImage(MahjongCanvas.backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(MahjongCanvas.textFont);
                        graphics.setColor(0xffffff);
                        graphics.setClip(0, 0, 240, 320);
                        // Same header as screen 1, but the level and score text sit 3px higher.
                        graphics.drawString(new StringBuffer().append(MahjongCanvas.level).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        graphics.translate(33, 40);
                        // Hands are drawn before the discards here, the reverse of screen 1, so
                        // the discard grid and wind markers land over revealed tiles where they
                        // meet.
                        drawHands(graphics);
                        drawDiscardPile(graphics);

                        // Four blue copies, each offset by one pixel around the white text, give
                        // it an outline in the same way drawOutlinedString does.
                        if (continuePrompt == true) {
                            graphics.setClip(0, 0, 240, 320);
                            graphics.setColor(0x0006ff);
                            graphics.drawString("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed\uff01", 41, 149, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed\uff01", 39, 149, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed\uff01", 40, 150, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed\uff01", 40, 148, Graphics.TOP | Graphics.LEFT);
                            graphics.setColor(0xffffff);
                            graphics.drawString("\u6309\u786e\u5b9a\u952e\u7ee7\u7eed\uff01", 40, 149, Graphics.TOP | Graphics.LEFT);
                        } else if (continuePrompt == false) {
                            // drawDealerImage is placed at (33, 75) inside the table space that is
                            // already offset.
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(drawDealerImage, 33, 75, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.translate(-33, -40);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        break;
                    }
                    break;
                // Pre-match screen: dice and wall build-up, then portraits sliding away 5px per
                // animFrame2 step. After that come the win-condition popup (animFrame2 26..39),
                // the skill offer (exactly 40), and the skill and item menus (above 40).
                case 44: {

                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xffffff);
                    graphics.setFont(textFont);
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.level).toString(), 77, 320 - textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    drawDice(graphics);
                    // drawDice left the origin at (33,40); this puts it back at (0,0).
                    graphics.translate(-33, -40);
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    // The player's portrait (pejue frame 0) sits centred near the bottom and moves
                    // down as animFrame2 grows. At animFrame2 10 it is 50px lower.
                    int v4 = f.pejueImage.getWidth() / 10;
                    int n15 = 240 - v4 >> 1;
                    int n16 = 320 - f.pejueImage.getHeight() - 30;
                    g.setClip(n15, n16 + f.animFrame2 * 5, v4, f.pejueImage.getHeight());
                    g.drawImage(f.pejueImage, n15, n16 + f.animFrame2 * 5, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 240, 320);
                    // An x of -1 tells drawOutlinedString to centre the name horizontally.
                    drawOutlinedString(g, f.playerName, -1, n16 - textFont.getHeight() - 5 + f.animFrame2 * 5, 0xffffff, 0);
                    int n17 = 320 - f.pejueImage.getHeight() >> 1;
                    // Partner portrait (pejue frame 7), centred vertically on the left, moving
                    // left by the same 5px per frame.
                    g.setClip(0 + (-f.animFrame2) * 5, n17, v4, f.pejueImage.getHeight());
                    g.drawImage(f.pejueImage, 0 - v4 * 7 - f.animFrame2 * 5, n17, Graphics.TOP | Graphics.LEFT);
                    int n18 = v4 >> 2;
                    g.setClip(0, 0, 240, 320);
                    drawOutlinedString(g, "\u5c0f\u5029", n18 - f.animFrame2 * 5, n17 - textFont.getHeight() - 5, 0xffffff, 0);
                    // Opponent portraits for each level. Levels 7, 8 and 9 draw pejue frame 4 with
                    // divider frame 0 and their own fixed names.
                    switch (currentLevel) {
                        case 0:
                            f.drawCardOne(g);
                            break;
                        case 1:
                            f.drawCardTwo(g);
                            break;
                        case 2:
                            f.drawCardThree(g);
                            break;
                        case 3:
                            f.drawCardOne(g);
                            break;
                        case 5:
                            f.drawCardThree(g);
                            break;
                        case 4:
                            f.drawCardTwo(g);
                            break;
                        case 7: {
                            Graphics g2 = g;
                            MahjongCanvas f2 = f;
                            int n19 = f.pejueImage.getWidth() / 10;
                            int n20 = 240 - n19;
                            int n21 = 320 - f2.pejueImage.getHeight() >> 1;
                            g2.setClip(n20 + f2.animFrame2 * 5, n21, n19, f2.pejueImage.getHeight());
                            g2.drawImage(f2.pejueImage, n20 - (n19 << 2) + f2.animFrame2 * 5, n21, Graphics.TOP | Graphics.LEFT);
                            int n22 = 240 - n19 / 2 - 20;
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u5e97\u5c0f\u4e8c", n22 + f2.animFrame2 * 5, n21 - textFont.getHeight() - 5, 0xffffff, 0);
                            int n23 = f2.dividerImage.getWidth() / 6;
                            int n24 = 240 - n23 >> 1;
                            g2.setClip(n24, 0 - f2.animFrame2 * 5, n23, f2.dividerImage.getHeight());
                            g2.drawImage(f2.dividerImage, n24, 0 - f2.animFrame2 * 5, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u91d1\u679d\u59d1\u5a18", -1, 0 + f2.dividerImage.getHeight() + textFont.getHeight() + 5 - f2.animFrame2 * 5, 0xffffff, 0);
                            break;
                        }
                        case 6:
                            f.drawCardOne(g);
                            break;
                        case 8: {
                            Graphics g2 = g;
                            MahjongCanvas f2 = f;
                            int n19 = f.pejueImage.getWidth() / 10;
                            int n20 = 240 - n19;
                            int n21 = 320 - f2.pejueImage.getHeight() >> 1;
                            g2.setClip(n20 + f2.animFrame2 * 5, n21, n19, f2.pejueImage.getHeight());
                            g2.drawImage(f2.pejueImage, n20 - (n19 << 2) + f2.animFrame2 * 5, n21, Graphics.TOP | Graphics.LEFT);
                            int n22 = 240 - n19 / 2 - 20;
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u9ec4\u5e1d", n22 + f2.animFrame2 * 5, n21 - textFont.getHeight() - 5, 0xffffff, 0);
                            int n23 = f2.dividerImage.getWidth() / 6;
                            int n24 = 240 - n23 >> 1;
                            g2.setClip(n24, 0 - f2.animFrame2 * 5, n23, f2.dividerImage.getHeight());
                            g2.drawImage(f2.dividerImage, n24, 0 - f2.animFrame2 * 5, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u4e5d\u5929\u7384\u5973", -1, 0 + f2.dividerImage.getHeight() + textFont.getHeight() + 5 - f2.animFrame2 * 5, 0xffffff, 0);
                            break;
                        }
                        case 9: {
                            Graphics g2 = g;
                            MahjongCanvas f2 = f;
                            int n19 = f.pejueImage.getWidth() / 10;
                            int n20 = 240 - n19;
                            int n21 = 320 - f2.pejueImage.getHeight() >> 1;
                            g2.setClip(n20 + f2.animFrame2 * 5, n21, n19, f2.pejueImage.getHeight());
                            g2.drawImage(f2.pejueImage, n20 - (n19 << 2) + f2.animFrame2 * 5, n21, Graphics.TOP | Graphics.LEFT);
                            int n22 = 240 - n19 / 2 - 20;
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u9ec4\u5e1d", n22 + f2.animFrame2 * 5, n21 - textFont.getHeight() - 5, 0xffffff, 0);
                            int n23 = f2.dividerImage.getWidth() / 6;
                            int n24 = 240 - n23 >> 1;
                            g2.setClip(n24, 0 - f2.animFrame2 * 5, n23, f2.dividerImage.getHeight());
                            g2.drawImage(f2.dividerImage, n24, 0 - f2.animFrame2 * 5, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            drawOutlinedString(g2, "\u7d20\u5973", -1, 0 + f2.dividerImage.getHeight() + textFont.getHeight() + 5 - f2.animFrame2 * 5, 0xffffff, 0);
                            break;
                        }
                    }
                    g.setClip(0, 0, 240, 320);
                    // The win condition shows from animFrame2 26 to 39. At exactly 40 the skill
                    // offer replaces it.
                    if (f.animFrame2 > 25 && f.animFrame2 < 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        int n30 = 240 - f2.popupImage.getWidth() >> 1;
                        int n31 = 320 - f2.popupImage.getHeight() >> 1;
                        g2.drawImage(f2.popupImage, n30, n31, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        g2.setFont(textFont);
                        g2.drawString("\u6218\u80dc\u6761\u4ef6", 240 - textFont.stringWidth("\u6218\u80dc\u6761\u4ef6") >> 1, n31 + 5, Graphics.TOP | Graphics.LEFT);
                        int n32 = 240 - textFont.stringWidth(f2.levelNames[MahjongCanvas.currentLevel]) >> 1;
                        // Level 8's condition is too long for one line, so two fixed strings are
                        // drawn 20px apart instead.
                        if (MahjongCanvas.currentLevel != 8) {
                            g2.drawString(f2.levelNames[MahjongCanvas.currentLevel], n32 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g2.drawString("\u8d62\u5149\u4e5d\u5929", n32 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                            g2.drawString("\u7384\u5973\u7684\u94b1", n32 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Skill offer: both counts are drawn in a light colour, then the selectedSkill
                    // line is redrawn darker on top to mark it. A price line goes 102px below the
                    // popup's top edge.
                    if (f.animFrame2 == 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        int n30 = 240 - f2.popupImage.getWidth() >> 1;
                        int n31 = 320 - f2.popupImage.getHeight() >> 1;
                        g2.drawImage(f2.popupImage, n30, n31, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        // Soft-key labels sit in the popup's bottom corners, 2px in from its left
                        // and right edges.
                        g2.drawString("\u4f7f\u7528", n30 + 2, n31 + f2.popupImage.getHeight() - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("\u653e\u5f03", n30 + f2.popupImage.getWidth() - MahjongCanvas.textFont.stringWidth("\u653e\u5f03") - 2, n31 + f2.popupImage.getHeight() - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        g2.setFont(MahjongCanvas.textFont);
                        g2.drawString("\u7279\u6b8a\u6280\u80fd", 240 - MahjongCanvas.textFont.stringWidth("\u7279\u6b8a\u6280\u80fd") >> 1, n31 + 5, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x7dbeac);
                        String s2 = new StringBuffer("\u5929\u4f51\u795e\u52a9  ").append(MahjongCanvas.skillCounts[0]).toString();
                        int n33 = 240 - MahjongCanvas.textFont.stringWidth(s2) >> 1;
                        g2.drawString(s2, n33 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                        g2.drawString(new StringBuffer("\u96f7\u9706\u4e00\u51fb  ").append(MahjongCanvas.skillCounts[1]).toString(), n33 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        // Any selectedSkill other than 0 highlights skillCounts[1]. A count above 0
                        // shows one label, and zero or a negative count shows the other.
                        if (MahjongCanvas.selectedSkill == 0) {
                            g2.drawString(new StringBuffer("\u5929\u4f51\u795e\u52a9  ").append(MahjongCanvas.skillCounts[0]).toString(), n33 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                            int n35 = 240 - MahjongCanvas.textFont.stringWidth("\u514d\u8d39\u4f7f\u7528") >> 1;
                            if (MahjongCanvas.skillCounts[0] > 0) {
                                g2.drawString("\u514d\u8d39\u4f7f\u7528", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g2.drawString("\u4e00\u6b21\u4e24\u5143", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            g2.drawString(new StringBuffer("\u96f7\u9706\u4e00\u51fb  ").append(MahjongCanvas.skillCounts[1]).toString(), n33 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                            int n35 = 240 - MahjongCanvas.textFont.stringWidth("\u514d\u8d39\u4f7f\u7528") >> 1;
                            if (MahjongCanvas.skillCounts[1] > 0) {
                                g2.drawString("\u514d\u8d39\u4f7f\u7528", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g2.drawString("\u4e00\u6b21\u4e24\u5143", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    // Above 40 the skill sheet covers the table view. tabIndex picks which third
                    // of animImage is shown as the tab strip and which list is drawn under it.
                    if (f.animFrame2 > 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        g2.drawImage(MahjongCanvas.skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // animImage holds 3 rows of tabs, one per tabIndex. Row n is shown by
                        // drawing at y = -n * rowHeight, with the clip at the tab's x of 0, 79 or
                        // 160.
                        int v11 = MahjongCanvas.animImage.getWidth();
                        int n36 = MahjongCanvas.animImage.getHeight() / 3;
                        switch (MahjongCanvas.tabIndex) {
                            case 0: {
                                g2.setClip(0, 0, v11, n36);
                                g2.drawImage(MahjongCanvas.animImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                g2.setClip(0, 0, 240, 320);
                                f2.drawMenuList(g2);
                                break;
                            }
                            case 1: {
                                g2.setClip(79, 0, v11, n36);
                                g2.drawImage(MahjongCanvas.animImage, 79, -n36, Graphics.TOP | Graphics.LEFT);
                                g2.setClip(0, 0, 240, 320);
                                f2.drawItemMenu(g2);
                                break;
                            }
                            case 2: {
                                g2.setClip(160, 0, v11, n36);
                                g2.drawImage(MahjongCanvas.animImage, 160, n36 * -2, Graphics.TOP | Graphics.LEFT);
                                g2.setClip(0, 0, 240, 320);
                                f2.drawInventory(g2);
                                break;
                            }
                        }
                        // Status row: level, stamina, skill power and money at fixed x positions
                        // on y 33, plus displayStats[0] near the bottom.
                        g2.setClip(0, 0, 240, 320);
                        g2.setColor(0x0b3d56);
                        g2.drawString("" + MahjongCanvas.level, 32, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MahjongCanvas.stamina, 88, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MJGame.skillPower, 164, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MahjongCanvas.money, 217, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                // Shown when resources cannot be loaded: endingLines centred on a flat background,
                // 20px apart from y 70.
                case 200: {
                    Graphics g = graphics;
                    graphics.setColor(13107350);
                    g.fillRect(0, 0, 240, 320);
                    g.setColor(0);
                    for (int a30 = 0; a30 < MahjongCanvas.endingLines.length; a30++) {
                        int n3 = 240 - MahjongCanvas.textFont.stringWidth(MahjongCanvas.endingLines[a30]) >> 1;
                        g.drawString(MahjongCanvas.endingLines[a30], n3, 70 + a30 * 20, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                default:
                    break;
            }
            // Each clipMode from 0 to 3 sets the same full-screen clip, so the highlight changes
            // only the clip state here.
            if (cursor != -1 && frameCounter2 == 1) {
                Graphics g7 = graphics;
                if (clipMode == 0) {
                    g7.setClip(0, 0, 240, 320);
                } else if (clipMode == 1) {
                    g7.setClip(0, 0, 240, 320);
                } else if (clipMode == 2) {
                    g7.setClip(0, 0, 240, 320);
                } else if (clipMode == 3) {
                    g7.setClip(0, 0, 240, 320);
                }
            }
            // Small system font for the if-chain screens below. Several of them set their own font
            // afterwards.
            currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(currentFont);
            // Loading bar. The upper half of loadingBar is the empty bar and the lower half the
            // full one. The full half is clipped to animFrame2 pixels wide, so animFrame2 30 shows
            // 30px of fill.
            if (frameCounter2 == 10) {
                Graphics g7 = graphics;
                MahjongCanvas f7 = this;
                int v6 = GameImages.loadingBar.getWidth();
                int n16 = GameImages.loadingBar.getHeight();
                int n17 = 240 - v6 >> 1;
                int n18 = 320 - n16 >> 1;
                g7.setColor(0);
                g7.fillRect(0, 0, 240, 320);
                g7.setColor(30146);
                g7.setFont(textFont);
                g7.drawString("Loading...", 240 - textFont.stringWidth("Loading...") >> 1, n18 - textFont.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
                g7.setClip(n17, n18, v6, n16 >> 1);
                g7.drawImage(GameImages.loadingBar, n17, n18, Graphics.TOP | Graphics.LEFT);
                g7.setClip(n17, n18, f7.animFrame2, n16 >> 1);
                g7.drawImage(GameImages.loadingBar, n17, n18 - (n16 >> 1), Graphics.TOP | Graphics.LEFT);
                g7.setClip(0, 0, 240, 320);
            } else if (frameCounter2 == 11) {
                Graphics g = graphics;
                MahjongCanvas f = this;
                g.setClip(0, 0, 240, 320);
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                if (f.animFrame2 < 10) {
                    int v7 = 240 - GameImages.firstLogo.getWidth();
                    int n38 = 320 - GameImages.firstLogo.getHeight();
                    g.drawImage(GameImages.firstLogo, v7 >> 1, n38 >> 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    int v7 = 240 - GameImages.secondLogo.getWidth();
                    int n38 = 320 - GameImages.secondLogo.getHeight();
                    g.drawImage(GameImages.secondLogo, v7 >> 1, n38 >> 1, Graphics.TOP | Graphics.LEFT);
                }
            } else if (frameCounter2 == 13) {
                Graphics g8 = graphics;
                MahjongCanvas f8 = this;
                g8.drawImage(GameImages.titleImages[2], 0, 211, Graphics.TOP | Graphics.LEFT);
                g8.drawImage(GameImages.titleImages[1], 0, 211 + frameCounter, Graphics.TOP | Graphics.LEFT);
                g8.drawImage(GameImages.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                if (frameCounter == 0) {
                    g8.drawImage(GameImages.titleImages[3], 15, 211, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 10) {
                    g8.drawImage(GameImages.titleImages[3], 11, 267, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 25) {
                    g8.drawImage(GameImages.titleImages[3], 194, 262, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 40) {
                    g8.drawImage(GameImages.titleImages[3], 179, 271, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 50) {
                    g8.drawImage(GameImages.titleImages[3], 22, 261, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 65) {
                    g8.drawImage(GameImages.titleImages[4], 9, 265, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 85) {
                    g8.drawImage(GameImages.titleImages[4], 65, 247, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter == 90) {
                    g8.drawImage(GameImages.titleImages[4], 199, 281, Graphics.TOP | Graphics.LEFT);
                }
                // titleImages[6] has 8 rows. The row at index mode is shown 13px in from the
                // bottom-right corner, with the two halves of titleImages[5] as arrows 3px beside
                // it.
                int v8 = GameImages.titleImages[6].getWidth();
                int n23 = GameImages.titleImages[6].getHeight() / 8;
                int n24 = 240 - v8 - 13;
                int n25 = 320 - n23 - 13;
                g8.setClip(n24, n25, v8, n23);
                g8.drawImage(GameImages.titleImages[6], n24, n25 - f8.mode * n23, Graphics.TOP | Graphics.LEFT);
                int v9 = GameImages.titleImages[5].getWidth() / 2;
                int n26 = GameImages.titleImages[5].getHeight();
                g8.setClip(n24 - 11, n25 + 3, v9, n26);
                g8.drawImage(GameImages.titleImages[5], n24 - 11, n25 + 3, Graphics.TOP | Graphics.LEFT);
                g8.setClip(n24 + GameImages.titleImages[6].getWidth() + 3, n25 + 3, v9, n26);
                g8.drawImage(GameImages.titleImages[5], n24 + GameImages.titleImages[6].getWidth() + 3 - v9, n25 + 3, Graphics.TOP | Graphics.LEFT);
                g8.setClip(0, 0, 240, 320);
            } else if (frameCounter2 != 15) {
                // Screens 16, 17 and 19 all draw the help page selected by helpPage.
                if (frameCounter2 == 16) {
                    Graphics g8 = graphics;
                    drawHelpPage(g8);
                } else if (frameCounter2 == 17) {
                    Graphics g8 = graphics;
                    drawHelpPage(g8);
                } else if (frameCounter2 == 18) {
                    Graphics g8 = graphics;
                    graphics.drawImage(GameImages.titleImages[7], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g8.setColor(0x0a3c57);
                    g8.setFont(titleFont);
                    g8.drawString("\u6e38\u620f\u8bbe\u7f6e", 240 - titleFont.stringWidth("\u6e38\u620f\u5173\u4e8e") >> 1, 6, Graphics.TOP | Graphics.LEFT);
                    g8.setFont(MahjongCanvas.textFont);
                    g8.drawString("\u786e\u5b9a", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
                    g8.drawString("\u8fd4\u56de", 230, 317, Graphics.BOTTOM | Graphics.RIGHT);
                    String s = "\u97f3        \u4e50 ---  \u5f00";
                    String s2 = "\u97f3        \u4e50 ---  \u5173";
                    String s3 = "\u53d1\u724c\u901f\u5ea6 ---  \u5feb";
                    String s4 = "\u53d1\u724c\u901f\u5ea6 ---  \u6162";
                    g8.drawImage(GameImages.cursorImage, 60, 106 + menuCursor * 30, Graphics.TOP | Graphics.LEFT);
                    g8.setColor(0x156c99);
                    // This switch draws the row the cursor is not on, in the lighter colour. The
                    // next switch draws the row it is on, in the darker colour.
                    switch (menuCursor) {
                        case 0: {
                            // The fastDeal flag here picks between the two speed labels on the 136
                            // row.
                            if (fastDeal) {
                                g8.drawString(s3, 60 + GameImages.cursorImage.getWidth() + 8, 136, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            g8.drawString(s4, 60 + GameImages.cursorImage.getWidth() + 8, 136, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        case 1: {
                            if (isMusicOn) {
                                g8.drawString(s, 60 + GameImages.cursorImage.getWidth() + 8, 106, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            g8.drawString(s2, 60 + GameImages.cursorImage.getWidth() + 8, 106, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                    }
                    g8.setColor(0x0a3c55);
                    switch (menuCursor) {
                        case 0:
                            if (isMusicOn) {
                                g8.drawString(s, 60 + GameImages.cursorImage.getWidth() + 8, 106, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            g8.drawString(s2, 60 + GameImages.cursorImage.getWidth() + 8, 106, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                            if (fastDeal) {
                                g8.drawString(s3, 60 + GameImages.cursorImage.getWidth() + 8, 136, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            g8.drawString(s4, 60 + GameImages.cursorImage.getWidth() + 8, 136, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                } else if (frameCounter2 == 19) {
                    Graphics g8 = graphics;
                    drawHelpPage(g8);
                } else if (frameCounter2 == 20) {
                    Graphics g8 = graphics;
                    MahjongCanvas f8 = this;
                    g8.setClip(0, 0, 240, 320);
                    // Two buttons 48px apart. The frame outlines the right one (x 104) when
                    // cursorY is 0 and the left one (x 56) when cursorY is 1.
                    g8.drawImage(f8.buttonImage, 56, 102, Graphics.TOP | Graphics.LEFT);
                    g8.drawImage(f8.buttonImage, 104, 102, Graphics.TOP | Graphics.LEFT);
                    g8.drawImage(f8.frameImage, 104 - 48 * f8.cursorY - 2, 100, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 21) {
                    drawAbout(graphics);
                } else if (frameCounter2 == 99) {
                    drawAnimatedSprite(graphics);
                    // Black bars of height curtainHeight cover the story scene from the top and
                    // bottom, so a larger curtainHeight closes them further.
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, curtainHeight);
                    graphics.fillRect(0, 320 - curtainHeight, 240, curtainHeight);
                } else if (frameCounter2 == 94) {
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.setFont(textFont);
                    int n39 = 240 - textFont.stringWidth("\u52a0\u8f7d\u4e2d....") >> 1;
                    // loadFrame 0..3 shows one to four dots. Other values leave only the black
                    // screen.
                    switch (f.loadFrame) {
                        case 0:
                            drawOutlinedString(g, "\u52a0\u8f7d\u4e2d.", n39, 140, 0xffffff, 0);
                            break;
                        case 1:
                            drawOutlinedString(g, "\u52a0\u8f7d\u4e2d..", n39, 140, 0xffffff, 0);
                            break;
                        case 2:
                            drawOutlinedString(g, "\u52a0\u8f7d\u4e2d...", n39, 140, 0xffffff, 0);
                            break;
                        case 3:
                            drawOutlinedString(g, "\u52a0\u8f7d\u4e2d....", n39, 140, 0xffffff, 0);
                            break;
                    }
                } else if (frameCounter2 == 95) {
                    Graphics g8 = graphics;
                    MahjongCanvas f8 = this;
                    // Screen 95 is the skill sheet without its first tab, so tabIndex 0 draws the
                    // tab strip background but no list.
                    g8.drawImage(skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    int v6 = animImage.getWidth();
                    int n57 = animImage.getHeight() / 3;
                    switch (tabIndex) {
                        case 1:
                            g8.setClip(79, 0, v6, n57);
                            g8.drawImage(animImage, 79, -n57, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawItemMenu(g8);
                            break;
                        case 2:
                            g8.setClip(160, 0, v6, n57);
                            g8.drawImage(animImage, 160, n57 * -2, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawInventory(g8);
                            break;
                    }
                    g8.setClip(0, 0, 240, 320);
                    g8.setColor(0x0b3d56);
                    g8.drawString("" + level, 32, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + stamina, 88, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + MJGame.skillPower, 164, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + money, 217, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 96) {
                    Graphics g8 = graphics;
                    // Inn scene: background, sprite 0 at (100, 100) when sprites exist, the bottom
                    // panel, and four buttons with one focused by buttonFocus.
                    graphics.drawImage(GameImages.sceneImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                    if (MahjongCanvas.sprites != null)
                        sprites[0].draw(g8, 100, 100);
                    g8.drawImage(GameImages.sceneImages[1], 0, 320 - GameImages.sceneImages[1].getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    g8.setColor(0xff0000);
                    g8.drawString("\u91d1\u679d\u59d1\u5a18 : ", 10, 320 - GameImages.sceneImages[1].getHeight() + 10,
                            Graphics.TOP | Graphics.LEFT);
                    g8.setColor(0x166d98);
                    g8.drawString("\u4f4f\u5e97", 95, 249, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("\u6253\u724c", 166, 249, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("\u8d2d\u4e70", 95, 273, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("\u79bb\u5f00", 166, 273, Graphics.TOP | Graphics.LEFT);
                    // The marker image is placed its own width plus 10px to the left of the
                    // focused label.
                    int markerOffset = GameImages.sceneImages[2].getWidth() + 10;
                    switch (buttonFocus) {
                        case 0:
                            g8.setColor(0x0d3d54);
                            g8.drawString("\u4f4f\u5e97", 95, 249, Graphics.TOP | Graphics.LEFT);
                            g8.drawImage(GameImages.sceneImages[2], 95 - markerOffset, 249, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                            g8.setColor(0x0d3d54);
                            g8.drawString("\u6253\u724c", 166, 249, Graphics.TOP | Graphics.LEFT);
                            g8.drawImage(GameImages.sceneImages[2], 166 - markerOffset, 249, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 2:
                            g8.setColor(0x0d3d54);
                            g8.drawString("\u8d2d\u4e70", 95, 273, Graphics.TOP | Graphics.LEFT);
                            g8.drawImage(GameImages.sceneImages[2], 95 - markerOffset, 273, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g8.setColor(0x0d3d54);
                            g8.drawString("\u79bb\u5f00", 166, 273, Graphics.TOP | Graphics.LEFT);
                            g8.drawImage(GameImages.sceneImages[2], 166 - markerOffset, 273, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                } else if (frameCounter2 == 97) {
                    drawMap(graphics);
                } else if (frameCounter2 == 98) {
                    Graphics g8 = graphics;
                    MahjongCanvas f8 = this;
                    // Screen 98 matches screen 95, except that tab 0 is drawn with
                    // drawMenuListAlt.
                    g8.drawImage(skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    int v6 = animImage.getWidth();
                    int n57 = animImage.getHeight() / 3;
                    switch (tabIndex) {
                        case 0:
                            g8.setClip(0, 0, v6, n57);
                            g8.drawImage(animImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawMenuListAlt(g8);
                            break;
                        case 1:
                            g8.setClip(79, 0, v6, n57);
                            g8.drawImage(animImage, 79, -n57, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawItemMenu(g8);
                            break;
                        case 2:
                            g8.setClip(160, 0, v6, n57);
                            g8.drawImage(animImage, 160, n57 * -2, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawInventory(g8);
                            break;
                    }
                    g8.setClip(0, 0, 240, 320);
                    g8.setColor(0x0b3d56);
                    g8.drawString("" + level, 32, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + stamina, 88, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + MJGame.skillPower, 164, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + money, 217, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 100) {
                    // Screens 100 to 134 and 150 each hand off to one scene or dialogue method.
                    // 109 and 113 share drawCompassStart.
                    drawDialog(graphics);
                } else if (frameCounter2 == 101) {
                    drawPrologueDialogue(graphics);
                } else if (frameCounter2 == 102) {
                    drawLoadingScreen(graphics);
                } else if (frameCounter2 == 103) {
                    drawDajiDialogue(graphics);
                } else if (frameCounter2 == 104) {
                    drawBackdrop(graphics);
                } else if (frameCounter2 == 105) {
                    drawMainMenu(graphics);
                } else if (frameCounter2 == 106) {
                    drawSceneOne(graphics);
                } else if (frameCounter2 == 150) {
                    drawMasterDialogue(graphics);
                } else if (frameCounter2 == 107) {
                    drawSceneOneBase(graphics);
                } else if (frameCounter2 == 108) {
                    drawDajiSetDialogue(graphics);
                } else if (frameCounter2 == 109) {
                    drawCompassStart(graphics);
                } else if (frameCounter2 == 110) {
                    drawYangDialogue(graphics);
                } else if (frameCounter2 == 111) {
                    drawSceneTwo(graphics);
                } else if (frameCounter2 == 112) {
                    drawSceneTwoBase(graphics);
                } else if (frameCounter2 == 113) {
                    drawCompassStart(graphics);
                } else if (frameCounter2 == 114) {
                    drawChenDialogue(graphics);
                } else if (frameCounter2 == 115) {
                    drawSceneThree(graphics);
                } else if (frameCounter2 == 116) {
                    drawSceneThreeBase(graphics);
                } else if (frameCounter2 == 117) {
                    drawIntroReplyDialogue(graphics);
                } else if (frameCounter2 == 118) {
                    drawDajiReplyDialogue(graphics);
                } else if (frameCounter2 == 119) {
                    drawSceneFour(graphics);
                } else if (frameCounter2 == 120) {
                    drawTransitionBase(graphics);
                } else if (frameCounter2 == 121) {
                    drawSceneIntro(graphics);
                } else if (frameCounter2 == 122) {
                    drawYangReplyDialogue(graphics);
                } else if (frameCounter2 == 123) {
                    drawStageOneScene(graphics);
                } else if (frameCounter2 == 124) {
                    drawStageOneMeter(graphics);
                } else if (frameCounter2 == 125) {
                    drawIntroDialogue(graphics);
                } else if (frameCounter2 == 126) {
                    drawStageTwoDialogue(graphics);
                } else if (frameCounter2 == 127) {
                    drawStageTwoScene(graphics);
                } else if (frameCounter2 == 128) {
                    drawStageTwoMeter(graphics);
                } else if (frameCounter2 == 129) {
                    drawSummonPrompt(graphics);
                } else if (frameCounter2 == 130) {
                    drawStageThreeDialogue(graphics);
                } else if (frameCounter2 == 131) {
                    drawStageThreeScene(graphics);
                } else if (frameCounter2 == 132) {
                    drawStageThreeMeter(graphics);
                } else if (frameCounter2 == 133) {
                    drawBossPrompt(graphics);
                } else if (frameCounter2 == 134) {
                    drawStageFourDialogue(graphics);
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
        // The flash overlay grows through four sizes centred on (120, 160): the smallest for one
        // frame, the next two for two frames each, then it holds at the largest.
        if (isFlashing) {
            // The step is raised before use and capped at 6, so the first frame already shows the
            // smallest size and all later frames stay at 120x50.
            if (++flashStep > 6) {
                flashStep = 6;
            }
            switch (flashStep) {
                case 0:
                case 1: {
                    drawTranslucentRect(graphics, 115, 155, 10, 10, 120);
                    break;
                }
                case 2:
                case 3: {
                    drawTranslucentRect(graphics, 105, 150, 30, 20, 120);
                    break;
                }
                case 4:
                case 5: {
                    drawTranslucentRect(graphics, 80, 140, 80, 40, 120);
                    break;
                }
                case 6:
                case 7: {
                    drawTranslucentRect(graphics, 60, 135, 120, 50, 120);
                    // Once at full size, the flash holds for 11 more frames before resetting. Only
                    // then can messageIndex in 5..9 (a missing item) open the hint popup. The reset
                    // of flashStep to 0 lets the next flash start from the small rectangle.
                    if (++flashTimer > 10) {
                        flashTimer = 0;
                        flashStep = 0;
                        isFlashing = false;
                        // Values outside 5..9, including 0 and 10 or more, end the flash without
                        // setting hintVisible.
                        if (messageIndex >= 5 && messageIndex <= 9) {
                            hintVisible = true;
                        }
                    }
                    // The message text is drawn only once the flash has reached full size.
                    drawMessage(graphics);
                    break;
                }
            }
        } else if (hintVisible) {
            // The hint popup closes itself after its timer and sets hintFinished, after which the
            // purchase prompt shows.
            drawHintPopup(graphics);
        } else if (hintFinished) {
            drawPurchasePrompt(graphics);
        }
    }


	/**
	 * 5, 7 and 8 are the drawTileFace kinds used for face-up tiles at the left, top and right
	 * seats.
	 */
	private static final int TILE_LEFT = 5;

	/**
	 * 1, 2 and 3 are used as seat indexes into Board.melds and game.getHands(): 1 is the left
	 * seat, 2 the top seat and 3 the right seat.
	 */
	private static final int TILE_STACKED = 1;

	private static final int TILE_OPPONENT_HAND = 2;

	private static final int TILE_OPPONENT_STACKED = 3;

	private static final int TILE_TOP = 7;

	private static final int TILE_RIGHT = 8;


	/**
	 * 1-based skin number. cardsBackImages and actionImages are read at skinIndex - 1, so it must
	 * stay within 1..3.
	 */
	private int skinIndex = 1;

	private Vector pending;

	/**
	 * When set, advanceTurn clears the player's waiting flag and then this flag.
	 */
	private boolean dragging = false;




	/**
	 * Set to 1 by keyPressed for any key that passes the gate, and cleared by clearKeys.
	 */
	public int keyActive = 0;


	public int lastKey;























	/**
	 * True after showPrompt is called with a nonzero seat, false after a call with 0.
	 */
	public boolean prompting;




	/**
	 * Board given to reset. It supplies hand, discards, tiles and selfDrawn for the local seat.
	 */
	private Board board2;






	public int discardCount2;

	public final void keyPressed(int keyCode) {
		// While a new hand is being laid out (frameCounter2 == 1, set by reset) and before
		// advanceTurn has set canAct, keys are dropped unless a selection is open (selectionMode !=
		// 0).
		if (selectionMode == 0 && frameCounter2 == 1 && !canAct) {
			return;
		}
		// Only keys that pass the gate mark activity. All flags stay set until clearKeys runs.
		active = true;

		keyActive = 1;

		// -6 and -7 are handled as the left and right soft keys, and return before the number-key
		// and game-action checks.
		if (keyCode == -6) {
			leftSoftKey = 1;
			return;
		}
		if (keyCode == -7) {
			rightSoftKey = 1;
			return;
		}
		switch (keyCode) {
		case KEY_NUM9:
			key9 = 1;
			break;
		default:
			break;
		}

		// Besides the KEY_NUM9 check above, a key is also mapped through getGameAction, so a
		// device where one key serves both can raise two flags from a single press.
		switch (getGameAction(keyCode)) {
		case FIRE:
			fireKey = 1;
			break;
		case DOWN:
			downKey = 1;
			break;
		case RIGHT:
			rightKey = 1;
			break;
		case UP:
			upKey = 1;
			break;
		case LEFT:
			leftKey = 1;
			break;
		default:
			break;
		}

	}

	/**
	 * The game action is computed and then discarded, so key releases change no flags.
	 */
	protected final void keyReleased(int keyCode) {
		if (keyCode != -6 && keyCode != -7) {
			getGameAction(keyCode);
		}
	}

	/**
	 * Clears dealerCard, paints once with selection set, then resets selection to 0. The marker
	 * stays on screen until the next repaint.
	 */
	public final void setSelection(int i) {
		dealerCard = null;
		selection = i;

		repaint();
		serviceRepaints();

		selection = 0;
	}

	/**
	 * Blocks the calling thread for about a second. It paints the current screen with the
	 * highlight, sleeps 1000ms, then switches to screen 37 with the scoring lines and per-seat
	 * scores and paints again. lineList and roundScores are kept for drawWinnerBanner.
	 */
	public final void showPrompt(int i, boolean flag, Vector board, int[] ai) {
		if (i != 0) {
			// flag chooses Settings.defaultCursor over 0 as the highlight index. The seat i
			// becomes clipMode i - 1.
			cursor = flag ? Settings.defaultCursor : 0;
			clipMode = i - 1;
			prompting = true;
		} else {
			prompting = false;
		}
		repaint();
		serviceRepaints();
		try {
			// An interrupted sleep just ends the pause early, and the switch to screen 37 still
			// happens.
			Thread.sleep(1000);
		} catch (Exception exception) {
		}
		frameCounter2 = 37;
		lineList = board;
		roundScores = ai;
		repaint();
		serviceRepaints();
	}

	/**
	 * Null tiles draw nothing. A highlighted tile is raised 3px with the arrow image 6px above it.
	 * A tile whose own kind is 5 gets only that arrow.
	 */
	private void drawTile(Graphics g, Tile tile, int x, int y, boolean flag,
			int kind) {
		if (tile != null && tile.highlighted) {
			y = y - 3;
			g.setClip(0, 0, 240, 320);
			g.drawImage(arrowImage, x + 3, y - 6, 20);
		}
		if (tile != null) {
			int j = tile.face;
			if (tile.kind != 5) {
				drawTileFace(g, x, y, kind, j);
			}
		}
	}

	/**
	 * Draws a face without any highlight handling. tile must be non-null.
	 */
	private void drawTileAt(Graphics g, Tile tile, int x, int y, int kind) {
		drawTileFace(g, x, y, kind, tile.face);
	}

	/**
	 * Called for each discard. It counts moves, places the discarded tile beside seat - 1 on
	 * screen 1, plays the sound when MJGame.soundMode is 1, and repaints synchronously.
	 */
	public final void setDiscard(int seat, Tile tile) {
		moveCount++;

		if (hintOn)
			hintOn = false;

		// Only the first counted move sets firstTurn. Every later one clears both firstTurn and
		// initialized, which changes the special labels on the result screen.
		if (moveCount == 1) {
			firstTurn = true;
		} else {
			firstTurn = false;
			initialized = false;
		}

		cursor = -1;

		// Seats are numbered 1..4 here, and dealerSeat stores 0..3 for paint.
		dealerSeat = seat - 1;
		dealerCard = tile;
		lastCard = tile;

		selection = 0;

		if (MJGame.soundMode == 1) {
			MJGame.sound.play();
		}

		repaint();

		serviceRepaints();
	}

	public final void setHand(Vector board) {
		// messages keeps a reference to the caller's vector, so later changes to it show up in
		// drawSelectionBar.
		messages = board;
		allKnown = true;
		// A tile is added to pool only when no tile with the same suit and rank is already there,
		// so pool holds no duplicates. A single unseen tile is enough to open the selection
		// (selectionMode and chosen set to 1).
		for (int i = 0; i < board.size(); i++) {
			Tile tile = (Tile) board.elementAt(i);
			if (MahjongScorer.findTile(pool, tile.suit, tile.rank) == null) {
				allKnown = false;
				pool.addElement(tile);
			}
		}
		// Slot 1 is lit on every call, whether or not a new tile turned up.
		selected[1] = true;

		if (!allKnown) {
			selectionMode = 1;
			chosen = 1;
		}

		repaint();

		serviceRepaints();
	}



	/**
	 * Moves the highlight to the last tile of board2.hand, opens the action bar at slot 1 when the
	 * player has claims, and paints. Only after that does it set canAct, so keyPressed starts
	 * accepting keys.
	 */
	public final void advanceTurn() {
		if (focusPiece != null) {
			focusPiece.highlighted = false;
		}

		// lastElement throws on an empty vector, so board2.hand must hold at least one tile.
		focusPiece = (Tile) board2.hand.lastElement();
		focusPiece.highlighted = true;

		if (dragging) {
			game.player.waiting = false;
			dragging = false;
		}

		// A pending claim lights slot 1, opens the bar in mode 1 and points the arrow at that
		// slot.
		if (game.player.claims.size() > 0) {
			selected[1] = true;
			selectionMode = 1;
			chosen = 1;
		}

		repaint();
		serviceRepaints();

		// Set after serviceRepaints, so key presses count only once this frame is on screen.
		canAct = true;
	}

	/**
	 * Starts a hand. It stores the board, shows the table (screen 1) with keys blocked until
	 * advanceTurn, closes the bar, clears slots 0..3, empties pool and paints.
	 */
	public final void reset(Board board) {
		board2 = board;

		frameCounter2 = 1;
		// With canAct false, keyPressed drops keys on this screen until advanceTurn, unless a
		// selection is open.
		canAct = false;

		selectionMode = 0;

		dealerCard = null;

		cursor = -1;
		int i = 0;
		// Slot 4 keeps its state across hands.
		do {
			selected[i] = false;
		} while (++i < 4);
		pool.removeAllElements();
		repaint();
		serviceRepaints();
	}

	/**
	 * Lights one action slot and opens the bar. chosen moves to the slot only if slot 0 was not
	 * already lit: with selected[0] true, selectSection(2) lights slot 2 but leaves the arrow
	 * where it was.
	 */
	public final void selectSection(int section) {
		boolean flag = selected[0];
		selected[section] = true;
		selectionMode = 1;
		if (!flag) {
			chosen = section;
		}
	}

	/**
	 * Takes the three chow options. It counts non-null entries into filled and records the highest
	 * non-null index in lastFilled, so {a, null, c} gives filled 2 and lastFilled 2. grid must
	 * have at least three entries.
	 */
	public final void setTileGrid(Tile[][] grid) {
		filled = 0;
		int i = 0;
		do {
			if (grid[i] != null) {
				lastFilled = i;
				filled++;
			}
		} while (++i < 3);
		tileGrid = grid;
		selected[3] = true;
		selectionMode = 1;
		// The arrow moves to slot 3 only when neither slot 0 nor slot 2 is lit.
		if (!selected[0] && !selected[2]) {
			chosen = 3;
		}
	}

	/**
	 * Stores the highlight index and seat - 1, then paints synchronously.
	 */
	public final void setHighlight(int seat, int highlight) {
		cursor = highlight;
		clipMode = seat - 1;
		repaint();
		serviceRepaints();
	}

	/**
	 * Draws the local seat's melds and hand, then the left seat's melds and hand. The right and
	 * top seats follow at the end. Screen 1 shows other seats as backs, and screen 37 reveals them
	 * and places the winning tile. Exceptions in the local part are printed and the rest still
	 * draws.
	 */
	private void drawHands(Graphics g) {
		try {

			// Each meld is read as three tiles. A fourth (kong) tile is not read from the vector;
			// the middle tile is drawn a second time, raised, in its place.
			for (int i = 0; i < Board.melds[0].size(); i++) {
				Vector smallSection = (Vector) Board.melds[0].elementAt(i);
				for (int j = 0; j < 3; j++) {
					Tile tile = (Tile) smallSection.elementAt(j);
					boolean flag = tile.concealed;
					if (tile.highlighted) {
						tile.highlighted = false;
					}
					// Meld tiles fill a 7-wide grid by position k = i*3 + j. The third tile of the
					// second meld (k 5) lands at x 108, y 166.
					int x = (i * 3 + j) % 7 * 14 + 38;
					int y = (i * 3 + j) / 7 * 20 + 166;
					if (smallSection.size() % 3 == 0) {
						drawTile(g, tile, x, y, false, 1);
						continue;
					}
					// A concealed local kong shows backs (kind 11) at its three spots, but the
					// raised middle copy is drawn face up.
					if (smallSection.size() % 3 == 1) {
						if (flag) {
							drawTileFace(g, x, y, 11, -1);
						} else {
							drawTile(g, tile, x, y, false, 1);
						}
						if (j == 1) {
							drawTile(g, tile, x, y - 2, false, 1);
						}
					}
				}

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		try {
			// Hand tiles continue the meld grid at position i + melds*3. Tiles that fit beside the
			// melds go on row 168, and the rest go to row 188 shifted 8px right. With one meld and
			// 11 tiles, tiles 0..3 go to y 168 from x 82, and tiles 4..10 to y 188 from x 48.
			int tilesPerSection = board2.hand.size();
			for (int i = 0; i < tilesPerSection; i++) {
				Tile tile = (Tile) board2.hand.elementAt(i);
				int tileX = 0;
				int tileY = 0;
				if (Board.melds[0].size() < 3) {
					tileY = i < 7 - Board.melds[0].size() * 3 ? 168 : 188;
				} else {
					tileY = 188;
				}
				if (((i + Board.melds[0].size() * 3) / 7) == 0) {
					tileX = (i + Board.melds[0].size() * 3) % 7 * 14 + 40;
				} else {
					tileX = (i + Board.melds[0].size() * 3) % 7 * 14 + 40 + 8;
				}
				// A hand of 3n+2 tiles has just drawn, so its last tile is set apart at (150,
				// 188).
				if (tilesPerSection % 3 == 2
						&& i + 1 == tilesPerSection) {
					tileX = 150;
					tileY = 188;
				}
				// Screen 1 uses the upright kind 0, and screen 37 uses kind 1.
				if (frameCounter2 == 1) {
					drawTile(g, tile, tileX, tileY, false, 0);
					continue;
				}
				if (frameCounter2 == 37) {
					drawTile(g, tile, tileX, tileY, false, 1);
					// When the local seat (1) won and its hand has 3n+1 tiles, the winning discard
					// is drawn in the set-apart spot. It comes from dealerCard, or from lastCard
					// once dealerCard has been cleared.
					if (MJGame.winnerSeat == 1
							&& i + 1 == tilesPerSection
							&& tilesPerSection % 3 == 1) {
						if (dealerCard != null) {
							drawTile(g, dealerCard, 150, 188, false, 1);
						} else {
							drawTile(g, lastCard, 150, 188, false, 1);
						}
					}
				}
			}

		} catch (RuntimeException runtimeexception) {
			runtimeexception.printStackTrace();
		}
		TileList discardedTiles[] = game.getHands();
		Vector discardVector = new Vector();
		Tile discardTile = null;
		// Left seat, index 1. Melds run down a column at x 17 in 12px steps from y 44, and a
		// second column sits at x 0.
		int k2 = Board.melds[TILE_STACKED].size();
		for (int l2 = 0; l2 < k2; l2++) {
			Vector sectionVector = (Vector) Board.melds[TILE_STACKED]
					.elementAt(l2);
			for (int j3 = 0; j3 < 3; j3++) {
				Tile dealerTile = (Tile) sectionVector.elementAt(j3);
				if (dealerTile.highlighted) {
					dealerTile.highlighted = false;
				}
				boolean flag1 = dealerTile.concealed;
				int dealerX = 17 - (l2 * 3 + j3) / 7 * 17;
				int dealerY = (l2 * 3 + j3) % 7 * 12 + 44;
				if (sectionVector.size() % 3 == 0) {
					drawTileAt(g, dealerTile, dealerX, dealerY, TILE_LEFT);
				} else if (sectionVector.size() % 3 == 1) {
					// A concealed kong here shows backs only during play (screen 1). On screen 37
					// it is revealed.
					if (flag1 && frameCounter2 == 1) {
						drawTileFace(g, dealerX, dealerY, 12, -1);
						if (j3 == 1) {
							drawTileFace(g, dealerX, dealerY - 5, 12, -1);
						}
					} else {
						drawTile(g, dealerTile, dealerX, dealerY, false,
								TILE_LEFT);
						if (j3 == 1) {
							drawTile(g, dealerTile, dealerX, dealerY - 5,
									false, TILE_LEFT);
						}
					}
				}
			}
		}

		// Left-seat hand tiles continue after the melds. On screen 1, only positions below 16 are
		// drawn, as backs (kind 3).
		for (int i3 = 0; i3 < discardedTiles[TILE_STACKED].size(); i3++) {
			int tileX = 0;
			int tileY = 0;
			tileY = (i3 + k2 * 3) / 7 != 0 ? (i3 + k2 * 3) % 7 * 12 + 47 + 8
					: (i3 + k2 * 3) % 7 * 12 + 47;

			if (frameCounter2 == 1) {
				if (i3 + k2 * 3 < 16) {
					if (k2 < 3) {
						tileX = i3 < 7 - k2 * 3 ? 17 : 2;
					} else if (k2 >= 3) {
						tileX = 2;
					}
					drawTileFace(g, tileX, tileY, 3, 0);
				}
			} else if (frameCounter2 == 37) {
				// On screen 37 the hand is revealed. When this seat (2) won, positions from 16 on
				// are drawn too, the set-apart tile goes to (0, 140) and a winning discard to (0,
				// 147).
				if (i3 + k2 * 3 < 16 || MJGame.winnerSeat == 2) {
					Tile dealerTile = (Tile) discardedTiles[TILE_STACKED]
							.elementAt(i3);
					if (k2 < 3) {
						tileX = i3 < 7 - k2 * 3 ? 17 : 0;
					} else if (k2 >= 3) {
						tileX = 0;
					}
					if (MJGame.winnerSeat == 2
							&& discardedTiles[TILE_STACKED].size() % 3 == 2
							&& i3 + 1 == discardedTiles[TILE_STACKED].size()) {
						tileX = 0;
						tileY = 140;
					}
					drawTileAt(g, dealerTile, tileX, tileY, TILE_LEFT);
					if (MJGame.winnerSeat == 2
							&& i3 + 1 == discardedTiles[TILE_STACKED].size()
							&& discardedTiles[TILE_STACKED].size() % 3 == 1) {
						if (dealerCard != null) {
							drawTileAt(g, dealerCard, 0, 147, TILE_LEFT);
						} else {
							drawTileAt(g, lastCard, 0, 147, TILE_LEFT);
						}
					}
				}
			}
		}

		// Right and top seats come last. Each is drawn in reverse order so that nearer tiles
		// overlap farther ones.
		drawRightHand(g);
		drawTopHand(g);
	}

	// kind selects the tile sprite and orientation, face the tile face to draw on it
	private void drawTileFace(Graphics gfx, int x, int y, int kind, int face) {
		// Every kind except 9 and 10 first draws a back from the current skin sheet at a fixed
		// source x: 0 upright hand back, 15 face-up table, 30 top back, 45 and 55 narrow side
		// backs, 65 and 82 17x17 side tiles, 99 flat back. Face kinds then add an 11x13 face from
		// cardsImage at x face*11. Unknown kinds draw nothing.
		int w1 = cardsImage.getWidth();
		int h1 = cardsImage.getHeight();
		switch (kind) {
		// Left-side faces come from cardsLeftImage, one 11px row per face, so face 3 reads the row
		// starting at y 33.
		case 5:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 17, 17,
					65, 0);
			drawClippedImage(gfx, cardsLeftImage, x + 2, y + 1, 13, 11, 0,
					face * 11);
			break;

		case 12:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 17, 17,
					82, 0);
			break;

		// cardsRightImage is read from the bottom up: face 0 at y 363, and each higher face 11px
		// higher.
		case 8:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 17, 17,
					65, 0);
			drawClippedImage(gfx, cardsRightImage, x + 2, y + 1, 13, 11, 0,
					363 - face * 11);
			break;

		// Kind 0 puts the face 5px down inside the 20px back, while kinds 7 and 1 put it 2px down.
		case 0:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					0, 0);
			drawClippedImage(gfx, cardsImage, x + 2, y + 5, 11, 13, face * 11,
					0);
			break;

		case 13:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					0, 0);
			break;

		case 7:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					15, 0);
			drawClippedImage(gfx, cardsImage, x + 2, y + 2, 11, 13, face * 11,
					0);
			break;

		case 1:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					15, 0);
			drawClippedImage(gfx, cardsImage, x + 2, y + 2, 11, 13, face * 11,
					0);
			break;

		case 11:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					99, 0);
			break;

		case 2:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 15, 20,
					30, 0);
			break;

		case 10:
			drawClippedImage(gfx, cardsImage, x + 2, y + 2, 11, 13, face * 11,
					0);
			break;

		case 9:
			drawClippedImage(gfx, cardsImage, x + 2, y + 5, 11, 13, face * 11,
					0);
			break;

		case 4:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 10, 22,
					55, 0);
			break;

		case 3:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 10, 22,
					45, 0);
			break;

		}
		// Leaves the full-screen clip set, so callers need not restore it.
		gfx.setClip(0, 0, 240, 320);
	}

	/**
	 * Right seat, index 3. Hand tiles are stacked upward from y 121 in 12px steps, with a second
	 * column 6px higher. Melds are drawn after them at x 142, with a second column 17px to the
	 * right.
	 */
	private void drawRightHand(Graphics g) {
		TileList discardedTiles[] = game.getHands();
		Vector discardVector = new Vector();
		Tile discardTile = null;
		int k2 = Board.melds[TILE_OPPONENT_STACKED].size();
		// Drawn from the last tile back, so each tile lower on screen covers the part of the one
		// above it that overlaps.
		for (int i3 = discardedTiles[TILE_OPPONENT_STACKED].size() - 1; i3 >= 0; i3--) {
			int tileX = 0;
			int tileY = 0;
			tileY = (i3 + k2 * 3) / 7 != 0 ? 121
					- (i3 + k2 * 3) % 7 * 12 - 6 : 121 - (i3 + k2 * 3) % 7 * 12;

			if (frameCounter2 == 1) {
				if (i3 + k2 * 3 < 16) {
					if (k2 < 3) {
						tileX = i3 < 7 - k2 * 3 ? 149 : 164;
					} else if (k2 >= 3) {
						tileX = 164;
					}
					drawTileFace(g, tileX, tileY, 4, 0);
				}
			} else if (frameCounter2 == 37) {
				// Revealed on screen 37. When seat 4 won, all positions are drawn, the set-apart
				// tile goes to (159, 32) and a winning discard to (159, 25).
				if (i3 + k2 * 3 < 16 || MJGame.winnerSeat == 4) {
					Tile dealerTile = (Tile) discardedTiles[TILE_OPPONENT_STACKED]
							.elementAt(i3);
					if (k2 < 3) {
						tileX = i3 < 7 - k2 * 3 ? 142 : 159;
					} else if (k2 >= 3) {
						tileX = 159;
					}
					if (MJGame.winnerSeat == 4
							&& discardedTiles[TILE_OPPONENT_STACKED].size() % 3 == 2
							&& i3 + 1 == discardedTiles[TILE_OPPONENT_STACKED].size()) {
						tileX = 159;
						tileY = 32;
					}
					drawTileAt(g, dealerTile, tileX, tileY, TILE_RIGHT);
					if (MJGame.winnerSeat == 4
							&& i3 + 1 == discardedTiles[TILE_OPPONENT_STACKED].size()
							&& discardedTiles[TILE_OPPONENT_STACKED].size() % 3 == 1) {
						if (dealerCard != null) {
							drawTileAt(g, dealerCard, 159, 25, TILE_RIGHT);
						} else {
							drawTileAt(g, lastCard, 159, 25, TILE_RIGHT);
						}
					}
				}
			}
		}

		for (int i = k2 - 1; i >= 0; i--) {
			Vector sectionVector = (Vector) Board.melds[TILE_OPPONENT_STACKED]
					.elementAt(i);
			for (int j = 2; j >= 0; j--) {
				Tile dealerTile = (Tile) sectionVector.elementAt(j);
				if (dealerTile.highlighted) {
					dealerTile.highlighted = false;
				}
				boolean flag1 = dealerTile.concealed;
				int dealerX = 142 + (i * 3 + j) / 7 * 17;
				int dealerY = 128 - (i * 3 + j) % 7 * 12;
				if (sectionVector.size() % 3 == 0) {
					drawTileAt(g, dealerTile, dealerX, dealerY, TILE_RIGHT);
				} else if (sectionVector.size() % 3 == 1) {
					if (flag1 && frameCounter2 == 1) {
						drawTileFace(g, dealerX, dealerY, 12, -1);
						if (j == 1) {
							drawTileFace(g, dealerX, dealerY - 5, 12, -1);
						}
					} else {
						drawTile(g, dealerTile, dealerX, dealerY, false,
								TILE_RIGHT);
						if (j == 1) {
							drawTile(g, dealerTile, dealerX, dealerY - 5,
									false, TILE_RIGHT);
						}
					}
				}
			}
		}
	}

	/**
	 * Top seat, index 2. Tiles run right to left from x 123 in 14px steps, with no 16-position
	 * limit. The second row is shifted 7px left.
	 */
	private void drawTopHand(Graphics g) {
		TileList[] discardedTiles = game.getHands();
		Vector discardVector = new Vector();
		Tile discardTile = null;
		int k2 = Board.melds[TILE_OPPONENT_HAND].size();
		for (int l2 = discardedTiles[TILE_OPPONENT_HAND].size() - 1; l2 >= 0; l2--) {
			int tileX = 0;
			int tileY = 0;
			tileX = (l2 + k2 * 3) / 7 != 0 ? 123 - (l2 + k2 * 3) % 7 * 14 - 7
					: 123 - (l2 + k2 * 3) % 7 * 14;

			// On screen 1, the row at y 12 holds the tiles that fit beside the melds and the rest
			// sit at y 2. On screen 37 that first row moves to y 19.
			if (frameCounter2 == 1) {
				if (k2 < 3) {
					tileY = l2 < 7 - k2 * 3 ? 12 : 2;
				} else if (k2 >= 3) {
					tileY = 2;
				}
				drawTileFace(g, tileX, tileY, 2, 0);
			} else if (frameCounter2 == 37) {
				Tile dealerTile = (Tile) discardedTiles[TILE_OPPONENT_HAND]
						.elementAt(l2);
				if (k2 < 3) {
					tileY = l2 < 7 - k2 * 3 ? 19 : 2;
				} else if (k2 >= 3) {
					tileY = 2;
				}
				// When seat 3 won, the set-apart tile and a winning discard both go to (20, 2).
				if (MJGame.winnerSeat == 3
						&& discardedTiles[TILE_OPPONENT_HAND].size() % 3 == 2
						&& l2 + 1 == discardedTiles[TILE_OPPONENT_HAND].size()) {
					tileX = 20;
					tileY = 2;
				}
				drawTileAt(g, dealerTile, tileX, tileY, TILE_TOP);
				if (MJGame.winnerSeat == 3
						&& l2 + 1 == discardedTiles[TILE_OPPONENT_HAND].size()
						&& discardedTiles[TILE_OPPONENT_HAND].size() % 3 == 1) {
					if (dealerCard != null) {
						drawTileAt(g, dealerCard, 20, 2, TILE_TOP);
					} else {
						drawTileAt(g, lastCard, 20, 2, TILE_TOP);
					}
				}
			}
		}

		for (int i = k2 - 1; i >= 0; i--) {
			Vector sectionVector = (Vector) Board.melds[TILE_OPPONENT_HAND]
					.elementAt(i);
			for (int j = 2; j >= 0; j--) {
				Tile dealerTile = (Tile) sectionVector.elementAt(j);
				if (dealerTile.highlighted) {
					dealerTile.highlighted = false;
				}
				boolean flag1 = dealerTile.concealed;
				int dealerX = 134 - (i * 3 + j) % 7 * 14 - 7;
				int dealerY = 17 - (i * 3 + j) / 7 * 17 + 2;
				if (sectionVector.size() % 3 == 0) {
					drawTileAt(g, dealerTile, dealerX, dealerY, TILE_TOP);
				} else if (sectionVector.size() % 3 == 1) {
					if (flag1 && frameCounter2 == 1) {
						drawTileFace(g, dealerX, dealerY, 11, -1);
						if (j == 1) {
							drawTileFace(g, dealerX, dealerY - 2, 11, -1);
						}
					} else {
						drawTile(g, dealerTile, dealerX, dealerY, false, TILE_TOP);
						if (j == 1) {
							drawTile(g, dealerTile, dealerX, dealerY - 2, false,
									TILE_TOP);
						}
					}
				}
			}
		}
	}

	/**
	 * Lays out board2.discards in rows of 7 from (39, 41), then calls game.refresh and draws the
	 * four wind markers.
	 */
	private void drawDiscardPile(Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffff00);
		for (int i = 0; i < board2.discards.size(); i++) {
			Tile tile = (Tile) board2.discards.elementAt(i);
			// Only 42 spots (6 rows) exist. Discard 42 and later reuse the grid from the top, so
			// discard 45 is drawn over discard 3 at (81, 41).
			int j = i > 41 ? i - 42 : i;
			int x = 39 + 14 * (j % 7);
			int y = 41 + 17 * (j / 7);
			drawTileFace(g, x, y, 7, tile.face);
		}
		g.setClip(0, 0, 240, 320);

		// game.refresh runs on every repaint of screens 1 and 37, because both of them call this
		// method.
		game.refresh();
		int x = 0;
		int y = 0;
		// Seat spots in table space: seat 1 bottom (142, 168), seat 2 left (17, 143), seat 3 top
		// (22, 20), seat 4 right (145, 32).
		switch (MJGame.windSeat) {
		case 1:
			x = 142;
			y = 168;
			break;
		case 2:
			x = 17;
			y = 143;
			break;
		case 3:
			x = 22;
			y = 20;
			break;
		case 4:
			x = 145;
			y = 32;
			break;
		default:
			break;
		}
		// fengquanImage is a strip of 15px frames. The wind seat gets frame 0 and every other seat
		// gets frame (windSeat - seat) mod 4. With windSeat 2, the bottom seat shows frame 1, the
		// right seat frame 2 and the top seat frame 3.
		g.setClip(x, y, 15, 15);
		g.drawImage(fengquanImage, x, y, 20);
		if (MJGame.windSeat == 1) {
			g.setClip(145, 32, 15, 15);
			g.drawImage(fengquanImage, 130, 32, 20);
			g.setClip(22, 20, 15, 15);
			g.drawImage(fengquanImage, -8, 20, 20);
			g.setClip(17, 143, 15, 15);
			g.drawImage(fengquanImage, -28, 143, 20);
		} else if (MJGame.windSeat == 2) {
			g.setClip(142, 168, 15, 15);
			g.drawImage(fengquanImage, 127, 168, 20);
			g.setClip(145, 32, 15, 15);
			g.drawImage(fengquanImage, 115, 32, 20);
			g.setClip(22, 20, 15, 15);
			g.drawImage(fengquanImage, -23, 20, 20);
		} else if (MJGame.windSeat == 3) {
			g.setClip(17, 143, 15, 15);
			g.drawImage(fengquanImage, 2, 143, 20);
			g.setClip(142, 168, 15, 15);
			g.drawImage(fengquanImage, 112, 168, 20);
			g.setClip(145, 32, 15, 15);
			g.drawImage(fengquanImage, 100, 32, 20);
		} else if (MJGame.windSeat == 4) {
			g.setClip(22, 20, 15, 15);
			g.drawImage(fengquanImage, 7, 20, 20);
			g.setClip(17, 143, 15, 15);
			g.drawImage(fengquanImage, -13, 143, 20);
			g.setClip(142, 168, 15, 15);
			g.drawImage(fengquanImage, 97, 168, 20);
		}
	}








    /**
     * Nesting counter kept by beginBusy and endBusy. endBusy never takes it below 0.
     */
    private int busyCount;




    private Board board;

    /**
     * Scoring lines from showPrompt. drawWinnerBanner reads the name of entry 0.
     */
    private Vector lineList;
    /**
     * Per-seat round scores from showPrompt, indexed by seat - 1.
     */
    private int[] roundScores;





    /**
     * Die values from 2 to 6, rolled on dice frame 13 and shown on later frames.
     */
    private int rowCount;
    private int colCount;
    
    public static boolean hasWindSeat;
    static byte helpPage;

    private void drawSelectionBar(Graphics graphics) {
        // Always draws the bar's base row (source y 17 of the skin's actionImages). The mode then
        // adds lit cells and the arrow.
        drawClippedImage(graphics, actionImages[skinIndex - 1], 43, 148, 91, 17, 0, 17);
        int index;
        // selectionMode picks the bar mode. 1 is five toggle slots 18px wide, 2 is three chow choices
        // 28px wide, and 3 is an arrow only. Any other value draws just the base strip.
        switch (selectionMode) {
            case 1:
                for(index = 0; index < 5; ++index) {
                    if (selected[index]) {
                        // Lit cells come from row 0 of the same sheet, 18px per slot.
                        drawClippedImage(graphics, actionImages[skinIndex - 1], 43 + index * 18, 148, 18, 17, index * 18, 0);
                    }
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(arrowImage, 48 + chosen * 18, 142, 20);
                break;
            case 2:
                for(index = 0; index < 3; ++index) {
                    // Each chow option's cell shows row 0 when available and the row at y 17 when
                    // its grid entry is null. The char constant in the x step equals 28, the cell
                    // width.
                    int sourceY = tileGrid[index] == null ? 17 : 0;
                    drawClippedImage(graphics, eatActionsImage, 50 + index * '\u001c', 131, 28, 18, index * 28, sourceY);
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(arrowImage, 59 + chosen * 28, 125, 20);
                break;
            default:
                if (selectionMode == 3) {
                    // The arrow's x depends only on chosen, so every pass draws it in the same
                    // place.
                    int size = messages.size();
                    for(index = 0; index < size; ++index) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(arrowImage, 43 + chosen * 22 + 8, 114, 20);
                    }
                }
        }

    }

    /**
     * Result screen. MJGame.winnerSeat must be 1..4 because it is used as winner - 1 to index players
     * and roundScores. Seat 1 is the local player and reads from game.player and board2. Other
     * seats read from game.computer.
     */
    private void drawWinnerBanner(Graphics graphics) {
        String text = "";
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        int winner = MJGame.winnerSeat;
        switch (winner) {
            case 1:
                text = "本家";
                break;
            case 2:
                text = "上家";
                break;
            case 3:
                text = "对家";
                break;
            case 4:
                text = "下家";
        }

        System.out.println("winner = " + winner);
        graphics.setColor(1600666);
        graphics.drawString(text, 80, 35, 0);
        // The second line names the discarder, and appears only for a win on a discard.
        if (winner == 1 && game.player.wonByDiscard || winner != 1 && game.computer.players[winner - 1].wonByDiscard) {
            switch (MJGame.discarder) {
                case 1:
                    text = "本家";
                    break;
                case 2:
                    text = "上家";
                    break;
                case 3:
                    text = "对家";
                    break;
                case 4:
                    text = "下家";
            }

            graphics.drawString(text, 80, 53, 0);
        }

        // Entry 0 of lineList is a Hashtable with "name" and "score" keys. The score is read but
        // not shown. A name outside the list leaves text holding the last seat label.
        Vector lines = this.lineList;
        Hashtable entry = (Hashtable) lines.elementAt(0);
        ((Integer) entry.get("score")).intValue();
        String name = (String) entry.get("name");
        if (name.equals("鸡胡")) {
            text = "鸡胡";
        } else if (name.equals("平胡")) {
            text = "平胡";
        } else if (name.equals("碰碰胡")) {
            text = "碰碰胡";
        } else if (name.equals("混一色")) {
            text = "混一色";
        } else if (name.equals("杠开")) {
            text = "杠开";
        } else if (name.equals("清一色")) {
            text = "清一色";
        } else if (name.equals("混碰")) {
            text = "混碰";
        } else if (name.equals("清碰")) {
            text = "清碰";
        } else if (name.equals("混幺九")) {
            text = "混幺九";
        } else if (name.equals("小三元")) {
            text = "小三元";
        } else if (name.equals("小四喜")) {
            text = "小四喜";
        } else if (name.equals("字一色")) {
            text = "字一色";
        } else if (name.equals("清幺九")) {
            text = "清幺九";
        } else if (name.equals("大三元")) {
            text = "大三元";
        } else if (name.equals("大四喜")) {
            text = "大四喜";
        } else if (name.equals("十三幺")) {
            text = "十三幺";
        }

        // hintOn and initialized take over the pattern line. Otherwise, suffixes for self-draw and
        // the three round flags are added only when isTouchMode is set.
        if (hintOn) {
            graphics.drawString("天胡", 41, 97, 0);
        } else if (initialized) {
            graphics.drawString("人胡", 41, 97, 0);
        } else {
            if (MJGame.winnerSeat == 1 && board2.selfDrawn || MJGame.winnerSeat != 1 && game.computer.players[winner - 1].selfDrawn) {
                if (isTouchMode) {
                    text = text + "自摸";
                }
            }

            if (ready && isTouchMode) {
                text = text + "三元牌";
            }

            if (hasWindRound && isTouchMode) {
                text = text + "风圈";
            }

            if (hasWindSeat && isTouchMode) {
                text = text + "风位";
            }

            graphics.drawString(text, 41, 97, 0);
        }

        // Two columns, round score at x 91 and running total at x 142, one 16px row per seat from
        // y 181.
        for(int seat = 0; seat < 4; ++seat) {
            graphics.drawString((new StringBuffer()).append(roundScores[seat]).toString(), 91, 181 + (seat << 4), 0);
            graphics.drawString((new StringBuffer()).append(MJGame.totalScores[seat]).toString(), 142, 181 + (seat << 4), 0);
        }

        // The winner's round score is repeated at (102, 241).
        graphics.drawString((new StringBuffer()).append(roundScores[winner - 1]).toString(), 102, 241, 0);
    }

    /**
     * Lays out board2.tiles 9 per row from (25, 24) inside a yellow frame, then draws one back for
     * every tile in each seat's hand.
     */
    private void drawHandTiles(Graphics graphics) {
        graphics.setColor(16776960);
        graphics.drawRect(23, 22, 130, 164);

        int index;
        int column;
        int face;
        for(index = 0; index < board2.tiles.size(); ++index) {
            Tile tile = (Tile) board2.tiles.elementAt(index);
            int row = index / 9;
            column = index % 9;
            face = tile.face;
            drawTileFace(graphics, 25 + column * 14, 24 + row * 17, 7, face);
        }

        TileList[] hands;
        if ((hands = game.getHands()) != null) {
            for(int player = 0; player < 4; ++player) {
                for(int slot = 0; slot < hands[player].size(); ++slot) {
                    this.drawSidePlayerTileBack(graphics, slot, player);
                }
            }
        }

    }

    /**
     * Draws one back per slot: seats 0 and 2 along the bottom and top in 14px steps, seats 1 and 3
     * down the left and right in 16px steps.
     */
    private void drawSidePlayerTileBack(Graphics graphics, int slot, int player) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16776960);
        switch (player) {
            case 0:
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 30 + slot * 14, 188, 15, 20, 15, 0);
                break;
            case 1:
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 1, 40 + (slot << 4), 17, 17, 65, 0);
                break;
            case 2:
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 30 + slot * 14, 0, 15, 20, 15, 0);
                break;
            case 3:
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 158, 40 + (slot << 4), 17, 17, 65, 0);
        }

    }

    /**
     * Pre-match animation in a space offset by (33, 40), left in place for paint to undo.
     * animFrame2 drives it: 2..5 add one wall per frame, 5..12 roll the dice, 13 picks the values,
     * and 14 on shows them.
     */
    private void drawDice(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.translate(33, 40);
        // Entries 0..7 place the first die on each rolling frame. Entries 8 and 9 are the two
        // resting spots.
        int[][] positions = new int[][]{{39, 71}, {68, 72}, {62, 75}, {56, 76}, {53, 80}, {50, 83}, {52, 87}, {50, 92}, {51, 93}, {102, 102}};
        int index;
        if (animFrame2 > 4 && animFrame2 < 13) {
            int[][] offsets = new int[][]{{12, 7}, {14, 8}, {18, 9}, {23, 11}, {29, 11}, {36, 11}, {44, 11}, {49, 10}};
            int[][] frameSizes = new int[][]{{15, 14}, {15, 14}, {15, 13}, {15, 14}, {15, 14}, {16, 15}, {16, 16}, {18, 17}, {16, 16}, {17, 18}, {17, 14}, {18, 16}, {16, 16}, {15, 18}, {16, 18}, {16, 18}};
            // Rolling frame f uses entries 2f and 2f+1 of frameSizes, and its source x is the sum
            // of all earlier widths. For f 1 that is 15 + 15 = 30, and the second die starts 15px
            // further, at 45.
            int frame = this.animFrame2 - 5;
            int sourceX = 0;

            // each frame holds two dice images laid side by side in the strip
            for(index = 0; index < frame << 1; ++index) {
                sourceX += frameSizes[index][0];
            }

            // The second die is placed at the first die's spot plus offsets[f].
            drawClippedImage(graphics, effectImages[0], positions[frame][0], positions[frame][1], frameSizes[frame << 1][0], frameSizes[frame << 1][1], sourceX, 0);
            drawClippedImage(graphics, effectImages[0], positions[frame][0] + offsets[frame][0], positions[frame][1] + offsets[frame][1], frameSizes[(frame << 1) + 1][0], frameSizes[(frame << 1) + 1][1], sourceX + frameSizes[frame << 1][0], 0);
        } else if (animFrame2 == 13) {
            // Each value is |random| % 5 + 2, giving 2..6. The face is cut from x 15*(value - 1),
            // so a 3 reads from x 30. The values are drawn anew on every paint while animFrame2 is
            // 13.
            Random random = new Random();
            int value = random.nextInt();
            int absValue = Math.abs(value);
            this.rowCount = absValue % 5 + 2;
            value = random.nextInt();
            absValue = Math.abs(value);
            this.colCount = absValue % 5 + 2;
            drawClippedImage(graphics, effectImages[1], positions[8][0], positions[8][1], 15, 18, 15 * (this.rowCount - 1), 0);
            drawClippedImage(graphics, effectImages[2], positions[9][0], positions[9][1], 15, 18, 15 * (this.colCount - 1), 0);
        } else if (animFrame2 >= 14) {
            drawClippedImage(graphics, effectImages[1], positions[8][0], positions[8][1], 15, 18, 15 * (this.rowCount - 1), 0);
            drawClippedImage(graphics, effectImages[2], positions[9][0], positions[9][1], 15, 18, 15 * (this.colCount - 1), 0);
        }

        // The first loop draws six tiles per side and the second loop the tiles between them.
        // Together they make each wall appear on a single frame.
        for(index = 0; index < 6; ++index) {
            if (animFrame2 > 1) {
                drawTileFace(graphics, 2, 47 + index * 12 + 8, 3, 0);
            }

            if (animFrame2 > 2) {
                drawTileFace(graphics, 39, 12, 2, 0);
                drawTileFace(graphics, 46 + index * 14, 2, 2, 0);
            }

            if (animFrame2 > 3) {
                graphics.setClip(149, 49, 10, 12);
                graphics.drawImage(cardsBackImages[skinIndex - 1], 94, 49, 20);
                drawTileFace(graphics, 149, 61 + index * 12, 4, 0);
            }

            if (animFrame2 > 4) {
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 41 + index * 14, 168, 15, 20, 99, 0);
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 125, 168, 15, 20, 99, 0);
            }
        }

        for(index = 0; index < 6; ++index) {
            if (animFrame2 > 1) {
                drawTileFace(graphics, 17, 47 + index * 12, 3, 0);
                drawTileFace(graphics, 17, 119, 3, 0);
            }

            if (animFrame2 > 2) {
                drawTileFace(graphics, 53 + index * 14, 12, 2, 0);
            }

            if (animFrame2 > 3) {
                drawTileFace(graphics, 164, 55 + index * 12, 4, 0);
            }

            if (animFrame2 > 4) {
                drawClippedImage(graphics, cardsBackImages[skinIndex - 1], 41 + index * 14 + 7, 188, 15, 20, 99, 0);
            }
        }

        // Until the dice roll starts, dealerImage marks MJGame.dealerSeat: 1 bottom, 2 left, 3
        // top, 4 right.
        if (animFrame2 <= 4) {
            int dealerX = 0;
            int dealerY = 0;
            switch (MJGame.dealerSeat) {
                case 1:
                    dealerX = 148;
                    dealerY = 169;
                    break;
                case 2:
                    dealerX = 17;
                    dealerY = 151;
                    break;
                case 3:
                    dealerX = 18;
                    dealerY = 23;
                    break;
                case 4:
                    dealerX = 148;
                    dealerY = 30;
            }

            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(dealerImage, dealerX, dealerY, 20);
        }

        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Clears the one-shot key flags that keyPressed set. tick, busyCount, skinIndex and board are
     * left as they are.
     */
    public final void clearKeys() {
        this.active = false;
        this.keyActive = 0;
        this.leftSoftKey = 0;
        this.rightSoftKey = 0;
        this.key9 = 0;
        this.leftKey = 0;
        this.rightKey = 0;
        this.upKey = 0;
        this.downKey = 0;
        this.fireKey = 0;
    }

    public final void endBusy() {
        if (busyCount > 0) {
            --busyCount;
        }

    }

    /**
     * Paired with endBusy, so busyCount counts begins that have not yet ended.
     */
    public final void beginBusy() {
        ++busyCount;
    }

    /**
     * helpPage selects the help page. Lines 0..10 are page 0, 11..21 are page 1, and 22 to the end
     * are page 2. Each page starts at y 50 with a 20px step.
     */
    private static void drawHelpPage(Graphics graphics) {
        graphics.drawImage(GameImages.menuImages[7], 0, 0, 20);
        graphics.setColor(670807);
        graphics.setFont(titleFont);
        int line = 0;
        int titleX = 240 - titleFont.stringWidth("游戏关于") >> 1;
        graphics.drawString("游戏帮助", titleX, 6, 20);
        graphics.setFont(textFont);
        int x;
        int y;
        if (helpPage == 0) {
            for(line = 0; line < 11; ++line) {
                x = 240 - textFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + line * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        } else if (helpPage == 1) {
            for(line = 11; line < 22; ++line) {
                x = 240 - textFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + (line - 11) * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        } else if (helpPage == 2) {
            for(line = 22; line < helpLines.length; ++line) {
                x = 240 - textFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + (line - 22) * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        }

        // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the page number and soft-key labels
        // sit on the bottom edge.
        int pageX = 240 - textFont.stringWidth((new StringBuffer(String.valueOf(helpPage + 1))).append("/2").toString()) >> 1;
        graphics.drawString((new StringBuffer(String.valueOf(helpPage + 1))).append("/3").toString(), pageX, 317, 36);
        graphics.drawString("翻页", 10, 317, 36);
        graphics.drawString("返回", 230, 317, 40);
    }

    /**
     * Shows a single status line centred on screen for messageIndex values 0..20. Any other value
     * draws nothing.
     */
    private static void drawMessage(Graphics graphics) {
        graphics.setColor(1905089);
        graphics.setFont(textFont);
        // Vertically centred. Each case centres its own text horizontally.
        int y = 320 - textFont.getHeight() >> 1;
        int x;
        switch (messageIndex) {
            case 0:
                x = 240 - textFont.stringWidth("金钱不足") >> 1;
                graphics.drawString("金钱不足", x, y, 0);
                break;
            case 1:
                x = 240 - textFont.stringWidth("体力不足") >> 1;
                graphics.drawString("体力不足", x, y, 0);
                break;
            case 2:
                x = 240 - textFont.stringWidth("技力不足") >> 1;
                graphics.drawString("技力不足", x, y, 0);
                break;
            case 3:
                x = 240 - textFont.stringWidth("等级不够") >> 1;
                graphics.drawString("等级不够", x, y, 0);
                break;
            case 4:
                x = 240 - textFont.stringWidth("需要罗盘") >> 1;
                graphics.drawString("需要罗盘", x, y, 0);
                break;
            case 5:
                x = 240 - textFont.stringWidth("需要金玉扣") >> 1;
                graphics.drawString("需要金玉扣", x, y, 0);
                break;
            case 6:
                x = 240 - textFont.stringWidth("需要华清玉露") >> 1;
                graphics.drawString("需要华清玉露", x, y, 0);
                break;
            case 7:
                x = 240 - textFont.stringWidth("需要鲤鱼枕") >> 1;
                graphics.drawString("需要鲤鱼枕", x, y, 0);
                break;
            case 8:
                x = 240 - textFont.stringWidth("需要七彩丝带") >> 1;
                graphics.drawString("需要七彩丝带", x, y, 0);
                break;
            case 9:
                x = 240 - textFont.stringWidth("需要素女图") >> 1;
                graphics.drawString("需要素女图", x, y, 0);
                break;
            case 10:
                x = 240 - textFont.stringWidth("购买成功") >> 1;
                graphics.drawString("购买成功", x, y, 0);
                break;
            case 11:
                x = 240 - textFont.stringWidth("使用道具成功") >> 1;
                graphics.drawString("使用道具成功", x, y, 0);
                break;
            case 12:
                x = 240 - textFont.stringWidth("使用技能成功") >> 1;
                graphics.drawString("使用技能成功", x, y, 0);
                break;
            case 13:
                x = 240 - textFont.stringWidth("刚才不是来过了吗!") >> 1;
                graphics.drawString("刚才不是来过了吗!", x, y, 0);
                break;
            case 14:
                x = 240 - textFont.stringWidth("不要乱跑,还有任务在身!") >> 1;
                graphics.drawString("不要乱跑,还有任务在身!", x, y, 0);
                break;
            case 15:
                x = 240 - textFont.stringWidth("你的体力得到恢复") >> 1;
                graphics.drawString("你的体力得到恢复", x, y, 0);
                break;
            case 16:
                x = 240 - textFont.stringWidth("恭喜你,你的等级得到提升") >> 1;
                graphics.drawString("恭喜你,你的等级得到提升", x, y, 0);
                break;
            case 17:
                x = 240 - textFont.stringWidth("该技能需要人物等级5以上") >> 1;
                graphics.drawString("该技能需要人物等级5以上", x, y, 0);
                break;
            case 18:
                x = 240 - textFont.stringWidth("该技能需要人物等级8以上") >> 1;
                graphics.drawString("该技能需要人物等级8以上", x, y, 0);
                break;
            case 19:
                x = 240 - textFont.stringWidth("该技能需要人物等级3以上") >> 1;
                graphics.drawString("该技能需要人物等级3以上", x, y, 0);
                break;
            case 20:
                x = 240 - textFont.stringWidth("该技能需要人物等级2以上") >> 1;
                graphics.drawString("该技能需要人物等级2以上", x, y, 0);
        }

    }


	/** 界面变量 */
	public static byte fullMeterUnits;
	/**
	 * Clip height for the partly filled icon or cell at the end of each meter.
	 */
	public static int barHeight;
	/**
	 * Map place index for drawMap. -1 and 0..4 each mark one place; other values show the bare
	 * map.
	 */
	public static int mapPlace;
	/**
	 * When nonzero, the loading text is shown in place of the map or the intro scene.
	 */
	public static byte loading2;

	/**
	 * About page: title centred at y 6, aboutLines below it, soft-key labels in the bottom
	 * corners. 0xf0 and 0x140 are 240 and 320.
	 */
	private static void drawAbout(Graphics g) {
		g.drawImage(GameImages.menuImages[7], 0, 0, 20);
		g.setColor(0x0A3C57);
		g.setFont(titleFont);
		int titX = (0xf0 - titleFont.stringWidth("游戏关于")) >> 1;
		g.drawString("游戏关于", titX, 6, 20);
		g.setFont(textFont); // 设置字体
		for (int i = 0; i < aboutLines.length; i++) {
			int txtX = (0xf0 - textFont.stringWidth(aboutLines[i])) >> 1;
			g.drawString(aboutLines[i], txtX, 70 + i * 20, 0);
		}
		g.drawString("翻页", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("返回", 0xf0 - 10, 317, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Draws frame 1 of handSheet at the top right and frame 0 of effectSheetB at the top left,
	 * both at y 20.
	 */
	private void drawArrowsSingle(Graphics g) {
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		g.drawImage(handSheet, x - w, 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0, 20, 20);
	}

	/**
	 * Same placement, showing frame 2 of handSheet and frame 2 of effectSheetB.
	 */
	private void drawArrowsDouble(Graphics g) {
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		g.drawImage(handSheet, x - (w << 1), 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0 - (w2 << 1), 20, 20);
	}

	/**
	 * Same placement, showing frame 4 of handSheet and frame 1 of effectSheetB.
	 */
	private void drawArrowsQuad(Graphics g) {
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		g.drawImage(handSheet, x - (w << 2), 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0 - w2, 20, 20);
	}

	/**
	 * Slides the right portrait (pejue frame 1) right and the top portrait (divider frame 0) up,
	 * 5px per animFrame2 step, each with its name outlined beside it.
	 */
	private void drawCardOne(Graphics g) {
		int w = pejueImage.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - pejueImage.getHeight()) >> 1);
		g.setClip(x + (animFrame2 * 5), y, w, pejueImage.getHeight());
		g.drawImage(pejueImage, x - w + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "商纣王", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		drawOutlinedString(g, "妲姬", -1, txtY2, 0xFFFFFF, 0);
	}

	/**
	 * Same layout, using pejue frame 2 and divider frame 1.
	 */
	private void drawCardTwo(Graphics g) {
		int w = pejueImage.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - pejueImage.getHeight()) >> 1);
		g.setClip(x + (animFrame2 * 5), y, w, pejueImage.getHeight());
		g.drawImage(pejueImage, x - (w << 1) + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "唐玄宗", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2 - w2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		drawOutlinedString(g, "杨玉环", -1, txtY2, 0xFFFFFF, 0);
	}

	/**
	 * Same layout, using pejue frame 3 and divider frame 0.
	 */
	private void drawCardThree(Graphics g) {
		int w = pejueImage.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - pejueImage.getHeight()) >> 1);
		g.setClip(x + (animFrame2 * 5), y, w, pejueImage.getHeight());
		g.drawImage(pejueImage, x - (w * 3) + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "吴三桂", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		drawOutlinedString(g, "陈圆圆", -1, txtY2, 0xFFFFFF, 0);
	}

	/**
	 * Map screen. While loading2 is nonzero it shows loadingLines and a dot count that changes
	 * every four repaints on a twelve-step cycle, then returns.
	 */
	private void drawMap(Graphics g) {
		if (loading2 != 0) { // 加载页面
			loadFrame++;
			if (loadFrame > 0x0b) {
				loadFrame = 0x00;
			}
			g.setColor(0xFFFFFF);
			g.fillRect(0x00, 0x00, 0xf0, 0x140);
			g.setColor(0x000000);
			for (int i = 0; i < loadingLines.length; i++) {
				int txtX = ((0xf0 - textFont.stringWidth(loadingLines[i])) >> 1);
				g.drawString(loadingLines[i], txtX, 0x46 + i * 20, 0);
			}
			switch (loadFrame) {
			case 0:
			case 1:
			case 2:
			case 3:
				g.drawString("载入中.", (0xf0 - textFont.stringWidth("载入中.")) >> 1, 0xB4, 0);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				g.drawString("载入中..", (0xf0 - textFont.stringWidth("载入中..")) >> 1, 0xB4, 0);
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				g.drawString("载入中...", (0xf0 - textFont.stringWidth("载入中...")) >> 1, 0xB4, 0);
				break;
			}
			return;
		}
		// Background, then the chosen place's marker, flag and name. When fading is set, the
		// closing grid is drawn on top.
		if (GameImages.mapImages != null) {
			g.drawImage(GameImages.mapImages[0], 0x00, 0x00, 20); // 背景
			g.setColor(0x74C1);
			// mapPlace picks which place gets the marker, flag and name on the map; values
			// outside -1 to 4 show the bare map.
			switch (mapPlace) {
			case -1: // 烟花巷
				g.drawImage(GameImages.mapImages[1], 0xAA, 0xF6, 0);
				g.drawImage(GameImages.mapImages[2], 0x9D, 0x118, 0);
				g.drawString("烟花巷", 0xB1, 0xFD, 0);
				break;
			case 0: // 酒池肉林
				g.drawImage(GameImages.mapImages[1], 0x38, 0x0B, 0);
				g.drawImage(GameImages.mapImages[2], 0x1E, 0x0E, 0);
				g.drawString("酒池肉林", 0x45, 0x11, 0);
				break;
			case 1: // 华清池
				g.drawImage(GameImages.mapImages[1], 0x9A, 0x3B, 0);
				g.drawImage(GameImages.mapImages[2], 0x7F, 0x3F, 0);
				g.drawString("华清池", 0xA1, 0x3F, 0);
				break;
			case 2: // 秦淮河
				g.drawImage(GameImages.mapImages[1], 0x58, 0x80, 0);
				g.drawImage(GameImages.mapImages[2], 0x3F, 0x85, 0);
				g.drawString("秦淮河", 0x5E, 0x86, 0);
				break;
			case 3: // 逐鹿园
				g.drawImage(GameImages.mapImages[1], 0x7D, 0x8E, 0);
				g.drawImage(GameImages.mapImages[2], 0xD1, 0x94, 0);
				g.drawString("逐鹿园", 0x83, 0x96, 0);
				break;
			case 4: // 素女殿
				g.drawImage(GameImages.mapImages[1], 0x2E, 0xFD, 0);
				g.drawImage(GameImages.mapImages[2], 0x17, 0xFC, 0);
				g.drawString("素女殿", 0x36, 0x101, 0);
				break;
			default:
				break;
			}
		}
		if (fading) {
			fillGrid(g, autoTimer);
		}
	}

	/**
	 * Story scene: cross-fades through storyImages 6 to 10 at two alternating spots, fades in
	 * image 11 at state 5, then draws the meter icons.
	 */
	private void drawAnimatedSprite(Graphics g) {
		g.drawImage(GameImages.storyImages[0], 0x00, 0x00, 20);
		Graphics g23 = g; // 临时
		int x = 0;
		int y = 0;
		// While animating, the current image is drawn with alpha animFrame and the next one is
		// drawn opaque at the other spot.
		switch (animState) {
		case 0:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[6], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[6], healthA, healthB, animFrame);
				g23.drawImage(GameImages.storyImages[7], healthC, healthD, 0);
			}
			break;
		case 1:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[7], healthC, healthD, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[7], healthC, healthD, animFrame);
				g23.drawImage(GameImages.storyImages[8], healthA, healthB, 0);
			}
			break;
		case 2:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[8], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[8], healthA, healthB, animFrame);
				g23.drawImage(GameImages.storyImages[9], healthC, healthD, 0);
			}
			break;
		case 3:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[9], healthC, healthD, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[9], healthC, healthD, animFrame);
				g23.drawImage(GameImages.storyImages[10], healthA, healthB, 0);
			}
			break;
		case 4:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[10], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[10], healthA, healthB, animFrame);
			}
			break;
		case 5:
			drawTintedImage(g23, GameImages.storyImages[11], 0x32, 0x32, animFrame);
			break;
		}
		int w = 0;
		int w2 = 0;
		// Meter icons come from storyImages[5] (7 frames), placed 23px apart leftward from x0 =
		// 240 - (240 - width)/2. A sheet width of 140 gives x0 190.
		y = (0x140 - GameImages.storyImages[5].getHeight()) >> 1;
		w = GameImages.storyImages[5].getWidth() / 7;
		w2 = GameImages.storyImages[5].getHeight();
		// fullMeterUnits picks how many icons are drawn, one more than its value, from 0 to 6; any
		// other value draws none.
		switch (fullMeterUnits) {
		case 0:
			// Only the last icon in each case is clipped to barHeight. The earlier ones use the
			// full height.
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, barHeight);
			// The sheet is shifted left so that frame 6 falls inside the clip; each step left in
			// the row shows the frame one lower, down to frame 0 at fullMeterUnits 6.
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 1:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 2:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 3:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 4:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 5:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 115);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - w, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 6:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 115);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - w, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 138);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		}
	}

	/**
	 * Dialogue screen 100: the scene from storyImages, a name label for speaker 0 or 1, and the
	 * compass popup when compassPopup is set.
	 */
	private void drawDialog(Graphics g) {
		drawDialogueScene(g, GameImages.storyImages, script.speakers);
		int x = 0;
		int y = 0;
		switch (script.speakers[script.lineIndex]) {
		case 0: // 张天师的对话
			g.setColor(0xC80096);
			g.drawString("张天师 : ", 0x0A, 0x140 - GameImages.storyImages[1].getHeight() + 5, 20);
			break;
		case 1: // 我的对话
			g.setColor(0xC80096);
			g.drawString(playerName + " : ", 0x0A, 0x140 - GameImages.storyImages[1].getHeight() + 5, 20);
			break;
		}
		if (compassPopup == true) {
			x = (0xf0 - GameImages.storyImages[2].getWidth()) >> 1;
			y = (0x140 - GameImages.storyImages[2].getHeight()) >> 1;
			g.drawImage(GameImages.storyImages[2], x, y, 20);
			g.drawString("得到罗盘", (0xf0 - textFont.stringWidth("得到罗盘")) >> 1, (0x140 - textFont.getHeight()) >> 1, 20);
		}
	}
   
   
   
    public boolean highlighted;
    /**
     * On the main menu, shows the confirmation box over the current row.
     */
    public static boolean confirming;
    /**
     * When set, dialogue screens show a fixed speaker with continue and skip labels in place of
     * the current speaker's label, and drawDialogueScene uses the speaker-0 portrait.
     */
    public static boolean skipMode;
   

    /**
     * Dialogue drawn with prologueImages. Speakers 0 and 1 get a label, and fading adds the grid.
     */
    private void drawPrologueDialogue(Graphics g) {
        drawDialogueScene(g, GameImages.prologueImages, this.script.prologueSpeakers);
        if (GameImages.prologueImages != null) {
            switch(this.script.prologueSpeakers[this.script.lineIndex]) {
                case 0:
                    g.setColor(13107350);
                    g.drawString("小倩 : ", 10, 320 - GameImages.prologueImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    g.setColor(13107350);
                    int y = 320 - GameImages.prologueImages[1].getHeight();
                    g.drawString(this.playerName + " : ", 10, y + 5, 20);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Screen 102: loading text while loading2 is nonzero, otherwise the intro dialogue with its
     * labels and fading grid.
     */
    private void drawLoadingScreen(Graphics g) {
        if (loading2 != 0) {
            loadFrame++;
            if (loadFrame > 11) {
                loadFrame = 0;
            }

            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0);

            for (int i = 0; i < loadingLines.length; i++) {
                int lineX = (240 - textFont.stringWidth(loadingLines[i])) >> 1;
                g.drawString(loadingLines[i], lineX, 70 + i * 20, 0);
            }

            // Animated dots cycle every four frames
            switch (loadFrame) {
                case 0: case 1: case 2: case 3:
                    g.drawString("载入中.", (240 - textFont.stringWidth("载入中.")) >> 1, 180, 0);
                    break;
                case 4: case 5: case 6: case 7:
                    g.drawString("载入中..", (240 - textFont.stringWidth("载入中..")) >> 1, 180, 0);
                    break;
                case 8: case 9: case 10: case 11:
                    g.drawString("载入中...", (240 - textFont.stringWidth("载入中...")) >> 1, 180, 0);
                    break;
            }
        } else if (GameImages.introImages != null) {
            drawDialogueScene(g, GameImages.introImages, this.script.introSpeakers);

            switch(this.script.introSpeakers[this.script.lineIndex]) {
                case 0:
                    g.setColor(13107350);
                    g.drawString("小倩 : ", 10, 320 - GameImages.introImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    g.setColor(13107350);
                    int x = 0;
                    int y = 320 - GameImages.introImages[1].getHeight();
                    g.drawString(this.playerName + " : ", 10, y + 5, 20);
            }

            if (fading) {
                this.fillGrid(g, autoTimer);
            }
        }

    }

    /**
     * Screen 103 for a scene with three speaker codes. skipMode swaps the label for the fixed
     * prompts.
     */
    private void drawDajiDialogue(Graphics g) {
        if (GameImages.dajiImages != null) {
            drawDialogueScene(g, GameImages.dajiImages, this.script.dajiSpeakers);
            if (!skipMode) {
                switch(this.script.dajiSpeakers[this.script.lineIndex]) {
                    case 0:
                        g.setColor(13107350);
                        g.drawString("小倩 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        g.setColor(13107350);
                        int y = 320 - GameImages.dajiImages[1].getHeight();
                        g.drawString(this.playerName + " : ", 10, y + 5, 20);
                        break;
                    case 2:
                        g.setColor(13107350);
                        g.drawString("妲己 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                }
            } else {
                g.setColor(13107350);
                g.setFont(textFont);
                g.drawString("小倩 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Draws the backdrop when it is loaded, then the fading grid.
     */
    private static void drawBackdrop(Graphics g) {
        if (backdrop != null) {
            g.drawImage(backdrop, 0, 0, 20);
        }

        if (fading) {
            fillGrid(g, autoTimer);
        }

    }

    /**
     * Pause menu with six rows 25px apart from y 80. The row at menuCursor is drawn darker and has
     * the marker image 30px to the left of the text.
     */
    private static void drawMainMenu(Graphics g) {
        g.drawImage(GameImages.menuImages[0], 0, 0, 20);
        g.setColor(670807);
        g.setFont(titleFont);
        g.drawString("主菜单", (240 - titleFont.stringWidth("主菜单")) >> 1, 6, 20);
        g.setFont(textFont);
        g.drawString("确定", 10, 317, 36);
        g.drawString("返回", 230, 317, 40);
        String[] menuItems = new String[]{"继续游戏", "存储游戏", "游戏帮助", "游戏关于", "返回菜单", "退出游戏"};
        int menuX = (240 - textFont.stringWidth("继续游戏")) >> 1;
       
        g.drawImage(GameImages.menuImages[1], menuX - 30, 80 + menuCursor * 25, 20);
       
        for(int i = 0; i < menuItems.length; ++i) {
            if (menuCursor != i) {
                g.setColor(1404057);
                g.drawString(menuItems[i], menuX, 80 + i * 25, 20);
            } else if (menuCursor == i) {
                g.setColor(670805);
                g.drawString(menuItems[i], menuX, 80 + i * 25, 20);
            }
        }

        // The confirmation box covers the current row. Only rows 1, 4 and 5 have text for it.
        if (confirming) {
            String[] dialogTexts = new String[]{"存储成功", "是否返回", "是否离开？"};
            int dialogX = (240 - GameImages.menuImages[2].getWidth()) >> 1;
            g.drawImage(GameImages.menuImages[2], dialogX, 80 + menuCursor * 25, 20);
           
            switch(menuCursor) {
                case 1:
                    int textX1 = (240 - textFont.stringWidth("存储成功")) >> 1;
                    g.drawString(dialogTexts[0], textX1, 80 + menuCursor * 25 + 9, 20);
                    break;
                case 4:
                    int textX2 = (240 - textFont.stringWidth("是否返回")) >> 1;
                    g.drawString(dialogTexts[1], textX2, 80 + menuCursor * 25 + 9, 20);
                    break;
                case 5:
                    int textX3 = (240 - textFont.stringWidth("是否离开？")) >> 1;
                    g.drawString(dialogTexts[2], textX3, 80 + menuCursor * 25 + 9, 20);
            }
        }

    }

    /**
     * Scene with sprites drawn around the screen centre (120, 160), then a dark overlay whose
     * alpha rises from 70 at fadeStep 1 to 200 at step 4 and falls back to 70 at step 7.
     */
    private void drawSceneOne(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
            sprites[1].draw(g, 0, 0);
        }

        g.translate(-120, -160);
        // Overlay strength follows the page step
        switch(fadeStep) {
            case 1:
            case 7:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 70);
                break;
            case 2:
            case 6:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 130);
                break;
            case 3:
            case 5:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 180);
                break;
            case 4:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 200);
        }

    }

    /**
     * Base variant with only sprite 0. It returns with the origin still moved by (120, 160).
     */
    private static void drawSceneOneBase(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
        }

    }

    /**
     * Dialogue that uses speaker set 0 of dajiSpeakerSets for both the portrait and the label.
     */
    private void drawDajiSetDialogue(Graphics g) {
        drawDialogueScene(g, GameImages.dajiImages, this.script.dajiSpeakerSets[0]);
        switch(this.script.dajiSpeakerSets[0][this.script.lineIndex]) {
            case 0:
                g.setColor(13107350);
                g.drawString("小倩 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                break;
            case 1:
                g.setColor(13107350);
                int y = 320 - GameImages.dajiImages[1].getHeight();
                g.drawString(this.playerName + " : ", 10, y + 5, 20);
                break;
            case 2:
                g.setColor(13107350);
                g.drawString("妲己 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Compass scene: background, then, while loading is set, the compass image with its centred
     * caption, then the fading grid.
     */
    private void drawCompassStart(Graphics g) {
        if (GameImages.compassImages != null) {
            g.drawImage(GameImages.compassImages[0], 0, 0, 20);
            if (loading) {
                int compassX = (240 - GameImages.compassImages[1].getWidth()) >> 1;
                int compassY = (320 - GameImages.compassImages[1].getHeight()) >> 1;
                g.drawImage(GameImages.compassImages[1], compassX, compassY, 20);
                g.setColor(13107350);
                g.drawString("罗盘启动中", (240 - textFont.stringWidth("罗盘启动中")) >> 1, (320 - textFont.getHeight()) >> 1, 20);
            }

            if (fading) {
                this.fillGrid(g, autoTimer);
            }
        }

    }

    /**
     * Dialogue with yangImages, using the same label and skipMode rules as the other three-speaker
     * dialogues.
     */
    private void drawYangDialogue(Graphics g) {
        drawDialogueScene(g, GameImages.yangImages, this.script.yangSpeakers);
        if (GameImages.yangImages != null) {
            if (!skipMode) {
                switch(this.script.yangSpeakers[this.script.lineIndex]) {
                    case 0:
                        g.setColor(13107350);
                        g.drawString("小倩 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        g.setColor(13107350);
                        int y = 320 - GameImages.yangImages[1].getHeight();
                        g.drawString(this.playerName + " : ", 10, y + 5, 20);
                        break;
                    case 2:
                        g.setColor(13107350);
                        g.drawString("杨玉环 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                }
            } else {
                g.setColor(13107350);
                g.setFont(textFont);
                g.drawString("小倩 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Same fade ramp as drawSceneOne, with both sprites at the centre.
     */
    private void drawSceneTwo(Graphics g) {
        g.drawImage(GameImages.yangImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
            sprites[1].draw(g, 0, 0);
        }

        g.translate(-120, -160);
        switch(fadeStep) {
            case 1:
            case 7:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 70);
                break;
            case 2:
            case 6:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 130);
                break;
            case 3:
            case 5:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 180);
                break;
            case 4:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 200);
        }

    }

    /**
     * Base variant with sprite 0 only. The origin stays moved by (120, 160).
     */
    private static void drawSceneTwoBase(Graphics g) {
        g.drawImage(GameImages.yangImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

    }

    /**
     * Dialogue with chenImages, using the same label and skipMode rules.
     */
    private void drawChenDialogue(Graphics g) {
        if (GameImages.chenImages != null) {
            drawDialogueScene(g, GameImages.chenImages, this.script.chenSpeakers);
            if (!skipMode) {
                switch(this.script.chenSpeakers[this.script.lineIndex]) {
                    case 0:
                        g.setColor(13107350);
                        g.drawString("小倩 : ", 10, 320 - GameImages.chenImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        g.setColor(13107350);
                        int y = 320 - GameImages.chenImages[1].getHeight();
                        g.drawString(this.playerName + " : ", 10, y + 5, 20);
                        break;
                    case 2:
                        g.setColor(13107350);
                        g.drawString("陈圆圆 : ", 10, 320 - GameImages.chenImages[1].getHeight() + 5, 20);
                }
            } else {
                g.setColor(13107350);
                g.setFont(textFont);
                g.drawString("小倩 : ", 10, 320 - GameImages.chenImages[1].getHeight() + 5, 20);
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Same fade ramp over chenImages[0], with both sprites at the centre.
     */
    private void drawSceneThree(Graphics g) {
        g.drawImage(GameImages.chenImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
            sprites[1].draw(g, 0, 0);
        }

        g.translate(-120, -160);
        switch(fadeStep) {
            case 1:
            case 7:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 70);
                break;
            case 2:
            case 6:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 130);
                break;
            case 3:
            case 5:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 180);
                break;
            case 4:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 200);
        }

    }

    /**
     * Base variant over chenImages[0]. The origin stays moved by (120, 160).
     */
    private static void drawSceneThreeBase(Graphics g) {
        g.drawImage(GameImages.chenImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

    }

    /**
     * Reply dialogue with introImages and two speaker codes.
     */
    private void drawIntroReplyDialogue(Graphics g) {
        drawDialogueScene(g, GameImages.introImages, this.script.introReplySpeakers);
        if (GameImages.introImages != null) {
            switch(this.script.introReplySpeakers[this.script.lineIndex]) {
                case 0:
                    g.setColor(13107350);
                    g.drawString("小倩 : ", 10, 320 - GameImages.introImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    g.setColor(13107350);
                    int y = 320 - GameImages.introImages[1].getHeight();
                    g.drawString(this.playerName + " : ", 10, y + 5, 20);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Speaker code 2 labels the third character. skipMode swaps in the fixed prompts as in the
     * other dialogues.
     */
    private void drawDajiReplyDialogue(Graphics g) {
        if (GameImages.dajiImages != null) {
            drawDialogueScene(g, GameImages.dajiImages, this.script.dajiReplySpeakers);
            if (!skipMode) {
                switch(this.script.dajiReplySpeakers[this.script.lineIndex]) {
                    case 0:
                        g.setColor(13107350);
                        g.drawString("小倩 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        g.setColor(13107350);
                        int y = 320 - GameImages.dajiImages[1].getHeight();
                        g.drawString(this.playerName + " : ", 10, y + 5, 20);
                        break;
                    case 2:
                        g.setColor(13107350);
                        g.drawString("妲姬 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                }
            } else {
                g.setColor(13107350);
                g.setFont(textFont);
                g.drawString("小倩 : ", 10, 320 - GameImages.dajiImages[1].getHeight() + 5, 20);
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * Same scene and fade ramp as drawSceneOne.
     */
    private void drawSceneFour(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
            sprites[1].draw(g, 0, 0);
        }

        g.translate(-120, -160);
        switch(fadeStep) {
            case 1:
            case 7:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 70);
                break;
            case 2:
            case 6:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 130);
                break;
            case 3:
            case 5:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 180);
                break;
            case 4:
                this.drawTranslucentRect(g, 0, 0, 240, 320, 200);
        }

    }

    /**
     * Draws stageImages[0] and sprite 0, then a cell meter from stageImages[1] when
     * chapterProgress[0] is at least 3.
     */
    private static void drawTransitionBase(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
        }

        // The cell strip is drawn only once chapterProgress[0] reaches 3. Otherwise the method
        // returns with the origin still translated by (120, 160).
        if (chapterProgress[0] >= 3) {
            g.translate(-120, -160);
            // The strip image holds eight equal-width cells
            int chunkW = GameImages.stageImages[1].getWidth() / 8;
            int chunkH = GameImages.stageImages[1].getHeight();

            // Fills whole cells from index 8 down to 8 - fullMeterUnits, so a larger fullMeterUnits
            // reveals more cells leftward. For fullMeterUnits 2, cells 8, 7 and 6 are drawn.
            for(int i = 8; i >= 8 - fullMeterUnits; --i) {
                // Cell i is shown at x 10 + i*(chunkW + 5), with the strip shifted so that its
                // cell i lines up there. With chunkW 20, cell 8 sits at x 210.
                g.setClip(10 + i * (chunkW + 5), 5, chunkW, chunkH);
                g.drawImage(GameImages.stageImages[1], 10 + i * (chunkW + 5) - i * chunkW, 5, 20);
            }

            // One more cell, to the left of the full ones, is clipped to barHeight to show the
            // partial level.
            g.setClip(10 + (8 - fullMeterUnits - 1) * (chunkW + 5), 5, chunkW, barHeight);
            g.drawImage(GameImages.stageImages[1], 10 + (8 - fullMeterUnits - 1) * (chunkW + 5) - (8 - fullMeterUnits - 1) * chunkW, 5, 20);
        }

    }

    /**
     * Intro screen: all script.lines drawn 17px apart in the text box, with a fixed speaker label.
     */
    private void drawSceneIntro(Graphics g) {
        g.drawImage(GameImages.introImages[0], 0, 0, 0);
        int bannerY = 320 - GameImages.introImages[1].getHeight() - GameImages.introImages[4].getHeight();
        g.drawImage(GameImages.introImages[4], 0, bannerY, 20);
        g.drawImage(GameImages.introImages[1], 0, 320 - GameImages.introImages[1].getHeight(), 0);
        g.setColor(736596);
        int textY = 320 - GameImages.introImages[1].getHeight();

        for(int i = 0; i < this.script.lines.length; ++i) {
            g.drawString(this.script.lines[i], 10, textY + 5 + i * 17, 20);
        }

        g.setColor(13107350);
        g.drawString("小倩 : ", 10, 320 - GameImages.introImages[1].getHeight() + 5, 20);
    }

    private void drawYangReplyDialogue(Graphics g) {
        if (GameImages.yangImages != null) {
            drawDialogueScene(g, GameImages.yangImages, this.script.yangReplySpeakers);
            if (!skipMode) {
                switch(this.script.yangReplySpeakers[this.script.lineIndex]) {
                    case 0:
                        g.setColor(13107350);
                        g.drawString("小倩 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        g.setColor(13107350);
                        int y = 320 - GameImages.yangImages[1].getHeight();
                        g.drawString(this.playerName + " : ", 10, y + 5, 20);
                        break;
                    case 2:
                        g.setColor(13107350);
                        g.drawString("杨玉环 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                }
            } else {
                g.setColor(13107350);
                g.setFont(textFont);
                g.drawString("小倩 : ", 10, 320 - GameImages.yangImages[1].getHeight() + 5, 20);
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    public boolean running;
    public int eventTimer;
    private int requestedState;
    public int selectedIndex;
    public int previousIndex;
    public boolean locked;
    public boolean[] unlockedFlags;
    public int unlockedCount;
    public Sprite[][] spriteGrid;
    public int gridWidth;
    public int gridHeight;
    public Vector queue;
    public static Image splashImage;
    public int score;
    public static int screenState;
    protected static boolean fadeIn;
    protected static boolean soundEnabled;
    /**
     * Highlighted row of the skill-sheet lists, and the inventory slot index in drawInventory.
     */
    public static int menuIndex;
    /**
     * Number of frames the hint popup has been shown. It closes after 21.
     */
    private static byte hintTimer;

    /**
     * Stage-one scene: sprites around the centre and the fadeStep overlay ramp.
     */
    private void drawStageOneScene(Graphics graphics) {
        graphics.drawImage(Assets.stageOneImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        sprites[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        // darker overlay towards the middle of the fade
        switch (fadeStep) {
            case 1:
            case 7:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Four-unit meter at the top right, from x 130, shown once chapterProgress[1] reaches 3. When
     * it does not, the method returns with the origin still moved.
     */
    private static void drawStageOneMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageOneImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        if (chapterProgress[1] >= 3) {
            graphics.translate(-120, -160);
            int unitWidth = Assets.stageOneImages[2].getWidth() / 4;
            int height = Assets.stageOneImages[2].getHeight();
            // full units from the right, then one unit clipped to the partial height
            for (int slot = 4; slot >= 4 - fullMeterUnits; slot--) {
                // With fullMeterUnits 1, slots 4 and 3 are drawn at full height and slot 2 is
                // drawn partly filled.
                graphics.setClip(130 + slot * (unitWidth + 5), 5, unitWidth, height);
                graphics.drawImage(Assets.stageOneImages[2], 130 + slot * (unitWidth + 5) - slot * unitWidth, 5, 20);
            }
            // The last unit uses the same slot arithmetic. Its clip height is barHeight
            // instead of the full height, so only the top part of the unit shows.
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, barHeight);
            graphics.drawImage(Assets.stageOneImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    /**
     * Intro dialogue using the Assets images. Speakers 0 and 1 get a label.
     */
    private void drawIntroDialogue(Graphics graphics) {
        if (Assets.introImages != null) {
            drawDialogueScene(graphics, Assets.introImages, script.introSpeakers);
            switch (script.introSpeakers[script.lineIndex]) {
                case 0:
                    graphics.setColor(13107350);
                    graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.introImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    {
                        graphics.setColor(13107350);
                        int boxY = 320 - Assets.introImages[1].getHeight();
                        graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(), 10,
                                boxY + 5, 20);
                        break;
                    }
                default:
                    break;
            }
            if (fading) {
                fillGrid(graphics, autoTimer);
            }
        }
    }

    /**
     * Stage-two dialogue with three speaker codes and the skipMode prompts.
     */
    private void drawStageTwoDialogue(Graphics graphics) {
        if (Assets.stageTwoImages != null) {
            drawDialogueScene(graphics, Assets.stageTwoImages, script.stageTwoSpeakers);
            if (!skipMode) {
                switch (script.stageTwoSpeakers[script.lineIndex]) {
                    case 0:
                        graphics.setColor(13107350);
                        graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageTwoImages[1].getHeight() + 5, 20);
                        break;
                    case 1:
                        {
                            graphics.setColor(13107350);
                            int boxY = 320 - Assets.stageTwoImages[1].getHeight();
                            graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(),
                                    10, boxY + 5, 20);
                            break;
                        }
                    case 2:
                        graphics.setColor(13107350);
                        graphics.drawString("\u9648\u5706\u5706 : ", 10,
                                320 - Assets.stageTwoImages[1].getHeight() + 5, 20);
                        break;
                    default:
                        break;
                }
            } else {
                graphics.setColor(13107350);
                graphics.setFont(textFont);
                graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageTwoImages[1].getHeight() + 5, 20);
                graphics.drawString("\u7ee7\u7eed", 5, 320 - textFont.getHeight() - 5, 0);
                graphics.drawString("\u8df3\u8fc7", 240 - textFont.stringWidth("\u8df3\u8fc7") - 5,
                        320 - textFont.getHeight() - 5, 0);
            }
            if (fading) {
                fillGrid(graphics, autoTimer);
            }
        }
    }

    /**
     * Shared dialogue base: black fill and background, then a portrait by speaker code (0:
     * images[4] at the bottom left; 1: images[3] at x 90, 30px lower; 2: sprite 0 at (120, 210)),
     * then the text box images[1] with every script.lines entry 17px apart. images needs at least
     * five entries, and a null array draws nothing.
     */
    private void drawDialogueScene(Graphics graphics, Image[] images, byte[] speakers) {
        if (images != null) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(images[0], 0, 0, 20);
            if (!skipMode) {
                switch (speakers[script.lineIndex]) {
                    case 0:
                        {
                            int portraitY = 320 - images[1].getHeight() - images[4].getHeight();
                            graphics.drawImage(images[4], 0, portraitY, 20);
                            break;
                        }
                    case 1:
                        {
                            int portraitY = 320 - images[1].getHeight() - images[3].getHeight() + 30;
                            graphics.drawImage(images[3], 90, portraitY, 20);
                            break;
                        }
                    case 2:
                        if (sprites != null) {
                            sprites[0].draw(graphics, 120, 210);
                        }
                        graphics.setClip(0, 0, 240, 320);
                        break;
                    default:
                        break;
                }
                int boxY = 320 - images[1].getHeight();
                graphics.drawImage(images[1], 0, boxY, 20);
                graphics.setFont(textFont);
                graphics.setColor(736596);
                int textY = 320 - images[1].getHeight();
                // With no lines, the box is drawn empty.
                if (script.lines != null) {
                    for (int line = 0; line < script.lines.length; line++) {
                        graphics.drawString(script.lines[line], 10, textY + 5 + line * 17, 20);
                    }
                    return;
                }
            } else {
                // skipMode always uses the speaker-0 portrait, whatever the current speaker code
                // is.
                int portraitY = 320 - images[1].getHeight() - images[4].getHeight();
                graphics.drawImage(images[4], 0, portraitY, 20);
                int boxY = 320 - images[1].getHeight();
                graphics.drawImage(images[1], 0, boxY, 20);
                graphics.setFont(textFont);
                graphics.setColor(736596);
                int textY = 320 - images[1].getHeight();
                if (script.lines != null) {
                    for (int line = 0; line < script.lines.length; line++) {
                        graphics.drawString(script.lines[line], 10, textY + 5 + line * 17, 20);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Stage-two scene with the fadeStep overlay ramp.
     */
    private void drawStageTwoScene(Graphics graphics) {
        graphics.drawImage(Assets.stageTwoImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        sprites[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        switch (fadeStep) {
            case 1:
            case 7:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Stage-two meter, shown once chapterProgress[2] reaches 3. Same slot arithmetic as
     * drawStageOneMeter.
     */
    private static void drawStageTwoMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageTwoImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        if (chapterProgress[2] >= 3) {
            graphics.translate(-120, -160);
            int unitWidth = Assets.stageTwoImages[2].getWidth() / 4;
            int height = Assets.stageTwoImages[2].getHeight();
            for (int slot = 4; slot >= 4 - fullMeterUnits; slot--) {
                graphics.setClip(130 + slot * (unitWidth + 5), 5, unitWidth, height);
                graphics.drawImage(Assets.stageTwoImages[2], 130 + slot * (unitWidth + 5) - slot * unitWidth, 5, 20);
            }
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, barHeight);
            graphics.drawImage(Assets.stageTwoImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    /**
     * Skill-sheet list: every row from y 60 in 18px steps, row 2 in a different colour, then a
     * highlight bar and that row's hint at y 278 for menuIndex.
     */
    private void drawMenuList(Graphics graphics) {
        graphics.setFont(textFont);
        for (int row = 0; row < script.mainMenuItems.length; row++) {
            graphics.setColor(1535388);
            if (row != 2) {
                graphics.drawString(script.mainMenuItems[row], 30, 60 + row * 18, 0);
            } else {
                graphics.setColor(5545408);
                graphics.drawString(script.mainMenuItems[row], 30, 60 + row * 18, 0);
            }
        }
        graphics.setColor(14870983);
        graphics.fillRect(2, 53 + 18 * menuIndex, 236, 25);
        graphics.setColor(736600);
        graphics.drawString(script.mainMenuItems[menuIndex], 30, 60 + menuIndex * 18, 0);
        graphics.drawString(script.mainMenuHints[menuIndex], 30, 278, 0);
    }

    /**
     * Item list with the highlighted item's description at y 278. menuIndex must be within
     * itemNames.
     */
    private void drawItemMenu(Graphics graphics) {
        graphics.setColor(1535388);
        graphics.setFont(textFont);
        for (int row = 0; row < script.itemNames.length; row++) {
            graphics.drawString(script.itemNames[row], 30, 60 + row * 18, 0);
        }
        graphics.setColor(14870983);
        graphics.fillRect(2, 53 + 18 * menuIndex, 236, 25);
        graphics.setColor(736600);
        graphics.drawString(script.itemNames[menuIndex], 30, 60 + menuIndex * 18, 0);
        graphics.drawString(script.itemDescriptions[menuIndex], 30, 278, 0);
    }

    /**
     * Same as drawMenuList with the colours swapped: row 2 in the normal colour and the others in
     * the second colour.
     */
    private void drawMenuListAlt(Graphics graphics) {
        graphics.setFont(textFont);
        for (int row = 0; row < script.mainMenuItems.length; row++) {
            graphics.setColor(1535388);
            if (row == 2) {
                graphics.drawString(script.mainMenuItems[row], 30, 60 + row * 18, 0);
            } else {
                graphics.setColor(5545408);
                graphics.drawString(script.mainMenuItems[row], 30, 60 + row * 18, 0);
            }
        }
        graphics.setColor(14870983);
        graphics.fillRect(2, 53 + 18 * menuIndex, 236, 25);
        graphics.setColor(736600);
        graphics.drawString(script.mainMenuItems[menuIndex], 30, 60 + menuIndex * 18, 0);
        graphics.drawString(script.mainMenuHints[menuIndex], 30, 278, 0);
    }

    /**
     * Owned items from inventorySlots, drawn 10px lower than the other lists. The highlight and
     * description appear only when the selected slot holds an item.
     */
    private void drawInventory(Graphics graphics) {
        graphics.setColor(1535388);
        graphics.setFont(textFont);
        // negative slots are empty
        for (int row = 0; row < inventorySlots.length; row++) {
            if (inventorySlots[row] >= 0) {
                graphics.drawString(script.itemNames[inventorySlots[row]], 30, 70 + row * 18, 0);
            }
        }
        if (inventorySlots[menuIndex] >= 0) {
            graphics.setColor(14870983);
            graphics.fillRect(2, 63 + 18 * menuIndex, 236, 25);
            graphics.setColor(736600);
            graphics.drawString(script.itemNames[inventorySlots[menuIndex]], 30, 70 + menuIndex * 18, 0);
            graphics.drawString(script.itemDescriptions[inventorySlots[menuIndex]], 30, 278, 0);
        }
    }

    /**
     * Confirm prompt over promptImages[0]: translucent box, centred question, and soft-key labels
     * with a white outline and blue text.
     */
    private void drawSummonPrompt(Graphics graphics) {
        graphics.drawImage(Assets.promptImages[0], 0, 0, 0);
        drawTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.drawString("\u662f\u5426\u5f00\u542f\u4e5d\u5929\u7384\u5973?",
                240 - textFont.stringWidth("\u662f\u5426\u5f00\u542f\u4e5d\u5929\u7384\u5973?") >> 1,
                320 - textFont.getHeight() >> 1, 0);
        int softKeyY = 320 - textFont.getHeight() - 5;
        drawOutlinedString(graphics, "\u786e\u5b9a", 5, softKeyY, 16777215, 255);
        drawOutlinedString(graphics, "\u8fd4\u56de", 240 - textFont.stringWidth("\u8fd4\u56de") - 5, softKeyY, 16777215,
                255);
        if (fading) {
            fillGrid(graphics, autoTimer);
        }
    }

    /**
     * Stage-three dialogue with three speaker codes and the skipMode prompts.
     */
    private void drawStageThreeDialogue(Graphics graphics) {
        if (Assets.stageThreeImages != null) {
            drawDialogueScene(graphics, Assets.stageThreeImages, script.stageThreeSpeakers);
            if (!skipMode) {
                switch (script.stageThreeSpeakers[script.lineIndex]) {
                    case 0:
                        graphics.setColor(13107350);
                        graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageThreeImages[1].getHeight() + 5,
                                20);
                        break;
                    case 1:
                        {
                            graphics.setColor(13107350);
                            int boxY = 320 - Assets.stageThreeImages[1].getHeight();
                            graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(),
                                    10, boxY + 5, 20);
                            break;
                        }
                    case 2:
                        graphics.setColor(13107350);
                        graphics.drawString("\u4e5d\u5929\u7384\u5973 : ", 10,
                                320 - Assets.stageThreeImages[1].getHeight() + 5, 20);
                        break;
                    default:
                        break;
                }
            } else {
                graphics.setColor(13107350);
                graphics.setFont(textFont);
                graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageThreeImages[1].getHeight() + 5, 20);
                graphics.drawString("\u7ee7\u7eed", 5, 320 - textFont.getHeight() - 5, 0);
                graphics.drawString("\u8df3\u8fc7", 240 - textFont.stringWidth("\u8df3\u8fc7") - 5,
                        320 - textFont.getHeight() - 5, 0);
            }
            if (fading) {
                fillGrid(graphics, autoTimer);
            }
        }
    }

    /**
     * Stage-three scene with the fadeStep overlay ramp.
     */
    private void drawStageThreeScene(Graphics graphics) {
        graphics.drawImage(Assets.stageThreeImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        sprites[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        switch (fadeStep) {
            case 1:
            case 7:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                drawTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Stage-three meter, shown once chapterProgress[3] reaches 3.
     */
    private static void drawStageThreeMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageThreeImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(graphics, 0, 0);
        }
        if (chapterProgress[3] >= 3) {
            graphics.translate(-120, -160);
            int unitWidth = Assets.stageThreeImages[2].getWidth() / 4;
            int height = Assets.stageThreeImages[2].getHeight();
            for (int slot = 4; slot >= 4 - fullMeterUnits; slot--) {
                graphics.setClip(130 + slot * (unitWidth + 5), 5, unitWidth, height);
                graphics.drawImage(Assets.stageThreeImages[2], 130 + slot * (unitWidth + 5) - slot * unitWidth, 5,
                        20);
            }
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, barHeight);
            graphics.drawImage(Assets.stageThreeImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    /**
     * Second confirm prompt, with the same layout as drawSummonPrompt.
     */
    private void drawBossPrompt(Graphics graphics) {
        graphics.drawImage(Assets.promptImages[0], 0, 0, 0);
        drawTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.drawString("\u662f\u5426\u6311\u6218\u7ec8\u6781BOSS?",
                240 - textFont.stringWidth("\u662f\u5426\u6311\u6218\u7ec8\u6781BOSS?") >> 1,
                320 - textFont.getHeight() >> 1, 0);
        int softKeyY = 320 - textFont.getHeight() - 5;
        drawOutlinedString(graphics, "\u786e\u5b9a", 5, softKeyY, 16777215, 255);
        drawOutlinedString(graphics, "\u8fd4\u56de", 240 - textFont.stringWidth("\u8fd4\u56de") - 5, softKeyY, 16777215,
                255);
        if (fading) {
            fillGrid(graphics, autoTimer);
        }
    }

    /**
     * Stage-four dialogue with three speaker codes and the skipMode prompts.
     */
    private void drawStageFourDialogue(Graphics graphics) {
        if (Assets.stageFourImages != null) {
            drawDialogueScene(graphics, Assets.stageFourImages, script.stageFourSpeakers);
            if (!skipMode) {
                switch (script.stageFourSpeakers[script.lineIndex]) {
                    case 0:
                        graphics.setColor(13107350);
                        graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageFourImages[1].getHeight() + 5,
                                20);
                        break;
                    case 1:
                        {
                            graphics.setColor(13107350);
                            int boxY = 320 - Assets.stageFourImages[1].getHeight();
                            graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(),
                                    10, boxY + 5, 20);
                            break;
                        }
                    case 2:
                        graphics.setColor(13107350);
                        graphics.drawString("\u7d20\u5973 : ", 10, 320 - Assets.stageFourImages[1].getHeight() + 5,
                                20);
                        break;
                    default:
                        break;
                }
            } else {
                graphics.setColor(13107350);
                graphics.setFont(textFont);
                graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.stageFourImages[1].getHeight() + 5, 20);
                graphics.drawString("\u7ee7\u7eed", 5, 320 - textFont.getHeight() - 5, 0);
                graphics.drawString("\u8df3\u8fc7", 240 - textFont.stringWidth("\u8df3\u8fc7") - 5,
                        320 - textFont.getHeight() - 5, 0);
            }
            if (fading) {
                fillGrid(graphics, autoTimer);
            }
        }
    }

    /**
     * Dialogue with masterImages and three speaker codes, with no skipMode branch.
     */
    private void drawMasterDialogue(Graphics graphics) {
        if (Assets.masterImages != null) {
            drawDialogueScene(graphics, Assets.masterImages, script.masterSpeakers);
            switch (script.masterSpeakers[script.lineIndex]) {
                case 0:
                    graphics.setColor(13107350);
                    graphics.drawString("\u5c0f\u5029 : ", 10, 320 - Assets.masterImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    {
                        graphics.setColor(13107350);
                        int boxY = 320 - Assets.masterImages[1].getHeight();
                        graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(), 10,
                                boxY + 5, 20);
                        break;
                    }
                case 2:
                    graphics.setColor(13107350);
                    graphics.drawString("\u5f20\u5929\u5e08 : ", 10, 320 - Assets.masterImages[1].getHeight() + 5,
                            20);
                    break;
                default:
                    break;
            }
            if (fading) {
                fillGrid(graphics, autoTimer);
            }
        }
    }

    /**
     * Two-line hint in the translucent box, 15px above the screen centre.
     */
    private void drawHintPopup(Graphics graphics) {
        drawTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.setFont(textFont);
        graphics.setColor(13107350);
        int textY = (320 - textFont.getHeight() >> 1) - 15;
        int textX = 240 - textFont.stringWidth("\u5feb\u53bb\u70df\u82b1\u5df7") >> 1;
        graphics.drawString("\u5feb\u53bb\u70df\u82b1\u5df7", textX, textY, 0);
        graphics.drawString("\u627e\u627e\u518d\u6765\u5427", textX, textY + 20, 0);
        // the hint closes itself after a number of frames
        if (++hintTimer > 20) {
            hintTimer = 0;
            hintVisible = false;
            hintFinished = true;
        }
    }

    /**
     * Shown after the hint ends: offer text plus yes and no labels in the bottom corners.
     */
    private void drawPurchasePrompt(Graphics graphics) {
        drawTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.setFont(textFont);
        graphics.setColor(13107350);
        int textY = (320 - textFont.getHeight() >> 1) - 15;
        int textX = 240 - textFont.stringWidth("\u5feb\u53bb\u70df\u82b1\u5df7") >> 1;
        graphics.drawString("\u72af\u61d2\uff1f\u81ea\u52a8\u83b7\u53d6", textX, textY, 0);
        graphics.drawString("\u6b64\u7269\u54c1\u4ec54\u5143", textX, textY + 20, 0);
        graphics.drawString("\u662f", 5, 320 - textFont.getHeight() - 8, 0);
        graphics.drawString("\u5426", 240 - textFont.stringWidth("\u662f") - 5, 320 - textFont.getHeight() - 8, 0);
    }

    /** Covers the screen with a 6x8 grid of black squares of the given size. */
    private static void fillGrid(Graphics graphics, int size) {
        // Squares start every 40px, so size 40 covers the whole 240x320 screen and size 20 covers
        // a quarter of each cell.
        graphics.setColor(0);
        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 8; row++) {
                graphics.fillRect(column * 40, row * 40, size, size);
            }
        }
    }

    /**
     * Fills a rectangle with white at the given alpha by building a width*height ARGB array on
     * each call, so a full-screen call allocates 76800 ints. Alpha above 255 draws nothing.
     */
    private static void drawTranslucentRect(Graphics graphics, int x, int y, int width, int height, int alpha) {
        graphics.setClip(0, 0, 240, 320);
        if (alpha <= 255) {
            int[] pixels = new int[width * height];
            for (int index = 0; index < pixels.length; index++) {
                // Every pixel starts as white (-1), then its top byte is replaced by alpha.
                pixels[index] = -1;
                pixels[index] = alpha << 24 | pixels[index] & 0xffffff;
            }
            graphics.drawRGB(pixels, 0, width, x, y, width, height, true);
            return;
        }
    }

    /** Draws the image with the given alpha, leaving magenta pixels as they are. */
    private static void drawTintedImage(Graphics graphics, Image image, int x, int y, int alpha) {
        // Reads the image's ARGB pixels, replaces each pixel's alpha byte, and draws them back
        // with alpha processing on.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int index = 0; index < pixels.length; index++) {
            if (pixels[index] != 16711935) {
                pixels[index] = alpha << 24 | pixels[index] & 0xffffff;
            }
        }
        graphics.drawRGB(pixels, 0, image.getWidth(), x, y, image.getWidth(), image.getHeight(), true);
    }

   // Draws text with a one-pixel outline; x == -1 centres it horizontally.
   private static void drawOutlinedString( Graphics graphics, String text, int x, int y,
       int outlineColor, int textColor ) {
     if ( x == -1 ) {
       x = ( 240 - textFont.stringWidth( text ) ) / 2;
     }
     graphics.setClip( 0, 0, 240, 320 );
     graphics.setColor( outlineColor );
     graphics.drawString( text, x - 1, y, 20 );
     graphics.drawString( text, x + 1, y, 20 );
     graphics.drawString( text, x, y - 1, 20 );
     graphics.drawString( text, x, y + 1, 20 );
     graphics.setColor( textColor );
     graphics.drawString( text, x, y, 20 );
   }

   // Splits text into lines no wider than maxWidth pixels.
   public static String[] wrapText( String text, int maxWidth ) {
     StringBuffer source = new StringBuffer( text );
     // The array holds the total text width divided by maxWidth, plus 5 lines.
     StringBuffer[] lines = new StringBuffer[textFont.stringWidth( text.toString() ) / maxWidth + 5];
     int line = 0;
     lines[0] = new StringBuffer();
     int length = text.length();
     for ( int index = 0; index < length; index++ ) {
       char ch = source.charAt( index );
       lines[line].append( ch );
       // The width test runs after each append. The index < length - 1 test keeps a break from
       // opening an empty last line.
       if ( textFont.stringWidth( lines[line].toString() ) > maxWidth && index < length - 1 ) {
         line++;
         lines[line] = new StringBuffer();
       }
     }
     // Only the lines actually used are returned.
     String[] result = new String[line + 1];
     for ( int index = 0; index < line + 1; index++ ) {
       result[index] = lines[index].toString();
     }
     return result;
   }

   /**
    * Writes level, skill power, money, round, the nine inventory slots, both skill counts and
    * stamina to the store named majiang.
    */
   public static void saveGame() {
     RecordStorage storage = new RecordStorage( "majiang" );
     SaveRecord record = new SaveRecord( level, MJGame.skillPower, money, round, inventorySlots[0],
        inventorySlots[1], inventorySlots[2], inventorySlots[3], inventorySlots[4], inventorySlots[5], inventorySlots[6],
        inventorySlots[7], inventorySlots[8], skillCounts[0], skillCounts[1], stamina );
     // Calls addRecord when getRecordCount is 0 or less, otherwise setRecord on record 1.
     if ( storage.getRecordCount() <= 0 ) {
       storage.addRecord( record );
     } else {
       storage.setRecord( record, 1 );
     }
     storage.close();
   }

   /**
    * True when the majiang store reports at least one record. The store is closed on both paths.
    */
   public static boolean hasSavedGame() {
     RecordStorage storage;
     if ( ( storage = new RecordStorage( "majiang" ) ).getRecordCount() <= 0 ) {
       storage.close();
       return false;
     }
     storage.close();
     return true;
   }

   public final void showNotify() {}

   /**
    * The first hide after the splash (initFlag 1) only raises initFlag to 2. Every other hide
    * saves the game, including a hide during the splash.
    */
   public final void hideNotify() {
     if ( initFlag == 1 ) {
       initFlag++;
       return;
     }
     saveGame();
   }

   /**
    * Draws a black one-pixel outline with white text, without resetting the clip.
    */
   private static final void drawEffect( Graphics graphics, String text, int x, int y ) {
     graphics.setColor( 0 );
     graphics.drawString( text, x, y - 1, 20 );
     graphics.drawString( text, x - 1, y, 20 );
     graphics.drawString( text, x + 1, y, 20 );
     graphics.drawString( text, x, y + 1, 20 );
     graphics.setColor( 16777215 );
     graphics.drawString( text, x, y, 20 );
   }

   /**
    * midlet must be an MJGame. initGame runs before startGame.
    */
   public void finishSplash() throws Exception {
     ( (MJGame) midlet ).initGame();
     ( (MJGame) midlet ).startGame();
   }

   private void update() {}

   /**
    * Splash constructor: 64ms frames for 2048ms. It loads and decrypts the splash data, then shows
    * this canvas full screen. loadAssets ends the MIDlet if decryption fails.
    */
   public MahjongCanvas( MIDlet dlet, int width, int height ) {
     frameDelay = 64;
     splashDuration = 2048L;
     elapsedTime = 0L;
     midlet = dlet;
     loadAssets();
     ( (Canvas) this ).setFullScreenMode( true );
     Display.getDisplay( midlet ).setCurrent( this );
   }

   /**
    * Splash loop. While the canvas is shown, each frame runs one update and one synchronous
    * repaint, padded with sleep to 64ms. elapsedTime advances by frameDelay per shown frame rather
    * than by real time, so after 32 shown frames it reaches 2048 and the loop ends.
    */
   public void run() {
     while ( elapsedTime < splashDuration ) {
       // Time does not advance while the canvas is hidden.
       if ( ( (Displayable) this ).isShown() ) {
         long startTime = System.currentTimeMillis();
         update();
         ( (Canvas) this ).repaint();
         ( (Canvas) this ).serviceRepaints();
         int spent = (int) ( System.currentTimeMillis() - startTime );
         if ( spent < frameDelay ) {
           try {
             Thread.sleep( frameDelay - spent );
           } catch ( Exception e ) {}
         }
         elapsedTime += (long) frameDelay;
       }
     }
     // initFlag rises before finishSplash, so paint and the helpers leave splash mode before the
     // game starts.
     advanceStage();
     try {
       finishSplash();
     } catch ( Exception e ) {}
   }

   /**
    * True when the hash of decoded checkStrings[18] minus elapsedTime differs from checkValue18.
    * elapsedTime is 2048 after a full splash, and paint must already have decoded that entry.
    */
   public static boolean checkKey18() {
     return 
      ( checkValue18 != ( hashString( checkStrings[18] ) - elapsedTime ) );
   }

   /**
    * Same test for entry 1 against checkValue1.
    */
   public static boolean checkKey1() {
     return 
      ( checkValue1 != ( hashString( checkStrings[1] ) - elapsedTime ) );
   }

   /**
    * Same test for entry 7 against checkValue7.
    */
   public static boolean checkKey7() {
     return 
      ( checkValue7 != ( hashString( checkStrings[7] ) - elapsedTime ) );
   }

   // Decrypts the embedded data: the first 80 bytes hold check values, the rest is the splash image.
   private void loadAssets() {
     try {
       data = loadEncryptedData();
       int offset = 0;
       for ( int index = 0; index < checkStrings.length; ++index, offset += 4 ) {
         // Each string is the decimal form of a big-endian 4-byte int, so the bytes 00 00 01 00
         // give "256".
         checkStrings[index] = new StringBuffer().append( "" ).
          append( ( ( ( data[offset] & 0xff ) << 24 ) |
                    ( ( data[offset + 1] & 0xff ) << 16 ) |
                    ( ( data[offset + 2] & 0xff ) << 8 ) |
                    ( data[offset + 3] & 0xff ) ) ).toString();
       }

       // The image bytes start at offset 80. data is dropped afterwards.
       image = Image.createImage( data, 80, data.length - 80 );
       data = null;
       // A null image or any exception ends the MIDlet.
       if ( image == null ) midlet.notifyDestroyed();
     } catch ( Exception e ) {
       data = null;
       midlet.notifyDestroyed();
     }
   }

   /**
    * Builds a 16-byte key from two decoded 8-character strings and decrypts data with it. Any
    * failure returns null.
    */
   private byte[] loadEncryptedData() {
     try {
       byte[] key = new byte[16];
       System.arraycopy( decodeString( "9956648f" ).getBytes(), 0, key, 0, 8 );
       System.arraycopy( decodeString( "d311h3ff" ).getBytes(), 0, key, 8, 8 );
       return decryptResource( key, data );
     } catch ( Exception e ) {
       return null;
     }
   }

   /**
    * Each char is lowered by 1 and then XORed with its position, so "ab" becomes two backquote
    * characters (97-1 ^ 0 = 96, 98-1 ^ 1 = 96).
    */
   private String decodeString( String text ) {
     char[] chars = new char[text.length()];
     text.getChars( 0, text.length(), chars, 0 );
     int mask = 0;
     for ( int index = 0; index < chars.length; ++index ) {
       chars[index] = (char) ( (int) chars[index] - 1 ^ mask );
       ++mask;
     }

     return new String( chars );
   }

   // Layout: header byte, 7 salt bytes, then RC4 data (length, marker, payload) followed by a SHA-1 MAC.
   private byte[] decryptResource( byte[] key, byte[] blob ) {
     // For the 960-byte blob from the static initializer, plain is 952 bytes: length and marker in
     // 0..7, payload in 8..931 (924 bytes), MAC in 932..951.
     int length = blob.length;
     // 36 is the minimum length: 8 bytes of header and salt, 8 of length and marker, and 20 of
     // MAC.
     if ( ( length < 36 ) || ( blob[0] != headerByte ) )
       throw new IllegalArgumentException();

     initDigest();
     updateDigest( blob, 1, 7 );
     updateDigest( key, 0, key.length );
     // The RC4 key is the SHA-1 of salt bytes 1..7 followed by the key.
     initRc4Key( getDigest() );
     byte[] plain = new byte[length - 8];
     rc4Crypt( blob, 8, plain, 0, length - 8 );
     // The MAC is the SHA-1 of the first 8 blob bytes followed by the decrypted bytes that come
     // before the MAC.
     initDigest();
     updateDigest( blob, 0, 8 );
     updateDigest( plain, 0, length - 28 );
     byte[] digest = getDigest();

     int index;
     for ( index = 0; index < 20; ++index ) {
       if ( digest[index] != plain[( length - 28 ) + index] )
         throw new IllegalArgumentException();
     }

     // size is the declared output length and must be at least length - 36 for the copy to fit.
     // The marker must be -1, all bits set.
     int size = readIntBE( plain, 0 );
     int marker = readIntBE( plain, 4 );
     byte[] result = new byte[size];
     if ( marker != -1 )
       throw new IllegalArgumentException();

     // Copies every payload byte. If size is larger, the rest of result stays zero.
     System.arraycopy( plain, 8, result, 0, length - 36 );
     return result;
   }

   /**
    * SHA-1 input buffering: completes a partial block first, compresses whole blocks straight from
    * the input, and keeps the remainder in blockBuffer. Feeding 70 bytes into an empty buffer
    * compresses one block and leaves 6 bytes buffered.
    */
   private final void updateDigest( byte[] input, int offset, int count ) {
     int free;
     if ( bufferLength > 0 ) {
       free = 64 - bufferLength;
       if ( count >= free ) {
         System.arraycopy( input, offset, blockBuffer, bufferLength, free );
         processBlock( blockBuffer, 0 );
         bufferLength = 0;
         offset += free;
         count -= free;
       }
     }

     while ( count >= 64 ) {
       processBlock( input, offset );
       offset += 64;
       count -= 64;
     }

     System.arraycopy( input, offset, blockBuffer, bufferLength, count );
     bufferLength += count;
   }

   /**
    * Reads a big-endian int from four bytes.
    */
   private static int readIntBE( byte[] b, int pos ) {
     return ( ( b[pos] & 0xFF ) << 24 ) |
      ( ( b[pos + 1] & 0xFF ) << 16 ) |
      ( ( b[pos + 2] & 0xFF ) << 8 ) |
      ( b[pos + 3] & 0xFF );
   }

   /**
    * Finalizes and returns the 20-byte digest. initDigest must run before the next use, because
    * finalizing drops the buffers.
    */
   private final byte[] getDigest() {
     byte[] digest = new byte[20];
     finalizeDigest( digest, 0 );
     return digest;
   }

   // SHA-1 padding and output.
   private final void finalizeDigest( byte[] out, int offset ) {
     byte[] block = blockBuffer;
     if ( block != null ) {
       int pos = bufferLength;
       // byteCount already counts bits, so only the buffered bytes are multiplied by 8.
       long bitCount = byteCount + ( pos << 3 );
       // -128 is the 0x80 padding byte.
       block[pos++] = -128;
       // With 56 or more bytes buffered, the 8-byte length no longer fits, so an extra padding
       // block is compressed. For example, 60 buffered bytes put 0x80 at index 60 and need a
       // second block.
       if ( pos > 56 ) {
         while ( pos < 64 ) {
           block[pos++] = 0;
         }

         processBlock( block, 0 );
         pos = 0;
       }

       while ( pos < 56 ) {
         block[pos++] = 0;
       }

       writeIntBE( block, 56, (int) ( bitCount >> 32 ) );
       writeIntBE( block, 60, (int) bitCount );
       processBlock( block, 0 );
       // Setting the buffers to null makes a repeated call skip the padding and just write out the
       // current words.
       blockBuffer = null;
       payloadInts = null;
     }

     // Output is the five chaining words in order, with bufCount last.
     writeIntBE( out, offset, hashB );
     writeIntBE( out, offset + 4, hashC );
     writeIntBE( out, offset + 8, hashD );
     writeIntBE( out, offset + 12, hashE );
     writeIntBE( out, offset + 16, bufCount );
   }

   private static void writeIntBE( byte[] b, int off, int value ) {
     b[off] = (byte) ( value >>> 24 );
     b[off + 1] = (byte) ( value >>> 16 );
     b[off + 2] = (byte) ( value >>> 8 );
     b[off + 3] = (byte) value;
   }

   // SHA-1 compression of one 64-byte block.
   private void processBlock( byte[] input, int offset ) {
     // Expands the 16 big-endian words to 80 with the XOR-and-rotate-left-by-1 schedule, runs four
     // 20-round stages with the SHA-1 functions and constants, and adds the result into the
     // chaining words.
     int[] words = payloadInts;
     int index = 0;
     while ( index < 16 ) {
       // The first byte needs no mask because its sign bits are shifted out by the 24-bit shift.
       words[index] = ( ( input[offset] << 24 ) |
                 ( ( input[offset + 1] & 0xff ) << 16 ) |
                 ( ( input[offset + 2] & 0xff ) << 8 ) |
                 ( input[offset + 3] & 0xff ) );
       ++index;
       offset += 4;
     }

     for ( index = 16; index < 80; ++index ) {
       int mixed = ( ( words[index - 3] ^ words[index - 8] ) ^ words[index - 14] ) ^ words[index - 16];
       words[index] = mixed << 1 | mixed >>> 31;
     }

     int a = hashB;
     int b = hashC;
     int c = hashD;
     int d = hashE;
     int e = bufCount;
     int round;
     for ( round = 0; round < 20; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b & c | ~b & d ) + e +
        words[round] + 1518500249;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 40; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e +
        words[round] + 1859775393;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 60; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b & c |
          b & d |
          c & d ) +
        e + words[round] - 1894007588;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     for ( ; round < 80; ++round ) {
       int temp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e +
        words[round] - 899497514;
       e = d;
       d = c;
       c = b << 30 | b >>> 2;
       b = a;
       a = temp;
     }

     hashB += a;
     hashC += b;
     hashD += c;
     hashE += d;
     bufCount += e;
     // Counts the 512 bits of the block just processed.
     byteCount += 512;
   }

   /**
    * Sets the standard SHA-1 starting words and fresh 64-byte and 80-word buffers. bufCount is
    * assigned twice and ends at the fifth starting word.
    */
   private final void initDigest() {
     hashB = 1732584193;
     hashC = -271733879;
     hashD = -1732584194;
     hashE = 271733878;
     bufCount = 0;
     byteCount = 0;
     bufferLength = 0;
     bufCount = -1009589776;
     blockBuffer = new byte[64];
     payloadInts = new int[80];
   }

   // RC4 key schedule.
   private void initRc4Key( byte[] key ) {
     // RC4 key schedule: the identity permutation, then 256 swaps driven by the key bytes, cycled.
     int index = 0;
     while ( index < 256 ) {
       buffer[index] = (byte) index;
       ++index;
     }

     int swapIndex = 0;
     index = 0;
     while ( index < 256 ) {
       // + binds tighter than &, so the sum of signed bytes is taken mod 256.
       swapIndex = swapIndex + buffer[index] + key[index % key.length] & 0xFF;
       byte tmp = buffer[index];
       buffer[index] = buffer[swapIndex];
       buffer[swapIndex] = tmp;
       ++index;
     }

     // The keystream starts with i = j = 0.
     bufHead = 0;
     bufTail = 0;
   }

   /**
    * RC4 keystream: XORs count bytes of input from inOffset into output, continuing from the saved
    * i and j so that consecutive calls form one stream.
    */
   private void rc4Crypt( byte[] input, int inOffset, byte[] output, int outOffset,
       int count ) {
     int head = bufHead;
     int tail = bufTail;
     int index = 0;
     while ( index < count ) {
       head = head + 1 & 0xFF;
       tail = tail + buffer[head] & 0xFF;
       byte tmp = buffer[head];
       buffer[head] = buffer[tail];
       buffer[tail] = tmp;
       output[outOffset + index] = (byte) ( input[inOffset + index] ^
        buffer[buffer[head] + buffer[tail] & 0xFF] );
       ++index;
     }

     bufHead = head;
     bufTail = tail;
   }

   /**
    * Walks the bytes from last to first, multiplying by 147 and then XORing the signed byte. For
    * "A" that is 147*147 = 21609, and 21609 XOR 65 = 21544.
    */
   private static final int hashString( String s ) {
     final byte[] bytes = s.getBytes();
     int hash = 147;
     try {
       int pos = bytes.length;
       while ( ( pos > 0 ) ) {
         hash *= 147;
         --pos;
         hash ^= bytes[pos];
       }
     } catch ( Exception e ) {
     }
     return hash;
   }

   /**
    * Returns 0 until the splash ends, then the system time.
    */
   public static long getTimeMillis() {
     if ( ( initFlag < 1 ) ) return 0;
     return System.currentTimeMillis();
   }

   /**
    * Returns null until the splash ends. With no class given, it loads through String's class and
    * adds a leading slash when s lacks one.
    */
   public static InputStream openResource( Class c, String s ) {
     if ( ( initFlag < 1 ) ) return null;
     if ( c != null ) return c.getResourceAsStream( s );
     if ( !( s.startsWith( "/" ) ) ) {
       s = ( "/" + s );
     }

     return "".getClass().getResourceAsStream( s );
   }

   /**
    * Returns null when nothing is shown or the splash has not ended.
    */
   public static Displayable getCurrentDisplayable() {
     if ( ( Display.getDisplay( midlet ).getCurrent() == null ) ) return null;
     if ( ( initFlag < 1 ) ) return null;
     return Display.getDisplay( midlet ).getCurrent();
   }

   /**
    * Marks the splash as done for paint and the helpers.
    */
   private void advanceStage() {
     ++initFlag;
   }

   /**
    * Starts run on a new thread.
    */
   public void start2() {
     new Thread( this ).start();
   }

   public static boolean globalFlag;
   public int state;
   public int subState;
   private int frame;
   /**
    * round, stamina, level and money are static and are written by saveGame.
    */
   public static int round;
   public static int stamina;
   public static int level;
   public static int money;
   /**
    * Nominal frame time in ms for the splash loop.
    */
   private int frameDelay;
   /**
    * Splash length in ms, counted in frameDelay steps.
    */
   private long splashDuration;
   /**
    * Sum of frameDelay over the shown splash frames. It is also subtracted in the checkKey tests.
    */
   private static long elapsedTime;
   private static long checkValue7 = 19526;
   private static long checkValue1 = 19526;
   private static int checkValue18 = -1357925320;
   /**
    * Value the first byte of the encrypted blob must have.
    */
   private byte headerByte = 2;
   /**
    * The 80-word SHA-1 message schedule.
    */
   private int[] payloadInts;
   /**
    * Partial 64-byte SHA-1 input block.
    */
   private byte[] blockBuffer;
}
