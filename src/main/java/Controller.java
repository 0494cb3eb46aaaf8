/**
 * The frame loop of the game canvas. Each frame it reads the one-shot key flags that keyPressed
 * set, moves the screen state (frameCounter2 and the values paint draws) on, clears the flags
 * with clearKeys and repaints.
 */
public final class Controller implements Runnable {
    /**
     * Length of one frame in milliseconds: run sleeps whatever part of it step and the repaint did
     * not use.
     */
    static final int FRAME = 100;

    /** Stamina a match costs and a rest restores to, hands a match lasts, a rest's and an item's price. */
    static final int STAMINA = 10;
    /**
     * The value that newGame, a rest at the inn and using item 6 (人参果) all set stamina to.
     */
    static final int MAX_STAMINA = 100;
    /**
     * startMatch copies this into roundsLeft, and handOver decrements it before each further deal,
     * so a match lasts at most 8 hands: after hand 8 the count reaches 0 and the match ends.
     */
    static final int HANDS = 8;
    static final int REST = 10;
    /**
     * Charged in skills only after give has found an empty slot, so a full inventory costs
     * nothing.
     */
    static final int PRICE = 20;
    /** The player level each skill (天佑神助, 雷霆一击) needs, and the message that says so. */
    static final int[] SKILL_LEVEL = {2, 3};
    /**
     * Message numbers passed to message() when the level in SKILL_LEVEL at the same index is not
     * reached; both arrays are indexed by the skill's position (selectedSkill or menuIndex).
     */
    static final int[] SKILL_MESSAGE = {20, 19};
    /**
     * The chapters of the map's places 0-4 (酒池肉林 华清池 秦淮河 逐鹿园 素女殿) in the order of
     * their screens: screens from 100 up, match levels below 10. A chapter done, the map follows.
     */
    static final int[][] CHAPTERS = {
            {103, 0, 106, 107, 108},
            {109, 110, 1, 111, 112},
            {113, 114, 2, 115, 116},
            {117, 118, 3, 119, 120, 121, 122, 4, 123, 124, 125, 126, 5, 127, 128, 6, 129, 130, 8, 131, 132},
            {133, 134, 9, 150}};
    /** The chapter being played and the step in it. */
    private int place;
    /**
     * Index into CHAPTERS[place]. next pre-increments it, and mapKeys reads 0 as a chapter not yet
     * begun.
     */
    private int step;

    private final MJGame game;
    private final MahjongCanvas canvas;
    /**
     * Checked once per frame by run; volatile makes a write from another thread visible to the
     * loop.
     */
    volatile boolean running = true;
    /** The screen that help, about and the menu return to. */
    private int back = 13;
    /**
     * The screen openMenu was called from (the table 1 or the map 97); resuming from the menu
     * returns there.
     */
    private int menuBack = 1;

    public Controller(MJGame game, MahjongCanvas canvas) {
        this.game = game;
        this.canvas = canvas;
    }

    public void run() {
        while (running) {
            // Timing covers both step and the forced repaint, so a frame lasts about FRAME in
            // total rather than FRAME plus the work.
            long start = System.currentTimeMillis();
            step();
            canvas.repaint();
            canvas.serviceRepaints();
            long spent = System.currentTimeMillis() - start;
            try {
                // At least 10 ms even when a frame overruns, e.g. spent 120 gives a 10 ms sleep,
                // and spent 30 gives 70.
                Thread.sleep(Math.max(10, FRAME - spent));
            } catch (InterruptedException e) {
            }
        }
    }

