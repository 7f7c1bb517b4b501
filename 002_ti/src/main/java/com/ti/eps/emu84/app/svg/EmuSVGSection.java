package com.ti.eps.emu84.app.svg;

import com.ti.util.Logger;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.w3c.dom.Element;

/**
 * Wraps one "SEC_" rect. Coordinates are read from its attributes on every call, in SVG user
 * units, before any view box transform.
 */
public class EmuSVGSection {

	private static final Logger LOG = Logger.getInstance(EmuSVGSection.class);

	private Element sectionElement = null;

	/**
	 * EmuSVGSection constructor. Element must not be Null
	 * 
	 * @param e Section element
	 */
	public EmuSVGSection(Element e) {
		if (null == e) {
			throw new IllegalArgumentException(
					"Emu SVG Section  - Lack of initialization parameters.");
		}
		sectionElement = e;
	}

	public int getX() {
		int endValue = 0;
		try {
			String value = sectionElement.getAttribute("x");
			// An absent attribute reads as "", and non-integer text such as "12.5" also fails to
			// parse. Both are logged and give 0.
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return X attribute", e);
		}
		return endValue;
	}

	public int getY() {
		int endValue = 0;
		try {
			String value = sectionElement.getAttribute("y");
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return Y attribute", e);
		}
		return endValue;
	}

	public int Height() {
		int endValue = 0;
		try {
			String value = sectionElement.getAttribute("height");
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return H attribute", e);
		}
		return endValue;
	}

	public int Width() {
		int endValue = 0;
		try {
			String value = sectionElement.getAttribute("width");
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return W attribute", e);
		}
		return endValue;
	}

	/**
	 * Get the section rectangle from original svg attributes
	 * 
	 * @return x, y, width, height of the section
	 */
	public Rectangle getRect() {
		return new Rectangle(getX(), getY(), Width(), Height());
	}

	public Point getTopLeftCorner() {
		return new Point(getX(), getY());
	}

	public Point getBottomRightCorner() {
		// x=10 with width=30 gives a right edge of 40.
		return new Point((getX() + Width()), (getY() + Height()));
	}

	/**
	 * @param svgCanvas Canvas with transformation to screen size
	 * @return Section rectangle on screen
	 */
	public Rectangle getScreenRect(EmuSVGCanvas svgCanvas) {
		// Both corners are transformed and rounded first, and width and height are their
		// difference. This keeps the rectangle aligned with the screen corners even when the view
		// is scaled.
		Point leftTop = getScreenTopLeftCorner(svgCanvas);
		Point rightBottom = getScreenBottomRightCorner(svgCanvas);
		return new Rectangle((int) leftTop.getX(), (int) leftTop.getY(),
				(int) rightBottom.getX() - (int) leftTop.getX(),
				(int) rightBottom.getY() - (int) leftTop.getY());
	}

	/**
	 * Calculates Top Left corner point of the section on screen
	 * 
	 * @param svgCanvas Canvas with transformation to screen size
	 * @return top left corner point
	 */
	public Point getScreenTopLeftCorner(EmuSVGCanvas svgCanvas) {
		java.awt.Point beforePoint = new java.awt.Point(getX(), getY());
		java.awt.Point afterPoint = new java.awt.Point();
		// Writing into a java.awt.Point rounds each coordinate to the nearest integer.
		svgCanvas.getViewBoxTransform().transform(beforePoint, afterPoint);
		return afterPoint;
	}

	/**
	 * Calculates Bottom Right corner point of the section on screen
	 * 
	 * @param svgCanvas Canvas with transformation to screen size
	 * @return bottom right corner point
	 */
	public Point getScreenBottomRightCorner(EmuSVGCanvas svgCanvas) {
		java.awt.Point beforePoint = new java.awt.Point((getX() + Width()),
				(getY() + Height()));
		java.awt.Point afterPoint = new java.awt.Point();
		svgCanvas.getViewBoxTransform().transform(beforePoint, afterPoint);
		return afterPoint;
	}

	/**
	 * Get width and height on screen
	 * 
	 * @param svgCanvas Canvas with transformation to screen size
	 * @return Section dimension on screen
	 */
	public Dimension getScreenDimension(EmuSVGCanvas svgCanvas) {
		Point leftTop = getScreenTopLeftCorner(svgCanvas);
		Point rightBottom = getScreenBottomRightCorner(svgCanvas);
		return new Dimension(((int) rightBottom.getX() - (int) leftTop.getX()),
				((int) rightBottom.getY() - (int) leftTop.getY()));
	}

	/**
	 * @param svgCanvas Canvas with transformation to screen size
	 * @return Section data
	 */
	public String toString(EmuSVGCanvas svgCanvas) {
		String val = "";
		Rectangle aboutScreen = getScreenRect(svgCanvas);
		Rectangle aboutXml = getRect();
		val = "\n " + "Screen rectangle = " + aboutScreen.toString() + " \n "
				+ "Xml rectangle = " + aboutXml.toString() + " \n ";
		return val;
	}
}
