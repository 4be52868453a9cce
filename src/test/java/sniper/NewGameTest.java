/*
 * Chooses the first menu item and checks that it sets level 1 with a score of 5000 and opens the
 * briefing. Each Fire changes the briefing's lines until the shop opens.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class NewGameTest {
    /** Job 4: level 1 with a score of 5000, its briefing stepped through with Fire, then the shop. */
    @Test
    public void newGameBriefingThenShop() {
        toMenu(false);
        key(FIRE);
        assertEquals(1, num("GameCore", "mapIndex"));
        assertEquals(5000, num("GameCore", "scoreValue"));
        assertEquals(11, scene());
        assertEquals("这将是你第一次的", get(menu(), "textLine1").toString());
        key(FIRE);
        assertEquals("尽力,", get(menu(), "textLine1").toString());
        assertEquals("而是全力完成", get(menu(), "textLine2").toString());
        key(FIRE);
        assertEquals("不必多说了", get(menu(), "textLine3").toString());
        // After the third page the briefing is still shown. One more Fire leaves it, and the shop
        // may take up to three seconds to appear.
        key(FIRE);
        assertEquals(11, scene());
        key(FIRE);
        waitFor("the shop", () -> scene() == 7, 3000);
    }
}