    /** One frame: acts on the key flags for the current screen, then clears them. */
    synchronized void step() {
        MahjongCanvas c = canvas;
        // Called every frame with the current screen, as show does when the screen changes.
        GameImages.forScreen(c.frameCounter2);
        // Fade-out: autoTimer counts down 5 per frame from the 40 set by enter or map, so it takes
        // 8 frames. Screen 104 is excluded because story counts autoTimer up there for the
        // fade-in.
        if (MahjongCanvas.fading && c.frameCounter2 != 104) {
            MahjongCanvas.autoTimer -= 5;
            MahjongCanvas.fading = MahjongCanvas.autoTimer > 0;
        }
        // The paid hint popup: either soft key closes it, and left soft buys through
        // Billing.pay(4) the item messageIndex - 4. For example, mapKeys shows message 5 + p when
        // place p lacks item p + 1, so paying gives exactly item p + 1.
        if (MahjongCanvas.hintFinished && (c.leftSoftKey == 1 || c.rightSoftKey == 1)) {
            MahjongCanvas.hintFinished = false;
            if (c.leftSoftKey == 1 && Billing.pay(4)) {
                give(MahjongCanvas.messageIndex - 4);
                message(10);
            }
            c.clearKeys();
            // Returning straight after clearKeys keeps the same key press from also acting on the
            // screen underneath.
            return;
        }
        // story handles every story screen, and the download wait, by itself; the switch below
        // sees only the remaining screens.
        if (story(c)) {
            c.clearKeys();
            return;
        }
        switch (c.frameCounter2) {
            case 10:
                // Loading screen: menu images load at 0 and game images at 80. Because animFrame2
                // moves in steps of 8, 80 is hit exactly. The screen ends once the counter passes
                // the loading bar's width.
                if (c.animFrame2 == 0) {
                    c.loadMenuImages();
                } else if (c.animFrame2 == 80) {
                    c.loadGameImages();
                }
                c.animFrame2 += 8;
                if (c.animFrame2 > GameImages.loadingBar.getWidth()) {
                    show(11);
                }
                break;
            case 11:
                // Splash screen: 20 frames, about two seconds at FRAME, then the title.
                if (++c.animFrame2 >= 20) {
                    show(13);
                }
                break;
            case 13:
                title(c);
                break;
            case 16:
            case 17:
            case 19:
                // Left soft cycles helpPage 0, 1, 2, 0. Right soft returns to the screen help
                // recorded in back.
                if (c.leftSoftKey == 1) {
                    MahjongCanvas.helpPage = (byte) ((MahjongCanvas.helpPage + 1) % 3);
                } else if (c.rightSoftKey == 1) {
                    show(back);
                    // show zeroes animFrame2. Coming back to 44 it is set to 41 so that screen
                    // resumes in its skill screen rather than replaying its 40-frame intro.
                    c.animFrame2 = back == 44 ? 41 : 0;
                }
                break;
            case 18:
                settings(c);
                break;
            case 20:
                // Exit confirmation: left marks choice 1 and right choice 0. Fire on 1 quits,
                // while fire on 0 or right soft goes back to the title.
                if (c.leftKey == 1) {
                    c.cursorY = 1;
                } else if (c.rightKey == 1) {
                    c.cursorY = 0;
                } else if (c.fireKey == 1 && c.cursorY == 1) {
                    game.exit();
                } else if (c.fireKey == 1 || c.rightSoftKey == 1) {
                    show(13);
                }
                break;
            case 21:
                if (c.rightSoftKey == 1) {
                    show(back);
                }
                break;
            case 105:
                menu(c);
                break;
            case 44:
                // Screen 44 uses animFrame2 as its own state: below 40 the intro is still
                // counting, exactly 40 shows the skill popup, and above 40 the skill screen, whose
                // right soft sets it back to 40.
                if (c.animFrame2 < 40) {
                    c.animFrame2++;
                } else if (c.animFrame2 > 40) {
                    skills(c, 40);
                } else {
                    popup(c);
                }
                break;
            case 95:
                // Shop opened from the inn (right soft returns to 96) and the skill screen opened
                // from the map (returns to 97).
                skills(c, 96);
                break;
            case 98:
                skills(c, 97);
                break;
            case 1:
                table(c);
                break;
            case 37:
                // The prompt, and with it the fire key, is only active after 10 frames, so a key
                // still held from play does not skip the result. A hand won by seat 1 is counted
                // in winCount here, before conditionMet reads it.
                c.continuePrompt = ++c.animFrame2 > 10;
                if (c.fireKey == 1 && c.continuePrompt) {
                    if (MJGame.winnerSeat == 1) {
                        MahjongCanvas.winCount++;
                    }
                    show(2);
                }
                break;
            case 2:
            case 4:
                if (c.fireKey == 1) {
                    handOver();
                }
                break;
            case 200:
                if (c.fireKey == 1 || c.rightSoftKey == 1) {
                    show(13);
                }
                break;
        }
        c.clearKeys();
    }

    /** Opens a help screen (16, 17, 19) at its first page; right soft returns here. */
    private void help(int screen) {
        MahjongCanvas.helpPage = 0;
        // Records the current screen before switching, so right soft on the help screen returns to
        // it.
        back = canvas.frameCounter2;
        show(screen);
    }

    void show(int screen) {
        // Zeroed so every screen's own frame counter starts again from 0.
        canvas.animFrame2 = 0;
        canvas.frameCounter2 = screen;
        GameImages.forScreen(screen);
    }

    private void title(MahjongCanvas c) {
        MahjongCanvas.frameCounter = (MahjongCanvas.frameCounter + 1) % 100;
        if (c.rightKey == 1) {
            // Eight title entries with wraparound; adding 7 modulo 8 steps back one without going
            // negative, e.g. 0 becomes 7. Modes 6 and 7 have no case, so fire does nothing there.
            c.mode = (c.mode + 1) % 8;
        } else if (c.leftKey == 1) {
            c.mode = (c.mode + 7) % 8;
        } else if (c.fireKey == 1 || c.leftSoftKey == 1) {
            switch (c.mode) {
                case 0:
                    newGame();
                    show(94);
                    break;
                case 1:
                    // Continue does nothing unless a save exists; otherwise it restores the saved
                    // values and opens the map.
                    if (MahjongCanvas.hasSavedGame()) {
                        loadGame();
                        map();
                    }
                    break;
                case 2:
                    MahjongCanvas.menuCursor = 0;
                    show(18);
                    break;
                case 3:
                    help(16);
                    break;
                case 4:
                    // back is set explicitly because the about screen returns through it.
                    back = 13;
                    show(21);
                    break;
                case 5:
                    c.cursorY = 0;
                    show(20);
                    break;
            }
        }
    }

