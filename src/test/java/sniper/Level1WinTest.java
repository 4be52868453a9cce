package sniper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class Level1WinTest {
    /** Jobs 14 and 19: killing the boss wins; the pass screen, the next level and the score saved, its briefing. */
    @Test
    public void bossKilledWinsAndNextBriefingFollows() {
        toMenu(false);
        newGame(1);
        // In level 1, sprite 0 is the boss.
        kill(sprite(0));
        waitFor("the pass screen", () -> canvasState() == 5, 2000);
        assertEquals(2, num("GameCore", "mapIndex"));
        // The win writes the next level, 2, together with the current score into the record.
        assertArrayEquals(new int[] {2, num("GameCore", "scoreValue")}, record());
        waitFor("the next briefing", () -> canvasState() == 2 && scene() == 11
                && "咱们的特工携带重".equals(String.valueOf(get(menu(), "textLine1"))), 5000);
        assertEquals(2, num("GameCore", "mapIndex"));
    }
}
