import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the game screens on a fixed 240x320 layout. Every clip reset below uses that
 * full size, and all x/y literals assume it.
 */
public final class MahjongCanvas extends Canvas implements Runnable {
    private MJGame game;
    public int tick;
    public int counter;
    private int busyCount;

    public int keyActive;
    public int cursorX2;
    public int cursorX;
    public int discardCount;

    public int actionCode;
    public boolean active;
    private int skinIndex;
    public int animFrame2;

    private static Image[] cardsBackImages;
    private static Image[] actionImages;
    public static Image eatActionsImage;
    private static Image arrowImage;
    private static Image dealerImage;
    private static Image[] effectImages;
    private static Image backgroundImage;

    private int roundStep;
    private Board board;

    private Vector lineList;
    private int[] roundScores;

    public int comboCount;
    public int bonusCount;
    public int chowCount;
    public int minPoints;

    public boolean[] selected;
    public int chosen;
    public Tile[][] tileGrid;
    public Vector messages;

    public static int bonusCount2;

    private static Font textFont;
    private static Font titleFont;

    private int rowCount;
    private int colCount;
    
    public static String[] helpLines;
    public static boolean ready;
    public static boolean hasWindRound;
    public static boolean hasWindSeat;
    public static boolean isTouchMode;
    public static boolean hintOn;
    public static boolean firstTurn;
    public static boolean initialized;
    static byte flagByte;

