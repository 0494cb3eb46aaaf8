import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the four-seat mahjong table and turns key presses into one-shot flags; each
 * handled key sets its own flag to 1 instead of acting directly.
 */
public final class MahjongCanvas extends Canvas implements Runnable {

	private static final int TILE_LEFT = 5;

	private static final int TILE_STACKED = 1;

	private static final int TILE_OPPONENT_HAND = 2;

	private static final int TILE_OPPONENT_STACKED = 3;

	private static final int TILE_TOP = 7;

	private static final int TILE_RIGHT = 8;

	private MJGame game;

	private int skinIndex;

	private Vector pending;

	private boolean dragging = false;

	public boolean active;

	private int[] indices;

	private int selection;

	public int keyActive = 0;

	public int tick = 0;

	public int lastKey;

	private static Image cardsImage;

	private static Image cardsLeftImage;

	private static Image cardsRightImage;

	private static Image arrowImage;

	private static Image fengquanImage;

	private static Image[] cardsBackImages;

	public int cursor;

	public int cursorX2;

	public int actionCode;

	public int moveCount;

	public int chosen;

	public boolean[] selected;

	public int counter;

	public int filled;

	public int lastFilled;

	public Tile[][] tileGrid;

	public Vector messages;

	public int downKey;

	public int chowCount;

	public int discardCount;

	public int comboCount;

	public int minPoints;

	public boolean prompting;

	private int clipMode;

	public Tile focusPiece;

	public int dealerSeat;

	private Board board2;

	public int frameCounter2 = 0;

	public boolean canAct;

	public int bonusCount;

	public boolean allKnown;

	private TileList pool;

	public int discardCount2;

	public final void keyPressed(int keyCode) {
		// While a new hand is being laid out (frameCounter2 == 1, set by reset) and before
		// advanceTurn has set canAct, keys are dropped unless a selection is open (bonusCount !=
		// 0).
		if (bonusCount == 0 && frameCounter2 == 1 && !canAct) {
			return;
		}
		active = true;

		keyActive = 1;

		// The soft keys -6 and -7 return early, so they never also trigger the game-action flags
		// below.
		if (keyCode == -6) {
			counter = 1;
			return;
		}
		if (keyCode == -7) {
			discardCount = 1;
			return;
		}
		switch (keyCode) {
		case 57:
			comboCount = 1;
			break;
		default:
			break;
		}

		// Besides the keyCode 57 check above, a key is also mapped through getGameAction, so a
		// device where one key serves both can raise two flags from a single press.
		switch (getGameAction(keyCode)) {
		case 8:
			minPoints = 1;
			break;
		case 6:
			actionCode = 1;
			break;
		case 5:
			chowCount = 1;
			break;
		case 1:
			downKey = 1;
			break;
		case 2:
			cursorX2 = 1;
			break;
		default:
			break;
		}

	}

	protected final void keyReleased(int keyCode) {
		if (keyCode != -6 && keyCode != -7) {
			getGameAction(keyCode);
		}
	}

	/**
	 * The selection value is only visible to the synchronous paint forced by serviceRepaints; it
	 * is cleared again right after, so it lasts exactly one frame.
	 */
	public final void setSelection(int i) {
		dealerCard = null;
		selection = i;

		repaint();
		serviceRepaints();

		selection = 0;
	}

	/**
	 * Paints the prompt state first, holds it for one second, then switches to the reveal frame
	 * (37) with the new pending list and indices and paints again. A mode of 0 turns the prompt
	 * off; any other value i sets clipMode to i - 1.
	 */
	public final void showPrompt(int i, boolean flag, Vector board, int[] ai) {
		if (i != 0) {
			cursor = flag ? Settings.defaultCursor : 0;
			clipMode = i - 1;
			prompting = true;
		} else {
			prompting = false;
		}
		repaint();
		serviceRepaints();
		try {
			Thread.sleep(1000);
		} catch (Exception exception) {
		}
		// 37 is the reveal frame: the hand-drawing code below draws opponent tiles face up only
		// when frameCounter2 is 37, and face down when it is 1.
		frameCounter2 = 37;
		pending = board;
		indices = ai;
		repaint();
		serviceRepaints();
	}

