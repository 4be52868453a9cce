package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class Level2WinTest {
    /** Job 15: the agent, left alive, walks out of the map; past x 300 the level is won. */
    @Test
    public void agentEscapesWins() {
        toMenu(false);
        level(2, 5000, 0);
        Object agent = sprite(0);
        // The agent can be hit from the start.
        assertTrue((Boolean) get(agent, "vulnerable"));
        // The agent is given up to three minutes to walk past x 300.
        waitFor("the agent to escape", () -> canvasState() != 3, 180000);
        assertEquals(5, canvasState());
        assertTrue(num(agent, "posX") > 300);
    }
}
