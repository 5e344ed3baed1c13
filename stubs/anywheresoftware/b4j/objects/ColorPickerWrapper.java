// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class ColorPickerWrapper extends AbsObjectWrapper<ColorPicker> {
	public Paint getSelectedColor() {
		return getObject().getValue();
	}

	public void setSelectedColor(Paint color) {
		getObject().setValue((Color) color);
	}
}
