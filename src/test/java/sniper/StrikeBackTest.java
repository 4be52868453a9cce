package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class StrikeBackTest {
    private static final int[] GUARDS = {1, 2, 3, 6, 7};

    /** A point on the screen beside a live guard, clear of every sprite, so that a shot there only alerts. */
    private static int[] besideGuard() {
        for (int guard : GUARDS) {
            int[] c = centre(sprite(guard));
            // Tries 24 px left, then 24 px right of the guard's centre; a guard with no centre is
            // skipped.
            for (int side = -24; c != null && side <= 24; side += 48) {
                int[] p = {c[0] + side, c[1]};
                // Keeps the point inside 5 to 235 horizontally.
                boolean clear = p[0] > 4 && p[0] < 236;
                for (int i = 0; i < 8; i++) {
                    Object s = sprite(i);
                    // Sprites in state 5 never block; others need a 3 px gap past half their size,
                    // e.g. more than 13 px across for width 20.
                    clear &= num(s, "state") == 5 || Math.abs(p[0] - centre(s)[0]) > num(s, "width") / 2 + 3
                            || Math.abs(p[1] - centre(s)[1]) > num(s, "height") / 2 + 3;
                }
                if (clear) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Job 13: a guard that is shot at strikes back, health -2 with the blood screen; health 0 loses the level. */
    @Test
    public void guardsStrikeBackUntilTheLevelIsLost() {
        toMenu(false);
        newGame(0);
        shootAt(StrikeBackTest::besideGuard);
        int alerted = 0;
        for (int guard : GUARDS) {
            alerted += num(sprite(guard), "state") == 6 ? 1 : 0;
        }
        assertTrue(alerted > 0);
        waitFor("a guard to strike", () -> heroState() == 4, 5000);
        int health = num("GameCore", "health");
        // Each strike takes 2 from 10, so health stays even and below 10.
        assertTrue(health < 10 && health % 2 == 0);
        // Keeps shooting while state 3 holds; after 60 s the test fails and reports the health
        // left.
        for (long end = System.currentTimeMillis() + 60000; canvasState() == 3;) {
            assertTrue("health left: " + num("GameCore", "health"), System.currentTimeMillis() < end);
            shootAt(StrikeBackTest::besideGuard);
        }
        waitFor("the lose screen", () -> canvasState() == 6, 1000);
        assertEquals(0, num("GameCore", "health"));
    }
}
