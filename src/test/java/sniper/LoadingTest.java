/*
 * Starts a new game, steps through the briefing and buys the first rifle. It then watches the
 * loading state until play starts, checking the level's name lines and what was loaded.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static sniper.Phone.*;

import org.junit.Test;

public class LoadingTest {
    /** Job 11: after buying, the level loads with progress blocks and its name, then play starts. */
    @Test
    public void levelLoadsThenPlays() {
        toMenu(false);
        key(FIRE);
        toShop();
        display().keyPressed(FIRE);
        display().keyReleased(FIRE);
        waitFor("the loading", () -> canvasState() == 7, 2000);
        Object canvas = canvas();
        int steps = 0;
        // Sampling every 2 ms keeps the highest loadStep seen, which must reach 9 before play
        // begins.
        while (canvasState() == 7) {
            steps = Math.max(steps, num("GameCanvas", "loadStep"));
            sleep(2);
        }
        assertEquals(9, steps);
        assertEquals("第一关", get(canvas, "sb_Line1").toString());
        assertEquals("幕后黑手", get(canvas, "sb_Line2").toString());
        assertEquals(3, canvasState());
        // Level 1 ends loading with eight sprites, nine tile images and a hero object.
        assertEquals(8, ((Object[]) get(canvas, "sps")).length);
        assertEquals(9, ((Object[]) get(canvas, "tileImages")).length);
        assertNotNull(get(canvas, "player"));
    }
}