    private void settings(MahjongCanvas c) {
        if (c.upKey == 1 || c.downKey == 1) {
            // Only two settings rows, so up and down both toggle menuCursor between 0 and 1.
            MahjongCanvas.menuCursor = (byte) (1 - MahjongCanvas.menuCursor);
        } else if (c.fireKey == 1 || c.leftKey == 1 || c.rightKey == 1) {
            if (MahjongCanvas.menuCursor == 0) {
                MahjongCanvas.isMusicOn = !MahjongCanvas.isMusicOn;
            } else {
                MahjongCanvas.fastDeal = !MahjongCanvas.fastDeal;
            }
            applySettings();
            // Written as "music|speed" with "0" meaning on or fast, so music on with slow dealing
            // is stored as "0|1".
            SettingsStore.getInstance().writeRecord(1, (MahjongCanvas.isMusicOn ? "0" : "1") + "|"
                    + (MahjongCanvas.fastDeal ? "0" : "1"));
        } else if (c.rightSoftKey == 1) {
            show(13);
        }
    }

    /** Reads music and deal speed from record 1 of the settings store ("music|speed", 0 = on/fast). */
    static void loadSettings() {
        String stored = SettingsStore.getInstance().readRecord(1);
        // Each side of the separator is compared with "0"; anything else reads as off or slow.
        int separator = stored.indexOf("|");
        MahjongCanvas.isMusicOn = stored.substring(0, separator).equals("0");
        MahjongCanvas.fastDeal = stored.substring(separator + 1).equals("0");
        applySettings();
    }

    static void applySettings() {
        MJGame.soundMode = MahjongCanvas.isMusicOn ? 1 : 0;
        if (MahjongCanvas.isMusicOn) {
            // soundMode above mirrors the music flag: 1 when on, 0 when off.
            MJGame.music.play();
        } else {
            MJGame.music.stop();
        }
    }

    /** The pause between two turns at the table, from the deal speed setting. */
    static int turnPause() {
        // Milliseconds added to game.nextTime after the player's discard and after each engine
        // step: 300 fast, 900 slow.
        return MahjongCanvas.fastDeal ? 300 : 900;
    }

    private void menu(MahjongCanvas c) {
        if (MahjongCanvas.confirming) {
            // While confirming, fire on row 4 leaves to the title and fire on row 5 quits; any
            // other fire, or right soft, cancels the confirmation.
            if (c.fireKey == 1 && MahjongCanvas.menuCursor == 4) {
                MahjongCanvas.confirming = false;
                show(13);
            } else if (c.fireKey == 1 && MahjongCanvas.menuCursor == 5) {
                game.exit();
            } else if (c.fireKey == 1 || c.rightSoftKey == 1) {
                MahjongCanvas.confirming = false;
            }
        } else if (c.upKey == 1) {
            // Six rows with wraparound; adding 5 modulo 6 steps up one, e.g. 0 becomes 5.
            MahjongCanvas.menuCursor = (byte) ((MahjongCanvas.menuCursor + 5) % 6);
        } else if (c.downKey == 1) {
            MahjongCanvas.menuCursor = (byte) ((MahjongCanvas.menuCursor + 1) % 6);
        } else if (c.rightSoftKey == 1) {
            show(menuBack);
        } else if (c.fireKey == 1) {
            switch (MahjongCanvas.menuCursor) {
                case 0:
                    show(menuBack);
                    break;
                case 1:
                    // Saves at once, then raises the confirmation state.
                    MahjongCanvas.saveGame();
                    MahjongCanvas.confirming = true;
                    break;
                case 2:
                    help(17);
                    break;
                case 3:
                    back = 105;
                    show(21);
                    break;
                default:
                    // Rows 4 and 5 act only after the confirmation step above.
                    MahjongCanvas.confirming = true;
            }
        }
    }

    /** Opens the in-game menu over the table or the map. */
    void openMenu() {
        // Must be read before show changes frameCounter2.
        menuBack = canvas.frameCounter2;
        MahjongCanvas.menuCursor = 0;
        show(105);
    }

    /** Restores the values saveGame wrote, in its order. */
    static void loadGame() {
        RecordStorage storage = new RecordStorage("majiang");
        // Record 1 of store "majiang" lays the values out as: 0 level, 1 skillPower, 2 money, 3
        // round, 4-12 the nine inventory slots, 13-14 the two skill counts, 15 stamina.
        SaveRecord record = storage.getRecord(1);
        storage.close();
        int[] v = record.values;
        MahjongCanvas.level = v[0];
        MJGame.skillPower = v[1];
        MahjongCanvas.money = v[2];
        MahjongCanvas.round = v[3];
        for (int i = 0; i < 9; i++) {
            MahjongCanvas.inventorySlots[i] = v[4 + i];
        }
        MahjongCanvas.skillCounts[0] = v[13];
        MahjongCanvas.skillCounts[1] = v[14];
        MahjongCanvas.stamina = v[15];
    }

