/*
 * With the sound off, opens settings and turns the sound on, checking that the menu music starts.
 * It then reopens settings and turns the sound off again.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class SettingsTest {
    /** Job 7: Up turns the sound on, Down off, -7 applies it and goes back to the menu. */
    @Test
    public void settingsApplySound() {
        toMenu(false);
        Object music = get(menu(), "music");
        // Three Ups from item 1 wrap through 6 and 5 to item 4, the settings item.
        key(UP);
        key(UP);
        key(UP);
        key(FIRE);
        assertEquals(3, scene());
        key(UP);
        key(SOFT_RIGHT);
        assertEquals(0, scene());
        assertTrue((Boolean) get("GameCore", "soundEnabled"));
        // The MidiPlayer read before settings was opened is checked, so state 400 means that same
        // player was started.
        assertEquals(400, tune(music));

        key(UP);
        key(UP);
        key(UP);
        key(FIRE);
        assertTrue((Boolean) get(menu(), "soundOn"));
        key(DOWN);
        key(SOFT_RIGHT);
        assertEquals(0, scene());
        assertFalse((Boolean) get("GameCore", "soundEnabled"));
        assertNotEquals(400, tune(music));
    }
}
