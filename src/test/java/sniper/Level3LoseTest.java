/*
 * Continues at level 3 and waits for the hero's warning light, then kills passer-by sprite 2 and
 * expects the lose screen.
 */
package sniper;

import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class Level3LoseTest {
    /** Job 16: after the warning light, a passer-by killed loses the level. */
    @Test
    public void passerByKilledAfterTheWarningLoses() {
        toMenu(false);
        level(3, 5000, 0);
        Object hero = get(canvas(), "player");
        waitFor("the warning light", () -> (Boolean) get(hero, "showWarning"), 15000);
        kill(sprite(2));
        waitFor("the lose screen", () -> canvasState() == 6, 2000);
        // Sprites 2 to 7 are counted as passers-by, and at least one of them must be in state 5
        // once the level is lost.
        int dead = 0;
        for (int i = 2; i < 8; i++) {
            dead += num(sprite(i), "state") == 5 ? 1 : 0;
        }
        assertTrue(dead > 0);
    }
}