    /** Starts a match of the given level: the fade (104), its intro (44), then the deal. */
    void startMatch(int level) {
        MahjongCanvas.currentLevel = level;
        // Floored at 0, e.g. 5 stamina becomes 0 rather than -5. The callers check for STAMINA
        // first anyway.
        MahjongCanvas.stamina = Math.max(0, MahjongCanvas.stamina - STAMINA);
        MJGame.totalScores = new int[4];
        for (int i = 0; i < 4; i++) {
            // Every seat restarts at 1000 points; handOver measures the player's money change
            // against that start.
            MJGame.scores[i] = 1000;
        }
        MahjongCanvas.winCount = 0;
        MJGame.skill = 0;
        canvas.roundsLeft = HANDS;
        MahjongCanvas.fading = true;
        // Fading starts at 0 because screen 104 counts up 5 per frame to 40, a fade-in of 8
        // frames, before the intro screen 44.
        MahjongCanvas.autoTimer = 0;
        show(104);
    }

    /** Whether the level's victory condition (levelNames) is met. */
    static boolean conditionMet(int level) {
        // Levels 0-2 need one won hand and levels 3-6 three. Level 7, the inn match, needs 1500
        // points. Higher levels need the points at index 2 down to 0 or below.
        if (level < 3) {
            return MahjongCanvas.winCount >= 1;
        } else if (level < 7) {
            return MahjongCanvas.winCount >= 3;
        } else if (level == 7) {
            return MJGame.scores[0] >= 1500;
        }
        return MJGame.scores[2] <= 0;
    }

    /**
     * The end of a hand (result screen or the wall run out): the next hand, or the end of the
     * match when its condition is met, the player's points are gone or its hands are played.
     */
    void handOver() {
        int level = MahjongCanvas.currentLevel;
        boolean won = conditionMet(level);
        // Deals again only while the condition is unmet, the player still has points and hands
        // remain after the decrement; otherwise falls through to settle the match.
        if (!won && MJGame.scores[0] > 0 && --canvas.roundsLeft > 0) {
            game.deal();
            return;
        }
        // The match's gain or loss against the 1000 start, floored at 0; e.g. money 100 and 850
        // points gives max(0, -50) = 0.
        MahjongCanvas.money = Math.max(0, MahjongCanvas.money + MJGame.scores[0] - 1000);
        if (level >= 3 && level <= 6) {
            // Levels 3-6 record their win count in chapterProgress slots 0-3.
            MahjongCanvas.chapterProgress[level - 3] = (byte) MahjongCanvas.winCount;
        }
        if (won) {
            MahjongCanvas.level++;
            MJGame.skillPower++;
            message(16);
        }
        // The inn match always returns to the inn, won or not. A won story match advances the
        // chapter, and a lost one returns to the map with step unchanged, so mapKeys can resume
        // it.
        if (level == 7) {
            show(96);
        } else if (won) {
            next();
        } else {
            map();
        }
    }

    /** The table: the player's keys on its turn and on the selection bar, else the engine. */
    private void table(MahjongCanvas c) {
        long now = System.currentTimeMillis();
        // selectionMode chooses the input: 1 the action bar, 3 picking which kong, 2 picking a
        // chow row, and 0 normal play.
        if (c.selectionMode == 1) {
            bar(c);
        } else if (c.selectionMode == 3) {
            int kongs = game.player.claims.size();
            if (c.leftKey == 1 || c.rightKey == 1) {
                // Wraparound among the kong candidates; adding kongs - 1 steps back one.
                c.chosen = (c.chosen + (c.rightKey == 1 ? 1 : kongs - 1)) % kongs;
            } else if (c.fireKey == 1) {
                c.selectionMode = 0;
                c.resetSelection();
                // Melds the hand tiles matching the chosen candidate with flag true, as bar does
                // for a single kong from the hand.
                game.meld(1, MJGame.same(game.player.hand, (Tile) game.player.claims.elementAt(c.chosen)), true);
            }
        } else if (c.selectionMode == 2) {
            if (c.leftKey == 1 || c.rightKey == 1) {
                // Over three rows, a step of 2 moves back one. The loop skips empty rows, so at
                // least one row must be filled.
                int step = c.rightKey == 1 ? 1 : 2;
                do {
                    c.chosen = (c.chosen + step) % 3;
                } while (c.tileGrid[c.chosen] == null);
            } else if (c.fireKey == 1) {
                chow(c, c.chosen);
            }
        } else if (c.rightSoftKey == 1 && game.discard == null) {
            openMenu();
        } else if (game.turn == 1 && game.drawn && game.discard == null) {
            TileList hand = game.player.hand;
            int focus = 0;
            // The focus is the first highlighted tile, or the last tile when none is highlighted,
            // because the loop stops at size - 1; e.g. 14 tiles with none highlighted gives focus
            // 13.
            while (focus < hand.size() - 1 && !((Tile) hand.elementAt(focus)).highlighted) {
                focus++;
            }
            if (c.leftKey == 1 || c.rightKey == 1) {
                ((Tile) hand.elementAt(focus)).highlighted = false;
                // Moves the highlight with wraparound; adding size - 1 steps left one.
                focus = (focus + (c.rightKey == 1 ? 1 : hand.size() - 1)) % hand.size();
                ((Tile) hand.elementAt(focus)).highlighted = true;
            } else if (c.fireKey == 1) {
                game.discard(1, (Tile) hand.elementAt(focus));
                game.nextTime = now + turnPause();
            }
        } else if (now >= game.nextTime) {
            game.play();
            // No pause when the turn has come back to the player, so its input is taken on the
            // next frame.
            game.nextTime = now + (game.turn == 1 ? 0 : turnPause());
        }
    }

