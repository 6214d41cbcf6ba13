/*
 * Wraps one Viewer and forwards file opening, error-line updates and scrolling to it, reopening
 * its window first whenever the shared text widget has been disposed.
 */
package nl.dorrozo.jcodeviewer;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

public class API {

	private Viewer viewer;

	/**
	 * Viewer's constructor runs the event loop, so this returns only after that window closes.
	 */
	public API(String pad, ArrayList<Integer> errors) {
		viewer = new Viewer(pad, errors);
	}

	public void show() {
		if (Viewer.text.isDisposed())
			viewer.open(Display.getDefault());
	}

	public void openFile(String pad) {

		show();
		viewer.openFile(pad);

	}

	public void setErrors(ArrayList<Integer> errors) {
		viewer.setErrors(errors);
	}

	public void goToLine(int line) {
		// Scrolls so that the given zero-based line is at the top of the view.
		Viewer.text.setTopIndex(line);
	}
}
