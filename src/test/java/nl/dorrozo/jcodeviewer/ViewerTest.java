package nl.dorrozo.jcodeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Display display = new Display();
	private Viewer viewer = new Viewer();

	@Before
	public void openWindow() {
		viewer.open(display);
		// Shown and laid out before a file is opened, as behind the program's file dialog.
		while (display.readAndDispatch()) {
		}
		Viewer.errorArray = new ArrayList<Integer>();
	}

	@After
	public void dispose() {
		display.dispose();
	}

	private void openFile(String name, String content) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), content);
		viewer.openFile(file.getPath());
	}

	/**
	 * Asks the widget's listeners about a line, as StyledText does with SWT's package-private
	 * StyledTextEvent.
	 */
	private static <T> T ask(int type, Class<T> eventClass, int line) throws Exception {
		Class<?> inner = Class.forName("org.eclipse.swt.custom.StyledTextEvent");
		Constructor<?> constructor = inner.getDeclaredConstructor(StyledTextContent.class);
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance(Viewer.text.getContent());
		event.detail = Viewer.text.getOffsetAtLine(line);
		event.text = Viewer.text.getLine(line);
		Viewer.text.notifyListeners(type, event);
		return eventClass.getConstructor(inner).newInstance(event);
	}

	/** Each style of a line as "start+length:red", the start counted in the line. */
	private static String styles(int line) throws Exception {
		String found = "";
		for (StyleRange range : ask(ST.LineGetStyle, LineStyleEvent.class, line).styles) {
			found += range.start - Viewer.text.getOffsetAtLine(line) + "+" + range.length + ":"
					+ range.foreground.getRed() + " ";
		}
		return found;
	}

	private static Color background(int line) throws Exception {
		return ask(ST.LineGetBackground, LineBackgroundEvent.class, line).lineBackground;
	}

	@Test
	public void javaColoursKeywordsCommentsAndStrings() throws Exception {
		openFile("A.java", "/* one\n two */ int\nreturn \"/*\\\"\" + x; // end\nclass");
		assertEquals("0+6:127 7+6:42 19+6:63 ", styles(2));
		assertEquals("0+7:63 8+3:127 ", styles(1));
		// The "/*" in the string opened no comment.
		assertEquals("0+5:127 ", styles(3));

		// The window paints those colours: "class" in the keyword colour.
		while (display.readAndDispatch()) {
		}
		Image image = new Image(display, Viewer.text.getSize().x, Viewer.text.getSize().y);
		GC gc = new GC(image);
		Viewer.text.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		int y = Viewer.text.getLinePixel(3) + Viewer.text.getLineHeight() / 2;
		boolean coloured = false;
		for (int x = 0; x < data.width; x++) {
			RGB rgb = data.palette.getRGB(data.getPixel(x, y));
			coloured |= rgb.red - rgb.green > 60;
		}
		assertTrue(coloured);
	}

	@Test
	public void openFilePicksTheStylerByExtension() throws Exception {
		openFile("A.java", "namespace A");
		assertEquals("namespace A", Viewer.text.getText());
		assertEquals("", styles(0));

		openFile("B.cs", "namespace B");
		assertEquals("namespace B", Viewer.text.getText());
		assertEquals("0+9:127 ", styles(0));

		viewer.openFile(folder.getRoot() + "/missing.java");
		assertEquals("namespace B", Viewer.text.getText());
	}

	@Test
	public void errorLinesArePaintedRed() throws Exception {
		openFile("A.java", "a\nb\nc\nd");
		Viewer.errorArray.add(1);
		viewer.markAsError(3);
		assertEquals(new RGB(255, 94, 113), background(1).getRGB());
		assertEquals(new RGB(255, 94, 113), background(3).getRGB());
		assertNull(background(0));
		assertNull(background(2));
	}
}
