import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MahjongCanvas extends Canvas implements Runnable {
   
    private static Font textFont;
    private static Font titleFont;
    public boolean ready;
   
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
    public static byte difficulty;
    public static byte menuCursor;
    public static int frameCounter;
    public boolean dialogVisible;
    public boolean choiceVisible;
    public int bonusCount;
    public Tile currentTile;
    public boolean highlighted;
    public static Tile dealerCard;
    public static Tile lastCard;
    public static Sprite[] sprites;
    public static int pageIndex;
    protected static boolean fading;
    protected static int autoTimer;
    protected Config dialog;
    public String playerName;
    public static boolean debugFlag;
    public boolean loading;
    public static byte bonusByte;
    public static int barHeight;
    public static byte[] keyBytes;
    private static Image backdrop;
    byte loadFrame;
    public static boolean skipMode;
    public static byte loading2;
   
    private static final String[] loadingLines;

    /**
     * Draws the prologue text panel, then the current speaker's name in the bottom panel. Speaker
     * code 0 is the fixed companion name and 1 is the player's name. Any other code draws no name.
     */
    private void drawNameBox(Graphics g) {
        drawTextPanel(g, GameImages.prologueImages, this.dialog.prologueSpeakers);
        if (GameImages.prologueImages != null) {
            switch(this.dialog.prologueSpeakers[this.dialog.lineIndex]) {
                case 0:
                    g.setColor(13107350);
                    // Name text sits 5 px below the top edge of the bottom panel, which is image
                    // index 1 anchored to the screen bottom.
                    g.drawString("小倩 : ", 10, 320 - GameImages.prologueImages[1].getHeight() + 5, 20);
                    break;
                case 1:
                    g.setColor(13107350);
                    int y = 320 - GameImages.prologueImages[1].getHeight();
                    g.drawString(this.playerName + " : ", 10, y + 5, 20);
            }
        }

        // The grid fill is drawn last so it covers the whole scene during a fade.
        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    private void drawLoadingScreen(Graphics g) {
        // A nonzero loading2 shows the plain loading screen. The intro dialogue is drawn only when
        // loading2 is zero and the intro images are loaded.
        if (loading2 != 0) {
            loadFrame++;
            // loadFrame cycles 0 to 11. Each dot count below lasts four frames, so one full cycle
            // of the dots takes twelve frames.
            if (loadFrame > 11) {
                loadFrame = 0;
            }

            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0);

            for (int i = 0; i < loadingLines.length; i++) {
                // Centres each line horizontally. A 60 px wide line gives (240 - 60) >> 1 = 90.
                int lineX = (240 - textFont.stringWidth(loadingLines[i])) >> 1;
                // Lines are stacked 20 px apart starting at y 70. Anchor 0 is treated by MIDP as
                // top-left.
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
            drawTextPanel(g, GameImages.introImages, this.dialog.introSpeakers);

            switch(this.dialog.introSpeakers[this.dialog.lineIndex]) {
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
     * Speaker codes 0, 1 and 2 select the name label. In skipMode the normal label is replaced by
     * a fixed name plus continue and skip prompts in the bottom corners.
     */
    private void drawChoiceBox(Graphics g) {
        if (GameImages.dajiImages != null) {
            drawTextPanel(g, GameImages.dajiImages, this.dialog.dajiSpeakers);
            if (!skipMode) {
                switch(this.dialog.dajiSpeakers[this.dialog.lineIndex]) {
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
                // Both prompts sit 5 px above the bottom edge. The right one is right-aligned by
                // subtracting its own width.
                g.drawString("继续", 5, 320 - textFont.getHeight() - 5, 0);
                g.drawString("跳过", 240 - textFont.stringWidth("跳过") - 5, 320 - textFont.getHeight() - 5, 0);
            }
        }

        if (fading) {
            this.fillGrid(g, autoTimer);
        }

    }

    /**
     * The backdrop is optional. A null backdrop still lets the fade grid draw over whatever is on
     * screen.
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
     * Menu rows start at y 80 with a 25 px pitch, so cursor row 2 sits at y 130. The cursor marker
     * is drawn 30 px left of the shared text column.
     */
    private static void drawMainMenu(Graphics g) {
        g.drawImage(GameImages.menuImages[0], 0, 0, 20);
        g.setColor(670807);
        g.setFont(titleFont);
        g.drawString("主菜单", (240 - titleFont.stringWidth("主菜单")) >> 1, 6, 20);
        g.setFont(textFont);
        // Anchor 36 is bottom-left and 40 is bottom-right, placing the soft-key labels in the
        // screen corners at y 317.
        g.drawString("确定", 10, 317, 36);
        g.drawString("返回", 230, 317, 40);
        String[] menuItems = new String[]{"继续游戏", "存储游戏", "游戏帮助", "游戏关于", "返回菜单", "退出游戏"};
        // All rows share the x of the first item, so they align left rather than each being
        // centred.
        int menuX = (240 - textFont.stringWidth("继续游戏")) >> 1;
       
        g.drawImage(GameImages.menuImages[1], menuX - 30, 80 + menuCursor * 25, 20);
       
        // The selected row gets its own colour; every other row uses the normal colour.
        for(int i = 0; i < menuItems.length; ++i) {
            if (menuCursor != i) {
                g.setColor(1404057);
                g.drawString(menuItems[i], menuX, 80 + i * 25, 20);
            } else if (menuCursor == i) {
                g.setColor(670805);
                g.drawString(menuItems[i], menuX, 80 + i * 25, 20);
            }
        }

        // The confirmation box overlays the selected row. Text is drawn only for rows 1, 4 and 5;
        // other rows show an empty box.
        if (debugFlag) {
            String[] dialogTexts = new String[]{"存储成功", "是否返回", "是否离开？"};
            int dialogX = (240 - GameImages.menuImages[2].getWidth()) >> 1;
            g.drawImage(GameImages.menuImages[2], dialogX, 80 + menuCursor * 25, 20);
           
            switch(menuCursor) {
                case 1:
                    int textX1 = (240 - titleFont.stringWidth("存储成功")) >> 1;
                    // The message is offset 9 px down inside the box.
                    g.drawString(dialogTexts[0], textX1, 80 + menuCursor * 25 + 9, 20);
                    break;
                case 4:
                    int textX2 = (240 - titleFont.stringWidth("是否返回")) >> 1;
                    g.drawString(dialogTexts[1], textX2, 80 + menuCursor * 25 + 9, 20);
                    break;
                case 5:
                    int textX3 = (240 - titleFont.stringWidth("是否离开")) >> 1;
                    g.drawString(dialogTexts[2], textX3, 80 + menuCursor * 25 + 9, 20);
            }
        }

    }

    private void drawSceneOne(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        // Sprites are positioned relative to the screen centre of the 240x320 canvas. The origin
        // is restored before the full-screen overlay.
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
        }

        sprites[1].draw(g, 0, 0);
        g.translate(-120, -160);
        // Overlay strength follows the page step
        switch(pageIndex) {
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
     * Paints only the background and the first sprite. It returns with the origin still translated
     * by (120, 160), so the caller must translate back or draw relative to the screen centre.
     */
    private static void drawSceneOneBase(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
        }

    }

    /**
     * Uses the first entry of the speaker-set table, indexed by the shared dialogue line index.
     * lineIndex must stay within that array's length.
     */
    private void drawSpeakerBarA(Graphics g) {
        drawTextPanel(g, GameImages.dajiImages, this.dialog.dajiSpeakerSets[0]);
        switch(this.dialog.dajiSpeakerSets[0][this.dialog.lineIndex]) {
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
     * The compass overlay is centred on both axes and shown only while loading is true. The fade
     * is drawn only when compass images exist.
     */
    private void drawCompassStart(Graphics g) {
        if (GameImages.compassImages != null) {
            g.drawImage(GameImages.compassImages[0], 0, 0, 20);
            if (loading) {
                int compassX = (240 - GameImages.compassImages[1].getWidth()) >> 1;
                int compassY = (320 - GameImages.compassImages[1].getHeight()) >> 1;
                g.drawImage(GameImages.compassImages[1], compassX, compassY, 20);
                g.setColor(13107350);
                g.drawString("罗盘启动中", (240 - textFont.stringWidth("得到罗盘")) >> 1, (320 - textFont.getHeight()) >> 1, 20);
            }

            if (fading) {
                this.fillGrid(g, autoTimer);
            }
        }

    }

    /**
     * In skipMode the normal speaker label is replaced by a fixed name and the continue and skip
     * prompts.
     */
    private void drawSpeakerBarB(Graphics g) {
        drawTextPanel(g, GameImages.yangImages, this.dialog.yangSpeakers);
        if (GameImages.yangImages != null) {
            if (!skipMode) {
                switch(this.dialog.yangSpeakers[this.dialog.lineIndex]) {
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

    private void drawSceneTwo(Graphics g) {
        g.drawImage(GameImages.yangImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

        sprites[1].draw(g, 0, 0);
        g.translate(-120, -160);
        switch(pageIndex) {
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
     * Paints only the background and the first sprite. It returns with the origin still translated
     * by (120, 160), which the caller must account for.
     */
    private static void drawSceneTwoBase(Graphics g) {
        g.drawImage(GameImages.yangImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

    }

    private void drawSpeakerBarC(Graphics g) {
        if (GameImages.chenImages != null) {
            drawTextPanel(g, GameImages.chenImages, this.dialog.chenSpeakers);
            if (!skipMode) {
                switch(this.dialog.chenSpeakers[this.dialog.lineIndex]) {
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

    private void drawSceneThree(Graphics g) {
        g.drawImage(GameImages.chenImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

        sprites[1].draw(g, 0, 0);
        g.translate(-120, -160);
        switch(pageIndex) {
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
     * Paints only the background and the first sprite. It returns with the origin still translated
     * by (120, 160), which the caller must account for.
     */
    private static void drawSceneThreeBase(Graphics g) {
        g.drawImage(GameImages.chenImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 0);
        }

    }

    /**
     * Shares the intro images with the loading screen but reads its own speaker table. Only codes
     * 0 and 1 draw a name.
     */
    private void drawSpeakerBarD(Graphics g) {
        drawTextPanel(g, GameImages.introImages, this.dialog.introReplySpeakers);
        if (GameImages.introImages != null) {
            switch(this.dialog.introReplySpeakers[this.dialog.lineIndex]) {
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
     * other bars.
     */
    private void drawSpeakerBarE(Graphics g) {
        if (GameImages.dajiImages != null) {
            drawTextPanel(g, GameImages.dajiImages, this.dialog.dajiReplySpeakers);
            if (!skipMode) {
                switch(this.dialog.dajiReplySpeakers[this.dialog.lineIndex]) {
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

    private void drawSceneFour(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        // Both sprites are drawn only when the array exists. The translation is undone either way.
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
            sprites[1].draw(g, 0, 0);
        }

        g.translate(-120, -160);
        switch(pageIndex) {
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
     * Paints the stage background and the first sprite, then, past a progress threshold, a row of
     * revealed cells. It leaves the clip set to the last cell.
     */
    private static void drawTransitionBase(Graphics g) {
        g.drawImage(GameImages.stageImages[0], 0, 0, 20);
        g.translate(120, 160);
        if (sprites != null) {
            sprites[0].draw(g, 0, 50);
        }

        // The cell strip is drawn only once keyBytes[0] reaches 3. Otherwise the method returns
        // with the origin still translated by (120, 160).
        if (keyBytes[0] >= 3) {
            g.translate(-120, -160);
            // The strip image holds eight equal-width cells
            int chunkW = GameImages.stageImages[1].getWidth() / 8;
            int chunkH = GameImages.stageImages[1].getHeight();

            // Fills whole cells from index 8 down to 8 - bonusByte, so a larger bonusByte reveals
            // more cells leftward. For bonusByte 2, cells 8, 7 and 6 are drawn.
            for(int i = 8; i >= 8 - bonusByte; --i) {
                // The clip limits drawing to one cell's slot. The image is then shifted left by i
                // * chunkW so that cell i of the strip lands inside the slot.
                g.setClip(10 + i * (chunkW + 5), 5, chunkW, chunkH);
                g.drawImage(GameImages.stageImages[1], 10 + i * (chunkW + 5) - i * chunkW, 5, 20);
            }

            // The next cell to the left is only partly revealed, clipped to barHeight rather than
            // the full cell height. This lets it grow as barHeight rises.
            g.setClip(10 + (8 - bonusByte - 1) * (chunkW + 5), 5, chunkW, barHeight);
            g.drawImage(GameImages.stageImages[1], 10 + (8 - bonusByte - 1) * (chunkW + 5) - (8 - bonusByte - 1) * chunkW, 5, 20);
        }

    }

    /**
     * The banner, image 4, is stacked directly above the bottom panel, image 1, and both are
     * anchored to the screen bottom.
     */
    private void drawSceneIntro(Graphics g) {
        g.drawImage(GameImages.introImages[0], 0, 0, 0);
        int bannerY = 320 - GameImages.introImages[1].getHeight() - GameImages.introImages[4].getHeight();
        g.drawImage(GameImages.introImages[4], 0, bannerY, 20);
        g.drawImage(GameImages.introImages[1], 0, 320 - GameImages.introImages[1].getHeight(), 0);
        g.setColor(736596);
        int textY = 320 - GameImages.introImages[1].getHeight();

        // Every dialogue line is drawn at once, 17 px apart, starting 5 px into the panel. The
        // panel must be tall enough for all of them.
        for(int i = 0; i < this.dialog.lines.length; ++i) {
            g.drawString(this.dialog.lines[i], 10, textY + 5 + i * 17, 20);
        }

        // The name is drawn after the lines in a different colour, at the same spot as the first
        // line.
        g.setColor(13107350);
        g.drawString("小倩 : ", 10, 320 - GameImages.introImages[1].getHeight() + 5, 20);
    }

    /**
     * Reads the yang reply speaker table. skipMode shows the fixed prompts instead of the speaker
     * name.
     */
    private void drawSpeakerBarF(Graphics g) {
        if (GameImages.yangImages != null) {
            drawTextPanel(g, GameImages.yangImages, this.dialog.yangReplySpeakers);
            if (!skipMode) {
                switch(this.dialog.yangReplySpeakers[this.dialog.lineIndex]) {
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
}
