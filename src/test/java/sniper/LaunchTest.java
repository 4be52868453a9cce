/*
 * Starts the game and checks the splash stage: all three logo images are loaded, the splash state
 * lasts past 5000 ms on its timer, and the sound prompt follows.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static sniper.Phone.*;

import org.junit.Test;

public class LaunchTest {
    /** Job 1: the three splash logos, then the sound prompt. */
    @Test
    public void splashLogosThenSoundPrompt() {
        start();
        Object canvas = canvas();
        assertEquals(0, canvasState());
        for (String logo : new String[] {"splashImage1", "splashImage2", "splashImage3"}) {
            assertNotNull(logo, get(canvas, logo));
        }
        // Even after stateTimer passes 5000 the state is still 0, and the prompt may take up to
        // ten more seconds.
        waitFor("the last logo", () -> num(canvas, "stateTimer") >= 5000, 15000);
        assertEquals(0, canvasState());
        waitFor("the sound prompt", () -> canvasState() == 1, 10000);
    }
}
