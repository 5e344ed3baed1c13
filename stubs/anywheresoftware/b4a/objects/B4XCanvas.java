// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;

/** Draws on a canvas that covers a panel. */
public class B4XCanvas {
	private Pane panel;
	private Canvas canvas;
	private GraphicsContext graphics;
	private final B4XRect targetRect = new B4XRect();

	public void Initialize(BA ba, B4XViewWrapper view) {
		panel = (Pane) view.getObject();
		canvas = new Canvas(panel.getWidth(), panel.getHeight());
		graphics = canvas.getGraphicsContext2D();
		panel.getChildren().add(canvas);
		targetRect.Initialize(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight());
	}

	/** The panel's full rect; callers may change it in place. */
	public B4XRect getTargetRect() {
		return targetRect;
	}

	/**
	 * This stub's B4XPath keeps only an oval, so only elliptic clips can be made here, while the
	 * B4X path also takes lines, arcs and rounded rectangles.
	 */
	public void ClipPath(B4XPath path) {
		B4XRect oval = path.oval;
		graphics.save();
		graphics.beginPath();
		graphics.arc((oval.left + oval.right) / 2, (oval.top + oval.bottom) / 2, (oval.right - oval.left) / 2, (oval.bottom - oval.top) / 2, 0, 360);
		graphics.closePath();
		graphics.clip();
	}

	public void DrawBitmap(Image bitmap, B4XRect destination) {
		graphics.drawImage(bitmap, destination.left, destination.top, destination.right - destination.left, destination.bottom - destination.top);
	}

	public void RemoveClip() {
		graphics.restore();
	}

	/** A JavaFX canvas shows what is drawn without being told. */
	public void Invalidate() {
	}

	public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), B4XViewWrapper.snapshot(canvas));
	}

	public void Release() {
		panel.getChildren().remove(canvas);
	}

	public static class B4XRect {
		float left, top, right, bottom;

		public void Initialize(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public float getLeft() {
			return left;
		}

		public float getTop() {
			return top;
		}

		public float getRight() {
			return right;
		}

		public float getBottom() {
			return bottom;
		}
	}

	public static class B4XPath {
		private final B4XRect oval = new B4XRect();

		public void InitializeOval(B4XRect rect) {
			oval.Initialize(rect.left, rect.top, rect.right, rect.bottom);
		}
	}
}
