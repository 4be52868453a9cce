/*
 * Starts with the sound off and checks that the menu music is not playing, then moves the
 * highlight through menu items 1 to 6.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class MenuTest {
    /** Jobs 2 and 3: sound off at the prompt, then the highlight wraps over the six items. */
    @Test
    public void soundOffThenHighlightWraps() {
        toMenu(false);
        assertFalse((Boolean) get("GameCore", "soundEnabled"));
        assertNotEquals(400, tune(get(menu(), "music")));
        assertEquals(1, num("GameScreen", "menuIndex"));
        // Up from item 1 wraps to item 6, and Down from 6 wraps back to 1.
        key(UP);
        assertEquals(6, num("GameScreen", "menuIndex"));
        key(DOWN);
        assertEquals(1, num("GameScreen", "menuIndex"));
        // Keys 56 and 50 act as Down and Up: from item 1, 56 and then Down give 3, and 50 gives 2.
        key(56);
        key(DOWN);
        assertEquals(3, num("GameScreen", "menuIndex"));
        key(50);
        assertEquals(2, num("GameScreen", "menuIndex"));
    }
}
