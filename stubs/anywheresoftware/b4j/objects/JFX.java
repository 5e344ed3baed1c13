// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.File;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class JFX {
	public static final ColorsWrapper Colors = new ColorsWrapper();

	/** Loads dir/name, scaled to width x height when both are above 0; throws when it is no picture. */
	public static Image readImage(String dir, String name, double width, double height, boolean keepRatio) throws Exception {
		Image image = new Image(new File(dir, name).toURI().toString(), width, height, keepRatio, true);
		if (image.isError()) {
			throw image.getException();
		}
		return image;
	}

	public ImageWrapper LoadImage(String dir, String name) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new ImageWrapper(), readImage(dir, name, 0, 0, false));
	}

	/**
	 * Loads dir/name scaled to fit width x height, keeping its ratio. Each pixel is the nearest one
	 * from the top-left corner, so a 1 x 1 sample is the top-left pixel.
	 */
	public ImageWrapper LoadImageSample(String dir, String name, double width, double height) throws Exception {
		Image source = readImage(dir, name, 0, 0, false);
		double scale = Math.min(width / source.getWidth(), height / source.getHeight());
		WritableImage sample = new WritableImage(Math.max(1, (int) Math.round(source.getWidth() * scale)), Math.max(1, (int) Math.round(source.getHeight() * scale)));
		PixelReader reader = source.getPixelReader();
		PixelWriter writer = sample.getPixelWriter();
		for (int y = 0; y < sample.getHeight(); y++) {
			for (int x = 0; x < sample.getWidth(); x++) {
				writer.setArgb(x, y, reader.getArgb((int) (x / scale), (int) (y / scale)));
			}
		}
		return AbsObjectWrapper.ConvertToWrapper(new ImageWrapper(), sample);
	}

	/** Hands the file or folder to the desktop. */
	public void ShowExternalDocument(String document) {
		FxBA.application.getHostServices().showDocument(document);
	}

	public static class PaintWrapper extends AbsObjectWrapper<Paint> {
	}

	public static class ImageWrapper extends AbsObjectWrapper<Image> {
		public int GetPixel(int x, int y) {
			return getObject().getPixelReader().getArgb(x, y);
		}
	}

	/** Colours as ARGB ints. */
	public static class ColorsWrapper {
		public final Color Transparent = Color.TRANSPARENT;

		public int To32Bit(Paint paint) {
			Color color = (Color) paint;
			return channel(color.getOpacity()) << 24 | channel(color.getRed()) << 16 | channel(color.getGreen()) << 8 | channel(color.getBlue());
		}

		public Color From32Bit(int argb) {
			return Color.rgb(argb >> 16 & 255, argb >> 8 & 255, argb & 255, (argb >>> 24) / 255.0);
		}

		private static int channel(double value) {
			return (int) Math.round(value * 255);
		}
	}
}
