package nl.dorrozo.jcodeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class APITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openFileAfterTheWindowClosedShowsItInANewWindow() throws Exception {
		File first = folder.newFile("A.java");
		Files.writeString(first.toPath(), "class A {}");
		File second = folder.newFile("B.cs");
		Files.writeString(second.toPath(), "line\n".repeat(200));
		Thread main = Thread.currentThread();
		String[] shown = new String[1];
		// Closes the window once the viewer has made it.
		Viewer.text = null;
		new Thread(() -> {
			while (Display.findDisplay(main) == null || Viewer.text == null) {
				Thread.yield();
			}
			Display.findDisplay(main).asyncExec(() -> {
				shown[0] = Viewer.text.getText();
				Viewer.text.getShell().close();
			});
		}).start();

		API api = new API(first.getPath(), new ArrayList<Integer>());
		assertEquals("class A {}", shown[0]);

		api.openFile(second.getPath());
		StyledText text = Viewer.text;
		assertEquals("line\n".repeat(200), text.getText());
		api.openFile(second.getPath());
		assertSame(text, Viewer.text);
		api.goToLine(50);
		assertEquals(50, text.getTopIndex());
		Display.getDefault().dispose();
	}
}