    /** The selection bar: LEFT/RIGHT move among 胡 杠 碰 吃 过, FIRE takes the choice. */
    private void bar(MahjongCanvas c) {
        if (c.leftKey == 1 || c.rightKey == 1) {
            // Five options; a step of 4 modulo 5 moves back one. Unavailable options are skipped,
            // so at least one entry of selected must be true.
            int step = c.rightKey == 1 ? 1 : 4;
            do {
                c.chosen = (c.chosen + step) % 5;
            } while (!c.selected[c.chosen]);
            return;
        }
        if (c.fireKey != 1) {
            return;
        }
        // Kept before resetSelection clears the bar's state.
        int choice = c.chosen;
        c.selectionMode = 0;
        c.resetSelection();
        Tile tile = game.discard;
        if (choice == 0) {
            // The second argument is true when no discard is pending, that is when the winning
            // tile is the player's own.
            game.win(1, tile == null);
        } else if (choice == 1 && tile == null && game.player.claims.size() > 1) {
            c.selectionMode = 3;
            c.chosen = 0;
        } else if (choice == 1 && tile == null) {
            game.meld(1, MJGame.same(game.player.hand, (Tile) game.player.claims.elementAt(0)), true);
        } else if (choice == 1 || choice == 2) {
            TileList same = MJGame.same(game.player.hand, tile);
            // Pung keeps only two matching hand tiles; e.g. three in the hand lose index 2, and
            // the discard makes up the set of three.
            while (choice == 2 && same.size() > 2) {
                same.removeElementAt(2);
            }
            game.meld(1, same, false);
        } else if (choice == 3) {
            // More than one possible chow opens the row chooser at lastFilled; a single one is
            // melded directly.
            if (c.filled > 1) {
                c.selectionMode = 2;
                c.chosen = c.lastFilled;
            } else {
                chow(c, c.lastFilled);
            }
        }
    }

    private void chow(MahjongCanvas c, int row) {
        c.selectionMode = 0;
        TileList tiles = new TileList();
        // Only columns 1 and 2 of the row are passed to meld.
        tiles.addElement(c.tileGrid[row][1]);
        tiles.addElement(c.tileGrid[row][2]);
        game.meld(1, tiles, false);
    }

    /** A new story: the player's values as a new game starts them. */
    void newGame() {
        MahjongCanvas.level = 1;
        MJGame.skillPower = 3;
        MahjongCanvas.money = 100;
        MahjongCanvas.round = 0;
        MahjongCanvas.stamina = MAX_STAMINA;
        for (int i = 0; i < 9; i++) {
            // All slots are empty (-1) except slot 1, which starts with item 6, 人参果 in itemNames.
            MahjongCanvas.inventorySlots[i] = i == 1 ? 6 : -1;
        }
        MahjongCanvas.skillCounts[0] = 0;
        MahjongCanvas.skillCounts[1] = 0;
        // A fresh array, so no chapter counts carry over from an earlier story.
        MahjongCanvas.chapterProgress = new byte[4];
        MahjongCanvas.curtainHeight = 0;
        place = 0;
        step = 0;
    }

    /** Shows a message through the flash overlay (drawMessage). */
    static void message(int n) {
        MahjongCanvas.messageIndex = n;
        // Zeroing step and timer restarts the overlay even when a message is still showing.
        MahjongCanvas.flashStep = 0;
        MahjongCanvas.flashTimer = 0;
        MahjongCanvas.isFlashing = true;
    }

    static boolean has(int item) {
        // Scans all nine slots; -1 marks an empty slot.
        for (int i = 0; i < 9; i++) {
            if (MahjongCanvas.inventorySlots[i] == item) {
                return true;
            }
        }
        return false;
    }

    /** Puts the item in the first empty slot; false when none is empty. */
    static boolean give(int item) {
        for (int i = 0; i < 9; i++) {
            if (MahjongCanvas.inventorySlots[i] < 0) {
                MahjongCanvas.inventorySlots[i] = item;
                return true;
            }
        }
        return false;
    }

    /** The dialogue a story screen shows, or null for the other screens. */
    String[] texts(int screen) {
        Config s = canvas.script;
        switch (screen) {
            // Screens 102 and 125 share introTexts. Any screen not listed returns null and is
            // handled by the screen switches instead.
            case 100: return s.storyTexts;
            case 101: return s.prologueTexts;
            case 102:
            case 125: return s.introTexts;
            case 103: return s.dajiTexts;
            case 108: return s.dajiSetTexts;
            case 110: return s.yangTexts;
            case 114: return s.chenTexts;
            case 117: return s.introReplyTexts;
            case 118: return s.dajiReplyTexts;
            case 121: return s.sceneIntroTexts;
            case 122: return s.yangReplyTexts;
            case 126: return s.stageTwoTexts;
            case 130: return s.stageThreeTexts;
            case 134: return s.stageFourTexts;
            case 150: return s.masterTexts;
        }
        return null;
    }

