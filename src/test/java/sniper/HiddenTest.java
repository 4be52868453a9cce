package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HiddenTest {
    /** Job 22: the game hidden during play turns the sound off and opens the pause menu. */
    @Test
    public void hiddenDuringPlayPauses() {
        toMenu(true);
        newGame(0);
        assertTrue((Boolean) get("GameCore", "soundEnabled"));
        // Showing another Displayable hides the game's canvas.
        display().setCurrent(new Form("hidden"));
        waitFor("the pause menu", () -> canvasState() == 2, 2000);
        assertEquals(8, scene());
        // Both the global sound flag and the menu's own setting are cleared.
        assertFalse((Boolean) get("GameCore", "soundEnabled"));
        assertFalse((Boolean) get(menu(), "soundOn"));
    }
}
