/*
 * Saves a record of level 4 and score 8800, then changes the live values, so the Records screen
 * must read the record to show them.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class RecordsTest {
    /** Job 6: Records shows the saved level and score, then -7 goes back. */
    @Test
    public void recordsShowSavedLevelAndScore() {
        toMenu(false);
        saveRank(4, 8800);
        set("GameCore", "mapIndex", 2);
        set("GameCore", "scoreValue", 100);
        // Help is opened and left first; back from it, two Downs and Fire reach the Records scene,
        // 5.
        key(UP);
        key(UP);
        key(FIRE);
        key(SOFT_RIGHT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(5, scene());
        assertEquals(4, num("GameCore", "mapIndex"));
        assertEquals(8800, num("GameCore", "scoreValue"));
        key(SOFT_RIGHT);
        assertEquals(0, scene());
    }
}
