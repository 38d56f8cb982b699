/*
 * Runs in name order, so the start test comes before the quit test, which ends the MIDlet for this
 * JVM. The splash must show with its image and intro sound loaded, then give way to the menu on
 * START. Key 0 on the menu must destroy the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 and 6: the start, then the quit, which ends this JVM's MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndQuitTest {

	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		HangGlider1 midlet = Phone.start();
		final MenuCanvas menu = midlet.menuCanvas;
		// A non-null splashTask shows that the splash timer has been scheduled.
		assertTrue(Phone.waitFor(() -> Phone.shown() == menu && menu.splashTask != null));
		assertTrue(menu.showSplash);
		assertNotNull(midlet.assets.mainImage);
		assertNotNull(midlet.assets.introSound);
		assertTrue(Phone.waitFor(() -> menu.inputReady));
		assertFalse(menu.showSplash);
		assertEquals(1, menu.menuIndex);
		assertEquals(menu.MODE_MENU, menu.screen);
	}

	@Test
	public void zeroOnTheMenuEndsTheMidlet() throws Exception {
		final HangGlider1 midlet = Phone.start();
		Phone.press(midlet.menuCanvas, Phone.QUIT);
		// The context is null once the MIDlet has been destroyed.
		assertTrue(Phone.waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null));
	}
}
