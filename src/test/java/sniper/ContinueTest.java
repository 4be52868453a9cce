package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class ContinueTest {
    /** Job 5: Continue opens the briefing of the level in the record that the menu reads. */
    @Test
    public void continueOpensSavedLevel() {
        toMenu(false);
        saveRank(3, 7000);
        set("GameCore", "mapIndex", 1);
        // The live mapIndex now differs from the saved record, so a level of 3 below can only come
        // from the record.
        key(UP);
        key(UP);
        key(FIRE);
        key(SOFT_RIGHT);
        assertEquals(0, scene());
        // Down moves the highlight from the first item to Continue.
        key(DOWN);
        key(FIRE);
        assertEquals(11, scene());
        assertEquals(3, num("GameCore", "mapIndex"));
        assertEquals(7000, num("GameCore", "scoreValue"));
        assertEquals("跟踪两个涉嫌杀人", get(menu(), "textLine1").toString());
    }
}
