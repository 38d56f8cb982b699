/*
 * Runs the game for the tests: start launches MicroEmulator headless, once per JVM, and every test
 * then shares the cached MIDlet. The key codes are the number keys' character codes, so UP is '2'
 * and QUIT is '0', and the soft keys are -6 and -7. press waits for the canvas and flushes a paint
 * before calling keyPressed, and play reaches START from the menu. With byHand, play cancels the
 * timers so that tick alone advances the game. quitToMenu goes through the quit prompt back to the
 * menu.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts HangGlider1 in MicroEmulator once per JVM, as the phone does, and drives
 * its canvases with the key codes the game reads.
 */
public class Phone {
	public static final int UP = 50, DOWN = 56, LEFT = 52, FIRE = 53, RIGHT = 54, QUIT = 48;
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static HangGlider1 midlet;

	/**
	 * Synchronized with the null check, so tests that start at the same time still launch only one
	 * emulator.
	 */
	public static synchronized HangGlider1 start() {
		if(midlet == null) {
			// The record store is kept in memory, so stored ranks last only as long as this JVM.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "HangGlider1"});
			midlet = (HangGlider1)MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	public static Displayable shown() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits up to 10 s for the condition; false if it never held. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 1000 tries 10 ms apart give the 10 s; an exception thrown by the condition ends the wait
		// and is passed on.
		for(int i = 0; i < 1000; i++) {
			if(condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Presses a key on the menu once it is shown and has painted, which lets it take input, and
	 * no paint is pending, as a player's pause would give.
	 */
	public static void press(final MenuCanvas menu, int key) throws Exception {
		// The result of the wait is not checked, so after a timeout the key is still delivered.
		waitFor(() -> shown() == menu && menu.inputReady);
		menu.serviceRepaints();
		menu.keyPressed(key);
	}

	/** Paints the game canvas, which lets it take input, then presses the key. */
	public static void press(GliderGameCanvas game, int key) {
		game.repaint();
		game.serviceRepaints();
		game.keyPressed(key);
	}

	/**
	 * Chooses START on the menu and waits for the game canvas. byHand stops its two timers and
	 * runs the fly-in's ten ticks, so that the test drives each tick; otherwise the timers run and
	 * this waits for the fly-in.
	 */
	public static GliderGameCanvas play(boolean byHand) throws Exception {
		final MenuCanvas menu = start().menuCanvas;
		waitFor(() -> !menu.showSplash);
		// Presses UP at most four times, which covers every entry, to bring the cursor to entry 1,
		// START.
		for(int i = 0; i < 4 && menu.menuIndex != 1; i++) {
			press(menu, UP);
		}
		press(menu, FIRE);
		final GliderGameCanvas game = menu.gameCanvas;
		waitFor(() -> shown() == game);
		if(byHand) {
			// Once both timers are cancelled, nothing advances play except tick(), which runs the
			// ten fly-in ticks here.
			game.tickTimer.cancelTimer();
			game.spawner.timerTask.cancelTimer();
			tick(game, 10);
		} else {
			waitFor(() -> game.inputReady);
		}
		return game;
	}

	public static void tick(GliderGameCanvas game, int ticks) {
		for(int i = 0; i < ticks; i++) {
			// Calls run() on the test's own thread, so each tick has finished before the next
			// line.
			game.tickTimer.run();
		}
	}

	/** The player's pixel position, from its grid cell. */
	public static int playerX(GliderGameCanvas game) {
		// posX indexes columnX, so a column outside that array throws.
		return game.columnX[game.player.posX];
	}

	public static int playerY(GliderGameCanvas game) {
		return game.rowY[game.player.posY];
	}

	/** Leaves play through the quit prompt's Yes. */
	public static void quitToMenu(GliderGameCanvas game) throws Exception {
		// SOFT_RIGHT opens the prompt, LEFT selects Yes and FIRE confirms it.
		press(game, SOFT_RIGHT);
		press(game, LEFT);
		press(game, FIRE);
		waitFor(() -> shown() == midlet.menuCanvas && midlet.menuCanvas.inputReady);
	}

	/** The rank table as stored in record 1 of "hangglider1". */
	public static int[] storedRanks() throws Exception {
		// Opens the store without creating it, so it fails if nothing has made the store yet; a
		// record shorter than 40 bytes runs out before the tenth int.
		RecordStore db = RecordStore.openRecordStore("hangglider1", false);
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(db.getRecord(1)));
		int[] ranks = new int[10];
		for(int i = 0; i < 10; i++) {
			ranks[i] = data.readInt();
		}
		db.closeRecordStore();
		return ranks;
	}
}
