// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.JFX;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javafx.animation.RotateTransition;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.util.Duration;
import javax.imageio.ImageIO;

/** Wraps any node: panes, image views and buttons. */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	/** The background colour as ARGB, 0 when there is none. */
	public int getColor() {
		Background background = ((Region) getObject()).getBackground();
		return background == null || background.getFills().isEmpty() ? 0 : JFX.Colors.To32Bit(background.getFills().get(0).getFill());
	}

	public void setColor(int color) {
		((Region) getObject()).setBackground(new Background(new BackgroundFill(JFX.Colors.From32Bit(color), null, null)));
	}

	public void SetColorAndBorder(int color, float borderWidth, int borderColor, float cornerRadius) {
		Region region = (Region) getObject();
		CornerRadii radii = new CornerRadii(cornerRadius);
		region.setBackground(new Background(new BackgroundFill(JFX.Colors.From32Bit(color), radii, null)));
		region.setBorder(new Border(new BorderStroke(JFX.Colors.From32Bit(borderColor), BorderStrokeStyle.SOLID, radii, new BorderWidths(borderWidth))));
	}

	public void setRotation(float degrees) {
		((Node) getObject()).setRotate(degrees);
	}

	public void SetRotationAnimated(int duration, float degrees) {
		RotateTransition rotate = new RotateTransition(Duration.millis(duration), (Node) getObject());
		rotate.setToAngle(degrees);
		rotate.play();
	}

	public void SetBitmap(Image bitmap) {
		((ImageView) getObject()).setImage(bitmap);
	}

	public B4XBitmapWrapper GetBitmap() {
		return ConvertToWrapper(new B4XBitmapWrapper(), ((ImageView) getObject()).getImage());
	}

	public B4XBitmapWrapper Snapshot() {
		return ConvertToWrapper(new B4XBitmapWrapper(), snapshot((Node) getObject()));
	}

	/** Places the view; a duration of 0 is the only one used, so it is set at once. */
	public void SetLayoutAnimated(int duration, float left, float top, float width, float height) {
		Region region = (Region) getObject();
		region.relocate(left, top);
		region.setPrefSize(width, height);
		region.resize(width, height);
	}

	public Object getTag() {
		return ((Node) getObject()).getUserData();
	}

	static WritableImage snapshot(Node node) {
		SnapshotParameters parameters = new SnapshotParameters();
		parameters.setFill(Color.TRANSPARENT);
		return node.snapshot(parameters, null);
	}

	public static class XUI {
		public static final int Color_Transparent = 0;
		public static final int Color_Black = 0xFF000000;
		public static final int Color_LightGray = 0xFFD3D3D3;

		/**
		 * The event name is ignored, so this panel raises no events, unlike XUI, where the panel
		 * raises its events to subs with that prefix.
		 */
		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			return ConvertToWrapper(new B4XViewWrapper(), new Pane());
		}

		public B4XBitmapWrapper LoadBitmapResize(String dir, String name, int width, int height, boolean keepRatio) throws Exception {
			return ConvertToWrapper(new B4XBitmapWrapper(), JFX.readImage(dir, name, width, height, keepRatio));
		}

		/** Shows the message in a dialog that does not block the form. */
		public void MsgboxAsync(BA ba, String message, String title) {
			// Returns nothing and raises no Msgbox_Result event, unlike XUI, whose MsgboxAsync
			// returns an object to wait on with Msgbox_Result.
			Alert alert = new Alert(Alert.AlertType.NONE, message, ButtonType.OK);
			alert.initModality(Modality.NONE);
			alert.setTitle(title);
			alert.show();
		}
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
		public double getWidth() {
			return getObject().getWidth();
		}

		public double getHeight() {
			return getObject().getHeight();
		}

		public B4XBitmapWrapper Resize(int width, int height, boolean keepRatio) {
			ImageView view = new ImageView(getObject());
			view.setFitWidth(width);
			view.setFitHeight(height);
			view.setPreserveRatio(keepRatio);
			view.setSmooth(true);
			return ConvertToWrapper(new B4XBitmapWrapper(), snapshot(view));
		}

		public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
			return ConvertToWrapper(new B4XBitmapWrapper(), new WritableImage(getObject().getPixelReader(), left, top, width, height));
		}

		/** Writes the image in the format, PNG here; the quality counts only for lossy formats. */
		public void WriteToStream(OutputStream out, int quality, String format) throws IOException {
			// The quality is never passed on, so a lossy format gets the writer's default quality,
			// unlike XUI, which applies the quality to JPEG.
			Image image = getObject();
			PixelReader reader = image.getPixelReader();
			BufferedImage buffered = new BufferedImage((int) image.getWidth(), (int) image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < buffered.getHeight(); y++) {
				for (int x = 0; x < buffered.getWidth(); x++) {
					buffered.setRGB(x, y, reader.getArgb(x, y));
				}
			}
			ImageIO.write(buffered, format, out);
		}
	}
}
