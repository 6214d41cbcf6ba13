package nl.dorrozo.jcodeviewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import nl.dorrozo.jcodeviewer.csharp.CsharpLineStyler;
import nl.dorrozo.jcodeviewer.java.JavaLineStyler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class Viewer {

	private Shell shell;
	/**
	 * Static, so the background listener and markAsError always act on the most recently created
	 * widget.
	 */
	public static StyledText text;
	/**
	 * Shared by every Viewer and read on each line repaint; holds zero-based line indexes, so 4
	 * marks the fifth line.
	 */
	public static ArrayList<Integer> errorArray = new ArrayList<Integer>();

	/**
	 * Constructor for defaults.
	 */
	public Viewer() {
	}

	/**
	 * Blocks in the event loop until the shell is disposed, then disposes the display.
	 */
	public Viewer(String pad, ArrayList<Integer> Errors) {

		Display display = new Display();
		Shell shell = open(display);
		// The list reference is kept, not copied, so later changes by the caller show on the next
		// repaint.
		errorArray = Errors;
		openFile(pad);

		// Eventloop
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();

			}
		}
		display.dispose();
	}

	/**
	 * Main method. (Used for testing without the rest of the program. (example:
	 * java Viewer))
	 * 
	 * @param args Command-line arguments.
	 */
	public static void main(String[] args) {
		Display display = new Display();

		ArrayList<Integer> Errors = new ArrayList<Integer>();
		Errors.add(4);
		// Set directly because the no-argument constructor leaves errorArray untouched.
		errorArray = Errors;
		Viewer myViewer = new Viewer();

		Shell shell = myViewer.open(display);
		FileDialog fd = new FileDialog(shell, SWT.OPEN);
		fd.setFilterExtensions(new String[] { "*.java", "*.cs" });
		String pad = fd.open();
		myViewer.openFile(pad);

		// Eventloop
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();

			}
		}
		display.dispose();
	}

	/**
	 * @param lineNr The line number of the error.
	 */
	public static void addError(int lineNr) {
		errorArray.add(lineNr);
	}

	/**
	 * @param errors ArrayList with line numbers of errors.
	 */
	public void setErrors(ArrayList<Integer> errors) {
		errorArray = errors;
	}

	/**
	 * Open the shell and the widgets.
	 * 
	 * @param display The display.
	 * @return Shell The shell.
	 */
	public Shell open(Display display) {
		createShell(display);
		createStyledText();

		shell.setFullScreen(false);
		shell.setMaximized(true);

		return shell;
	}

	/**
	 * Show a open file dialog to open a specific type of file (ends with .java
	 * or .cs).
	 */
	public void showOpenFileDialog() {
		FileDialog fd = new FileDialog(shell, SWT.OPEN);
		fd.setFilterExtensions(new String[] { "*.java", "*.cs" });
		String pad = fd.open();
		openFile(pad);
		markAsError(0);
	}

	/**
	 * Create a base shell.
	 */

	public void createShell(Display display) {
		shell = new Shell(display);
		shell.setText("Code Viewer");

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;

		shell.setLayout(layout);
		shell.open();
	}

	/**
	 * @param lineNr line where a red background need to be colored.
	 */
	public void markAsError(int lineNr) {
		addError(lineNr);
		text.redraw();
	}

	/**
	 * create styledText object and give it a LineBackgroundListener.
	 */
	public void createStyledText() {

		text = new StyledText(shell, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		text.setJustify(false);
		text.addLineBackgroundListener(new LineBackgroundListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void lineGetBackground(LineBackgroundEvent event) {
				// getLineAtOffset is zero-based, and contains matches the boxed index against
				// errorArray by value.
				if (errorArray.contains(text.getLineAtOffset(event.lineOffset))) {
					event.lineBackground = new Color(Display.getDefault(), new RGB(255, 94, 113));
				}
			}
		});
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		text.setLayoutData(gridData);
		text.setEditable(false);
		text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
	}

	/**
	 * Open a file of a specific type to put it in the text field.
	 * 
	 * @param pad path of the file that need to be opend.
	 */
	public void openFile(String pad) {
		// A cancelled dialog returns null; null or an empty path leaves the current text as it is.
		if (pad != null && pad.length() != 0) {

			File file = new File(pad);

			if (!file.exists())
				return;

			String content = "";

			try {
				FileInputStream fin = new FileInputStream(file.getPath());

				try (fin) {
					Reader r = new BufferedReader(new InputStreamReader(fin, "UTF8"));
					char[] arr = new char[2048];
					// The file's byte length is used only as a starting capacity; UTF-8 never
					// decodes to more chars than bytes.
					StringBuffer buffer = new StringBuffer((int) file.length());
					int numChars;

					// read returns -1 at end of stream, which ends the loop.
					while ((numChars = r.read(arr)) > 0) {

						buffer.append(arr, 0, numChars);
					}

					content = buffer.toString();
				} catch (IOException e) {
					return;
				}

			} catch (FileNotFoundException e1) {
				return;
			}
			// Takes the text after the last dot, so "A.java" gives "java"; a path without a dot,
			// or an upper-case extension, matches no case.
			String[] ext = pad.split("\\.");
			// er zijn maar twee talen ondersteund nu
			switch (ext[ext.length - 1]) {
			case "java":
				JavaLineStyler Javastyler = new JavaLineStyler();
				// Block comments are found in the whole text first, since a line styler only sees
				// one line at a time.
				Javastyler.parseBlockComments(content);
				text.addLineStyleListener(Javastyler);

				break;
			case "cs":
				CsharpLineStyler Csharpstyler = new CsharpLineStyler();
				Csharpstyler.parseBlockComments(content);
				text.addLineStyleListener(Csharpstyler);
				break;
			}
			text.setText(content);

		}
	}
}
