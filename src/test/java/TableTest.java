import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** J7: a hand at the table, driven by the controller and keys (wins refused by the licence check). */
public class TableTest {
    static MJGame game;

    static int total() {
        int tiles = game.board.tiles.size() + game.board.discards.size();
        for (int s = 1; s <= 4; s++) {
            tiles += game.seat(s).hand.size();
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
        MJGame.dealerSeat = 1;
        new Controller(game, c).startMatch(0);
        while (c.animFrame2 < 40) {
            c.controller.step();
        }
        assertEquals(44, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("dealt", 1, c.frameCounter2);
        assertEquals(14, game.player.hand.size());
        for (int s = 2; s <= 4; s++) {
            assertEquals(13, game.seat(s).hand.size());
        }
        assertEquals(136, total());

        BehindCheck.key(Canvas.RIGHT);
        Tile focused = (Tile) game.player.hand.elementAt(0);
        assertTrue("RIGHT wraps the focus to the first tile", focused.highlighted);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(focused, game.board.discards.lastElement());
        assertEquals(13, game.player.hand.size());

        game.nextTime = 0;
        game.player.waiting = true;
        c.controller.step();
        assertEquals("the next seat plays", 4, game.turn);
        game.nextTime = 0;
        c.controller.step();
        game.nextTime = 0;
        c.controller.step();
        assertEquals("the computer discarded", 2, game.board.discards.size());
        assertEquals(13, game.seat(4).hand.size());
        assertEquals(136, total());

        // a pong offered to the player and taken by keys
        game.discard = null;
        game.player.hand = ScorerTest.list(new int[]{1, 2, 40, 80, 120});
        game.board.hand = game.player.hand;
        game.player.waiting = false;
        game.discard(3, new Tile(3));
        game.claims();
        assertEquals(1, c.bonusCount);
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

        // the wall running out ends the hand and deals the next
        game.board.tiles.removeAllElements();
        game.discard = null;
        game.turn = 2;
        game.drawn = false;
        Board old = game.board;
        game.play();
        assertNotEquals(old, game.board);
        assertEquals(136, total());
        assertFalse("no win: the licence check refuses", game.player.isWinningHand(MJGame.sorted(ScorerTest.list(
                new int[]{1, 2, 3, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45}), null)));
    }
}
