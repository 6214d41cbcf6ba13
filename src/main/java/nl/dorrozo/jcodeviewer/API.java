package nl.dorrozo.jcodeviewer;

import java.util.ArrayList;

public class API {

	private Viewer viewer;

	/**
	 * Does not return until the viewer window is closed, because Viewer runs its own event loop.
	 */
	public API(String pad, ArrayList<Integer> errors) {
		viewer = new Viewer(pad, errors);
	}

	public void show() {


	}

	public void openFile(String pad) {

		show();
		viewer.openFile((pad));

	}

	public void setErrors(ArrayList<Integer> errors) {
		viewer.setErrors(errors);
	}

	public void goToLine(int line) {

	}
}
