// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.Label;

public class LabelWrapper extends AbsObjectWrapper<Label> {
	public void setText(String text) {
		getObject().setText(text);
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public boolean getVisible() {
		return getObject().isVisible();
	}
}