    /** Enters a story step: a match level, or a screen with its first dialogue line and the fade. */
    void enter(int screen) {
        // Values below 10 in CHAPTERS are match levels, not screens.
        if (screen < 10) {
            startMatch(screen);
            return;
        }
        String[] texts = texts(screen);
        canvas.script.lineIndex = 0;
        if (texts != null) {
            // Only the first line is wrapped here, at width 220; story wraps each later line as
            // fire reaches it.
            canvas.script.lines = MahjongCanvas.wrapText(texts[0], 220);
        }
        MahjongCanvas.fading = true;
        // A fade-out from 40 that step runs down over 8 frames; the meters and fade step restart
        // at 0.
        MahjongCanvas.autoTimer = 40;
        MahjongCanvas.fullMeterUnits = 0;
        MahjongCanvas.barHeight = 0;
        MahjongCanvas.fadeStep = 0;
        show(screen);
        if (screen == 102) {
            // Reaching screen 102 starts the heroine picture download.
            download();
        }
    }

    /** The next step of the chapter, or the map when the chapter is done (the title after the last). */
    void next() {
        // Pre-increment; e.g. place 2 at step 4 becomes 5, equal to the length 5, so round becomes
        // 3 and the map opens with place 3 marked. The last place instead sets round 5 and returns
        // to the title.
        if (++step < CHAPTERS[place].length) {
            enter(CHAPTERS[place][step]);
        } else if (place == 4) {
            MahjongCanvas.round = 5;
            show(13);
        } else {
            step = 0;
            MahjongCanvas.round = place + 1;
            map();
        }
    }

    /** The map with the next place marked; the heroine pictures are fetched if they are missing. */
    void map() {
        // The marker starts on the place the story has reached.
        MahjongCanvas.mapPlace = MahjongCanvas.round;
        MahjongCanvas.skipMode = false;
        MahjongCanvas.fading = true;
        MahjongCanvas.autoTimer = 40;
        show(97);
        download();
    }

    /** Starts fetching the heroine pictures (loading2 shows the notice) unless they are loaded. */
    void download() {
        // Starts only when the pictures are absent and no download is flagged, so repeated map
        // visits do not start it twice.
        if (GameImages.dajiImages == null && MahjongCanvas.loading2 == 0) {
            MahjongCanvas.loading2 = 1;
            GameImages.download(game.getAppProperty("Resource-Server"));
        }
    }

