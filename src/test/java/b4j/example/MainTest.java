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
import javafx.scene.control.ColorPicker;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program once, as main does, and runs its jobs in the window; the start test runs first. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class MainTest {
	static Path temp;
	@TempDir
	Path dir;

	@BeforeAll
	static void startProgram() throws Exception {
		if (temp != null) {
			return;
		}
		temp = Files.createTempDirectory("temp");
		System.setProperty("java.io.tmpdir", temp.toString());
		Thread launcher = new Thread(() -> Application.launch(main.class));
		launcher.setDaemon(true);
		launcher.start();
		for (int i = 0; i < 300; i++) {
			try {
				if (fx(() -> main._timer1 != null && Window.getWindows().stream().anyMatch(Window::isShowing))) {
					return;
				}
			} catch (IllegalStateException notYet) {
			}
			Thread.sleep(100);
		}
		fail("the window did not open");
	}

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

	static int alpha(Image image, int x, int y) {
		return image.getPixelReader().getArgb(x, y) >>> 24;
	}

	static Image read(Path file) {
		assertTrue(Files.exists(file), file.toString());
		return new Image(file.toUri().toString());
	}

	/** Writes a PNG in one colour, with another top-left pixel. */
	static void png(Path file, int width, int height, int argb, int topLeft) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, x + y == 0 ? topLeft : argb);
			}
		}
		Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
	}

	/** Chooses the project folder through btnFile, the dialog's answer given. */
	static void choose(Path folder) throws Exception {
		DirectoryChooserWrapper.chosenByTest = folder.toString();
		try {
			fx(() -> main._btnfile_click());
		} finally {
			DirectoryChooserWrapper.chosenByTest = null;
		}
	}

	static void click(AbsObjectWrapper<?> view) throws Exception {
		fx(() -> {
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
			((ColorPicker) main._colorpicker1.getObject()).setValue(color);
			return null;
		});
	}

	@Test
	void j01StartShowsTheFormAndTheRoundDefaultIcon() throws Exception {
		fx(() -> {
			Stage stage = (Stage) ((Node) main._lblpath.getObject()).getScene().getWindow();
			assertEquals(550, stage.getScene().getWidth());
			assertEquals(480, stage.getScene().getHeight());
			assertFalse(stage.isResizable());
			assertEquals(1, stage.getIcons().size());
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
			assertEquals(0, alpha(round, 216 + 150, 216));
			assertEquals(255, alpha(round, 216 + 138, 216));
			assertEquals(255, alpha(round, 216, 216));
			assertEquals(0, alpha(round, 10, 10));
			Image launcher = image(main._ivlauncher);
			assertEquals(128, launcher.getWidth());
			assertEquals(0, alpha(launcher, 5, 5));
			assertEquals(255, alpha(launcher, 64, 64));
			assertEquals(0, main._pnback108.getColor());
			assertEquals(0, main._pnback432.getColor());
			String projectFolder = temp.resolve("IconGenerator").toString();
			assertEquals(projectFolder, ((javafx.scene.control.Label) main._lblpath.getObject()).getText());
			assertTrue(new File(projectFolder).isDirectory());
			assertEquals("", main._textarea1.getText());
			return null;
		});
	}

	@Test
	void j02HeartBlinksEvery500Ms() throws Exception {
		long[] changes = new long[3];
		boolean visible = fx(() -> main._lblheart.getVisible());
		for (int i = 0; i < 3; i++) {
			while (fx(() -> main._lblheart.getVisible()) == visible) {
				Thread.sleep(5);
			}
			changes[i] = System.nanoTime() / 1000000;
			visible = !visible;
		}
		assertEquals(500, changes[1] - changes[0], 120);
		assertEquals(500, changes[2] - changes[1], 120);
	}
}
