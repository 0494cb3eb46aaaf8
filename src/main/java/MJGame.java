import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp shows the protection canvas, whose splash calls initGame and startGame;
 * the static fields hold the state of the match that the canvas draws.
 */
public class MJGame extends MIDlet {
    public static int[] scores = new int[4];
    public static int[] totalScores = new int[4];
    public static int[] displayStats = new int[1];
    public static int skillPower;
    public static int soundMode;
    /**
     * Only the sound objects are built at class load; each media player is created on its first
     * play.
     */
    public static Sound sound = new Sound("/sound/discard.wav", "audio/x-wav");
    public static Sound music = new Sound("/sound/bgm.mid", "audio/midi");
    public static int dealerSeat = 1;
    public static int playerSeat = 1;
    public static int windSeat = 1;
    public static int discarder;
    public static int winnerSeat;
    /** The skill the player uses in this match: 0 none, 1 天佑神助, 2 雷霆一击. */
    public static int skill;

    public Seat player;
    public Computer computer;
    public Board board;
    public MahjongCanvas canvas;
    private Display display;

    protected void startApp() {
        // startApp runs again after a pause, and this check keeps a second canvas from being
        // built.
        if (display == null) {
            display = Display.getDisplay(this);
            new MahjongCanvas(this, 240, 320).start2();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            // Clearing this ends the controller's frame loop.
            canvas.controller.running = false;
        }
    }

    /** Builds the game canvas and loads what the first screens need. */
    public void initGame() {
        display = Display.getDisplay(this);
        canvas = new MahjongCanvas(this, display);
        Controller.loadSettings();
    }

    /** Shows the game canvas and starts its frame loop. */
    public void startGame() {
        display.setCurrent(canvas);
        new Thread(canvas.controller).start();
    }

    /** Ends the MIDlet, as the exit confirm and the menu's exit do. */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /** The wind of the round: 1 east to 4 north, counted from the dealer. */
    public static int roundWind() {
        // For example, windSeat 3 with dealerSeat 1 gives (3-1+4)%4+1 = 3. Adding 4 keeps the left
        // side non-negative: windSeat 1 with dealerSeat 4 gives (1-4+4)%4+1 = 2.
        return (windSeat - dealerSeat + 4) % 4 + 1;
    }

    /** The concealed hands of the four seats, seat 1 first, or null before the first deal. */
    public TileList[] getHands() {
        if (player == null) {
            return null;
        }
        return new TileList[]{player.hand, computer.players[1].hand, computer.players[2].hand,
                computer.players[3].hand};
    }

    /** Copies the player's score into the value the table shows. */
    public void refresh() {
        displayStats[0] = scores[0];
    }

    /** The seat to play, whether it has drawn, and the discard the other seats may claim. */
    int turn;
    boolean drawn;
    Tile discard;
    long nextTime;

    /** Seat 1 is the player, 2-4 the computers. */
    Seat seat(int seat) {
        // Seats 2 to 4 map to computer.players[1] to [3]; index 0 is not used here.
        return seat == 1 ? player : computer.players[seat - 1];
    }

    /** Deals a new hand from a shuffled wall of the 136 tiles: 13 a seat, 14 for the dealer. */
    public void deal() {
        board = new Board();
        Random random = new Random();
        // Tile i goes in at a random index from 0 to i-1. The list then holds i-1 tiles, so index
        // i-1 appends. Repeated for all 136, this shuffles the wall uniformly.
        for (int i = 1; i <= 136; i++) {
            board.tiles.insertElementAt(new Tile(i), random.nextInt(i));
        }
        player = new Seat();
        computer = new Computer();
        for (int s = 1; s <= 4; s++) {
            Board.melds[s - 1] = new Vector();
            // The dealer takes a fourteenth tile, so its turn starts with a discard rather than a
            // draw.
            for (int i = s == dealerSeat ? 14 : 13; i > 0; i--) {
                seat(s).addTile(draw());
            }
            MahjongScorer.sortTiles(seat(s).hand);
        }
        // Skill 1 is consumed by the deal it applies to.
        if (skill == 1) {
            skill = 0;
            pairUp();
        }
        board.hand = player.hand;
        winnerSeat = 0;
        turn = dealerSeat;
        // This matches the dealer's fourteen tiles: the first step discards without drawing.
        drawn = true;
        discard = null;
        canvas.reset(board);
        if (turn == 1) {
            canvas.advanceTurn();
        }
    }

    Tile draw() {
        // Tiles are always drawn from the front of the wall, which is why winningDraw moves its
        // tile to index 0.
        Tile tile = (Tile) board.tiles.elementAt(0);
        board.tiles.removeElementAt(0);
        return tile;
    }

