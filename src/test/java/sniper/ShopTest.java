/*
 * Opens the shop after a new game's briefing and pages left through the four rifles, checking each
 * one's stats and whether its price locks it at a score of 5000. It then tries to buy the locked
 * last rifle and buys a cheaper one.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class ShopTest {
    /**
     * After the arrow key it waits for the shop scene again, plus 150 ms, before the next key is
     * pressed.
     */
    private static void page(int arrow) {
        key(arrow);
        waitFor("the next rifle", () -> scene() == 7, 3000);
        sleep(150);
    }

    /** Job 10: the shop pages through the four rifles; a rifle is bought only when the score covers its price. */
    @Test
    public void shopPagesLocksAndSells() {
        toMenu(false);
        key(FIRE);
        toShop();
        // Each row holds power, price, lives, effectDuration and reloadInterval, in that order,
        // for rifles 0 to 3.
        int[][] rifles = {{2, 0, 4, 1, 2}, {3, 4500, 3, 1, 2}, {4, 6000, 2, 2, 3}, {5, 9000, 2, 3, 4}};
        for (int gun = 0; gun < 4; gun++) {
            if (gun > 0) {
                page(LEFT);
            }
            assertEquals(gun, num("GameCore", "gunIndex"));
            // Each page scrolls by 242, so rifle 3 sits at scrollX -726.
            assertEquals(-242 * gun, num(menu(), "scrollX"));
            int[] rifle = rifles[gun];
            assertEquals(rifle[0], num("GameCore", "gunPower"));
            assertEquals(rifle[1], num("GameCore", "gunPrice"));
            assertEquals(rifle[2], num("GameCore", "lives"));
            assertEquals(rifle[3], num("GameCore", "effectDuration"));
            assertEquals(rifle[4], num("GameCore", "reloadInterval"));
            // Only a price above the score of 5000 locks a rifle, so rifles 2 and 3 are locked and
            // rifles 0 and 1 are not.
            assertEquals(rifle[1] > 5000, get(menu(), "scoreLocked"));
        }
        // Fire on locked rifle 3 buys nothing: the shop stays open, play does not start and the
        // score is unchanged.
        key(FIRE);
        assertEquals(7, scene());
        assertEquals(2, canvasState());
        assertEquals(5000, num("GameCore", "scoreValue"));
        page(RIGHT);
        page(RIGHT);
        assertEquals(1, num("GameCore", "gunIndex"));
        assertFalse((Boolean) get(menu(), "scoreLocked"));
        // Rifle 1 costs 4500, so buying it leaves 5000 - 4500 = 500 and moves on to loading or
        // play.
        key(FIRE);
        assertEquals(500, num("GameCore", "scoreValue"));
        assertTrue(canvasState() == 7 || canvasState() == 3);
    }
}
