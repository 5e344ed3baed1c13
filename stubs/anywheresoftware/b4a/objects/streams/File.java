// Stand-in for the runtime library that main.java imports, which no registry serves.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** Files and folders; an empty name stands for the folder itself. */
public class File {
	/** The Files folder on the class path. */
	public String getDirAssets() {
		// Gives a real folder path decoded from the class path URL, unlike B4J, where the assets
		// are packed into the jar and are read only through its File methods.
		return URLDecoder.decode(File.class.getResource("/Files").getPath(), StandardCharsets.UTF_8);
	}

	public String getDirTemp() {
		return System.getProperty("java.io.tmpdir");
	}

	public String Combine(String dir, String name) {
		return new java.io.File(dir, name).getPath();
	}

	public boolean Exists(String dir, String name) {
		return new java.io.File(dir, name).exists();
	}

	public void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public List ListFiles(String dir) {
		return AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(new java.io.File(dir).list()));
	}

	public boolean IsDirectory(String dir, String name) {
		return new java.io.File(dir, name).isDirectory();
	}

	public void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		Files.copy(new java.io.File(dirSource, nameSource).toPath(), new java.io.File(dirTarget, nameTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(new java.io.File(dir, name), append));
	}

	public String GetFileParent(String path) {
		String parent = new java.io.File(path).getParent();
		return parent == null ? "" : parent;
	}

	public String GetName(String path) {
		return new java.io.File(path).getName();
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}
}
