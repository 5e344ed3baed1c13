// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.File;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
	/** When set, Show returns it in place of the folder that a user would choose; a test sets it. */
	public static String chosenByTest;

	public void Initialize() {
		setObject(new DirectoryChooser());
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	/** The chosen folder, or "" when the dialog is cancelled. */
	public String Show(Form owner) {
		File folder = chosenByTest != null ? new File(chosenByTest) : getObject().showDialog(owner.stage);
		return folder == null ? "" : folder.getPath();
	}
}
