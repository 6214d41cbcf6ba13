package nl.dorrozo.jcodeviewer.java;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;

/**
 * Colours Java code one line at a time: comments, string and character literals, and keywords.
 */
public class JavaLineStyler implements LineStyleListener {

	private static final Color COMMENT = new Color(63, 127, 95);
	private static final Color STRING = new Color(42, 0, 255);
	private static final Color KEYWORD = new Color(127, 0, 85);

	private final Set<String> keywords;
	private final List<StyleRange> blockComments = new ArrayList<StyleRange>();

	public JavaLineStyler() {
		this("abstract assert boolean break byte case catch char class const continue default do double "
				+ "else enum extends final finally float for goto if implements import instanceof int "
				+ "interface long native new package private protected public return short static strictfp "
				+ "super switch synchronized this throw throws transient try void volatile while true false null");
	}

	/**
	 * @param keywords The language's keywords, separated by spaces.
	 */
	protected JavaLineStyler(String keywords) {
		this.keywords = new HashSet<String>(Arrays.asList(keywords.split(" ")));
	}

	/**
	 * Finds every block comment in the whole text, since a comment may span lines.
	 * 
	 * @param text The whole text.
	 */
	public void parseBlockComments(String text) {
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		scan(text, 0, 0, ranges);
		blockComments.clear();
		for (StyleRange range : ranges) {
			if (text.startsWith("/*", range.start)) {
				blockComments.add(range);
			}
		}
	}

	@Override
	public void lineGetStyle(LineStyleEvent event) {
		List<StyleRange> styles = new ArrayList<StyleRange>();
		int length = event.lineText.length();
		int start = 0;
		// A block comment that began on an earlier line.
		for (StyleRange comment : blockComments) {
			if (comment.start < event.lineOffset && event.lineOffset < comment.start + comment.length) {
				start = Math.min(comment.start + comment.length - event.lineOffset, length);
				styles.add(new StyleRange(event.lineOffset, start, COMMENT, null));
			}
		}
		scan(event.lineText, start, event.lineOffset, styles);
		event.styles = styles.toArray(new StyleRange[0]);
	}

	/**
	 * Adds a range for each comment, literal and keyword in text from index i on.
	 * 
	 * @param offset The offset of text in the widget.
	 */
	private void scan(String text, int i, int offset, List<StyleRange> styles) {
		while (i < text.length()) {
			int start = i;
			char c = text.charAt(i);
			Color color = null;
			if (text.startsWith("//", i)) {
				int end = text.indexOf('\n', i);
				i = end < 0 ? text.length() : end;
				color = COMMENT;
			} else if (text.startsWith("/*", i)) {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? text.length() : end + 2;
				color = COMMENT;
			} else if (c == '"' || c == '\'') {
				i++;
				while (i < text.length() && text.charAt(i) != c && text.charAt(i) != '\n') {
					i += text.charAt(i) == '\\' ? 2 : 1;
				}
				i = Math.min(i + 1, text.length());
				color = STRING;
			} else if (Character.isJavaIdentifierStart(c)) {
				while (i < text.length() && Character.isJavaIdentifierPart(text.charAt(i))) {
					i++;
				}
				if (keywords.contains(text.substring(start, i))) {
					color = KEYWORD;
				}
			} else {
				i++;
			}
			if (color != null) {
				styles.add(new StyleRange(offset + start, i - start, color, null));
			}
		}
	}
}