    /** One step of the table: the seat to play draws and discards, or the others claim. */
    void play() {
        // A pending discard is settled by the claims before any seat draws.
        if (discard != null) {
            claims();
        } else if (!drawn && board.tiles.size() == 0) {
            // An empty wall with no draw made ends the hand on controller screen 4.
            canvas.controller.show(4);
        } else if (!drawn) {
            Seat s = seat(turn);
            // Skill 2 is spent once, before the draw, so the tile it moves to the front is the one
            // drawn here.
            if (turn == 1 && skill == 2) {
                skill = 0;
                winningDraw();
            }
            Tile tile = draw();
            s.addTile(tile);
            drawn = true;
            if (turn == 1) {
                board.selfDrawn = true;
                player.claims.removeAllElements();
                for (int i = 0; i < player.hand.size(); i++) {
                    Tile t = (Tile) player.hand.elementAt(i);
                    TileList four = same(player.hand, t);
                    // Each set of four is listed once, keyed by the identity of its first tile in
                    // the hand.
                    if (four.size() == 4 && four.elementAt(0) == t) {
                        player.claims.addElement(t);
                    }
                }
                if (player.claims.size() > 0) {
                    canvas.setHand(player.claims);
                }
                canvas.advanceTurn();
                // The hand already holds the drawn tile, so nothing extra is added for the check.
                if (player.isWinningHand(sorted(player.hand, null))) {
                    canvas.selectSection(0);
                }
            } else {
                canvas.setSelection(turn);
            }
        } else if (turn != 1) {
            Seat s = seat(turn);
            // A computer that has drawn wins on a complete hand and otherwise discards.
            if (s.isWinningHand(sorted(s.hand, null))) {
                win(turn, true);
                return;
            }
            discard(turn, choose(s.hand));
        }
    }

    /** Puts the tile on the table; the other seats may claim it on the next step. */
    void discard(int seat, Tile tile) {
        seat(seat).removeFromHand(tile);
        tile.highlighted = false;
        MahjongScorer.sortTiles(seat(seat).hand);
        board.discards.addElement(tile);
        discarder = seat;
        discard = tile;
        canvas.setDiscard(seat, tile);
    }

    /** The plain rule: an honour alone, else the tile with the fewest neighbours of its suit. */
    static Tile choose(TileList hand) {
        Tile best = null;
        // The start value of 99 lies above any possible score. Ties keep the earliest tile, and an
        // empty hand returns null.
        int bestScore = 99;
        for (int i = 0; i < hand.size(); i++) {
            Tile tile = (Tile) hand.elementAt(i);
            int score = 0;
            for (int j = 0; j < hand.size(); j++) {
                Tile other = (Tile) hand.elementAt(j);
                // Honours count only identical tiles; suited tiles count within two ranks. For
                // example, a hand of 3, 4, 4 of one suit scores 3 as 2 and each 4 as 3, so 3 is
                // chosen.
                if (i != j && other.suit == tile.suit && Math.abs(other.rank - tile.rank) <= (tile.isHonor() ? 0 : 2)) {
                    score += other.rank == tile.rank ? 2 : 1;
                }
            }
            if (score < bestScore) {
                best = tile;
                bestScore = score;
            }
        }
        return best;
    }

    static TileList sorted(TileList hand, Tile extra) {
        // The hand is copied so that the check neither reorders nor grows it.
        TileList list = hand.copy();
        if (extra != null) {
            list.addElement(extra);
        }
        MahjongScorer.sortTiles(list);
        return list;
    }

    /** Tiles of the hand that match the tile. */
    static TileList same(TileList hand, Tile tile) {
        TileList list = new TileList();
        for (int i = 0; i < hand.size(); i++) {
            if (((Tile) hand.elementAt(i)).isSame(tile)) {
                list.addElement(hand.elementAt(i));
            }
        }
        return list;
    }

