/*
 * Application entry that shows a GameCanvas when started and keeps the running instance in a
 * static field so shutdown() can end the application from anywhere.
 */
package src;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;

public class MIDlet extends javax.microedition.midlet.MIDlet {
	private static MIDlet instance;
	private GameCanvas canvas = new GameCanvas();

	private Display display;

	public MIDlet() {
		instance = this;
	}

	protected void startApp() {
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	/**
	 * Runs the destroy hook before telling the platform the MIDlet has ended.
	 */
	public static void shutdown() {
		try {
			instance.destroyApp(true);
		} catch (MIDletStateChangeException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		instance.notifyDestroyed();
		instance = null;
	}

}