    /** The story screens; false for the others. */
    private boolean story(MahjongCanvas c) {
        int screen = c.frameCounter2;
        // While a download is flagged, every other screen waits. When it stops, the flag clears,
        // and a failed download shows screen 200.
        if (MahjongCanvas.loading2 != 0) {
            if (!MahjongCanvas.downloading) {
                MahjongCanvas.loading2 = 0;
                if (!MahjongCanvas.downloadDone) {
                    show(200);
                }
            }
            return true;
        }
        String[] texts = texts(screen);
        if (texts != null) {
            Config s = c.script;
            // Skip mode from mapKeys: either soft key ends it, right soft also jumps past the
            // dialogue, and fire is ignored while it lasts.
            if (MahjongCanvas.skipMode) {
                MahjongCanvas.skipMode = c.leftSoftKey != 1 && c.rightSoftKey != 1;
                if (c.rightSoftKey == 1) {
                    next();
                }
            } else if (c.fireKey == 1 && ++s.lineIndex < texts.length) {
                s.lines = MahjongCanvas.wrapText(texts[s.lineIndex], 220);
                MahjongCanvas.compassPopup = screen == 100 && s.lineIndex == 2;
                if (MahjongCanvas.compassPopup && !has(0)) {
                    give(0);
                }
            } else if (c.fireKey == 1) {
                // After the last line: 102 opens the map, 100 and 101 go on to the following
                // screen, and chapter screens take the next step.
                s.lineIndex = texts.length - 1;
                MahjongCanvas.compassPopup = false;
                if (screen == 102) {
                    map();
                } else if (screen < 102) {
                    enter(screen + 1);
                } else {
                    next();
                }
            }
            return true;
        }
        switch (screen) {
            case 94:
                // loadFrame cycles 0-3 and after 9 frames the curtain animation (99) begins.
                c.loadFrame = (byte) (c.animFrame2 % 4);
                if (++c.animFrame2 > 8) {
                    GameImages.forScreen(99);
                    c.animState = 0;
                    c.animFrame = 225;
                    c.animating = true;
                    show(99);
                }
                return true;
            case 99:
                // Fire jumps straight to state 6. Each state otherwise lasts 9 frames as animFrame
                // falls 225 by 25; past state 5 the curtain grows 16 per frame and reaches 160 in
                // 10 frames.
                if (c.fireKey == 1) {
                    c.animState = 6;
                }
                if (c.animState > 5) {
                    MahjongCanvas.curtainHeight += 16;
                    if (MahjongCanvas.curtainHeight >= 160) {
                        enter(100);
                    }
                } else if ((c.animFrame -= 25) <= 0) {
                    c.animFrame = 225;
                    c.animState++;
                }
                MahjongCanvas.fullMeterUnits = (byte) Math.min(c.animState, 6);
                // The bar fills in step with the countdown; e.g. animFrame 100 gives 125/225 of
                // the picture's height.
                MahjongCanvas.barHeight = GameImages.storyImages[5].getHeight() * (225 - c.animFrame) / 225;
                return true;
            case 104:
                // The fade-in set up by startMatch: from 0 it reaches 40 in 8 frames, then the
                // intro screen 44.
                MahjongCanvas.autoTimer += 5;
                if (MahjongCanvas.autoTimer >= 40) {
                    MahjongCanvas.fading = false;
                    show(44);
                }
                return true;
            case 106: case 111: case 115: case 119: case 123: case 127: case 131:
                // The fade advances one step every two frames and lasts 16 frames, unless fire
                // skips it.
                MahjongCanvas.fadeStep = ++c.animFrame2 / 2;
                if (c.animFrame2 >= 16 || c.fireKey == 1) {
                    MahjongCanvas.fadeStep = 0;
                    next();
                }
                return true;
            case 107: case 112: case 116:
                if (c.fireKey == 1) {
                    next();
                }
                return true;
            case 109: case 113:
                // The loading flag shows from frame 6; at frame 26 the chapter moves on.
                c.loading = ++c.animFrame2 > 5;
                if (c.animFrame2 > 25) {
                    c.loading = false;
                    next();
                }
                return true;
            case 120: case 124: case 128: case 132:
                // The bar grows 4 per frame and wraps after passing 20, at 24, adding a meter unit
                // every 6 frames, up to 7 units on screen 120 and 3 elsewhere.
                MahjongCanvas.barHeight += 4;
                if (MahjongCanvas.barHeight > 20) {
                    MahjongCanvas.barHeight = 0;
                    if (MahjongCanvas.fullMeterUnits < (screen == 120 ? 7 : 3)) {
                        MahjongCanvas.fullMeterUnits++;
                    }
                }
                if (c.fireKey == 1) {
                    next();
                }
                return true;
            case 129: case 133:
                // Left soft continues the chapter and right soft leaves it for the map.
                if (c.leftSoftKey == 1) {
                    next();
                } else if (c.rightSoftKey == 1) {
                    map();
                }
                return true;
            case 96:
                inn(c);
                return true;
            case 97:
                mapKeys(c);
                return true;
        }
        return false;
    }

    /** The map: the arrows move the marker over the six places, FIRE goes there. */
    private void mapKeys(MahjongCanvas c) {
        int p = MahjongCanvas.mapPlace;
        int round = MahjongCanvas.round;
        if (c.rightKey == 1 || c.downKey == 1) {
            // mapPlace runs from -1, the inn, to 4 and wraps both ways, e.g. 4 becomes -1.
            MahjongCanvas.mapPlace = p == 4 ? -1 : p + 1;
        } else if (c.leftKey == 1 || c.upKey == 1) {
            MahjongCanvas.mapPlace = p == -1 ? 4 : p - 1;
        } else if (c.rightSoftKey == 1) {
            openMenu();
        } else if (c.leftSoftKey == 1) {
            MahjongCanvas.tabIndex = 0;
            MahjongCanvas.menuIndex = 0;
            show(98);
        } else if (c.fireKey == 1 && p == -1) {
            MahjongCanvas.buttonFocus = 0;
            show(96);
        } else if (c.fireKey == 1) {
            // Checked in order: an earlier place (13), a later place (14), no compass (4), the
            // place's item p + 1 missing (5 + p), then too little stamina (1).
            if (p < round) {
                message(13);
            } else if (p > round) {
                message(14);
            } else if (!has(0)) {
                message(4);
            } else if (!has(p + 1)) {
                message(5 + p);
            } else if (MahjongCanvas.stamina < STAMINA) {
                message(1);
            } else if (place != p || step == 0) {
                place = p;
                step = 0;
                enter(CHAPTERS[p][0]);
            } else if (texts(CHAPTERS[p][step - 1]) != null) {
                enter(CHAPTERS[p][--step]);
                MahjongCanvas.skipMode = true;
            } else {
                enter(CHAPTERS[p][step]);
            }
        }
    }

