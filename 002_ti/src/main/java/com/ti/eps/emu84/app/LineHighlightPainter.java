package com.ti.eps.emu84.app;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Paints a selection as whole lines: from the top of the line where it starts
 * to the bottom of the line where it ends, across the whole width.
 */
public class LineHighlightPainter implements Highlighter.HighlightPainter {

	public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
		try {
			Rectangle start = c.modelToView2D(p0).getBounds();
			Rectangle end = c.modelToView2D(p1).getBounds();
			Rectangle area = bounds.getBounds();
			g.setColor(c.getSelectionColor());
			g.fillRect(area.x, start.y, area.width, end.y + end.height - start.y);
		} catch (BadLocationException e) {
			// nothing to paint
		}
	}
}