    private void drawSelectionBar(Graphics graphics) {
        // skinIndex is 1-based, so each image array is read at skinIndex - 1. A skinIndex of 0
        // would index -1.
        drawClippedImage(graphics, actionImages[skinIndex - 1], 43, 148, 91, 17, 0, 17);
        int index;
        // bonusCount picks the bar mode. 1 is five toggle slots 18px wide, 2 is three chow choices
        // 28px wide, and 3 is an arrow only. Any other value draws just the base strip.
        switch (bonusCount) {
            case 1:
                for(index = 0; index < 5; ++index) {
                    if (selected[index]) {
                        // A selected slot is copied from row 0 of the strip over the row-17 base.
                        // Slot 2 copies source x 36 to screen x 79.
                        drawClippedImage(graphics, actionImages[skinIndex - 1], 43 + index * 18, 148, 18, 17, index * 18, 0);
                    }
                }

                graphics.setClip(0, 0, 240, 320);
                // The arrow follows chosen in 18px steps, offset 5px into the slot. For chosen 2
                // that is x 84.
                graphics.drawImage(arrowImage, 48 + chosen * 18, 142, 20);
                break;
            case 2:
                for(index = 0; index < 3; ++index) {
                    // A null tileGrid row picks the lower half of eatActionsImage (source y 17)
                    // for that choice, otherwise the upper half.
                    int sourceY = tileGrid[index] == null ? 17 : 0;
                    drawClippedImage(graphics, eatActionsImage, 50 + index * '\u001c', 131, 28, 18, index * 28, sourceY);
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawImage(arrowImage, 59 + chosen * 25, 125, 20);
                break;
            default:
                if (bonusCount == 3) {
                    int size = messages.size();
                    for(index = 0; index < size; ++index) {
                        graphics.setClip(0, 0, 240, 320);
                        graphics.drawImage(arrowImage, 43 + chosen * 22 + 8, 114, 20);
                    }
                }
        }

    }

    /**
     * Result screen. MJGame.winner must be 1..4 because it is used as winner - 1 to index players
     * and roundScores. Seat 1 is the local player and reads from game.player and board. Other
     * seats read from game.computer.
     */
    private void drawWinnerBanner(Graphics graphics) {
        String text = "";
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        int winner = MJGame.winner;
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
        // The discarder's seat is shown only when the hand was won off a discard. A self-drawn win
        // leaves that line blank.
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

        Vector lines = this.lineList;
        // lineList must hold at least one Hashtable with "name" (String) and "score" (Integer).
        // Only the first entry sets the headline. An empty list throws here.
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

        // hintOn takes priority over initialized, and both take priority over the composed text.
        // Only one string is ever drawn at y 97.
        if (hintOn) {
            graphics.drawString("天胡", 41, 97, 0);
        } else if (initialized) {
            graphics.drawString("人胡", 41, 97, 0);
        } else {
            // Extras are appended only when isTouchMode is true. With it false, the headline name
            // is drawn alone.
            if (MJGame.winner == 1 && board.selfDrawn || MJGame.winner != 1 && game.computer.players[winner - 1].selfDrawn) {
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

        // Rows are 16px apart (seat << 4). Seat 2 lands at y 213, with the round score at x 91 and
        // the running total at x 142.
        for(int seat = 0; seat < 4; ++seat) {
            graphics.drawString((new StringBuffer()).append(roundScores[seat]).toString(), 91, 181 + (seat << 4), 0);
            graphics.drawString((new StringBuffer()).append(MJGame.totalScores[seat]).toString(), 142, 181 + (seat << 4), 0);
        }

        graphics.drawString((new StringBuffer()).append(roundScores[winner - 1]).toString(), 102, 241, 0);
    }

    private void drawHandTiles(Graphics graphics) {
        graphics.setColor(16776960);
        graphics.drawRect(23, 22, 130, 164);

        int index;
        int column;
        int face;
        // Pool tiles are laid 9 per row at 14x17. Index 10 is row 1, column 1, drawn at (39, 41).
        for(index = 0; index < board.tiles.size(); ++index) {
            Tile tile = (Tile) board.tiles.elementAt(index);
            int row = index / 9;
            column = index % 9;
            face = tile.face;
            drawTileFace(graphics, 25 + column * 14, 24 + row * 17, 7, face);
        }

        TileList[] hands;
        // getHands may return null, for example before dealing. In that case no tile backs are
        // drawn.
        if ((hands = game.getHands()) != null) {
            for(int player = 0; player < 4; ++player) {
                for(int slot = 0; slot < hands[player].size(); ++slot) {
                    this.drawSidePlayerTileBack(graphics, slot, player);
                }
            }
        }

    }

    /**
     * Player 0 is drawn at y 188 and player 2 at y 0, stepping 14px across. Players 1 and 3 are
     * columns at x 1 and x 158, stepping 16px down. Any other player value draws nothing.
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

    private void drawDice(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        // From here every coordinate, including setClip, is offset by (33, 40). This method does
        // not undo the translation.
        graphics.translate(33, 40);
        // Entries 0..7 place the rolling dice for each animation frame. Entries 8 and 9 place the
        // two settled dice.
        int[][] positions = new int[][]{{39, 71}, {68, 72}, {62, 75}, {56, 76}, {53, 80}, {50, 83}, {52, 87}, {50, 92}, {51, 93}, {102, 102}};
        int index;
        // animFrame2 values 5..12 map to frames 0..7. Each frame uses two frameSizes entries, one
        // per die.
        if (animFrame2 > 4 && animFrame2 < 13) {
            int[][] offsets = new int[][]{{12, 7}, {14, 8}, {18, 9}, {23, 11}, {29, 11}, {36, 11}, {44, 11}, {49, 10}};
            int[][] frameSizes = new int[][]{{15, 14}, {15, 14}, {15, 13}, {15, 14}, {15, 14}, {16, 15}, {16, 16}, {18, 17}, {16, 16}, {17, 18}, {17, 14}, {18, 16}, {16, 16}, {15, 18}, {16, 18}, {16, 18}};
            int frame = this.animFrame2 - 5;
            int sourceX = 0;

            // each frame holds two dice images laid side by side in the strip
            for(index = 0; index < frame << 1; ++index) {
                // sourceX sums the widths of all earlier dice in the strip. For frame 2 that is
                // 15+15+15+15 = 60.
                sourceX += frameSizes[index][0];
            }

            drawClippedImage(graphics, effectImages[0], positions[frame][0], positions[frame][1], frameSizes[frame << 1][0], frameSizes[frame << 1][1], sourceX, 0);
            // The second die is drawn at the frame's offset from the first. Its source starts
            // right after the first die's width.
            drawClippedImage(graphics, effectImages[0], positions[frame][0] + offsets[frame][0], positions[frame][1] + offsets[frame][1], frameSizes[(frame << 1) + 1][0], frameSizes[(frame << 1) + 1][1], sourceX + frameSizes[frame << 1][0], 0);
        } else if (animFrame2 == 13) {
            // The dice are rolled only on frame 13. Later frames redraw the stored rowCount and
            // colCount, so the faces stay fixed.
            Random random = new Random();
            int value = random.nextInt();
            int absValue = Math.abs(value);
            // The result 2..6 selects the face at source x 15*(n-1). A roll of 4 reads from x 45.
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

        // The walls build up in stages as animFrame2 passes 1, 2, 3 and 4. Once a stage appears,
        // it stays for all later frames.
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

        // The dealer marker shows only before the dice start rolling (frames <= 4). A dealer
        // outside 1..4 draws it at (0,0).
        if (animFrame2 <= 4) {
            int dealerX = 0;
            int dealerY = 0;
            switch (MJGame.dealer) {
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
     * Clears the per-round counters and flags. tick, busyCount, skinIndex and board are left as
     * they are.
     */
    public final void resetRound() {
        this.active = false;
        this.keyActive = 0;
        this.counter = 0;
        this.discardCount = 0;
        this.comboCount = 0;
        this.cursorX2 = 0;
        this.chowCount = 0;
        this.roundStep = 0;
        this.actionCode = 0;
        this.minPoints = 0;
    }

    /**
     * Never lets busyCount drop below zero, so an extra end has no effect. Pair each beginBusy
     * with one endBusy.
     */
    public final void endBusy() {
        if (busyCount > 0) {
            --busyCount;
        }

    }

    public final void beginBusy() {
        ++busyCount;
    }

    /**
     * flagByte selects the help page. Lines 0..10 are page 0, 11..21 are page 1, and 22 to the end
     * are page 2. Each page starts at y 50 with a 20px step.
     */
    private static void drawHelpPage(Graphics graphics) {
        graphics.drawImage(Resources.images[7], 0, 0, 20);
        graphics.setColor(670807);
        graphics.setFont(titleFont);
        int line = 0;
        // Subtraction binds tighter than >>, so this is (240 - width) / 2, which centres the text
        // horizontally.
        int titleX = 240 - titleFont.stringWidth("游戏关于") >> 1;
        graphics.drawString("游戏帮助", titleX, 6, 20);
        graphics.setFont(textFont);
        int x;
        int y;
        if (flagByte == 0) {
            for(line = 0; line < 11; ++line) {
                x = 240 - titleFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + line * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        } else if (flagByte == 1) {
            for(line = 11; line < 22; ++line) {
                x = 240 - titleFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + (line - 11) * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        } else if (flagByte == 2) {
            for(line = 22; line < helpLines.length; ++line) {
                x = 240 - titleFont.stringWidth(helpLines[line]) >> 1;
                y = 50 + (line - 22) * 20;
                graphics.drawString(helpLines[line], x, y, 0);
            }
        }

        int pageX = 240 - titleFont.stringWidth((new StringBuffer(String.valueOf(flagByte + 1))).append("/2").toString()) >> 1;
        // Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT, so these labels sit on the
        // bottom edge at y 317.
        graphics.drawString((new StringBuffer(String.valueOf(flagByte + 1))).append("/3").toString(), pageX, 317, 36);
        graphics.drawString("翻页", 10, 317, 36);
        graphics.drawString("返回", 230, 317, 40);
    }

    /**
     * Shows a single status line centred on screen for bonusCount2 values 0..20. Any other value
     * draws nothing.
     */
    private static void drawMessage(Graphics graphics) {
        graphics.setColor(1905089);
        graphics.setFont(textFont);
        // This is (320 - fontHeight) / 2, the top y that centres one line vertically.
        int y = 320 - textFont.getHeight() >> 1;
        int x;
        switch (bonusCount2) {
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

}