    /** The inn at 烟花巷: 住店 rests, 打牌 plays level 7, 购买 buys items, 离开 leaves. */
    private void inn(MahjongCanvas c) {
        if (c.leftKey == 1 || c.rightKey == 1) {
            // buttonFocus is a 2x2 grid: bit 0 is the column and bit 1 the row, so 0 rests, 1
            // plays, 2 buys and 3 leaves.
            MahjongCanvas.buttonFocus ^= 1;
        } else if (c.upKey == 1 || c.downKey == 1) {
            MahjongCanvas.buttonFocus ^= 2;
        } else if (c.rightSoftKey == 1 || c.fireKey == 1 && MahjongCanvas.buttonFocus == 3) {
            map();
        } else if (c.fireKey == 1 && MahjongCanvas.buttonFocus == 0) {
            if (MahjongCanvas.money < REST) {
                message(0);
            } else {
                MahjongCanvas.money -= REST;
                MahjongCanvas.stamina = MAX_STAMINA;
                message(15);
            }
        } else if (c.fireKey == 1 && MahjongCanvas.buttonFocus == 1) {
            // The inn match needs level 2 and a match's stamina.
            if (MahjongCanvas.level < 2) {
                message(3);
            } else if (MahjongCanvas.stamina < STAMINA) {
                message(1);
            } else {
                startMatch(7);
            }
        } else if (c.fireKey == 1) {
            // The shop opens on the items tab; skills keeps it from moving left of tab 1.
            MahjongCanvas.tabIndex = 1;
            MahjongCanvas.menuIndex = 0;
            show(95);
        }
    }

    /** The skill popup before the deal: LEFT/RIGHT pick, left soft 使用, right soft 放弃, FIRE the skill screen. */
    private void popup(MahjongCanvas c) {
        int s = MahjongCanvas.selectedSkill;
        if (c.leftKey == 1 || c.rightKey == 1) {
            MahjongCanvas.selectedSkill = (byte) (1 - s);
        } else if (c.fireKey == 1) {
            MahjongCanvas.tabIndex = 0;
            MahjongCanvas.menuIndex = 0;
            // Fire switches screen 44 from the popup to its skill screen.
            c.animFrame2 = 41;
        } else if (c.rightSoftKey == 1) {
            game.deal();
        } else if (c.leftSoftKey == 1 && MahjongCanvas.level < SKILL_LEVEL[s]) {
            message(SKILL_MESSAGE[s]);
        } else if (c.leftSoftKey == 1) {
            // A stored charge is used first, otherwise a payment through Billing.pay(2) is tried.
            // The hand is dealt either way, but the skill is set only if one of them succeeded.
            // skill is s + 1 because startMatch uses 0 for no skill.
            if (MahjongCanvas.skillCounts[s] > 0 || Billing.pay(2)) {
                if (MahjongCanvas.skillCounts[s] > 0) {
                    MahjongCanvas.skillCounts[s]--;
                }
                MJGame.skill = s + 1;
                message(12);
            }
            game.deal();
        }
    }

    /**
     * The skill and item screens (tabs tabIndex 0 skills, 1 items, 2 inventory; 95 has no skill
     * tab): UP/DOWN move menuIndex, FIRE uses or buys, left soft help (19), right soft returns.
     */
    private void skills(MahjongCanvas c, int back) {
        Config script = c.script;
        int phase = MahjongCanvas.tabIndex;
        // Row counts per tab: the two skills, the seven items, the nine inventory slots.
        int size = phase == 0 ? script.mainMenuItems.length : phase == 1 ? script.itemNames.length : 9;
        int i = MahjongCanvas.menuIndex;
        // && binds tighter than ||: left needs a tab to its left, which is tab 1 when opened from
        // the inn, and right needs one to its right.
        if (c.leftKey == 1 && phase > (back == 96 ? 1 : 0) || c.rightKey == 1 && phase < 2) {
            MahjongCanvas.tabIndex = (byte) (phase + (c.rightKey == 1 ? 1 : -1));
            MahjongCanvas.menuIndex = 0;
        } else if (c.upKey == 1 || c.downKey == 1) {
            // Wraparound; adding size - 1 steps up one.
            MahjongCanvas.menuIndex = (i + (c.downKey == 1 ? 1 : size - 1)) % size;
        } else if (c.leftSoftKey == 1) {
            help(19);
        } else if (c.rightSoftKey == 1 && back == 40) {
            // Opened from the popup (back 40): returns to the popup inside screen 44 instead of
            // changing screen.
            c.animFrame2 = 40;
        } else if (c.rightSoftKey == 1) {
            show(back);
        } else if (c.fireKey == 1 && phase == 0) {
            if (MahjongCanvas.level < SKILL_LEVEL[i]) {
                message(SKILL_MESSAGE[i]);
            } else if (MJGame.skillPower < 1) {
                message(2);
            } else {
                // Learning a skill costs one skill point and stores one charge that popup can use.
                MJGame.skillPower--;
                MahjongCanvas.skillCounts[i]++;
                message(12);
            }
        } else if (c.fireKey == 1 && phase == 1) {
            if (MahjongCanvas.money < PRICE) {
                message(0);
            } else if (give(i)) {
                MahjongCanvas.money -= PRICE;
                message(10);
            }
        } else if (c.fireKey == 1 && MahjongCanvas.inventorySlots[i] == 6) {
            MahjongCanvas.inventorySlots[i] = -1;
            MahjongCanvas.stamina = MAX_STAMINA;
            message(11);
        }
    }
}