	/**
	 * A highlighted tile is drawn 3 pixels higher with the arrow above it. The clip is reset to
	 * the full 240x320 screen first so the arrow is not cut off by an earlier clip. A null tile
	 * draws nothing, and so does a tile of type 5.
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
			if (tile.type != 5) {
				drawTileFace(g, x, y, kind, j);
			}
		}
	}

	private void drawTileAt(Graphics g, Tile tile, int x, int y, int kind) {
		drawTileFace(g, x, y, kind, tile.face);
	}

	public final void setDiscard(int seat, Tile tile) {
		// moveCount counts discards since it was last reset; only the first one sets firstTurn.
		// Every later one clears both firstTurn and initialized.
		moveCount++;

		if (hintOn)
			hintOn = false;

		if (moveCount == 1) {
			firstTurn = true;
		} else {
			firstTurn = false;
			initialized = false;
		}

		cursor = -1;

		// The seat is 1-based, so dealerSeat is 0-based. The tile is kept in both statics:
		// dealerCard is cleared by reset and setSelection, while lastCard stays as a fallback for
		// the winner's extra tile.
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
		messages = board;
		allKnown = true;
		// A tile is added to pool only when no tile with the same suit and rank is already there,
		// so pool holds no duplicates. A single unseen tile is enough to open the selection
		// (bonusCount and chosen set to 1).
		for (int i = 0; i < board.size(); i++) {
			Tile tile = (Tile) board.elementAt(i);
			if (MahjongScorer.findTile(pool, tile.suit, tile.rank) == null) {
				allKnown = false;
				pool.addElement(tile);
			}
		}
		selected[1] = true;

		if (!allKnown) {
			bonusCount = 1;
			chosen = 1;
		}

		repaint();

		serviceRepaints();
	}

	public static Tile dealerCard = null;

	public static Tile lastCard = null;

	public final void advanceTurn() {
		if (focusPiece != null) {
			focusPiece.highlighted = false;
		}

		// Hand must not be empty: lastElement throws on an empty Vector. Only the newest tile is
		// highlighted; the previous focus is unhighlighted first.
		focusPiece = (Tile) board2.hand.lastElement();
		focusPiece.highlighted = true;

		if (dragging) {
			game.player.waiting = false;
			dragging = false;
		}

		if (game.player.claims.size() > 0) {
			selected[1] = true;
			bonusCount = 1;
			chosen = 1;
		}

		repaint();
		serviceRepaints();

		// canAct is set only after the repaint, so the keyPressed guard keeps keys blocked until
		// the new turn has been drawn.
		canAct = true;
	}

	public final void reset(Board board) {
		board2 = board;

		frameCounter2 = 1;
		canAct = false;

		bonusCount = 0;

		dealerCard = null;

		cursor = -1;
		int i = 0;
		// Clears all four section flags (indices 0 to 3). selected must have at least 4 elements.
		do {
			selected[i] = false;
		} while (++i < 4);
		pool.removeAllElements();
		repaint();
		serviceRepaints();
	}

	public final void selectSection(int section) {
		// Section 0, if already selected, keeps priority: chosen moves to the new section only
		// when selected[0] was false.
		boolean flag = selected[0];
		selected[section] = true;
		bonusCount = 1;
		if (!flag) {
			chosen = section;
		}
	}

	public final void setTileGrid(Tile[][] grid) {
		filled = 0;
		int i = 0;
		// Counts the non-null rows among the first three and remembers the last non-null index.
		// For example, grid {a, null, b} gives filled = 2 and lastFilled = 2. If all are null,
		// lastFilled keeps its old value.
		do {
			if (grid[i] != null) {
				lastFilled = i;
				filled++;
			}
		} while (++i < 3);
		tileGrid = grid;
		selected[3] = true;
		bonusCount = 1;
		// Section 3 becomes the chosen one only if neither section 0 nor section 2 is already
		// selected.
		if (!selected[0] && !selected[2]) {
			chosen = 3;
		}
	}

	public final void setHighlight(int seat, int highlight) {
		cursor = highlight;
		clipMode = seat - 1;
		repaint();
		serviceRepaints();
	}

	private void drawHands(Graphics g) {
		try {

			for (int i = 0; i < Board.melds[0].size(); i++) {
				Vector smallSection = (Vector) Board.melds[0].elementAt(i);
				for (int j = 0; j < 3; j++) {
					Tile tile = (Tile) smallSection.elementAt(j);
					boolean flag = tile.concealed;
					if (tile.highlighted) {
						tile.highlighted = false;
					}
					// The player's melds fill a 7-column grid, 14 pixels wide and 20 tall. For
					// example, meld 2 tile 1 is slot 7, which gives x = 38 and y = 186.
					int x = (i * 3 + j) % 7 * 14 + 38;
					int y = (i * 3 + j) / 7 * 20 + 166;
					// A meld with a size that is a multiple of 3 is drawn flat. A size of 3k+1 (a
					// four-tile set) draws a copy of the middle tile 2 pixels higher to stand for
					// the fourth tile; concealed ones show the back instead.
					if (smallSection.size() % 3 == 0) {
						drawTile(g, tile, x, y, false, 1);
						continue;
					}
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
			int tilesPerSection = board2.hand.size();
			for (int i = 0; i < tilesPerSection; i++) {
				Tile tile = (Tile) board2.hand.elementAt(i);
				int tileX = 0;
				int tileY = 0;
				// The first row has 7 - 3*melds slots free; the rest of the hand goes to row 188.
				// Indices after the 7th slot are shifted 8 pixels right.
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
				// A hand size of 3k+2 means a freshly drawn tile; the last one is set apart at
				// (150,188).
				if (tilesPerSection % 3 == 2
						&& i + 1 == tilesPerSection) {
					tileX = 150;
					tileY = 188;
				}
				if (frameCounter2 == 1) {
					drawTile(g, tile, tileX, tileY, false, 0);
					continue;
				}
				if (frameCounter2 == 37) {
					drawTile(g, tile, tileX, tileY, false, 1);
					// When seat 1 wins with 3k+1 tiles, the winning tile is shown separately,
					// using dealerCard, or lastCard if that has been cleared.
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

		for (int i3 = 0; i3 < discardedTiles[TILE_STACKED].size(); i3++) {
			int tileX = 0;
			int tileY = 0;
			tileY = (i3 + k2 * 3) / 7 != 0 ? (i3 + k2 * 3) % 7 * 12 + 47 + 8
					: (i3 + k2 * 3) % 7 * 12 + 47;

			if (frameCounter2 == 1) {
				// Face-down tiles are drawn only while hand index plus 3 per meld stays under 16
				// slots. On reveal the limit is lifted for the winning seat.
				if (i3 + k2 * 3 < 16) {
					if (k2 < 3) {
						tileX = i3 < 7 - k2 * 3 ? 17 : 2;
					} else if (k2 >= 3) {
						tileX = 2;
					}
					drawTileFace(g, tileX, tileY, 3, 0);
				}
			} else if (frameCounter2 == 37) {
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

		drawRightHand(g);
		drawTopHand(g);
	}

	// kind selects the tile sprite and orientation, face the tile face to draw on it
	private void drawTileFace(Graphics gfx, int x, int y, int kind, int face) {
		// w1 and h1 are not used in the switch below. Sprite sheets hold faces 11 pixels apart, so
		// face selects the strip offset. Kinds 12, 13, 11, 2, 4 and 3 draw only a back and ignore
		// face, which is why callers pass -1 or 0 for them. Any kind that is not listed draws
		// nothing. Every case except 10 and 9 indexes cardsBackImages[skinIndex - 1], so skinIndex
		// must be 1-based and at least 1.
		int w1 = cardsImage.getWidth();
		int h1 = cardsImage.getHeight();
		switch (kind) {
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

		case 8:
			drawClippedImage(gfx, cardsBackImages[skinIndex - 1], x, y, 17, 17,
					65, 0);
			// The right-side sheet is read in reverse: face f starts 363 - 11f pixels down.
			drawClippedImage(gfx, cardsRightImage, x + 2, y + 1, 13, 11, 0,
					363 - face * 11);
			break;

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
		// The clip is always restored to the full screen, so the next draw is not limited to the
		// last tile's rectangle.
		gfx.setClip(0, 0, 240, 320);
	}

	private void drawRightHand(Graphics g) {
		TileList discardedTiles[] = game.getHands();
		Vector discardVector = new Vector();
		Tile discardTile = null;
		int k2 = Board.melds[TILE_OPPONENT_STACKED].size();
		// The right and top seats iterate in reverse because their coordinates count downward or
		// leftward from 121 and 123; drawing in reverse keeps the overlap order consistent.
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

	private void drawDiscardPile(Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setColor(0xffff00);
		for (int i = 0; i < board2.discards.size(); i++) {
			Tile tile = (Tile) board2.discards.elementAt(i);
			// Discards from index 42 onward wrap back onto the same 6x7 grid, drawn over the first
			// tiles. For example, index 43 is drawn at slot 1.
			int j = i > 41 ? i - 42 : i;
			int x = 39 + 14 * (j % 7);
			int y = 41 + 17 * (j / 7);
			drawTileFace(g, x, y, 7, tile.face);
		}
		g.setClip(0, 0, 240, 320);

		game.refresh();
		int x = 0;
		int y = 0;
		// The wind marker for the round's seat is clipped to a 15x15 box. The image offsets in the
		// branches below pick different frames from one strip for the other seats, relative to
		// windSeat. A windSeat outside 1 to 4 leaves x and y at 0.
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

	public static String[] helpLines;

	public static boolean ready = false;

	public static boolean hasWindRound = false;

	public static boolean firstTurn = false;

	public static boolean initialized = false;

	public static boolean hintOn = false;

}
