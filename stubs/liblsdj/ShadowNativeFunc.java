/*
 * Stand-in for the game's native library liblsdj, which is not part of this project:
 * a Robolectric shadow of NativeFunc that keeps the last call it received, with its
 * arguments, for a run to read. robolectric.properties names it.
 */
package liblsdj;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import com.torrezo.ldsj.NativeFunc;

@Implements(NativeFunc.class)
public class ShadowNativeFunc {
	public static String lastCall;

	@Implementation
	protected static void nativeChargeResult(int result) {
		lastCall = "nativeChargeResult(" + result + ")";
	}

	@Implementation
	protected static void nativeGetSession(String token, String mid, int result) {
		lastCall = "nativeGetSession(" + token + ", " + mid + ", " + result + ")";
	}

	@Implementation
	protected static void nativePlayerSignout() {
		lastCall = "nativePlayerSignout()";
	}

	@Resetter
	public static void reset() {
		lastCall = null;
	}
}
