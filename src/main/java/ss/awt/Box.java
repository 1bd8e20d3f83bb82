package ss.awt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**<p>
 * A panel with a thin border round its children
 * and a title set into the top edge of the border.</p>
 */
public class Box extends Panel {
	private String title = "";

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	/**
	 * The top inset is one line of text high, so children sit below the title.
	 */
	public Insets getInsets() {
		int h = getFontMetrics(getFont()).getHeight();
		return new Insets(h, 6, 6, 6);
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		// Half the ascent puts the top border line through the title text.
		int top = fm.getAscent() / 2;

		g.setColor(getForeground());
		g.drawRect(1, top, getWidth() - 3, getHeight() - top - 2);
		// Blanks the border behind the title, 2 pixels wider on each side than the text.
		if (title.length() > 0) g.clearRect(6, 0, fm.stringWidth(title) + 4, fm.getHeight());
		g.drawString(title, 8, fm.getAscent());
		super.paint(g);
	}
}
