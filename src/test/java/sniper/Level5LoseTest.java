/*
 * Continues at level 5 and fires nothing, so the attackers walk down until the level is lost.
 */
package sniper;

import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class Level5LoseTest {
    /** Job 18: an attacker reaching y 270 loses. */
    @Test
    public void attackerReachingTheBaseLoses() {
        toMenu(false);
        level(5, 5000, 0);
        waitFor("the lose screen", () -> canvasState() == 6, 90000);
        // The largest posY among the seven attackers must be at least 270.
        int lowest = 0;
        for (int i = 0; i < 7; i++) {
            lowest = Math.max(lowest, num(sprite(i), "posY"));
        }
        assertTrue(lowest >= 270);
    }
}
