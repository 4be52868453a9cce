/*
 * Checks that choosing the menu's last item shuts the game down, by wrapping the highlight up from
 * the first item.
 */
package sniper;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static sniper.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    /** Job 9: the last item destroys the MIDlet. */
    @Test
    public void exitDestroysMidlet() {
        toMenu(true);
        key(UP);
        key(FIRE);
        // The static instance is cleared, and MicroEmulator no longer runs the game's MIDlet
        // class.
        assertNull(get("MIDlet", "instance"));
        assertNotEquals(game("MIDlet"), MIDletBridge.getCurrentMIDlet().getClass());
    }
}
