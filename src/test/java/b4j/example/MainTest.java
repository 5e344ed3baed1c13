/*
 * Drives the JavaFX program class main end to end: startProgram launches it once on a daemon
 * thread with java.io.tmpdir pointed at a fresh folder. Every later check reads or changes main's
 * static views through fx, which runs a job on the FX thread and blocks until it ends. Small
 * helpers write test PNGs, answer the folder dialog, and click, fire or set controls as a user
 * would. The tests then check the text log, the pixels of the shown images and the files written.
 * Program state and the log carry over from test to test, so only the first-ordered test sees the
 * fresh form, and most log checks use contains or endsWith.
 */
package b4j.example;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program once, as main does, and runs its jobs in the window; the start test runs first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {
	/**
	 * Set once by startProgram and then used as the program's temp folder; the default project
	 * folder IconGenerator and the file preview.png are expected inside it.
	 */
	static Path temp;
	/**
	 * JUnit gives each test method a new empty folder here, used as the project folder that the
	 * test chooses.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void startProgram() throws Exception {
		// Application.launch may run only once per JVM and throws IllegalStateException on a
		// second call, so the launch is guarded by whether temp was already set.
		if (temp != null) {
			return;
		}
		temp = Files.createTempDirectory("temp");
		// Must be set before launch, so that the temp folder the program reads from this property
		// is the fresh one and not the shared system one.
		System.setProperty("java.io.tmpdir", temp.toString());
		// Application.launch blocks until the program exits, so it gets its own thread, and a
		// daemon one so that it does not keep the JVM alive after the tests.
		Thread launcher = new Thread(() -> Application.launch(main.class));
		launcher.setDaemon(true);
		launcher.start();
		// Polls up to 300 times, 100 ms apart, so about 30 seconds, before failing.
		for (int i = 0; i < 300; i++) {
			try {
				// Until the FX toolkit is up, Platform.runLater throws IllegalStateException,
				// which is swallowed so the loop retries; the program counts as started once main
				// has created its timer and some window is showing.
				if (fx(() -> main._timer1 != null && Window.getWindows().stream().anyMatch(Window::isShowing))) {
					return;
				}
			} catch (IllegalStateException notYet) {
			}
			Thread.sleep(100);
		}
		fail("the window did not open");
	}

	/**
	 * Runs the job on the FX thread and blocks the caller until it finishes, rethrowing the job's
	 * exception unwrapped from ExecutionException. It must not be called on the FX thread itself,
	 * because the queued job could then never run while get waits.
	 */
	static <T> T fx(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get();
		} catch (java.util.concurrent.ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	static String log() throws Exception {
		return fx(() -> main._textarea1.getText());
	}

	static Image image(AbsObjectWrapper<?> view) {
		return ((ImageView) view.getObject()).getImage();
	}

	/**
	 * Takes the top byte of the ARGB value with an unsigned shift, giving 0 to 255; for 0x80123456
	 * it yields 0x80, which is 128.
	 */
	static int alpha(Image image, int x, int y) {
		return image.getPixelReader().getArgb(x, y) >>> 24;
	}

	static Image read(Path file) {
		// Checked first because a JavaFX Image built from a missing file does not throw but only
		// sets its error flag, which would fail later with a less clear message.
		assertTrue(Files.exists(file), file.toString());
		return new Image(file.toUri().toString());
	}

	/** Writes a PNG in one colour, with another top-left pixel. */
	static void png(Path file, int width, int height, int argb, int topLeft) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Since x and y are never negative, x + y is 0 only at (0, 0), so exactly one
				// pixel gets topLeft.
				image.setRGB(x, y, x + y == 0 ? topLeft : argb);
			}
		}
		Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
	}

	/** Chooses the project folder through btnFile, the dialog's answer given. */
	static void choose(Path folder) throws Exception {
		// The answer is set only for this one click and cleared in finally, so a failing click
		// does not leave it behind for a later test.
		DirectoryChooserWrapper.chosenByTest = folder.toString();
		try {
			fx(() -> main._btnfile_click());
		} finally {
			DirectoryChooserWrapper.chosenByTest = null;
		}
	}

	static void click(AbsObjectWrapper<?> view) throws Exception {
		fx(() -> {
			// Dispatches a synthesized primary single click at (1, 1) straight to the node, so no
			// hit testing or layout is involved and the click arrives even if another node covers
			// it.
			Event.fireEvent((Node) view.getObject(), new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});
	}

	static void fire(AbsObjectWrapper<?> button) throws Exception {
		fx(() -> {
			((Button) button.getObject()).fire();
			return null;
		});
	}

	static void pickColor(Color color) throws Exception {
		fx(() -> {
			main._colorpicker1.getObject().setValue(color);
			return null;
		});
	}

	/**
	 * JUnit runs methods without an Order after those that have one, so this is the only test that
	 * sees the form before any other test has changed it, with an empty log.
	 */
	@Test
	@Order(1)
	void startShowsTheFormAndTheRoundDefaultIcon() throws Exception {
		fx(() -> {
			Stage stage = (Stage) main._lblpath.getObject().getScene().getWindow();
			assertEquals(550, stage.getScene().getWidth());
			assertEquals(480, stage.getScene().getHeight());
			assertFalse(stage.isResizable());
			assertEquals(1, stage.getIcons().size());
			// Every listed view must lie wholly inside the 550 by 480 scene; the node id in the
			// message names a view that sticks out.
			Stream.of(main._btnfile, main._lblpath, main._textarea1, main._ivdefaulticon, main._colorpicker1, main._pnback108, main._ivfore108, main._ivlauncher, main._pnback432, main._ivfore432, main._lblheart, main._btngen, main._btnopen, main._btnrefresh).forEach(view -> {
				Node node = (Node) view.getObject();
				Bounds bounds = node.localToScene(node.getBoundsInLocal());
				assertTrue(bounds.getMinX() >= 0 && bounds.getMinY() >= 0 && bounds.getMaxX() <= 550 && bounds.getMaxY() <= 480, node.getId());
			});
			assertEquals(432, image(main._ivdefaulticon).getWidth());
			assertEquals(108, image(main._ivfore108).getWidth());
			assertEquals(255, alpha(image(main._ivfore108), 0, 0));
			Image round = image(main._ivfore432);
			assertEquals(432, round.getWidth());
			assertEquals(432, round.getHeight());
			// 216 is the centre of the 432-pixel round foreground; opaque at 138 pixels to the
			// right of it and clear at 150 puts the edge of its circular mask between those two
			// radii.
			assertEquals(0, alpha(round, 216 + 150, 216));
			assertEquals(255, alpha(round, 216 + 138, 216));
			assertEquals(255, alpha(round, 216, 216));
			assertEquals(0, alpha(round, 10, 10));
			Image launcher = image(main._ivlauncher);
			assertEquals(128, launcher.getWidth());
			assertEquals(0, alpha(launcher, 5, 5));
			assertEquals(255, alpha(launcher, 64, 64));
			// 0 means no background fill yet, since no colour has been picked.
			assertEquals(0, main._pnback108.getColor());
			assertEquals(0, main._pnback432.getColor());
			// With no project chosen, the program uses IconGenerator under the temp folder and
			// creates it at start.
			String projectFolder = temp.resolve("IconGenerator").toString();
			assertEquals(projectFolder, main._lblpath.getObject().getText());
			assertTrue(new File(projectFolder).isDirectory());
			assertEquals("", main._textarea1.getText());
			return null;
		});
	}

	@Test
	void heartBlinksEvery500Ms() throws Exception {
		long[] changes = new long[3];
		boolean visible = fx(() -> main._lblheart.getVisible());
		// Waits for the first flip before timing, so each of the three recorded times marks a
		// visibility change, and the two gaps between them measure whole blink periods of 500 ms
		// give or take 120 ms.
		for (int i = 0; i < 3; i++) {
			while (fx(() -> main._lblheart.getVisible()) == visible) {
				Thread.sleep(5);
			}
			// Milliseconds from a monotonic clock, unaffected by changes to the wall clock.
			changes[i] = System.nanoTime() / 1000000;
			visible = !visible;
		}
		assertEquals(500, changes[1] - changes[0], 120);
		assertEquals(500, changes[2] - changes[1], 120);
	}

	@Test
	void chooseFolderLoadsItsIconsAndMissingOnesFallBack() throws Exception {
		// Lays out a project with the default icon under Objects/res/drawable and the
		// adaptive-icon layers under icon/mipmap, but no ic_launcher, which the log must never
		// mention.
		png(dir.resolve("Objects/res/drawable/icon.png"), 200, 200, 0xFFFF0000, 0xFFFF0000);
		// The background's top-left pixel differs from its fill, and both panels are expected to
		// take 0xFF123456, so the colour comes from that corner pixel.
		png(dir.resolve("icon/mipmap/background.png"), 108, 108, 0xFF00FF00, 0xFF123456);
		png(dir.resolve("icon/mipmap/foreground.png"), 108, 108, 0xFFFFFFFF, 0xFFFFFFFF);
		choose(dir);
		String log = log();
		assertTrue(log.split("\n")[0].endsWith(": Set project path: " + dir), log);
		assertTrue(log.contains(": Exist /Objects/res/drawable/ icon.png\n") && log.contains(": Exist mipmap background.png\n") && log.contains(": Exist mipmap foreground.png\n"), log);
		assertFalse(log.contains("ic_launcher") || log.contains("xxxhdpi"), log);
		fx(() -> {
			assertEquals(dir.toString(), main._lblpath.getObject().getText());
			assertEquals(dir.resolve("icon").toString(), main._iconfolder);
			assertEquals(0xFFFF0000, image(main._ivdefaulticon).getPixelReader().getArgb(64, 64));
			// The 200-pixel icon is shown at 128 pixels.
			assertEquals(128, image(main._ivdefaulticon).getWidth());
			assertEquals(0xFF123456, main._pnback108.getColor());
			assertEquals(0xFF123456, main._pnback432.getColor());
			assertEquals(0xFFFFFFFF, image(main._ivfore108).getPixelReader().getArgb(50, 50));
			assertEquals(128, image(main._ivlauncher).getWidth());
			assertEquals(0xFF4A90D9, image(main._ivlauncher).getPixelReader().getArgb(0, 0));
			assertEquals(432, image(main._ivfore432).getWidth());
			return null;
		});
		// Path.of("") gives an empty answer, which must act as a cancel: nothing new is logged and
		// the label keeps the old folder.
		choose(Path.of(""));
		assertEquals(log, log());
		assertEquals(dir.toString(), fx(() -> main._lblpath.getObject().getText()));
	}

	@Test
	void refreshTurnsTheButtonAndReloads() throws Exception {
		choose(dir);
		Node button = (Node) main._btnrefresh.getObject();
		// The reload waits for the turn, so the button is first seen turning with nothing logged;
		// after 500 ms the reload is logged, the rotation is back to a whole turn and the button
		// is black.
		fire(main._btnrefresh);
		boolean turning = false;
		// Up to 20 checks about 5 ms apart look for an angle strictly between 0 and 360, that is,
		// mid-turn.
		for (int i = 0; i < 20 && !turning; i++) {
			double angle = fx(() -> button.getRotate());
			turning = angle > 0 && angle < 360;
			Thread.sleep(5);
		}
		assertTrue(turning);
		assertFalse(log().contains("Reload"));
		Thread.sleep(500);
		assertTrue(log().contains(": Reload " + dir + " \n"), log());
		assertEquals(0, fx(() -> button.getRotate()) % 360);
		assertEquals(0xFF000000, main._btnrefresh.getColor());
	}

	@Test
	void openShowsAnExistingFolderAndWarnsOfAMissingOne() throws Exception {
		// The icon folder exists here, so Open goes ahead and is logged.
		Files.createDirectories(dir.resolve("icon"));
		choose(dir);
		fire(main._btnopen);
		assertTrue(log().endsWith(": Open " + dir.resolve("icon") + " ...\n"), log());
		Path missing = dir.resolve("missing");
		choose(missing);
		// For a folder that does not exist, a click on the path label logs nothing and shows a
		// non-modal Open Folder message instead.
		click(main._lblpath);
		assertFalse(log().contains("Open " + missing), log());
		fx(() -> {
			Stage box = (Stage) Window.getWindows().stream().filter(w -> "Open Folder".equals(((Stage) w).getTitle())).findFirst().orElseThrow();
			assertEquals("Path '" + missing + "' not exist!", ((DialogPane) box.getScene().getRoot()).getContentText());
			assertEquals(Modality.NONE, box.getModality());
			// Closed so that the message window does not stay among the windows that other tests
			// search.
			box.close();
			return null;
		});
	}

	@Test
	void loadPictureMakesAllIconsAndTakesItsColour() throws Exception {
		// A 300 by 200 green picture with a blue top-left pixel; the log must end with that blue
		// as the background colour. bad.png holds text that cannot be read as an image.
		png(dir.resolve("wide.png"), 300, 200, 0xFF00FF00, 0xFF0000FF);
		Files.writeString(dir.resolve("bad.png"), "no picture");
		fx(() -> main._createallicons(dir.toString(), "wide.png"));
		assertTrue(log().contains(": Load wide.png\n") && log().endsWith(": Set background color to: 0xFF0000FF\n"), log());
		fx(() -> {
			assertEquals(128, image(main._ivdefaulticon).getWidth());
			assertEquals(128, image(main._ivdefaulticon).getHeight());
			// After a picture is loaded, the default and launcher views share one Image object.
			assertSame(image(main._ivdefaulticon), image(main._ivlauncher));
			Image round = image(main._ivfore432);
			assertEquals(432, round.getHeight());
			assertEquals(0, alpha(round, 10, 10));
			assertEquals(0xFF00FF00, round.getPixelReader().getArgb(216, 216));
			assertEquals(0, alpha(image(main._ivfore108), 2, 2));
			assertEquals(108, image(main._ivfore108).getWidth());
			assertEquals(0xFF0000FF, main._pnback432.getColor());
			return null;
		});
		// A missing file is only logged, and the default view goes back to an image with
		// 0xFF4A90D9 at its centre.
		fx(() -> main._createallicons(dir.toString(), "none.png"));
		assertTrue(log().contains(": Default none.png not exist, select a image.\n"), log());
		assertEquals(0xFF4A90D9, image(main._ivdefaulticon).getPixelReader().getArgb(64, 64));
		fx(() -> main._createallicons(dir.toString(), "bad.png"));
		assertTrue(log().endsWith(": Error loading image bad.png! :(\n"), log());
	}

	@Test
	void pickedColourFillsBothPanels() throws Exception {
		// Color.web reads #RRGGBBAA, so #12345680 becomes ARGB 0x80123456, with the alpha byte
		// moved to the front.
		pickColor(Color.web("#12345680"));
		assertTrue(log().endsWith(": Set background color to: 0x80123456\n"), log());
		assertEquals(0x80123456, main._pnback108.getColor());
		assertEquals(0x80123456, main._pnback432.getColor());
	}

	@Test
	void generateWritesTheIconFilesAndKeepsABackup() throws Exception {
		choose(dir);
		// #AA3300 has no alpha part, so it is opaque, and both written backgrounds must be
		// 0xFFAA3300 at the corners and the centre: 108 pixels high in mipmap and 432 in
		// mipmap-xxxhdpi.
		pickColor(Color.web("#AA3300"));
		fire(main._btngen);
		String log = log();
		Path mipmap = dir.resolve("icon/mipmap"), xxxhdpi = dir.resolve("icon/mipmap-xxxhdpi");
		assertTrue(log.contains(": Generating ...\n") && log.contains(": Creating icon folder ...\n") && log.contains(": Creating folder " + mipmap + " ...\n") && log.contains(": Creating mipmap-xxxhdpi foreground.png\n") && log.contains(": Open " + dir.resolve("icon") + " ...\n"), log);
		assertTrue(log.endsWith("\t</adaptive-icon>)\n"), log);
		for (Path background : new Path[] {mipmap.resolve("background.png"), xxxhdpi.resolve("background.png")}) {
			Image image = read(background);
			int last = (int) image.getWidth() - 1;
			assertEquals(background.startsWith(mipmap) ? 108 : 432, image.getHeight());
			for (int[] pixel : new int[][] {{0, 0}, {last, last}, {last / 2, last / 2}}) {
				assertEquals(0xFFAA3300, image.getPixelReader().getArgb(pixel[0], pixel[1]), background.toString());
			}
		}
		assertEquals(108, read(mipmap.resolve("foreground.png")).getWidth());
		assertEquals(128, read(mipmap.resolve("ic_launcher.png")).getWidth());
		assertEquals(432, read(xxxhdpi.resolve("foreground.png")).getWidth());
		fx(() -> {
			assertEquals(Color.web("#D3D3D3"), ((Region) main._pnback108.getObject()).getBorder().getStrokes().get(0).getTopStroke());
			return null;
		});
		// A folder in place of ic_launcher.png makes the next save fail; the second run must first
		// back up the icon folder to iconOld and then log the failed path.
		Files.delete(mipmap.resolve("ic_launcher.png"));
		Files.createDirectory(mipmap.resolve("ic_launcher.png"));
		fire(main._btngen);
		assertTrue(log().contains(": Create icon folder backup ...\n") && log().contains(": Error saving image: " + mipmap.resolve("ic_launcher.png") + "\n"), log());
		assertTrue(Files.exists(dir.resolve("iconOld/mipmap-xxxhdpi/foreground.png")));
	}

	@Test
	void previewSavesTheClickedViewAndOpensIt() throws Exception {
		pickColor(Color.web("#0077AA"));
		// Clicking a view saves it to preview.png in the temp folder and opens that file; a second
		// click overwrites the same file.
		Path preview = temp.resolve("preview.png");
		click(main._pnback432);
		Image panel = read(preview);
		assertEquals(432, panel.getWidth());
		assertEquals(0xFF0077AA, panel.getPixelReader().getArgb(431, 431));
		assertTrue(log().endsWith(": Open " + preview + " ...\n"), log());
		click(main._ivfore108);
		Image foreground = read(preview);
		Image shown = image(main._ivfore108);
		assertEquals(shown.getWidth(), foreground.getWidth());
		assertEquals(shown.getPixelReader().getArgb(54, 54), foreground.getPixelReader().getArgb(54, 54));
		Files.delete(preview);
		// On Linux every write to /dev/full fails, so linking preview.png there forces the save to
		// fail; the scan of this process's open descriptors then checks that the failed save
		// closed its stream.
		Files.createSymbolicLink(preview, Path.of("/dev/full"));
		click(main._pnback432);
		assertTrue(log().endsWith(": Error saving image: " + preview + "\n"), log());
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals("/dev/full", fd.getCanonicalPath(), "the stream of a failed write stays open");
		}
		// Removed so that the link does not break the preview of a later test.
		Files.delete(preview);
	}
}
