/*
 * Stand-in for the Nokia UI API's tone player, which no package registry serves. The phone's
 * sound device is not rebuilt here: this class keeps the tone data and the play state the game
 * reads, plays no audio and prints nothing.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	public static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;

	private byte[] data;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
		state = SOUND_STOPPED;
	}

	public void play(int loop) {
		// Ignores loop and never stops by itself, while Nokia's stops when its tune ends.
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
