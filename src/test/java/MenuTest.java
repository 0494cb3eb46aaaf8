/*
 * Drives the title menu, its settings, help and other screens, the exit confirm and the in-game
 * save menu one frame at a time, checking screen numbers and stored values after each key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Title, settings, help, exit, the in-game menu, save and continue, by keys. */
public class MenuTest {
    /**
     * Puts the canvas on the title screen with the cursor on the given entry and runs one frame
     * with FIRE, so each check starts from the title.
     */
    static void open(MahjongCanvas c, int mode) {
        c.frameCounter2 = 13;
        c.mode = mode;
        BehindCheck.key(Canvas.FIRE);
    }

    @Test
    public void menusByKeys() throws Exception {
        // The frame loop is stopped, so each key call runs exactly one frame and the results can
        // be read right after it.
        MahjongCanvas c = BehindCheck.stopped();
        assertEquals("no save: new game preselected", 0, c.mode);
        // From entry 0, LEFT wraps to 7; two RIGHT presses then go from 7 to 0 to 1, the continue
        // entry.
        BehindCheck.key(Canvas.LEFT);
        assertEquals("wraps", 7, c.mode);
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.RIGHT);
        assertEquals(1, c.mode);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("continue without a save stays", 13, c.frameCounter2);

        open(c, 2);
        assertEquals(18, c.frameCounter2);
        boolean music = MahjongCanvas.isMusicOn;
        boolean fast = MahjongCanvas.fastDeal;
        BehindCheck.key(Canvas.FIRE);
        assertEquals(!music, MahjongCanvas.isMusicOn);
        assertEquals(music ? 0 : 1, MJGame.soundMode);
        // DOWN moves to the second row, where RIGHT flips the fast-deal flag.
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.RIGHT);
        assertEquals(!fast, MahjongCanvas.fastDeal);
        // Restoring the old flags in memory and then reloading proves the toggles were written to
        // the settings store.
        MahjongCanvas.isMusicOn = music;
        MahjongCanvas.fastDeal = fast;
        Controller.loadSettings();
        assertEquals("kept in the settings store", !music, MahjongCanvas.isMusicOn);
        assertEquals(!fast, MahjongCanvas.fastDeal);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals(13, c.frameCounter2);

        open(c, 3);
        assertEquals(16, c.frameCounter2);
        // Left soft steps the help page: two presses reach page 2 and a third wraps to 0.
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals(2, MahjongCanvas.helpPage);
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals(0, MahjongCanvas.helpPage);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals(13, c.frameCounter2);

        open(c, 4);
        assertEquals(21, c.frameCounter2);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals(13, c.frameCounter2);

        open(c, 5);
        assertEquals(20, c.frameCounter2);
        BehindCheck.key(Canvas.LEFT);
        // LEFT puts the cursor on 1, the yes choice; RIGHT moves off it, so FIRE answers no.
        assertEquals(1, c.cursorY);
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("no returns to the title", 13, c.frameCounter2);

        // the in-game menu over the map: save, then continue restores every saved value
        MahjongCanvas.level = 3;
        // Distinct values for every saved field, so the continue below can prove that each one
        // comes back.
        MJGame.skillPower = 2;
        MahjongCanvas.money = 40;
        MahjongCanvas.round = 5;
        MahjongCanvas.inventorySlots[2] = 4;
        MahjongCanvas.skillCounts[0] = 1;
        MahjongCanvas.skillCounts[1] = 2;
        MahjongCanvas.stamina = 7;
        c.frameCounter2 = 97;
        // Screen 97 is the map; right soft opens the in-game menu, screen 105, whose second entry
        // saves.
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals(105, c.frameCounter2);
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.FIRE);
        assertTrue("存储成功 shows", MahjongCanvas.confirming);
        assertTrue(MahjongCanvas.hasSavedGame());
        BehindCheck.key(Canvas.FIRE);
        assertFalse(MahjongCanvas.confirming);
        // The fourth entry returns to the title after asking; right soft cancels, then FIRE asks
        // again and a second FIRE confirms.
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.FIRE);
        assertTrue("是否返回 asks first", MahjongCanvas.confirming);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals("cancelled", 105, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(13, c.frameCounter2);

        // Clears every saved field so only loading the save can bring the values back.
        MahjongCanvas.level = 0;
        MJGame.skillPower = 0;
        MahjongCanvas.money = 0;
        MahjongCanvas.round = 0;
        MahjongCanvas.inventorySlots[2] = -1;
        MahjongCanvas.skillCounts[0] = 0;
        MahjongCanvas.skillCounts[1] = 0;
        MahjongCanvas.stamina = 0;
        // The heroine sets are fetched from the test server before continuing.
        assertTrue(BehindCheck.download());
        open(c, 1);
        assertEquals(97, c.frameCounter2);
        assertEquals(3, MahjongCanvas.level);
        assertEquals(2, MJGame.skillPower);
        assertEquals(40, MahjongCanvas.money);
        assertEquals(5, MahjongCanvas.round);
        assertEquals(4, MahjongCanvas.inventorySlots[2]);
        assertEquals(1, MahjongCanvas.skillCounts[0]);
        assertEquals(2, MahjongCanvas.skillCounts[1]);
        assertEquals(7, MahjongCanvas.stamina);

        open(c, 5);
        // This time FIRE lands on yes and ends the game by stopping the frame loop.
        BehindCheck.key(Canvas.LEFT);
        BehindCheck.key(Canvas.FIRE);
        assertFalse("yes ends the MIDlet", c.controller.running);
    }
}
