/*
 * Plays table hands through the controller, simulated keys and direct MJGame calls, checking hand
 * sizes, melds and discards and that the tile count stays 136. total adds the wall, the discards,
 * every seat's hand and each seat's meld tiles from Board.melds, so a tile lost or doubled by a
 * draw, claim or redeal changes the sum. The first test swaps in set hands mid-game, keeping
 * game.board.hand on the new player hand, and calls discard, claims and play to reach the pong,
 * chow, kong and empty-wall cases. The last test sets a hand and wall directly and checks the
 * pairing and winning-draw skills.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A hand at the table, driven by the controller and keys (wins refused by the licence check). */
public class TableTest {
    static MJGame game;

    static int total() {
        int tiles = game.board.tiles.size() + game.board.discards.size();
        for (int s = 1; s <= 4; s++) {
            tiles += game.seat(s).hand.size();
            // Board.melds is indexed by seat minus one, since seats run from 1 to 4.
            for (int m = 0; m < Board.melds[s - 1].size(); m++) {
                tiles += ((Vector) Board.melds[s - 1].elementAt(m)).size();
            }
        }
        return tiles;
    }

    @Test
    public void aHandByKeys() throws Exception {
        MahjongCanvas c = BehindCheck.stopped();
        game = BehindCheck.game;
        // With the player as dealer seat 1, the deal leaves the player 14 tiles and each other
        // seat 13.
        MJGame.dealerSeat = 1;
        new Controller(game, c).startMatch(0);
        while (c.animFrame2 < 40) {
            c.controller.step();
        }
        assertEquals(44, c.frameCounter2);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals("dealt", 1, c.frameCounter2);
        assertEquals(14, game.player.hand.size());
        for (int s = 2; s <= 4; s++) {
            assertEquals(13, game.seat(s).hand.size());
        }
        assertEquals(136, total());

        // The focus starts at the end of the hand, so RIGHT wraps to index 0 and FIRE discards
        // that tile onto the end of discards.
        BehindCheck.key(Canvas.RIGHT);
        Tile focused = (Tile) game.player.hand.elementAt(0);
        assertTrue("RIGHT wraps the focus to the first tile", focused.highlighted);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(focused, game.board.discards.lastElement());
        assertEquals(13, game.player.hand.size());

        // Zeroing nextTime lets step act on this call, and waiting true lets the turn pass on from
        // the player.
        game.nextTime = 0;
        game.player.waiting = true;
        c.controller.step();
        int seat = game.turn;
        assertTrue("a computer seat plays: the next one, or one that claimed", seat != 1);
        int discards = game.board.discards.size();
        // At most three steps are allowed for the computer seat to discard.
        for (int i = 0; i < 3 && game.board.discards.size() == discards; i++) {
            game.nextTime = 0;
            c.controller.step();
        }
        assertEquals("the computer discarded", discards + 1, game.board.discards.size());
        // Each meld counts as three hand tiles, so a seat that claimed still totals 13; for
        // example, 7 in hand plus two melds is 7 + 6 = 13.
        assertEquals(13, game.seat(seat).hand.size() + 3 * Board.melds[seat - 1].size());
        assertEquals(136, total());

        // a pong offered to the player and taken by keys
        game.discard = null;
        game.player.hand = ScorerTest.list(new int[]{1, 2, 40, 80, 120});
        game.board.hand = game.player.hand;
        game.player.waiting = false;
        game.discard(3, new Tile(3));
        game.claims();
        assertEquals(1, c.selectionMode);
        assertTrue(c.selected[2]);
        while (c.chosen != 2) {
            BehindCheck.key(Canvas.RIGHT);
        }
        BehindCheck.key(Canvas.FIRE);
        assertEquals(3, ((Vector) Board.melds[0].lastElement()).size());
        assertEquals(3, game.player.hand.size());
        assertEquals(1, game.turn);

        // a chow from the seat before the player
        game.player.hand = ScorerTest.list(new int[]{5, 9, 120});
        game.board.hand = game.player.hand;
        game.discard(2, new Tile(13));
        game.claims();
        assertTrue(c.selected[3]);
        while (c.chosen != 3) {
            BehindCheck.key(Canvas.RIGHT);
        }
        int melds = Board.melds[0].size();
        BehindCheck.key(Canvas.FIRE);
        assertEquals(melds + 1, Board.melds[0].size());
        assertEquals(1, game.player.hand.size());

        // the player's own draw makes two kongs: 杠 on the bar, then which one (selectionMode 3)
        game.player.hand = ScorerTest.list(new int[]{1, 2, 3, 5, 6, 7, 8});
        game.board.hand = game.player.hand;
        game.board.tiles.insertElementAt(new Tile(4), 0);
        game.discard = null;
        game.turn = 1;
        game.drawn = false;
        game.play();
        assertEquals(2, game.player.claims.size());
        assertEquals(1, c.chosen);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(3, c.selectionMode);
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.FIRE);
        Vector kong = (Vector) Board.melds[0].lastElement();
        assertEquals(4, kong.size());
        assertTrue(((Tile) kong.elementAt(0)).concealed);
        assertTrue(((Tile) kong.elementAt(0)).isSame(new Tile(5)));
        assertEquals(4, game.player.hand.size());
        assertFalse("a replacement draw follows", game.drawn);