    /**
     * The seats after the discarder may win on the discard, then any seat may kong or pong it and
     * the next seat may chow it. The player chooses through the selection bar; the computers win,
     * kong and pong whenever the rules allow and never chow.
     */
    void claims() {
        // The seat that plays after the discarder, as Board.previousSeat gives it.
        int next = Board.previousSeat(discarder);
        // Nothing is settled while the player's selection bar is open.
        if (canvas.selectionMode != 0) {
            return;
        }
        // Offers are made once per discard. On the following step, waiting is still set, so this
        // is skipped and the computers decide.
        if (!player.waiting && discarder != 1) {
            boolean offered = false;
            if (player.isWinningHand(sorted(player.hand, discard))) {
                canvas.selectSection(0);
                offered = true;
            }
            int same = same(player.hand, discard).size();
            // Three matching tiles offer both the kong (section 1) and the pong (section 2).
            if (same == 3) {
                canvas.selectSection(1);
                offered = true;
            }
            if (same >= 2) {
                canvas.selectSection(2);
                offered = true;
            }
            if (next == 1) {
                Tile[][] grid = player.chowCandidates(discard);
                if (grid[0] != null || grid[1] != null || grid[2] != null) {
                    canvas.setTileGrid(grid);
                    offered = true;
                }
            }
            if (offered) {
                player.waiting = true;
                canvas.repaint();
                return;
            }
        }
        player.waiting = false;
        // Wins are checked round the table before any kong or pong, so a win always takes
        // precedence over a meld.
        for (int s = next; s != discarder; s = Board.previousSeat(s)) {
            if (s != 1 && seat(s).isWinningHand(sorted(seat(s).hand, discard))) {
                win(s, false);
                return;
            }
        }
        for (int s = next; s != discarder; s = Board.previousSeat(s)) {
            TileList same = same(seat(s).hand, discard);
            if (s != 1 && same.size() >= 2) {
                // Three matching tiles make a kong (highlight 1); two make a pong (highlight 2).
                canvas.setHighlight(s, same.size() == 3 ? 1 : 2);
                meld(s, same, false);
                return;
            }
        }
        // Nobody claimed, so the next seat draws.
        discard = null;
        turn = next;
        drawn = false;
    }

    /** The seat takes the discard with these tiles of its hand into a meld and plays on. */
    void meld(int seat, TileList tiles, boolean concealed) {
        Vector meld = new Vector();
        // Without a pending discard, the meld is formed from hand tiles only, and the discard pile
        // is untouched.
        if (discard != null) {
            meld.addElement(discard);
            board.discards.removeElement(discard);
        }
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = (Tile) tiles.elementAt(i);
            tile.concealed = concealed;
            meld.addElement(tile);
            seat(seat).removeFromHand(tile);
        }
        Board.melds[seat - 1].addElement(meld);
        player.waiting = false;
        discard = null;
        turn = seat;
        // A four-tile meld leaves drawn false so the seat draws a replacement. A three-tile meld
        // leaves it to discard.
        drawn = meld.size() < 4;
        board.selfDrawn = false;
        if (seat == 1 && drawn) {
            canvas.advanceTurn();
        }
    }

    /** 天佑神助: the player's four loneliest tiles are swapped for wall tiles that pair with the hand. */
    void pairUp() {
        // Four swaps are tried. The lonely tile takes the wall tile's slot, so the wall keeps its
        // size. When no wall tile would pair, that swap is skipped.
        for (int n = 0; n < 4; n++) {
            Tile lonely = choose(player.hand);
            for (int i = 0; i < board.tiles.size(); i++) {
                Tile tile = (Tile) board.tiles.elementAt(i);
                // The wall tile must differ from the lonely tile and match exactly one hand tile,
                // so it forms a new pair.
                if (!tile.isSame(lonely) && same(player.hand, tile).size() == 1) {
                    player.removeFromHand(lonely);
                    player.addTile(tile);
                    board.tiles.setElementAt(lonely, i);
                    break;
                }
            }
        }
        MahjongScorer.sortTiles(player.hand);
    }

    /** 雷霆一击: a wall tile that completes the player's hand, if the rules find one, is drawn next. */
    void winningDraw() {
        // The first wall tile that completes the hand is moved to the front. If none does, the
        // wall is left as it was.
        for (int i = 0; i < board.tiles.size(); i++) {
            Tile tile = (Tile) board.tiles.elementAt(i);
            if (player.isWinningHand(sorted(player.hand, tile))) {
                board.tiles.removeElementAt(i);
                board.tiles.insertElementAt(tile, 0);
                return;
            }
        }
    }

    /** Scores and reveals a won hand; FIRE on the reveal shows the result screen. */
    void win(int seat, boolean selfDrawn) {
        Seat s = seat(seat);
        if (!selfDrawn) {
            // The claimed discard joins the hand so that the scorer sees a complete hand.
            s.addTile(discard);
        }
        s.wonByDiscard = !selfDrawn;
        s.selfDrawn = selfDrawn;
        winnerSeat = seat;
        Vector fans = s.scoreHand(true, false);
        int points = 0;
        for (int i = 0; i < fans.size(); i++) {
            points += ((Integer) ((Hashtable) fans.elementAt(i)).get("score")).intValue();
        }
        int[] round = new int[4];
        for (int i = 1; i <= 4; i++) {
            // On a self-draw, all three others pay; on a discard, only the discarder does. For
            // example, 8 points self-drawn gives the winner +24 and the others -8 each, so every
            // round sums to zero.
            if (i != seat && (selfDrawn || i == discarder)) {
                round[i - 1] = -points;
                round[seat - 1] += points;
            }
        }
        for (int i = 0; i < 4; i++) {
            scores[i] += round[i];
            totalScores[i] += round[i];
        }
        discard = null;
        canvas.showPrompt(seat, selfDrawn, fans, round);
    }
}
