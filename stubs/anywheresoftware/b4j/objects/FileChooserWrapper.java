// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.File;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() {
		setObject(new FileChooser());
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	public void SetExtensionFilter(String description, List extensions) {
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, extensions.getObject().toArray(new String[0])));
	}

	/** The chosen file, or "" when the dialog is cancelled. */
	public String ShowOpen(Form owner) {
		File file = getObject().showOpenDialog(owner.stage);
		return file == null ? "" : file.getPath();
	}
}