        // the wall running out ends the hand and deals the next
        game.board.tiles.removeAllElements();
        game.discard = null;
        game.turn = 2;
        game.drawn = false;
        Board old = game.board;
        game.play();
        assertEquals("the wall and every seat's tiles show", 4, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(1, c.frameCounter2);
        assertNotEquals(old, game.board);
        assertEquals(136, total());
        // isWinningHand is given a sorted 14-tile list and is expected to return false.
        assertFalse("no win: the licence check refuses", game.player.isWinningHand(MJGame.sorted(ScorerTest.list(
                new int[]{1, 2, 3, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45}), null)));
    }

    @Test
    public void wholeHandFromTheIntroByKeys() throws Exception {
        MahjongCanvas c = BehindCheck.stopped();
        game = BehindCheck.game;
        c.controller.startMatch(0);
        // The loop presses keys the way a player would: RIGHT_SOFT at popup frame 40, LEFT until
        // chosen is 4 while a claim is offered, FIRE for any other selection or on the player's
        // drawn turn, and a controller step otherwise. It is bounded at 20000 passes.
        for (int i = 0; i < 20000 && c.frameCounter2 != 4; i++) {
            game.nextTime = 0;
            if (c.frameCounter2 == 44 && c.animFrame2 == 40) {
                BehindCheck.key(BehindCheck.RIGHT_SOFT);
            } else if (c.frameCounter2 == 1 && c.selectionMode == 1 && c.chosen != 4) {
                BehindCheck.key(Canvas.LEFT);
            } else if (c.frameCounter2 == 1 && (c.selectionMode != 0 || game.turn == 1 && game.drawn
                    && game.discard == null)) {
                BehindCheck.key(Canvas.FIRE);
            } else {
                c.controller.step();
            }
        }
        assertEquals("the wall ran out", 4, c.frameCounter2);
        assertEquals(0, game.board.tiles.size());
        assertTrue(game.board.discards.size() > 0);
        assertEquals(136, total());
        BehindCheck.key(Canvas.FIRE);
        assertEquals("the next hand of the match", 1, c.frameCounter2);
        // One hand of the match is used up, so roundsLeft is one below HANDS.
        assertEquals(Controller.HANDS - 1, c.roundsLeft);
    }

    @Test
    public void skillsShapeTheWall() throws Exception {
        BehindCheck.stopped();
        game = BehindCheck.game;
        game.deal();
        // pairUp swaps tiles rather than adding them: the hand stays at 13 and the wall at 8,
        // while eight hand tiles end up with exactly one partner, counted with MJGame.same.
        game.player.hand = ScorerTest.list(new int[]{109, 113, 117, 121, 125, 129, 133, 1, 21, 37, 57, 73, 93});
        game.board.tiles = ScorerTest.list(new int[]{110, 114, 118, 122, 126, 130, 3, 22});
        game.pairUp();
        int paired = 0;
        for (int i = 0; i < game.player.hand.size(); i++) {
            if (MJGame.same(game.player.hand, (Tile) game.player.hand.elementAt(i)).size() == 2) {
                paired++;
            }
        }
        assertEquals("天佑神助: four lone tiles swapped for partners", 8, paired);
        assertEquals(13, game.player.hand.size());
        assertEquals(8, game.board.tiles.size());
        // winningDraw is expected to leave the wall's front tile where it was.
        Tile next = (Tile) game.board.tiles.elementAt(0);
        game.winningDraw();
        assertEquals("雷霆一击 finds no winning tile: the licence check refuses", next, game.board.tiles.elementAt(0));
    }
}
