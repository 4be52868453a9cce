package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class Level3WinTest {
    /** Job 16: with the two criminals dead the level is won once the warning light is on, and not before. */
    @Test
    public void criminalsKilledWinAfterTheWarning() {
        toMenu(false);
        level(3, 9000, 2);
        Object hero = get(canvas(), "player");
        kill(sprite(0));
        kill(sprite(1));
        // Before the warning, the two kills alone do not win, and sprite 2 cannot yet be hit.
        if (!(Boolean) get(hero, "showWarning")) {
            sleep(400);
            assertEquals(3, canvasState());
            assertFalse((Boolean) get(sprite(2), "vulnerable"));
        }
        waitFor("the pass screen", () -> canvasState() == 5, 15000);
        assertTrue((Boolean) get(hero, "showWarning"));
        // With the warning on, every passer-by (2 to 7) can be hit.
        for (int i = 2; i < 8; i++) {
            assertTrue((Boolean) get(sprite(i), "vulnerable"));
        }
    }
}
