// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import java.io.File;
import java.util.Map;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ColorPicker;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/** A window whose root pane holds the layouts. */
public class Form {
	Stage stage;
	private final PaneWrapper rootPane = new PaneWrapper();

	public void initWithStage(BA ba, Stage stage, int width, int height) {
		this.stage = stage;
		rootPane.setObject(new AnchorPane());
		stage.setScene(new Scene(rootPane.getObject(), width, height));
	}

	public void setIcon(Image icon) {
		stage.getIcons().add(icon);
	}

	public void setResizable(boolean resizable) {
		stage.setResizable(resizable);
	}

	public PaneWrapper getRootPane() {
		return rootPane;
	}

	public void Show() {
		stage.show();
	}

	public static class PaneWrapper extends AbsObjectWrapper<Pane> {
		/**
		 * Loads the FXML file name.fxml from the assets. Each view with an fx:id goes into the static
		 * field _id (lower case) of the class the BA names, and raises the events that class has subs
		 * for, under the view's "event" property, or else its id.
		 */
		public void LoadLayout(BA ba, String name) throws Exception {
			FXMLLoader loader = new FXMLLoader(new File(Common.File.getDirAssets(), name + ".fxml").toURI().toURL());
			getObject().getChildren().add(loader.load());
			Class<?> subsClass = Class.forName(ba.className);
			for (Map.Entry<String, Object> entry : loader.getNamespace().entrySet()) {
				if (!(entry.getValue() instanceof Node)) {
					continue;
				}
				Node view = (Node) entry.getValue();
				((AbsObjectWrapper<?>) subsClass.getField("_" + entry.getKey().toLowerCase()).get(null)).setObject(view);
				String event = (String) view.getProperties().getOrDefault("event", entry.getKey());
				if (view instanceof ButtonBase && ba.subExists(event + "_click")) {
					((ButtonBase) view).setOnAction(e -> ba.raiseEvent(view, event + "_click"));
				}
				if (ba.subExists(event + "_mouseclicked")) {
					view.setOnMouseClicked(e -> ba.raiseEvent(view, event + "_mouseclicked", ConvertToWrapper(new NodeWrapper.MouseEventWrapper(), e)));
				}
				if (view instanceof ColorPicker && ba.subExists(event + "_valuechanged")) {
					((ColorPicker) view).valueProperty().addListener((value, before, color) -> ba.raiseEvent(view, event + "_valuechanged", ConvertToWrapper(new JFX.PaintWrapper(), color)));
				}
			}
		}
	}
}
