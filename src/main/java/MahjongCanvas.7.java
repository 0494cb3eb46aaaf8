import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the scenes, dialogues, menus and prompts on a fixed 240x320 screen. Anchor 20
 * is TOP|LEFT, and anchor 0 places text the same way.
 */
public final class MahjongCanvas extends Canvas implements Runnable {
    private static Font textFont;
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
    public boolean paused;
    public static Image splashImage;
    public int score;
    public static int screenState;
    public static Animation[] animations;
    public static int fadeStep;
    protected static boolean fadeIn;
    protected static boolean gridFadeActive;
    protected static int gridFadeSize;
    protected static boolean soundEnabled;
    protected Script script;
    public String playerName;
    public static byte fullMeterUnits;
    public static int partialMeterHeight;
    public static byte[] chapterProgress;
    public static int menuIndex;
    public static int[] inventorySlots;
    public static boolean skipMode;
    public static boolean hintVisible;
    private static byte hintTimer;
    public static boolean hintFinished;

    private void drawStageOneScene(Graphics graphics) {
        graphics.drawImage(Assets.stageOneImages[0], 0, 0, 20);
        // Animations are drawn around the screen centre (120, 160). The translate must be reversed
        // before the full-screen overlay is drawn.
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
        }
        animations[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        // darker overlay towards the middle of the fade
        switch (fadeStep) {
            case 1:
            case 7:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the background and the first animation. The meter is drawn only when
     * chapterProgress[1] is at least 3. The translate is undone only inside that branch.
     */
    private static void drawStageOneMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageOneImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
        }
        if (chapterProgress[1] >= 3) {
            graphics.translate(-120, -160);
            // The meter strip holds four units side by side. For example, a strip 40 pixels wide
            // gives unitWidth 10.
            int unitWidth = Assets.stageOneImages[2].getWidth() / 4;
            int height = Assets.stageOneImages[2].getHeight();
            // full units from the right, then one unit clipped to the partial height
            for (int slot = 4; slot >= 4 - fullMeterUnits; slot--) {
                // Each slot is unitWidth + 5 apart, leaving a 5-pixel gap. With unitWidth 10, slot
                // 4 starts at x = 130 + 4 * 15 = 190.
                graphics.setClip(130 + slot * (unitWidth + 5), 5, unitWidth, height);
                // Shifting the image left by slot * unitWidth lines strip column slot * unitWidth
                // up with the clip's left edge. Each slot therefore shows its own part of the
                // strip.
                graphics.drawImage(Assets.stageOneImages[2], 130 + slot * (unitWidth + 5) - slot * unitWidth, 5, 20);
            }
            // The last unit uses the same slot arithmetic. Its clip height is partialMeterHeight
            // instead of the full height, so only the top part of the unit shows.
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, partialMeterHeight);
            graphics.drawImage(Assets.stageOneImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    /**
     * The speaker label is drawn after drawDialogueScene, so it sits on top of the box. The grid
     * fade is drawn last so that it covers everything.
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
                        // String.valueOf turns a null playerName into the text "null" instead of
                        // throwing.
                        graphics.drawString(new StringBuffer(String.valueOf(playerName)).append(" : ").toString(), 10,
                                boxY + 5, 20);
                        break;
                    }
                default:
                    break;
            }
            if (gridFadeActive) {
                drawGridFade(graphics, gridFadeSize);
            }
        }
    }

    /**
     * Same layout as the intro dialogue, with a third speaker label and a skip-mode variant.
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
            if (gridFadeActive) {
                drawGridFade(graphics, gridFadeSize);
            }
        }
    }

    /**
     * Clears to black and draws the background. Then, based on the current speaker, it draws a
     * portrait, the text box (images[1]) and the current script lines. images must hold at least
     * indices 0, 1, 3 and 4.
     */
    private void drawDialogueScene(Graphics graphics, Image[] images, byte[] speakers) {
        if (images != null) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.drawImage(images[0], 0, 0, 20);
            // Speaker 0 uses images[4] at the left edge, sitting on top of the text box. Speaker 1
            // uses images[3] at x 90, lowered 30 pixels into the box. Speaker 2 uses the
            // animation.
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
                        if (animations != null) {
                            animations[0].draw(graphics, 120, 210);
                        }
                        // The animation may leave a narrowed clip, so the clip is reset before the
                        // text box is drawn.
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
                if (script.lines != null) {
                    for (int line = 0; line < script.lines.length; line++) {
                        // Lines are spaced 17 pixels apart, starting 5 pixels below the top of the
                        // box. They share that row with the speaker label, which callers draw
                        // afterwards. Null lines draw only the box.
                        graphics.drawString(script.lines[line], 10, textY + 5 + line * 17, 20);
                    }
                    return;
                }
            } else {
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

    private void drawStageTwoScene(Graphics graphics) {
        graphics.drawImage(Assets.stageTwoImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
        }
        animations[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        switch (fadeStep) {
            case 1:
            case 7:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    private static void drawStageTwoMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageTwoImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
        }
        if (chapterProgress[2] >= 3) {
            graphics.translate(-120, -160);
            int unitWidth = Assets.stageTwoImages[2].getWidth() / 4;
            int height = Assets.stageTwoImages[2].getHeight();
            for (int slot = 4; slot >= 4 - fullMeterUnits; slot--) {
                graphics.setClip(130 + slot * (unitWidth + 5), 5, unitWidth, height);
                graphics.drawImage(Assets.stageTwoImages[2], 130 + slot * (unitWidth + 5) - slot * unitWidth, 5, 20);
            }
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, partialMeterHeight);
            graphics.drawImage(Assets.stageTwoImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    /**
     * Row 2 is drawn in a different colour from the other rows. The selected row is then redrawn
     * over a 25-pixel highlight bar. That bar starts 7 pixels above the 18-pixel text row, so it
     * covers the row.
     */
    private void drawMainMenu(Graphics graphics) {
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
        // The hint for the selected entry is drawn at the fixed y 278. menuIndex must be a valid
        // index into both arrays.
        graphics.drawString(script.mainMenuHints[menuIndex], 30, 278, 0);
    }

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
     * Colours are the reverse of drawMainMenu: row 2 gets the first colour and every other row
     * gets the second.
     */
    private void drawAltMainMenu(Graphics graphics) {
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
     * Rows start at 70 rather than 60, and the highlight starts at 63 to match. A slot holds an
     * index into itemNames and itemDescriptions.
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
        // The highlight and description appear only when the selected slot holds an item.
        if (inventorySlots[menuIndex] >= 0) {
            graphics.setColor(14870983);
            graphics.fillRect(2, 63 + 18 * menuIndex, 236, 25);
            graphics.setColor(736600);
            graphics.drawString(script.itemNames[inventorySlots[menuIndex]], 30, 70 + menuIndex * 18, 0);
            graphics.drawString(script.itemDescriptions[inventorySlots[menuIndex]], 30, 278, 0);
        }
    }

    private void drawSummonPrompt(Graphics graphics) {
        graphics.drawImage(Assets.promptImages[0], 0, 0, 0);
        fillTranslucentRect(graphics, 60, 135, 120, 50, 120);
        // The minus binds tighter than the shift, so this is (240 - width) / 2. The text is
        // centred horizontally, and the same applies vertically.
        graphics.drawString("\u662f\u5426\u5f00\u542f\u4e5d\u5929\u7384\u5973?",
                240 - textFont.stringWidth("\u662f\u5426\u5f00\u542f\u4e5d\u5929\u7384\u5973?") >> 1,
                320 - textFont.getHeight() >> 1, 0);
        int softKeyY = 320 - textFont.getHeight() - 5;
        // Soft-key labels are white with a shadow at 5 pixels from each side.
        drawShadowText(graphics, "\u786e\u5b9a", 5, softKeyY, 16777215, 255);
        drawShadowText(graphics, "\u8fd4\u56de", 240 - textFont.stringWidth("\u8fd4\u56de") - 5, softKeyY, 16777215,
                255);
        if (gridFadeActive) {
            drawGridFade(graphics, gridFadeSize);
        }
    }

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
            if (gridFadeActive) {
                drawGridFade(graphics, gridFadeSize);
            }
        }
    }

    private void drawStageThreeScene(Graphics graphics) {
        graphics.drawImage(Assets.stageThreeImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
        }
        animations[1].draw(graphics, 0, 0);
        graphics.translate(-120, -160);
        switch (fadeStep) {
            case 1:
            case 7:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 70);
                return;
            case 2:
            case 6:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 130);
                return;
            case 3:
            case 5:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 180);
                return;
            case 4:
                fillTranslucentRect(graphics, 0, 0, 240, 320, 200);
                break;
            default:
                break;
        }
    }

    private static void drawStageThreeMeter(Graphics graphics) {
        graphics.drawImage(Assets.stageThreeImages[0], 0, 0, 20);
        graphics.translate(120, 160);
        if (animations != null) {
            animations[0].draw(graphics, 0, 0);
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
            graphics.setClip(130 + (4 - fullMeterUnits - 1) * (unitWidth + 5), 5, unitWidth, partialMeterHeight);
            graphics.drawImage(Assets.stageThreeImages[2],
                    130 + (4 - fullMeterUnits - 1) * (unitWidth + 5) - (4 - fullMeterUnits - 1) * unitWidth, 5, 20);
            return;
        }
    }

    private void drawBossPrompt(Graphics graphics) {
        graphics.drawImage(Assets.promptImages[0], 0, 0, 0);
        fillTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.drawString("\u662f\u5426\u6311\u6218\u7ec8\u6781BOSS?",
                240 - textFont.stringWidth("\u662f\u5426\u6311\u6218\u7ec8\u6781BOSS?") >> 1,
                320 - textFont.getHeight() >> 1, 0);
        int softKeyY = 320 - textFont.getHeight() - 5;
        drawShadowText(graphics, "\u786e\u5b9a", 5, softKeyY, 16777215, 255);
        drawShadowText(graphics, "\u8fd4\u56de", 240 - textFont.stringWidth("\u8fd4\u56de") - 5, softKeyY, 16777215,
                255);
        if (gridFadeActive) {
            drawGridFade(graphics, gridFadeSize);
        }
    }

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
            if (gridFadeActive) {
                drawGridFade(graphics, gridFadeSize);
            }
        }
    }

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
            if (gridFadeActive) {
                drawGridFade(graphics, gridFadeSize);
            }
        }
    }

    private void drawHintPopup(Graphics graphics) {
        fillTranslucentRect(graphics, 60, 135, 120, 50, 120);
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

    private void drawPurchasePrompt(Graphics graphics) {
        fillTranslucentRect(graphics, 60, 135, 120, 50, 120);
        graphics.setFont(textFont);
        graphics.setColor(13107350);
        int textY = (320 - textFont.getHeight() >> 1) - 15;
        // Both lines are placed at the x that centres the first string. Lines of a different width
        // are therefore not centred.
        int textX = 240 - textFont.stringWidth("\u5feb\u53bb\u70df\u82b1\u5df7") >> 1;
        graphics.drawString("\u72af\u61d2\uff1f\u81ea\u52a8\u83b7\u53d6", textX, textY, 0);
        graphics.drawString("\u6b64\u7269\u54c1\u4ec54\u5143", textX, textY + 20, 0);
        graphics.drawString("\u662f", 5, 320 - textFont.getHeight() - 8, 0);
        graphics.drawString("\u5426", 240 - textFont.stringWidth("\u662f") - 5, 320 - textFont.getHeight() - 8, 0);
    }

    /** Covers the screen with a 6x8 grid of black squares of the given size. */
    private static void drawGridFade(Graphics graphics, int size) {
        graphics.setColor(0);
        for (int column = 0; column < 6; column++) {
            for (int row = 0; row < 8; row++) {
                graphics.fillRect(column * 40, row * 40, size, size);
            }
        }
    }

    /**
     * Fills the rectangle with white at the given alpha (0 to 255), blended over what is already
     * drawn. For alpha 70 every pixel becomes 0x46FFFFFF. Alpha above 255 draws nothing.
     */
    private static void fillTranslucentRect(Graphics graphics, int x, int y, int width, int height, int alpha) {
        // Resets the clip to the full screen first, because the meter and dialogue code leave a
        // narrowed clip behind. Without this the overlay could be cut to the last clip.
        graphics.setClip(0, 0, 240, 320);
        if (alpha <= 255) {
            // A new buffer is made on each call. A full-screen overlay means 240 * 320 = 76800
            // ints per frame.
            int[] pixels = new int[width * height];
            for (int index = 0; index < pixels.length; index++) {
                pixels[index] = -1;
                // Keeps the low 24 bits, which are white from the -1 fill, and puts the alpha in
                // the top byte.
                pixels[index] = alpha << 24 | pixels[index] & 0xffffff;
            }
            graphics.drawRGB(pixels, 0, width, x, y, width, height, true);
            return;
        }
    }

    /** Draws the image with the given alpha, leaving magenta pixels as they are. */
    private static void drawImageAlpha(Graphics graphics, Image image, int x, int y, int alpha) {
        // Works on an ARGB copy of the whole image, so the cost grows with width * height on every
        // call.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int index = 0; index < pixels.length; index++) {
            // The comparison uses the full 32-bit value that getRGB returns, alpha byte included.
            // Only pixels exactly equal to 16711935 keep their original value.
            if (pixels[index] != 16711935) {
                pixels[index] = alpha << 24 | pixels[index] & 0xffffff;
            }
        }
        graphics.drawRGB(pixels, 0, image.getWidth(), x, y, image.getWidth(), image.getHeight(), true);
    }
}
