// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.Button;

public class ButtonWrapper extends AbsObjectWrapper<Button> {
}
