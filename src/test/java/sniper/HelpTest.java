package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class HelpTest {
    /** Job 8: three pages of help, Down and Up stop at the ends, -7 goes back. */
    @Test
    public void helpPages() {
        toMenu(false);
        // From item 1, Up wraps to 6 and then moves to 5, which is Help.
        key(UP);
        key(UP);
        key(FIRE);
        assertEquals(2, scene());
        assertEquals(0, num(menu(), "helpPage"));
        // Three presses of Down from page 0 stop at page 2, the last page.
        key(DOWN);
        key(DOWN);
        key(DOWN);
        assertEquals(2, num(menu(), "helpPage"));
        key(UP);
        assertEquals(1, num(menu(), "helpPage"));
        key(SOFT_RIGHT);
        assertEquals(0, scene());
    }
}
