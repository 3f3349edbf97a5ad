/*
 * Holds an SDK OpeningResult so other code can pass it around as this type, and gives its text
 * through toString.
 */
package app.ble.trigger;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;

/**
 * Lets to use abstraction of OpeningResult
 */
public final class OpeningResultWrapper {
	// Counters mixed into the control flow
	public static int phaseA;
	public static int phaseB = 1;

	/**
	 * Set once; toString dereferences it, so a null result makes toString throw
	 * NullPointerException.
	 */
	public final OpeningResult result;

	public OpeningResultWrapper(final OpeningResult result) {
		this.result = result;
	}


	@Override
	public final String toString() {
		int current = phaseB;
		int shared = current & 0x37;
		// Reduces to phaseB + 0x37; starting from phaseB = 1 it gives 56.
		int step = ((current ^ 0x37 | shared) << 1) - ((current | 0x37) & ~shared);
		phaseA = step % 128;
		if (step % 2 != 0) {
			result.toString();
			throw null;
		}
		String text = result.toString();
		int next = phaseB;
		int endStep = (next ^ 0x23) + ((next & 0x23) << 1);
		phaseA = endStep % 128;
		if (endStep % 2 != 0) {
			throw null;
		}
		return text;
	}



}
