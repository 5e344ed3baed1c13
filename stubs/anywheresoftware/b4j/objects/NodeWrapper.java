// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.input.MouseEvent;

public class NodeWrapper {
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public void Consume() {
			getObject().consume();
		}
	}
}
