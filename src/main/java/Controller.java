/**
 * The frame loop of the game canvas. Each frame it reads the one-shot key flags that keyPressed
 * set, moves the screen state (frameCounter2 and the values paint draws) on, clears the flags
 * with resetRound and repaints.
 */
public final class Controller implements Runnable {
    static final int FRAME = 100;

    private final MJGame game;
    private final MahjongCanvas canvas;
    volatile boolean running = true;
    /** The screen that help, about and the menu return to. */
    private int back = 13;
    private int menuBack = 1;

    public Controller(MJGame game, MahjongCanvas canvas) {
        this.game = game;
        this.canvas = canvas;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            step();
            canvas.repaint();
            canvas.serviceRepaints();
            long spent = System.currentTimeMillis() - start;
            try {
                Thread.sleep(Math.max(10, FRAME - spent));
            } catch (InterruptedException e) {
            }
        }
    }

    /** One frame: acts on the key flags for the current screen, then clears them. */
    synchronized void step() {
        MahjongCanvas c = canvas;
        GameImages.forScreen(c.frameCounter2);
        switch (c.frameCounter2) {
            case 10:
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
                if (c.counter == 1) {
                    MahjongCanvas.flagByte = (byte) ((MahjongCanvas.flagByte + 1) % 3);
                } else if (c.discardCount == 1) {
                    show(back);
                }
                break;
            case 18:
                settings(c);
                break;
            case 20:
                if (c.cursorX2 == 1) {
                    c.cursorY = 1;
                } else if (c.chowCount == 1) {
                    c.cursorY = 0;
                } else if (c.minPoints == 1 && c.cursorY == 1) {
                    game.exit();
                } else if (c.minPoints == 1 || c.discardCount == 1) {
                    show(13);
                }
                break;
            case 21:
                if (c.discardCount == 1) {
                    show(back);
                }
                break;
            case 105:
                menu(c);
                break;
            case 97:
                if (c.discardCount == 1) {
                    openMenu();
                }
                break;
            case 44:
                if (c.animFrame2 < 40) {
                    c.animFrame2++;
                } else if (c.minPoints == 1 || c.discardCount == 1) {
                    game.deal();
                }
                break;
            case 1:
                table(c);
                break;
            case 37:
                if (c.minPoints == 1) {
                    show(2);
                }
                break;
            case 2:
                if (c.minPoints == 1) {
                    game.deal();
                }
                break;
        }
        c.resetRound();
    }

    void show(int screen) {
        canvas.animFrame2 = 0;
        canvas.frameCounter2 = screen;
        GameImages.forScreen(screen);
    }

    private void title(MahjongCanvas c) {
        MahjongCanvas.frameCounter = (MahjongCanvas.frameCounter + 1) % 100;
        if (c.chowCount == 1) {
            c.mode = (c.mode + 1) % 8;
        } else if (c.cursorX2 == 1) {
            c.mode = (c.mode + 7) % 8;
        } else if (c.minPoints == 1 || c.counter == 1) {
            switch (c.mode) {
                case 1:
                    if (MahjongCanvas.hasSavedGame()) {
                        loadGame();
                        show(97);
                    }
                    break;
                case 2:
                    MahjongCanvas.menuCursor = 0;
                    show(18);
                    break;
                case 3:
                    MahjongCanvas.flagByte = 0;
                    back = 13;
                    show(16);
                    break;
                case 4:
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
        if (c.downKey == 1 || c.actionCode == 1) {
            MahjongCanvas.menuCursor = (byte) (1 - MahjongCanvas.menuCursor);
        } else if (c.minPoints == 1 || c.cursorX2 == 1 || c.chowCount == 1) {
            if (MahjongCanvas.menuCursor == 0) {
                MahjongCanvas.isMusicOn = !MahjongCanvas.isMusicOn;
            } else {
                MahjongCanvas.exiting = !MahjongCanvas.exiting;
            }
            applySettings();
            SettingsStore.getInstance().writeRecord(1, (MahjongCanvas.isMusicOn ? "0" : "1") + "|"
                    + (MahjongCanvas.exiting ? "0" : "1"));
        } else if (c.discardCount == 1) {
            show(13);
        }
    }

    /** Reads music and deal speed from record 1 of the settings store ("music|speed", 0 = on/fast). */
    static void loadSettings() {
        String stored = SettingsStore.getInstance().readRecord(1);
        int separator = stored.indexOf("|");
        MahjongCanvas.isMusicOn = stored.substring(0, separator).equals("0");
        MahjongCanvas.exiting = stored.substring(separator + 1).equals("0");
        applySettings();
    }

    static void applySettings() {
        MJGame.soundMode = MahjongCanvas.isMusicOn ? 1 : 0;
        if (MahjongCanvas.isMusicOn) {
            MJGame.music.play();
        } else {
            MJGame.music.stop();
        }
    }

    /** The pause between two turns at the table, from the deal speed setting. */
    static int turnPause() {
        return MahjongCanvas.exiting ? 300 : 900;
    }

    private void menu(MahjongCanvas c) {
        if (MahjongCanvas.debugFlag) {
            if (c.minPoints == 1 && MahjongCanvas.menuCursor == 4) {
                MahjongCanvas.debugFlag = false;
                show(13);
            } else if (c.minPoints == 1 && MahjongCanvas.menuCursor == 5) {
                game.exit();
            } else if (c.minPoints == 1 || c.discardCount == 1) {
                MahjongCanvas.debugFlag = false;
            }
        } else if (c.downKey == 1) {
            MahjongCanvas.menuCursor = (byte) ((MahjongCanvas.menuCursor + 5) % 6);
        } else if (c.actionCode == 1) {
            MahjongCanvas.menuCursor = (byte) ((MahjongCanvas.menuCursor + 1) % 6);
        } else if (c.discardCount == 1) {
            show(menuBack);
        } else if (c.minPoints == 1) {
            switch (MahjongCanvas.menuCursor) {
                case 0:
                    show(menuBack);
                    break;
                case 1:
                    MahjongCanvas.saveGame();
                    MahjongCanvas.debugFlag = true;
                    break;
                case 2:
                    MahjongCanvas.flagByte = 0;
                    back = 105;
                    show(17);
                    break;
                case 3:
                    back = 105;
                    show(21);
                    break;
                default:
                    MahjongCanvas.debugFlag = true;
            }
        }
    }

    /** Opens the in-game menu over the table or the map. */
    void openMenu() {
        menuBack = canvas.frameCounter2;
        MahjongCanvas.menuCursor = 0;
        show(105);
    }

    /** Restores the values saveGame wrote, in its order. */
    static void loadGame() {
        RecordStorage storage = new RecordStorage("majiang");
        SaveRecord record = storage.getRecord(1);
        storage.close();
        int[] v = record.values;
        MahjongCanvas.level = v[0];
        MJGame.options[0] = v[1];
        MahjongCanvas.money = v[2];
        MahjongCanvas.round = v[3];
        for (int i = 0; i < 9; i++) {
            MahjongCanvas.inventorySlots[i] = v[4 + i];
        }
        MahjongCanvas.scoreArr[0] = v[13];
        MahjongCanvas.scoreArr[1] = v[14];
        MahjongCanvas.bonus = v[15];
    }

    /** Starts a match of the given level: its intro (44), then the deal. */
    void startMatch(int level) {
        MahjongCanvas.currentLevel = level;
        MJGame.totalScores = new int[4];
        show(44);
    }

    /** The table: the player's keys on its turn and on the selection bar, else the engine. */
    private void table(MahjongCanvas c) {
        long now = System.currentTimeMillis();
        if (c.bonusCount == 1) {
            bar(c);
        } else if (c.bonusCount == 2) {
            if (c.cursorX2 == 1 || c.chowCount == 1) {
                int step = c.chowCount == 1 ? 1 : 2;
                do {
                    c.chosen = (c.chosen + step) % 3;
                } while (c.tileGrid[c.chosen] == null);
            } else if (c.minPoints == 1) {
                chow(c, c.chosen);
            }
        } else if (c.discardCount == 1 && game.discard == null) {
            openMenu();
        } else if (game.turn == 1 && game.drawn && game.discard == null) {
            TileList hand = game.player.hand;
            int focus = 0;
            while (focus < hand.size() - 1 && !((Tile) hand.elementAt(focus)).highlighted) {
                focus++;
            }
            if (c.cursorX2 == 1 || c.chowCount == 1) {
                ((Tile) hand.elementAt(focus)).highlighted = false;
                focus = (focus + (c.chowCount == 1 ? 1 : hand.size() - 1)) % hand.size();
                ((Tile) hand.elementAt(focus)).highlighted = true;
            } else if (c.minPoints == 1) {
                game.discard(1, (Tile) hand.elementAt(focus));
                game.nextTime = now + turnPause();
            }
        } else if (now >= game.nextTime) {
            game.play();
            game.nextTime = now + (game.turn == 1 ? 0 : turnPause());
        }
    }

    /** The selection bar: LEFT/RIGHT move among 胡 杠 碰 吃 过, FIRE takes the choice. */
    private void bar(MahjongCanvas c) {
        if (c.cursorX2 == 1 || c.chowCount == 1) {
            int step = c.chowCount == 1 ? 1 : 4;
            do {
                c.chosen = (c.chosen + step) % 5;
            } while (!c.selected[c.chosen]);
            return;
        }
        if (c.minPoints != 1) {
            return;
        }
        int choice = c.chosen;
        c.bonusCount = 0;
        c.resetSelection();
        Tile tile = game.discard;
        if (choice == 0) {
            game.win(1, tile == null);
        } else if (choice == 1 && tile == null) {
            game.meld(1, MJGame.same(game.player.hand, (Tile) game.player.claims.elementAt(0)), true);
        } else if (choice == 1 || choice == 2) {
            TileList same = MJGame.same(game.player.hand, tile);
            while (choice == 2 && same.size() > 2) {
                same.removeElementAt(2);
            }
            game.meld(1, same, false);
        } else if (choice == 3) {
            if (c.filled > 1) {
                c.bonusCount = 2;
                c.chosen = c.lastFilled;
            } else {
                chow(c, c.lastFilled);
            }
        }
    }

    private void chow(MahjongCanvas c, int row) {
        c.bonusCount = 0;
        TileList tiles = new TileList();
        tiles.addElement(c.tileGrid[row][1]);
        tiles.addElement(c.tileGrid[row][2]);
        game.meld(1, tiles, false);
    }
}
