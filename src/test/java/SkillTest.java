/*
 * Walks the skill popup, the skill screen, its inventory tab, help and the map by simulated keys,
 * asserting the message index, skill counts, skill power, stamina and screen after each key. Both
 * tests share the static canvas c from BehindCheck.stopped, and popup starts a match and steps the
 * controller until screen 44 reaches animation frame 40. The second test paints the canvas itself
 * so the flash, hint and purchase prompt move on, once with Billing answering unpaid and once
 * paid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The skill popup, the skill and item screens, the message chain and purchases. */
public class SkillTest {
    static MahjongCanvas c;

    static void popup() {
        c.controller.startMatch(0);
        while (c.frameCounter2 != 44 || c.animFrame2 < 40) {
            c.controller.step();
        }
    }

    @Test
    public void skillsByKeys() throws Exception {
        c = BehindCheck.stopped();
        c.controller.newGame();
        // Skill 0 is tried at the new game's starting level: LEFT_SOFT is refused with message 20
        // and the screen stays 44.
        MahjongCanvas.selectedSkill = 0;
        popup();
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals("该技能需要人物等级2以上", 20, MahjongCanvas.messageIndex);
        assertEquals(44, c.frameCounter2);

        // Level 3 and one stored use of skill 1 make the next use free: the count drops to 0,
        // MJGame.skill becomes 2 and play moves to screen 1.
        MahjongCanvas.level = 3;
        MahjongCanvas.skillCounts[1] = 1;
        BehindCheck.key(Canvas.RIGHT);
        assertEquals(1, MahjongCanvas.selectedSkill);
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals("a free use", 0, MahjongCanvas.skillCounts[1]);
        assertEquals(2, MJGame.skill);
        assertEquals("使用技能成功", 12, MahjongCanvas.messageIndex);
        assertEquals(1, c.frameCounter2);

        popup();
        // messageIndex is cleared so that an unchanged -1 afterwards shows no message was raised
        // when the purchase with zero uses came back unpaid.
        MahjongCanvas.messageIndex = -1;
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals("at 0 the purchase is unpaid: nothing granted", 0, MJGame.skill);
        assertEquals(-1, MahjongCanvas.messageIndex);
        assertEquals("the game goes on", 1, c.frameCounter2);

        // the skill screen over the popup: skill power buys uses, 技力不足 when it is spent
        popup();
        // FIRE on the popup opens the skill screen as frame 41. At level 2 the second skill is
        // refused with message 19; at level 3 one point of skillPower buys one use, and FIRE with
        // 0 power gives message 2.
        MahjongCanvas.level = 2;
        BehindCheck.key(Canvas.FIRE);
        assertEquals(41, c.animFrame2);
        BehindCheck.key(Canvas.DOWN);
        assertEquals(1, MahjongCanvas.menuIndex);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("该技能需要人物等级3以上", 19, MahjongCanvas.messageIndex);
        MahjongCanvas.level = 3;
        MJGame.skillPower = 1;
        BehindCheck.key(Canvas.FIRE);
        assertEquals(1, MahjongCanvas.skillCounts[1]);
        assertEquals(0, MJGame.skillPower);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("技力不足", 2, MahjongCanvas.messageIndex);
        assertEquals(0, MJGame.skillPower);

        // the inventory tab: 人参果 restores stamina
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.RIGHT);
        assertEquals(2, MahjongCanvas.tabIndex);
        BehindCheck.key(Canvas.DOWN);
        // Stamina is zeroed so the item's effect shows as a return to MAX_STAMINA, and
        // Controller.has(6) turns false once the item is used.
        MahjongCanvas.stamina = 0;
        BehindCheck.key(Canvas.FIRE);
        assertEquals("使用道具成功", 11, MahjongCanvas.messageIndex);
        assertEquals(Controller.MAX_STAMINA, MahjongCanvas.stamina);
        assertFalse(Controller.has(6));
        // LEFT_SOFT opens help as screen 19; the first RIGHT_SOFT returns to the skill screen at
        // frame 41 and the second to the popup at frame 40.
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals("help from the skill screen", 19, c.frameCounter2);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals(44, c.frameCounter2);
        assertEquals(41, c.animFrame2);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals("back to the popup", 40, c.animFrame2);

        // the map: 体力不足, 需要罗盘
        c.controller.map();
        // loading2 at 0 means no download is pending. The slots are set so the first FIRE fails on
        // stamina with message 1; with slot 0 then set to -1, the next FIRE fails for the compass
        // with message 4.
        MahjongCanvas.loading2 = 0;
        MahjongCanvas.stamina = 0;
        MahjongCanvas.inventorySlots[0] = 0;
        MahjongCanvas.inventorySlots[1] = 1;
        BehindCheck.key(Canvas.FIRE);
        assertEquals("体力不足", 1, MahjongCanvas.messageIndex);
        MahjongCanvas.inventorySlots[0] = -1;
        BehindCheck.key(Canvas.FIRE);
        assertEquals("需要罗盘", 4, MahjongCanvas.messageIndex);
    }

    @Test
    public void missingItemRunsFlashHintAndPurchase() throws Exception {
        c = BehindCheck.stopped();
        c.controller.newGame();
        c.controller.map();
        MahjongCanvas.loading2 = 0;
        MahjongCanvas.inventorySlots[0] = 0;
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Both rounds take one path: FIRE on the map gives message 5, up to 60 paints run the
        // flash and hint until hintFinished, and LEFT_SOFT answers the purchase; only in the paid
        // round does Controller.has(1) turn true.
        for (int paid = 0; paid < 2; paid++) {
            Billing.setPaid(paid == 1);
            BehindCheck.key(Canvas.FIRE);
            assertEquals("需要金玉扣", 5, MahjongCanvas.messageIndex);
            for (int frame = 0; frame < 60 && !MahjongCanvas.hintFinished; frame++) {
                c.paint(g);
            }
            assertTrue("flash, then the hint, then 此物品仅4元", MahjongCanvas.hintFinished);
            BehindCheck.key(BehindCheck.LEFT_SOFT);
            assertFalse(MahjongCanvas.hintFinished);
            assertEquals(paid == 1, Controller.has(1));
        }
        // Message 10 is left from the paid round; setPaid(false) resets Billing's static flag,
        // which later tests would otherwise see.
        assertEquals("购买成功", 10, MahjongCanvas.messageIndex);
        Billing.setPaid(false);
    }
}
