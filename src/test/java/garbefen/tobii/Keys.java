package garbefen.tobii;

import edrun.engine.Events;

/**
 * Presses a key every so often, as a person going through the pages would.
 */
class Keys {

	static Thread press(int keyCode, long intervalMs) {
		Thread thread = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(intervalMs);
					Events.keyboardBuffer.add(keyCode);
				}
			} catch (InterruptedException ex) {
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
