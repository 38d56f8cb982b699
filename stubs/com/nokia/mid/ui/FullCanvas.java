/*
 * Stand-in for the Nokia UI API's full-screen canvas, which no package registry serves. It is a
 * MIDP 2.0 Canvas in full-screen mode, with the two soft-key codes the game reads.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	/** The left soft key, as the phone reports it. */
	public static final int KEY_SOFTKEY1 = -6;
	/** The right soft key, as the phone reports it. */
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
