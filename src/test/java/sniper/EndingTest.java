package sniper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class EndingTest {
    /** The live attacker nearest to the base, those walking down first. */
    private static Object nearest() {
        Object nearest = null;
        for (int i = 0; i < 7; i++) {
            Object s = sprite(i);
            // Dead sprites (state 5) are skipped, so the result is null once all seven are dead.
            if (num(s, "state") != 5 && (nearest == null || danger(s) > danger(nearest))) {
                nearest = s;
            }
        }
        return nearest;
    }

    private static int danger(Object attacker) {
        // Walking down (dir 3) counts as 60 px lower. For example, posY 200 walking down (260)
        // outranks posY 250 not walking down.
        return num(attacker, "posY") + (num(attacker, "dir") == 3 ? 60 : 0);
    }

    /**
     * Jobs 18, 19 and 5: killing all seven attackers wins level 5 (a try that loses is tried again); then the ending
     * story, the progress saved as level 1 and the main menu, where Continue starts level 1.
     */
    @Test
    public void lastLevelWonThenEndingThenLevel1() {
        toMenu(false);
        // A lost try falls back to the main menu, and the next try Continues from a fresh record.
        // A sixth try fails the test.
        for (int tries = 1; canvasState() != 5; tries++) {
            assertTrue("level 5 lost " + tries + " times", tries <= 5);
            waitFor("the main menu", () -> canvasState() == 2 && scene() == 0, 5000);
            level(5, 9000, 2);
            while (canvasState() == 3) {
                shoot(EndingTest::nearest);
            }
            // State 5 is the pass screen and state 6 the lose screen.
            waitFor("the end of the level", () -> canvasState() == 5 || canvasState() == 6, 1000);
            if (canvasState() == 5) {
                assertEquals(7, num("GameCore", "killCount"));
            }
        }
        // Winning the last level leads to the ending story rather than a briefing, and mapIndex
        // has already moved on to 6.
        waitFor("the ending story", () -> canvasState() == 2 && scene() == 11
                && "你已经完成了总部".equals(String.valueOf(get(menu(), "textLine1"))), 5000);
        assertEquals(6, num("GameCore", "mapIndex"));
        // Six Fire presses step through the story to the main menu.
        for (int step = 0; step < 6; step++) {
            key(FIRE);
        }
        assertEquals(0, scene());
        // The record holds level 1, not 6, so Continue starts the campaign again.
        assertEquals(1, record()[0]);
        key(DOWN);
        key(FIRE);
        assertEquals(11, scene());
        assertEquals(1, num("GameCore", "mapIndex"));
    }
}
