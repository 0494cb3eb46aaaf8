import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MahjongCanvas extends Canvas implements Runnable {
    private static Font textFont;
    private static Font titleFont;
    public boolean active;
    public static String[] helpLines;
    public static boolean ready;
    public static boolean hasWindRound;
    public static boolean isTouchMode;
    public static boolean hintOn;
    public static boolean firstTurn;
    public static boolean initialized;
    public static int frameCounter3;
    public int cursorX;
    public int cursorY;
    public int cursor2;
    public int animFrame2;
    public int mode;
    public boolean finished;
    public int menuX;
    public int tick;
    public int counter;
    public int discardCount;
    public int comboCount;
    public int cursorX2;
    public int chowCount;
    public int downKey;
    public int actionCode;
    public int minPoints;
    public GameImages images;
    public static boolean isMusicOn;
    public static boolean exiting;
    public static byte menuCursor;
    public static byte difficulty;
    public static int frameCounter;
    private Image frameImage;
    private Image buttonImage;
    private Image dividerImage;
    private Image pejueImage;
    private Image effectSheetB;
    private Image popupImage;
    private Image handSheet;
    public boolean dialogVisible;
    public boolean choiceVisible;
    private int selection;
    private Font currentFont;
    public int bonusCount;
    public Tile focusPiece;
    public boolean canAct;
    public static Tile dealerCard;
    public static Tile lastCard;
    public int dealerSeat;
    private int clipMode;
    public int cursor;
    public boolean continuePrompt;
    public boolean[] selected;
    public int chosen;
    public Tile[][] tileGrid;
    public int filled;
    public int lastFilled;
    public Vector messages;
    public boolean allKnown;
    public static Image eatActionsImage;
    private static Image waitImage;
    public int frameCounter2;
    public static int menuSelection;
    public static Sprite[] sprites;
    public static int pageIndex;
    protected static boolean isBusy;
    protected static boolean fading;
    protected static int autoTimer;
    protected static boolean confirmShown;
    protected Config dialog;
    public String playerName;
    public static int currentLevel;
    public static int curtainHeight;
    private static Image gameSpeakImage;
    public static Image skillImage;
    public static Image animImage;
    int offsetX;
    boolean flagX;
    public static byte animPhase;
    public static int defaultTiles;
    public static int initialChips;
    public static int bankScore;
    public static int gameMode;
    public static int buttonFocus;
    public static boolean isFlashing;
    public static int flashStep;
    public static int flashTimer;
    private static Image choicePanelImage;
    public static Image choiceIconSheet;
    public static int bonusCount2;
    private static Image backdrop;
    int choiceIndex;
    boolean showChoices;
    private String[] levelNames;
    byte loadFrame;
    public static int[] scoreArr;
    private static final String[] endingLines;
    public static boolean isGameOver;
    public static boolean audioReady;
    public static byte currentPlayer;
    private static String[] checkStrings;
    private int decodeIndex = 0;
    private Image image;
    private long timestamp;
    private static int initFlag;

    /**
     * Draws the screen chosen by frameCounter2, then one overlay picked in a fixed order: the
     * flash, else the game-over smoke, else the item prompt. Screen codes with no branch draw
     * nothing but still get the overlay.
     */
    public final void paint(Graphics graphics) {
        // Until setup is done, show the splash and decode one protected string per frame
        if (initFlag < 1) {
            // Until initFlag reaches 1, only a splash is drawn, and each repaint decodes one more
            // checkStrings entry. This spreads the work of 20 entries over 20 frames. After the
            // 20th, the splash keeps showing with no decoding until initFlag is set elsewhere.
            if (decodeIndex < 20) {
                checkStrings[decodeIndex] = decodeString(checkStrings[decodeIndex]);
                decodeIndex++;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xffffff);
            // The splash image may still be unloaded, so a black screen is valid on the first
            // frames.
            if (image != null) {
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
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.defaultTiles).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    // Everything up to the matching translate(-33, -40) below is drawn relative to
                    // a table origin at (33,40). Both calls must stay paired, or later
                    // screen-space drawing in this frame is shifted.
                    graphics.translate(33, 40);

                    drawDiscardPile(graphics);
                    drawSelectionBar(graphics);
                    drawHands(graphics);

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
                    if (MahjongCanvas.dealerCard != null) {
                        Graphics g2 = graphics;
                        MahjongCanvas f = this;
                        g2.setClip(0, 0, 240, 320);
                        // pejueImage is treated as a strip of 10 equal frames. Clipping to one
                        // frame's width and moving the image left by n frame widths shows frame n.
                        // For example, a 400 px wide strip gives v4 = 40, so frame 9 is drawn at
                        // -50 - 360 while the clip stays at x = -50.
                        int v4 = f.pejueImage.getWidth() / 10;
                        int n26 = f.pejueImage.getHeight();
                        if (f.dealerSeat == 0) {
                            g2.setClip(70, 170, v4, n26);
                            g2.drawImage(f.pejueImage, 70, 170, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 78, 154, 1, MahjongCanvas.dealerCard.value);
                        } else if (f.dealerSeat == 1) {
                            // Negative coordinates here are still inside the screen, because the
                            // origin is translated by (33,40).
                            g2.setClip(-50, 75, v4, n26);
                            g2.drawImage(f.pejueImage, -50 - v4 * 9, 75, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 40, 100, 1, MahjongCanvas.dealerCard.value);
                        } else if (f.dealerSeat == 2) {
                            // dividerImage is cut into 6 frames, unlike the 10 of pejueImage. With
                            // no left shift, frame 0 is shown.
                            g2.setClip(40, -30, f.dividerImage.getWidth() / 6, f.dividerImage.getHeight());
                            g2.drawImage(f.dividerImage, 40, -30, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 107, 26, 1, MahjongCanvas.dealerCard.value);
                        } else if (f.dealerSeat == 3) {
                            int v5 = f.pejueImage.getWidth() / 10;
                            g2.setClip(143, 75, v5, f.pejueImage.getHeight());
                            g2.drawImage(f.pejueImage, 143 - v5 * 6, 75, Graphics.TOP | Graphics.LEFT);
                            g2.setClip(0, 0, 240, 320);
                            f.drawTileFace(g2, 126, 93, 1, MahjongCanvas.dealerCard.value);
                        }
                    }

                    // This undoes the table translate, so the hand sheet and arrows use plain
                    // screen coordinates.
                    graphics.translate(-33, -40);
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    // handSheet is a 10-frame strip. Frame 0 goes at the right edge and frame 7 at
                    // the left, both 40 px above the bottom of the 320 px screen.
                    int v3 = f.handSheet.getWidth() / 10;
                    int n23 = 240 - v3;
                    int n24 = 320 - f.handSheet.getHeight() - 40;
                    g.setClip(n23, n24, v3, f.handSheet.getHeight());
                    g.drawImage(f.handSheet, n23, n24, Graphics.TOP | Graphics.LEFT);
                    int v5 = 320 - f.handSheet.getHeight() - 40;
                    g.setClip(0, v5, v3, f.handSheet.getHeight());
                    g.drawImage(f.handSheet, 0 - v3 * 7, v5, Graphics.TOP | Graphics.LEFT);
                    // Levels without a case, such as 9, draw no arrows.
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
                            // effectSheetB is a 6-frame strip, and frame 5 is selected by shifting
                            // left 5 frame widths.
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

                    if (f.showChoices) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        // Subtraction binds tighter than the shift, so this is (240 - width) / 2,
                        // the centring offset. For a 200 px panel that gives 20. The same pattern
                        // centres every panel below.
                        int v7 = 240 - MahjongCanvas.choicePanelImage.getWidth() >> 1;
                        int n30 = 320 - MahjongCanvas.choicePanelImage.getHeight() >> 1;
                        g2.drawImage(MahjongCanvas.choicePanelImage, v7, n30 - 30, Graphics.TOP | Graphics.LEFT);

                        int n31 = f2.dividerImage.getWidth() / 6;
                        int n32 = f2.dividerImage.getHeight();
                        int n33 = 240 - n31 - 20;
                        int n34 = 320 - n32 >> 1;
                        // The clip is inset 3 px on each side so the frame's border is cut off.
                        // The panel is also lifted 30 px above centre to match the choice panel.
                        g2.setClip(n33 + 3, n34 + 3 - 30, n31 - 6, n32 - 6);
                        g2.drawImage(f2.dividerImage, n33, n34 - 30, Graphics.TOP | Graphics.LEFT);

                        // choiceIconSheet holds 4 frames, but the choice order does not follow
                        // frame order. Choice 0 shows frame 1, 1 shows 3, 2 shows 0 and 3 shows 2.
                        // Any other index draws no icon.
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
                    if (f.flagX) {
                        g.drawImage(gameSpeakImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.setFont(textFont);
                        g.setColor(0xffffff);
                        Graphics g2 = g;
                        MahjongCanvas f2 = this;
                        // offsetX must be a valid index into dialog.lines while flagX is set;
                        // otherwise the array access throws and the catch below ends this frame's
                        // screen.
                        g2.drawString(f2.dialog.lines[f2.offsetX], 10, 2, Graphics.TOP | Graphics.LEFT);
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
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.defaultTiles).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    drawWinnerBanner(graphics);
                    break;
                }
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
                        // On this screen the counters sit 3 px higher than on the other table
                        // screens, which use +1.
                        graphics.drawString(new StringBuffer().append(MahjongCanvas.defaultTiles).toString(), 77, 320 - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        graphics.translate(33, 40);
                        drawHands(graphics);
                        drawDiscardPile(graphics);

                        // The prompt gets a blue outline by drawing it four times, one pixel off
                        // in each direction, then once in white at the centre (40,149). The white
                        // pass must come last.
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
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(waitImage, 33, 75, Graphics.TOP | Graphics.LEFT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        break;
                    }
                    break;
                case 44: {

                    graphics.setClip(0, 0, 240, 320);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);
                    graphics.drawImage(backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xffffff);
                    graphics.setFont(textFont);
                    graphics.drawString(new StringBuffer().append(MahjongCanvas.defaultTiles).toString(), 77, 320 - textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 140, 320 - textFont.getHeight() + 1, Graphics.TOP | Graphics.LEFT);
                    drawDice(graphics);
                    // No translate precedes this in this branch. The origin therefore moves to
                    // (-33,-40) from here to the end of paint, overlay included, and all
                    // coordinates below are relative to that shifted origin.
                    graphics.translate(-33, -40);
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    int v4 = f.pejueImage.getWidth() / 10;
                    int n15 = 240 - v4 >> 1;
                    int n16 = 320 - f.pejueImage.getHeight() - 30;
                    // Each portrait slides 5 px per animFrame2 step, always along the direction
                    // away from its own edge of the screen. The clip and the image must move by
                    // the same amount, or the wrong frame part shows.
                    g.setClip(n15, n16 + f.animFrame2 * 5, v4, f.pejueImage.getHeight());
                    g.drawImage(f.pejueImage, n15, n16 + f.animFrame2 * 5, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 240, 320);
                    // An x of -1 is passed through to drawOutlinedString, as is done for the other
                    // centred names.
                    drawOutlinedString(g, f.playerName, -1, n16 - textFont.getHeight() - 5 + f.animFrame2 * 5, 0xffffff, 0);
                    int n17 = 320 - f.pejueImage.getHeight() >> 1;
                    g.setClip(0 + (-f.animFrame2) * 5, n17, v4, f.pejueImage.getHeight());
                    g.drawImage(f.pejueImage, 0 - v4 * 7 - f.animFrame2 * 5, n17, Graphics.TOP | Graphics.LEFT);
                    int n18 = v4 >> 2;
                    g.setClip(0, 0, 240, 320);
                    drawOutlinedString(g, "\u5c0f\u5029", n18 - f.animFrame2 * 5, n17 - textFont.getHeight() - 5, 0xffffff, 0);
                    // Level 4 reuses the two-opponent layout and level 6 the single one. Levels 7,
                    // 8 and 9 draw the right and top opponents inline with their own names.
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
                            // n19 << 2 is 4 frame widths, so frame 4 of pejueImage is shown.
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
                    // The victory-condition popup shows only while animFrame2 is 26..39. At
                    // exactly 40 the skill popup replaces it, and above 40 the skill screen is
                    // drawn.
                    if (f.animFrame2 > 25 && f.animFrame2 < 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        int n30 = 240 - f2.popupImage.getWidth() >> 1;
                        int n31 = 320 - f2.popupImage.getHeight() >> 1;
                        g2.drawImage(f2.popupImage, n30, n31, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        g2.setFont(textFont);
                        g2.drawString("\u6218\u80dc\u6761\u4ef6", 240 - textFont.stringWidth("\u6218\u80dc\u6761\u4ef6") >> 1, n31 + 5, Graphics.TOP | Graphics.LEFT);
                        // levelNames must have an entry for every currentLevel that reaches here,
                        // including 8. Its width is measured even though level 8 draws fixed text
                        // instead.
                        int n32 = 240 - textFont.stringWidth(f2.levelNames[MahjongCanvas.currentLevel]) >> 1;
                        // Level 8 shows a fixed two-line text, 20 px apart, instead of its
                        // levelNames entry.
                        if (MahjongCanvas.currentLevel != 8) {
                            g2.drawString(f2.levelNames[MahjongCanvas.currentLevel], n32 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g2.drawString("\u8d62\u5149\u4e5d\u5929", n32 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                            g2.drawString("\u7384\u5973\u7684\u94b1", n32 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    if (f.animFrame2 == 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        int n30 = 240 - f2.popupImage.getWidth() >> 1;
                        int n31 = 320 - f2.popupImage.getHeight() >> 1;
                        g2.drawImage(f2.popupImage, n30, n31, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        g2.drawString("\u4f7f\u7528", n30 + 2, n31 + f2.popupImage.getHeight() - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("\u653e\u5f03", n30 + f2.popupImage.getWidth() - MahjongCanvas.textFont.stringWidth("\u653e\u5f03") - 2, n31 + f2.popupImage.getHeight() - MahjongCanvas.textFont.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        g2.setFont(MahjongCanvas.textFont);
                        g2.drawString("\u7279\u6b8a\u6280\u80fd", 240 - MahjongCanvas.textFont.stringWidth("\u7279\u6b8a\u6280\u80fd") >> 1, n31 + 5, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x7dbeac);
                        // Both skill lines are first drawn in the light colour. The line of the
                        // current player is then redrawn on top in the dark colour to mark it, so
                        // this draw order matters.
                        String s2 = new StringBuffer("\u5929\u4f51\u795e\u52a9  ").append(MahjongCanvas.scoreArr[0]).toString();
                        int n33 = 240 - MahjongCanvas.textFont.stringWidth(s2) >> 1;
                        g2.drawString(s2, n33 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                        g2.drawString(new StringBuffer("\u96f7\u9706\u4e00\u51fb  ").append(MahjongCanvas.scoreArr[1]).toString(), n33 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                        g2.setColor(0x0c3c53);
                        // Any currentPlayer other than 0 highlights scoreArr[1]. A count above 0
                        // shows one label, and zero or a negative count shows the other.
                        if (MahjongCanvas.currentPlayer == 0) {
                            g2.drawString(new StringBuffer("\u5929\u4f51\u795e\u52a9  ").append(MahjongCanvas.scoreArr[0]).toString(), n33 + 3, n31 + 42, Graphics.TOP | Graphics.LEFT);
                            int n35 = 240 - MahjongCanvas.textFont.stringWidth("\u514d\u8d39\u4f7f\u7528") >> 1;
                            if (MahjongCanvas.scoreArr[0] > 0) {
                                g2.drawString("\u514d\u8d39\u4f7f\u7528", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g2.drawString("\u4e00\u6b21\u4e24\u5143", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            g2.drawString(new StringBuffer("\u96f7\u9706\u4e00\u51fb  ").append(MahjongCanvas.scoreArr[1]).toString(), n33 + 3, n31 + 42 + 20, Graphics.TOP | Graphics.LEFT);
                            int n35 = 240 - MahjongCanvas.textFont.stringWidth("\u514d\u8d39\u4f7f\u7528") >> 1;
                            if (MahjongCanvas.scoreArr[1] > 0) {
                                g2.drawString("\u514d\u8d39\u4f7f\u7528", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g2.drawString("\u4e00\u6b21\u4e24\u5143", n35 + 3, n31 + 102, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    if (f.animFrame2 > 40) {
                        Graphics g2 = g;
                        MahjongCanvas f2 = f;
                        g2.drawImage(MahjongCanvas.skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // animImage holds 3 rows of tabs, one per animPhase. Row n is shown by
                        // drawing at y = -n * rowHeight, with the clip at the tab's x of 0, 79 or
                        // 160.
                        int v11 = MahjongCanvas.animImage.getWidth();
                        int n36 = MahjongCanvas.animImage.getHeight() / 3;
                        switch (MahjongCanvas.animPhase) {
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
                                f2.drawMenuListK(g2);
                                break;
                            }
                            case 2: {
                                g2.setClip(160, 0, v11, n36);
                                g2.drawImage(MahjongCanvas.animImage, 160, n36 * -2, Graphics.TOP | Graphics.LEFT);
                                g2.setClip(0, 0, 240, 320);
                                f2.drawFilteredMenu(g2);
                                break;
                            }
                        }
                        g2.setClip(0, 0, 240, 320);
                        g2.setColor(0x0b3d56);
                        // The four header values sit at fixed x positions 32, 88, 164 and 217 on
                        // the skill background. Wider numbers can overlap the next field.
                        g2.drawString("" + MahjongCanvas.defaultTiles, 32, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MahjongCanvas.gameMode, 88, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MahjongCanvas.bankScore, 164, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString("" + MahjongCanvas.initialChips, 217, 33, Graphics.TOP | Graphics.LEFT);
                        g2.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                case 200: {
                    Graphics g = graphics;
                    // 13107350 is 0xC80096, the fill colour of the ending screen.
                    graphics.setColor(13107350);
                    g.fillRect(0, 0, 240, 320);
                    g.setColor(0);
                    // The lines are centred one by one and placed 20 px apart from y = 70. Too
                    // many lines run past the 320 px bottom.
                    for (int a30 = 0; a30 < MahjongCanvas.endingLines.length; a30++) {
                        int n3 = 240 - MahjongCanvas.textFont.stringWidth(MahjongCanvas.endingLines[a30]) >> 1;
                        g.drawString(MahjongCanvas.endingLines[a30], n3, 70 + a30 * 20, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                }
                default:
                    break;
            }
            // Every clipMode resets to the full screen, and other clipMode values leave the clip
            // as the screen left it.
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
            // The small system font is set after every screen, so later overlay text uses it
            // unless the overlay sets its own.
            currentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(currentFont);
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
                // loadingBar holds two rows. The top half is the empty bar, drawn whole. The
                // bottom half is the filled bar, shifted up one row and clipped to animFrame2 px
                // wide. animFrame2 is thus the fill width in pixels, and 0 shows an empty bar.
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
                // The first logo shows while animFrame2 is below 10, then the second one.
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
                // The middle title layer scrolls down by frameCounter px, while layer 2 stays
                // fixed below it and layer 0 is drawn over both.
                g8.drawImage(GameImages.titleImages[1], 0, 211 + frameCounter, Graphics.TOP | Graphics.LEFT);
                g8.drawImage(GameImages.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                // Sparkle images appear only on these exact frameCounter values, each for a single
                // frame.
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
                int v8 = GameImages.titleImages[6].getWidth();
                // titleImages[6] is a column of 8 menu labels, and mode selects the row shown.
                // Mode must stay in 0..7, or the clip shows a blank area.
                int n23 = GameImages.titleImages[6].getHeight() / 8;
                int n24 = 240 - v8 - 13;
                int n25 = 320 - n23 - 13;
                g8.setClip(n24, n25, v8, n23);
                g8.drawImage(GameImages.titleImages[6], n24, n25 - f8.mode * n23, Graphics.TOP | Graphics.LEFT);
                // titleImages[5] holds two arrow frames side by side. The left arrow uses frame 0
                // and the right arrow frame 1, via the -v9 shift.
                int v9 = GameImages.titleImages[5].getWidth() / 2;
                int n26 = GameImages.titleImages[5].getHeight();
                g8.setClip(n24 - 11, n25 + 3, v9, n26);
                g8.drawImage(GameImages.titleImages[5], n24 - 11, n25 + 3, Graphics.TOP | Graphics.LEFT);
                g8.setClip(n24 + GameImages.titleImages[6].getWidth() + 3, n25 + 3, v9, n26);
                g8.drawImage(GameImages.titleImages[5], n24 + GameImages.titleImages[6].getWidth() + 3 - v9, n25 + 3, Graphics.TOP | Graphics.LEFT);
                g8.setClip(0, 0, 240, 320);
            } else if (frameCounter2 != 15) {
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
                    // The title is centred using the width of a different string of the same
                    // length, so the two must stay equal in width.
                    g8.drawString("\u6e38\u620f\u8bbe\u7f6e", 240 - titleFont.stringWidth("\u6e38\u620f\u5173\u4e8e") >> 1, 6, Graphics.TOP | Graphics.LEFT);
                    g8.setFont(MahjongCanvas.textFont);
                    g8.drawString("\u786e\u5b9a", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
                    g8.drawString("\u8fd4\u56de", 230, 317, Graphics.BOTTOM | Graphics.RIGHT);
                    String s = "\u97f3        \u4e50 ---  \u5f00";
                    String s2 = "\u97f3        \u4e50 ---  \u5173";
                    String s3 = "\u53d1\u724c\u901f\u5ea6 ---  \u5feb";
                    String s4 = "\u53d1\u724c\u901f\u5ea6 ---  \u6162";
                    // The cursor sits at y = 106 for menuCursor 0 and y = 136 for 1.
                    g8.drawImage(GameImages.cursorImage, 60, 106 + menuCursor * 30, Graphics.TOP | Graphics.LEFT);
                    g8.setColor(0x156c99);
                    // This switch and the next each draw exactly one of the two rows, in different
                    // colours. Each row is drawn once per frame, and its colour depends on
                    // menuCursor.
                    switch (menuCursor) {
                        case 0: {
                            // The exiting flag here picks between the two speed labels on the 136
                            // row.
                            if (exiting) {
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
                            if (exiting) {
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
                    g8.drawImage(f8.buttonImage, 56, 102, Graphics.TOP | Graphics.LEFT);
                    g8.drawImage(f8.buttonImage, 104, 102, Graphics.TOP | Graphics.LEFT);
                    // cursorY 0 puts the focus frame at x = 102, around the right button at 104.
                    // cursorY 1 puts it at 54, around the left button at 56.
                    g8.drawImage(f8.frameImage, 104 - 48 * f8.cursorY - 2, 100, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 21) {
                    drawAbout(graphics);
                } else if (frameCounter2 == 99) {
                    drawAnimatedSprite(graphics);
                    graphics.setColor(0);
                    // Black bars of curtainHeight px cover the top and bottom of the sprite
                    // screen. At 160 they meet and hide it completely.
                    graphics.fillRect(0, 0, 240, curtainHeight);
                    graphics.fillRect(0, 320 - curtainHeight, 240, curtainHeight);
                } else if (frameCounter2 == 94) {
                    Graphics g = graphics;
                    MahjongCanvas f = this;
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.setFont(textFont);
                    int n39 = 240 - textFont.stringWidth("\u52a0\u8f7d\u4e2d....") >> 1;
                    // loadFrame 0..3 adds one to four dots. Any other value draws only the black
                    // screen. The centre is fixed on the four-dot width, so the text does not
                    // shift as dots are added.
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
                    g8.drawImage(skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    int v6 = animImage.getWidth();
                    int n57 = animImage.getHeight() / 3;
                    // This skill screen has no tab for phase 0, so phase 0 shows only the
                    // background and header values.
                    switch (animPhase) {
                        case 1:
                            g8.setClip(79, 0, v6, n57);
                            g8.drawImage(animImage, 79, -n57, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawMenuListK(g8);
                            break;
                        case 2:
                            g8.setClip(160, 0, v6, n57);
                            g8.drawImage(animImage, 160, n57 * -2, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawFilteredMenu(g8);
                            break;
                    }
                    g8.setClip(0, 0, 240, 320);
                    g8.setColor(0x0b3d56);
                    g8.drawString("" + defaultTiles, 32, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + gameMode, 88, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + bankScore, 164, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + initialChips, 217, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 96) {
                    Graphics g8 = graphics;
                    graphics.drawImage(GameImages.sceneImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                    // The scene draws without its sprite while sprites is null.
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
                    // The focus marker sits left of the focused label, its own width plus 10 px
                    // away. The focused label is redrawn darker over the normal one.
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
                    drawPromptScene(graphics);
                } else if (frameCounter2 == 98) {
                    Graphics g8 = graphics;
                    MahjongCanvas f8 = this;
                    g8.drawImage(skillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    int v6 = animImage.getWidth();
                    int n57 = animImage.getHeight() / 3;
                    // This variant uses drawMenuListAlt for phase 0, where the screen at code 44
                    // uses drawMenuList.
                    switch (animPhase) {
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
                            f8.drawMenuListK(g8);
                            break;
                        case 2:
                            g8.setClip(160, 0, v6, n57);
                            g8.drawImage(animImage, 160, n57 * -2, Graphics.TOP | Graphics.LEFT);
                            g8.setClip(0, 0, 240, 320);
                            f8.drawFilteredMenu(g8);
                            break;
                    }
                    g8.setClip(0, 0, 240, 320);
                    g8.setColor(0x0b3d56);
                    g8.drawString("" + defaultTiles, 32, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + gameMode, 88, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + bankScore, 164, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString("" + initialChips, 217, 33, Graphics.TOP | Graphics.LEFT);
                    g8.drawString(new StringBuffer().append(MJGame.displayStats[0]).toString(), 115, 304, Graphics.TOP | Graphics.LEFT);
                } else if (frameCounter2 == 100) {
                    drawDialog(graphics);
                } else if (frameCounter2 == 101) {
                    drawNameBox(graphics);
                } else if (frameCounter2 == 102) {
                    drawLoadingScreen(graphics);
                } else if (frameCounter2 == 103) {
                    drawChoiceBox(graphics);
                } else if (frameCounter2 == 104) {
                    drawBackdrop(graphics);
                } else if (frameCounter2 == 105) {
                    drawMainMenu(graphics);
                } else if (frameCounter2 == 106) {
                    drawSceneOne(graphics);
                } else if (frameCounter2 == 150) {
                    drawHeroPanel(graphics);
                } else if (frameCounter2 == 107) {
                    drawSceneOneBase(graphics);
                } else if (frameCounter2 == 108) {
                    drawSpeakerBarA(graphics);
                } else if (frameCounter2 == 109) {
                    drawCompassStart(graphics);
                } else if (frameCounter2 == 110) {
                    drawSpeakerBarB(graphics);
                } else if (frameCounter2 == 111) {
                    drawSceneTwo(graphics);
                } else if (frameCounter2 == 112) {
                    drawSceneTwoBase(graphics);
                } else if (frameCounter2 == 113) {
                    drawCompassStart(graphics);
                } else if (frameCounter2 == 114) {
                    drawSpeakerBarC(graphics);
                } else if (frameCounter2 == 115) {
                    drawSceneThree(graphics);
                } else if (frameCounter2 == 116) {
                    drawSceneThreeBase(graphics);
                } else if (frameCounter2 == 117) {
                    drawSpeakerBarD(graphics);
                } else if (frameCounter2 == 118) {
                    drawSpeakerBarE(graphics);
                } else if (frameCounter2 == 119) {
                    drawSceneFour(graphics);
                } else if (frameCounter2 == 120) {
                    drawTransitionBase(graphics);
                } else if (frameCounter2 == 121) {
                    drawSceneIntro(graphics);
                } else if (frameCounter2 == 122) {
                    drawSpeakerBarF(graphics);
                } else if (frameCounter2 == 123) {
                    drawStage(graphics);
                } else if (frameCounter2 == 124) {
                    drawStoryStrip(graphics);
                } else if (frameCounter2 == 125) {
                    drawPromptSceneB(graphics);
                } else if (frameCounter2 == 126) {
                    drawDialogBox(graphics);
                } else if (frameCounter2 == 127) {
                    drawSceneTwo2(graphics);
                } else if (frameCounter2 == 128) {
                    drawSceneTwoStrip(graphics);
                } else if (frameCounter2 == 129) {
                    drawConfirmPrompt(graphics);
                } else if (frameCounter2 == 130) {
                    drawChoicePanel(graphics);
                } else if (frameCounter2 == 131) {
                    drawSceneThree2(graphics);
                } else if (frameCounter2 == 132) {
                    drawSceneThreeStrip(graphics);
                } else if (frameCounter2 == 133) {
                    drawBossPrompt(graphics);
                } else if (frameCounter2 == 134) {
                    drawInfoPanel(graphics);
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
        if (isFlashing) {
            // The step is pre-incremented, so the first flash frame already shows step 1. It
            // clamps at 6, which leaves cases 0 and 7 unreached as the code stands. The rectangle
            // grows every two frames: 10x10, then 30x20, then 80x40, then 120x50, each roughly
            // centred near (120,160).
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
                    // then can bonusCount2 in 5..9 end the game. The reset of flashStep to 0 lets
                    // the next flash start from the small rectangle.
                    if (++flashTimer > 10) {
                        flashTimer = 0;
                        flashStep = 0;
                        isFlashing = false;
                        // Values outside 5..9, including 0 and 10 or more, end the flash without
                        // setting isGameOver.
                        if (bonusCount2 >= 5 && bonusCount2 <= 9) {
                            isGameOver = true;
                        }
                    }
                    drawMessage(graphics);
                    break;
                }
            }
        } else if (isGameOver) {
            drawSmokeMessage(graphics);
        } else if (audioReady) {
            drawItemPrompt(graphics);
        }
    }

}
