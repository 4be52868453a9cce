/*
 * Continues at level 2 with the first rifle, shoots sprite 0, the agent, until it dies, and
 * expects the lose screen within two seconds.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class Level2LoseTest {
    /** Job 15: the agent dead loses the level. */
    @Test
    public void agentKilledLoses() {
        toMenu(false);
        level(2, 5000, 0);
        kill(sprite(0));
        waitFor("the lose screen", () -> canvasState() == 6, 2000);
    }
}
