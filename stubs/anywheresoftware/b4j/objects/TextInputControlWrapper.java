// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.TextArea;

public class TextInputControlWrapper {
	public static class TextAreaWrapper extends AbsObjectWrapper<TextArea> {
		public void setText(String text) {
			getObject().setText(text);
		}

		public String getText() {
			return getObject().getText();
		}

		/** Selects from anchor to caret; equal values only move the caret. */
		public void SetSelection(int anchor, int caret) {
			getObject().selectRange(anchor, caret);
		}
	}
}
