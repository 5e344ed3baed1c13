// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.util.Arrays;
import javafx.animation.PauseTransition;
import javafx.util.Duration;

/** The keywords; main reaches some through a null reference, so all are static. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final Bit Bit = new Bit();
	private static double density = 1;

	public static void setDensity(double dpi) {
		density = dpi / 96;
	}

	public static int DipToCurrent(int length) {
		return (int) (length * density);
	}

	public static void LogDebug(String message) {
		System.out.println(message);
	}

	public static void LogImpl(String id, String message, int color) {
		System.out.println(message);
	}

	/** Resumes the sub on the FX thread after the given time. */
	public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
		PauseTransition pause = new PauseTransition(Duration.millis(milliseconds));
		pause.setOnFinished(e -> {
			try {
				sub.resume(ba, null);
			} catch (Exception ex) {
				BA.printException(ex, true);
			}
		});
		pause.play();
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/**
	 * The format is ignored in this stub, unlike B4X, where a format such as a number pattern or
	 * xml changes the text.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return String.valueOf(value);
	}

	public static List ArrayToList(Object[] array) {
		return AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(array));
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static Object Sender(BA ba) {
		return ba.sender;
	}

	public static Exception LastException(BA ba) {
		return ba.lastException;
	}

	public static class Bit {
		public int And(int a, int b) {
			return a & b;
		}
	}
}
