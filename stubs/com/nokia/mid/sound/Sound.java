/*
 * Stand-in for the Nokia UI API's tone player, which no package registry serves. The phone's
 * sound device is not rebuilt here: this class keeps the tone data and the play state the game
 * reads, plays no audio and prints nothing.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	private static final int PLAYING = 0;
	private static final int STOPPED = 1;

	private byte[] data;
	private int state = STOPPED;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
		state = STOPPED;
	}

	public void play(int loop) {
		state = PLAYING;
	}

	public void stop() {
		state = STOPPED;
	}

	public int getState() {
		return state;
	}
}
