package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu84.app.skins.Version;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Class for creating an image icon for a particular Texas Instruments Emulator Key Class.
 * This icon represents the input of that key signal within the scripting environment.
 */
public class TIScriptIcon extends ImageIcon {

	private static final long serialVersionUID = 1L;
	IEmuScriptElement scriptElement;
	boolean f_isicon = true;

	public static final String ENTER = "\n";
	public static final String TAB = "\t";


	public static Image s_badgeImage = null;
	boolean m_durationIndicator = false;
	private String keyName; // the key which this icon represents

	/**
	 * Constructor specifying the image file to load and the key represented
	 * by this icon.
	 * @param description Description of the key signal
	 * @param key the TIEmulatorKey to which this icon corresponds
	 */
	TIScriptIcon(String description, IEmuScriptElement key) {
		initialize(description, key);
	}

	/**
	 * Constructor specifying the image file to load and the keykeyName represented
	 * by this icon.
	 * @param description description of the key signal
	 * @param key the TIEmulatorKey to which this icon corresponds
	 * @param addDurationIndicator indciator whether a duration is in effect
	 * for this script element. (so we can show a clock badge)
	 */
	TIScriptIcon(String description, IEmuScriptElement key, boolean addDurationIndicator) {
		m_durationIndicator = addDurationIndicator;
		initialize(description, key);
	}

	/**
	 * Common initialization code for constructor calls
	 * @param description description of key
	 * @param key  the key
	 */
	private void initialize(String description, IEmuScriptElement key) {
		super.setDescription(description);
		keyName = key.getName();
		scriptElement = key;
		// A newline or tab description marks a layout character rather than a keystroke. Such
		// icons never allow repeats, so they never get a count badge.
		if (description.equals("\n") || description.equals("\t")) { //$NON-NLS-1$ //$NON-NLS-2$
			f_isicon = false;
		}
		// The images depend on keyName and m_durationIndicator, so this must run after both are
		// set. That is why the three-argument constructor sets the flag before calling initialize.
		refreshImage();
	}


	/**
	 * Use the EmuFactory to load an image from a URL created by the EmulatorKey
	 * class to create an ImageIcon for this editor.
	 */
	public void refreshImage() {
		URL url = EmuFactory.createImageURLFromKey(keyName);
		Image image = EmuFactory.loadImage(url);

		// The plain key image is set first because addBadges reads it back through getImage() as
		// the base to draw on. Calling this again after a repeat count change redraws the badges
		// on the loaded key image.
		setImage(image);
		addBadges(); // update clock indicator if applicable
	}

	/**
	 * Calls functions that actually adds the needed event indicators.
	 */
	private void addBadges() {
		Image modifiedImageClock = null;
		Image modifiedImageRepeat = null;
		if (m_durationIndicator) {
			// The clock image comes from the static cache, keyed by the source image. It is null
			// when no screen is available.
			modifiedImageClock = makeModifiedImage(getImage());
		}

		// When a clock image exists, the repeat oval is drawn into that same buffer, so a non-null
		// repeat result then carries both badges. With neither badge, the plain key image stays.
		modifiedImageRepeat = makeModifiedImageRepeat(getImage(), (BufferedImage)modifiedImageClock);
		if (isNotNull(modifiedImageClock) && isNotNull(modifiedImageRepeat)) {
			// if both are non-null (both a clock and repeat)
			setImage(modifiedImageRepeat);
		} else if (isNotNull(modifiedImageClock) && isNull(modifiedImageRepeat)) {
			// if only a clock badge then set that
			setImage(modifiedImageClock);
		} else if (isNull(modifiedImageClock) && isNotNull(modifiedImageRepeat)) {
			// if only a repeat badge then set that
			setImage(modifiedImageRepeat);
		}
	}

	/**
	 * Returns the script element associated with this icon
	 * @return the script element
	 */
	public IEmuScriptElement getScriptElement() {
		return scriptElement;
	}

	/**
	 * Method for determining if this icon represents a valid icon (keystroke)
	 * or a special character (such as \n \t).
	 * @return boolean indicating if this icon is a valid keystroke
	 */
	public boolean isIcon() {
		return f_isicon;
	}

	/**
	 * Cache of modified images so we don't keep creating them when they are the same as other ones
	 */
	protected static HashMap modImageCache = new HashMap();

	/**
	 * Create and append to the original image a badge (clock) denoting this script element has
	 * a duration associated with it.
	 * Supporting functionality for determing if duration badge is applied to this script element
	 * must be called before calling this routine.
	 * @param image image to create persistent buffered image for
	 * @return buffered image with clock badge or null if one cannot be created.
	 */
	protected static BufferedImage makeModifiedImage(Image image) {

		// A cache hit returns the same BufferedImage object to every icon that shares this source
		// Image object.
		BufferedImage bimage = (BufferedImage)modImageCache.get(image);
		if (bimage != null) {return bimage;} // return from cache if it exists


		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {

			int transparency = Transparency.BITMASK;

			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			// A compatible image matches the default screen's format, and BITMASK keeps the
			// transparent pixels of the key image transparent.
			bimage = gc.createCompatibleImage(
					image.getWidth(null), image.getHeight(null), transparency);
		} catch (HeadlessException e) {
			// The system does not have a screen
			return null;
		}

		// This is the fallback when the screen configuration yields no image.
		if (bimage == null) {
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_ARGB;
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();
		// Paint the image onto the buffered image
		g.drawImage(image, 0, 0, null);
		// Example: a 40x30 key with a 12x12 badge gets the badge at (28,18), flush with the
		// lower-right corner.
		Image badgeImage = getBadgeImage();
		g.drawImage(badgeImage, image.getWidth(null) - badgeImage.getWidth(null),
				image.getHeight(null) - badgeImage.getHeight(null), null);

		g.dispose();
		modImageCache.put(image, bimage);

		return bimage;
	}

	/**
	 * Create and append to the original image a badge (numbered oval) showing the repeat
	 * count of this script element, when it repeats more than once and allows repeating.
	 * @param image image to create persistent buffered image for
	 * @param bufImage buffered image already holding a badge to draw into, or null
	 * @return buffered image with repeat badge or null if no repeat badge is needed.
	 */
	protected BufferedImage makeModifiedImageRepeat(Image image, BufferedImage bufImage) {
		BufferedImage bimage = null;
		// Only repeatable keys with more than one repeat get an oval. Otherwise null is returned
		// and the caller keeps the image it already had.
		if (getRepeatCount() > 1 && allowsRepeat()) {

			if (null != bufImage) {
				// already a buffer image drawn on there
				bimage = bufImage;
			} else { // create a buffer image to write into
				// In the headless case this falls through to a plain ARGB buffer, unlike
				// makeModifiedImage, which gives up.
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				try {

					int transparency = Transparency.BITMASK;

					GraphicsDevice gs = ge.getDefaultScreenDevice();
					GraphicsConfiguration gc = gs.getDefaultConfiguration();
					bimage = gc.createCompatibleImage(
							image.getWidth(null), image.getHeight(null), transparency);
				} catch (HeadlessException e) {
					// The system does not have a screen
				}

				if (bimage == null) {
					// Create a buffered image using the default color model
					int type = BufferedImage.TYPE_INT_ARGB;
					bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
				}

			} // else buffer image not passed in <bufImage>

			// Create graphics which can be used to draw into the buffered image
			Graphics g = bimage.createGraphics();

			// Paint the image onto the buffered image
			g.drawImage(image, 0, 0, null);
			// draw an oval in the lower right corner with and an outline
			g.setColor(Color.white);
			// The oval sits 1 pixel inside the lower-right corner so the 1-pixel outline drawn
			// next stays within the image. On a 32x32 icon it spans x and y 15..31.
			g.fillOval(image.getWidth(null) - REPEATED_OVAL_SIZE - 1, image.getHeight(null) - REPEATED_OVAL_SIZE - 1,
					REPEATED_OVAL_SIZE, REPEATED_OVAL_SIZE);
			g.setColor(Color.black);
			g.drawOval(image.getWidth(null) - REPEATED_OVAL_SIZE - 1, image.getHeight(null) - REPEATED_OVAL_SIZE - 1,
					REPEATED_OVAL_SIZE, REPEATED_OVAL_SIZE);

			// draw the actual number
			int x = 0;
			// The count is capped at 99, so the text has one or two digits, and two digits start 3
			// pixels further left. For a 32-wide icon x is 18 for "12" and 21 for "7", with the
			// baseline 5 pixels above the bottom edge.
			if (Integer.toString(getRepeatCount()).length() > 1) {
				x = image.getWidth(null) - REPEATED_OVAL_SIZE + 2;
			} else {
				x = image.getWidth(null) - REPEATED_OVAL_SIZE + 5;
			}
			g.setFont(new Font("Serif", Font.BOLD, 11)); //$NON-NLS-1$
			g.drawString(getRepeatCount()+"", x, image.getHeight(null)-5); //$NON-NLS-1$
			g.dispose();
		} // if repeat needs to be added

		return bimage;
	}

	/**
	 * Get the coordinates of the number within the oval.
	 * These coordinates are for the lower left corner.
	 * @param ovalPos position of the oval on the icon
	 * @param ovalSize size of the oval on the icon.
	 * @param strNumber number text to place in the oval
	 * @return point for the lower left corner of the number
	 */
	protected Point getNumberPos(Point ovalPos, int ovalSize, String strNumber) {
		// The offsets assume the 16-pixel oval. The text starts 7 pixels in (3 for two or more
		// characters), with its baseline 15 pixels below the oval's top.
		int x = (int)ovalPos.getX() + 7;
		int y = (int)ovalPos.getY() + 15;
		if (strNumber.length() > 1) {
			x = (int)ovalPos.getX() + 3;
		}
		return new Point(x, y);
	}


	/**
	 * Returns the badge image to display for the clock duration indicator
	 * @return badge image to display for the clock duration indicator
	 */
	protected static Image getBadgeImage() {
		if (null == s_badgeImage) {
			// This is loaded once and shared by every icon. Toolkit.getImage returns before the
			// pixels are loaded, and setting it on an ImageIcon waits for loading through a
			// MediaTracker. That makes the width and height read by makeModifiedImage valid.
			s_badgeImage = Toolkit.getDefaultToolkit().getImage(EmuFactory.createImageURLFromKey("clockBadge")); //$NON-NLS-1$
			ImageIcon s_iconClockBadge = new ImageIcon();
			s_iconClockBadge.setImage(s_badgeImage);

		}
		return s_badgeImage;
	}


	/**
	 * Returns whether a duration is being displayed for this script icon
	 * @return whether a duration is being display with this script icon
	 */
	public boolean getDurationIndicator() {
		return m_durationIndicator;
	}


	/**
	 * Returns a string to use for editor display of the key.   Appends the underscore symbol ( '_' ).
	 * if a duration is in effect for this key.  If a duration is not in effect returns an empty string.
	 * @return string to use for editor display of the key.
	 */
	public String getDurationSufix() {
		if (getDurationIndicator()) {
			return "_";
		} else {
			return "";
		}
	}

	/**
	 * Starts at 1. The value 0 is reachable only through setRepeatCount and marks the icon for
	 * deletion by the collapse logic.
	 */
	protected int m_repeatCounter = 1;
	/**
	 * Caps the count so the badge shows at most two digits.
	 */
	protected static final int MAX_REPEAT_COUNT = 99;
	public static final int REPEATED_OVAL_SIZE = 16;
	protected int carryFlag = 0; // number of repeats that need to be allocated within the collapse logic
	protected boolean m_rightIconFlag = false;

	/**
	 * Returns the repeat count for this icon.  The default repeat count is 1.
	 * @return the repeat count
	 */
	public int getRepeatCount() {
		return m_repeatCounter;
	}


	/**
	 * Sets the repeat count for that cannot exceed 99.
	 * @param newCount value for repeats that are in effect for the current icon.
	 * @return Returns the amount that exceeds 99.
	 */
	public int setRepeatCount(int newCount) {
		int oldValue = m_repeatCounter;
		int returnValue = 0;
		// check negative and zero values making sure they dont go below 0
		if (newCount <= 0) {
			m_repeatCounter = 0;
			returnValue = 0;
		} else if (newCount <= MAX_REPEAT_COUNT) {
			//check values greater than max
			m_repeatCounter = newCount;
			returnValue = 0;
		} else { // greater than max value
			m_repeatCounter = MAX_REPEAT_COUNT;
			returnValue = newCount - MAX_REPEAT_COUNT;
		}
		if (m_repeatCounter != oldValue) {
		}

		return returnValue;
	}

	/**
	 * Increments the repeat counter if less than the maximum.
	 * @return true if the repeat value is incremented.  False if it reached it's max.
	 */
	public boolean incrementRepeatCount() {
		boolean returnVal = true;
		// Stops at 99 without carrying the extra repeat anywhere.
		if (m_repeatCounter < MAX_REPEAT_COUNT) {
			m_repeatCounter++;
		} else {
			returnVal = false;
		}
		return returnVal;
	}



	protected static ArrayList<String> m_keysToRepeat = new ArrayList<String>();
	static {
		// The list is chosen once at class load from Version. The first branch covers builds that
		// are none of College, 30X/34 or 30X Pro, and the else branch adds one combined list for
		// all of those. Entries are compared with the script element's getName(), so each key's
		// toString() must match that name.
		if (!Version.isCollege() && !Version.isMV30X34() && !Version.isMV30XPro()) {
			// 84 keys
			if (Version.is84()) {
				m_keysToRepeat.add(TIEmulator84Key.DOWNARROW.toString());
			}
			m_keysToRepeat.add( TIEmulator84Key.UPARROW.toString() );
			m_keysToRepeat.add( TIEmulator84Key.LEFTARROW.toString() );
			m_keysToRepeat.add( TIEmulator84Key.RIGHTARROW.toString() );
		} else {

			// College
			m_keysToRepeat.add( TIEmulatorCollegeKey.DOWN.toString() );
			m_keysToRepeat.add( TIEmulatorCollegeKey.UP.toString() );
			m_keysToRepeat.add( TIEmulatorCollegeKey.LEFT.toString() );
			m_keysToRepeat.add( TIEmulatorCollegeKey.RIGHT.toString() );

			// 30X
			m_keysToRepeat.add( TIEmulator30Key.DOWN.toString() );
			m_keysToRepeat.add( TIEmulator30Key.UP.toString() );
			m_keysToRepeat.add( TIEmulator30Key.LEFT.toString() );
			m_keysToRepeat.add( TIEmulator30Key.RIGHT.toString() );
			m_keysToRepeat.add( TIEmulator30Key.ENTER.toString() );
			m_keysToRepeat.add( TIEmulator30Key.XYZTABC.toString() );

			// 34X
			m_keysToRepeat.add( TIEmulator34Key.DOWN.toString() );
			m_keysToRepeat.add( TIEmulator34Key.UP.toString() );
			m_keysToRepeat.add( TIEmulator34Key.LEFT.toString() );
			m_keysToRepeat.add( TIEmulator34Key.RIGHT.toString() );
			m_keysToRepeat.add( TIEmulator34Key.ENTER.toString() );
			m_keysToRepeat.add( TIEmulator34Key.XYZTABC.toString() );
			m_keysToRepeat.add( TIEmulator34Key.CLEAR.toString() );


			// 30X Pro Keys
			m_keysToRepeat.add( TIEmulator30XProKey.DOWN.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.UP.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.LEFT.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.RIGHT.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.LOG.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.NCR.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.EX.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.CLEAR.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.PI.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.SIN.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.COS.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.TAN.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.XYZTABC.toString() );
			m_keysToRepeat.add( TIEmulator30XProKey.ENTER.toString() );
		} // if

	}

	public boolean allowsRepeat( ) {


		boolean returnValue = false;
		// Returns false when there is no script element, for tab/newline placeholders, and for
		// keys with a duration, so clock-badged keys never merge into a count.
		if (scriptElement != null) {
			if ( f_isicon && !getDurationIndicator() ) {
				returnValue = m_keysToRepeat.contains( scriptElement.getName() );
			}
		}

		return returnValue;
	}

	public boolean isSameIcon( TIScriptIcon otherIcon ) {
		// Icons match by key name alone. Both must have a script element, or this throws
		// NullPointerException.
		return (getScriptElement().getName().equals(otherIcon.getScriptElement().getName()));
	}



	/**
	 * Decrements the repeat counter if greater than 1.
	 * @return true if the repeat value is decremented.  False if it is already at 1 or less.
	 */
	public boolean decrementRepeatCount() {
		boolean returnVal = true;
		// Floors at 1, unlike setRepeatCount, which allows 0.
		if (m_repeatCounter > 1) {
			m_repeatCounter--;
		} else {
			returnVal = false;
		}
		return returnVal;
	}


	/**
	 * Returns whether the repeat count can be decremented, i.e. is greater than 1.
	 * @return boolean for value to decrement
	 */
	public boolean toDecrement() {
		return ( m_repeatCounter > 1 );
	}

	/**
	 * Collapses this icon with matching repeatable neighbours into their repeat counts.
	 * @param pleftIcon left icon to this one to be repeated on.
	 * @param prightIcon right icon to this one to be repeated on.
	 */
	public void tryToCollapseInsertion( TIScriptIcon pleftIcon, TIScriptIcon prightIcon ) {

		TIScriptIcon leftIcon = null;
		TIScriptIcon rightIcon = null;
		// need to assing an object before it can be used
		if (isValidForRepeat(pleftIcon)) {
			if ( pleftIcon.isSameIcon(this) ) {
				leftIcon = pleftIcon;
			}
		}
		if (isValidForRepeat(prightIcon)) {
			if ( prightIcon.isSameIcon(this) ) {
				rightIcon = prightIcon;
			}
		}

		// check if both are null.  In this case call the set state to insert and return.
		// otherise update the carrying data members
		if (isNotNull(leftIcon) == false && isNotNull(rightIcon) == false) {
			setEditorState(INSERT_STATE);
			return;
		}

		// The counts and pending carries of all matching icons are pooled, then refilled left,
		// right, this, each up to 99. Example: left 3 and this 1 give left 4 and this 0, so this
		// icon's getToDeleteFlag turns true. Left 98, right 99 and this 5 give 99, 99 and 4.
		int totalCounts = 0;
		if (isNotNull(leftIcon)) {
			totalCounts += leftIcon.getRepeatCount();
			totalCounts += leftIcon.getCarryFlag();
			leftIcon.setCarryFlag(0);
		}
		if ( isNotNull(rightIcon) ) {
			totalCounts += rightIcon.getRepeatCount();
			totalCounts += rightIcon.getCarryFlag();
			rightIcon.setCarryFlag(0);
		}
		totalCounts += this.getRepeatCount();
		totalCounts += this.getCarryFlag();
		this.setCarryFlag(0);
		int carrying = totalCounts;
		if (isNotNull(leftIcon)) {
			carrying = leftIcon.setRepeatCount(carrying);
		}
		if (isNotNull(rightIcon)) {
			carrying = rightIcon.setRepeatCount(carrying);
		}
		// Whatever exceeds the filled icons stays on this icon as its carry flag and is pooled
		// again on the next collapse.
		carrying = this.setRepeatCount(carrying);
		this.setCarryFlag(carrying);
	}

	/**
	 * Returns the repeat count associated with repeat count had reached maximum
	 * for a particular icon.
	 * @return amount exceeded for repeat maximum
	 */
	public int getCarryFlag() {
		return carryFlag;
	}


	/**
	 * Sets the value of the carryFlag variable
	 * @param newVal new value to set for the carryFlag variable
	 */
	public void setCarryFlag(int newVal) {
		carryFlag = newVal;
	}

	/**
	 * Returns whether this icon needs to be deleted thru the logic in collapse insert.
	 * Fails if it is greater than 0 and or not of a repeatable type
	 * @return boolean for whether this icon needs to be deleted or not.
	 */
	public boolean getToDeleteFlag() {
		// A count of 0 after a collapse marks the icon for removal. Placeholders and duration keys
		// never qualify.
		return ((0 >= getRepeatCount()) && allowsRepeat());
	}

	/**
	 * Not Is Null function
	 * @param obj object to check
	 * @return boolean value whether param is not null.
	 */
	public boolean isNotNull(Object obj) {
		return (null != obj);
	}

	/**
	 * Is Null function
	 * @param obj object to check
	 * @return boolean value whether param is null.
	 */
	public boolean isNull(Object obj) {
		return (null == obj);
	}


	/**
	 * Sets the right icon flag.
	 * @param newVal param value to set the right icon flag to.
	 */
	public void setRightIconFlag(boolean newVal ) {
		m_rightIconFlag = newVal;
	}


	/**
	 * Returns associated value for the right icon flag
	 * @return associated value for the right icon flag
	 */
	public boolean getRightIconFlag( ) {
		return m_rightIconFlag;
	}

	/**
	 * Clears the right Icon flag for this icon
	 */
	public void clearRightIconFlag() {
		m_rightIconFlag = false;
	}

	/**
	 * the current icon being called as the left.
	 * @param pnextIcon icon immediately to right of this icon
	 */
	public void tryToCollapseTwo( TIScriptIcon pnextIcon ) {
		TIScriptIcon nextIcon = null;
		// Merging happens only when this icon is repeatable and is followed by a repeatable icon
		// with the same key name. Anything else returns with no change.
		if (!isValidForRepeat(this)) {
			return;
		}

		if (isValidForRepeat(pnextIcon)) {
			if ( pnextIcon.isSameIcon(this) ) {
				nextIcon = pnextIcon;
			} else {
				return;
			}
		} else { // not a valid icon
			return;
		}

		// cycle and peform collapse
		int totalCounts = 0;
		totalCounts += this.getRepeatCount();
		totalCounts += this.getCarryFlag();
		this.setCarryFlag(0);
		totalCounts += nextIcon.getRepeatCount();
		totalCounts += nextIcon.getCarryFlag();
		nextIcon.setCarryFlag(0);
		int carrying = totalCounts;
		carrying = this.setRepeatCount(carrying);
		if (0 >= carrying) {
			nextIcon.setRepeatCount(0);
			return;
		}
		// Overflow beyond 198 stays on the right icon as its carry flag.
		carrying = nextIcon.setRepeatCount(carrying);
		nextIcon.setCarryFlag(carrying);
	}

	/**
	 * String representation of the script icon
	 * @return string representation of the script icon
	 */
	public String toString() {
		// Returns an empty string when there is no script element.
		StringBuilder dataString = new StringBuilder("");
		if (isNotNull(scriptElement)) {
			dataString.append("\nICON = ");
			dataString.append(scriptElement.getName());
			dataString.append(" - ");
			dataString.append(scriptElement.toString());
			dataString.append(" REP=  ");
			dataString.append(this.getRepeatCount());
			dataString.append(" TPOS =  ");
			dataString.append(this.getTransitionPos());
			dataString.append(" is Icon = =  ");
			dataString.append(f_isicon);
		}

		return dataString.toString();
	}

	/**
	 * Starts at NEW_STATE. tryToCollapseInsertion sets INSERT_STATE when nothing merges.
	 */
	int m_EditorState = 0;
	public static final int NEW_STATE = 0;
	public static final int INSERT_STATE = 1;
	public static final int REPLACE_STATE = 2;
	public static final int STABLE_STATE = 3;
	int m_TransitionPos = 0;

	/**
	 * Sets the transition position of the icon.  Used by the script editor to track
	 * future updates to this icon.
	 * @param pos transition value for the current icon.
	 */
	public void setTransitionPos( int pos ) {
		m_TransitionPos = pos;
	}

	/**
	 * Returns the transition position value of the icon.  Used by the script editor to track
	 * future updates to this icon.
	 * @return the transition position value of the icon.
	 */
	public int getTransitionPos() {
		return m_TransitionPos;
	}

	/**
	 * Sets the editor state value for this icon
	 * @param state new editor state
	 */
	public void setEditorState( int state ) {
		m_EditorState = state;
	}

	/**
	 * Returns the editor state value for this icon
	 * @return the editor state value for this icon
	 */
	public int getEditorState(  ) {
		return m_EditorState;
	}

	/**
	 * Returns a new script icon equals to this one.
	 * Only the underlying data is cloned, not the images.
	 * @return new clone of this script icon
	 */
	public TIScriptIcon getClone( ) {
		// Only the repeat count and transition position are copied onto a new icon for the same
		// script element. The carry flag, editor state and right-icon flag start at their
		// defaults.
		TIScriptIcon newIcon = EmuFactory.createTIScriptIcon( scriptElement );
		newIcon.setRepeatCount(this.getRepeatCount());
		newIcon.setTransitionPos(this.getTransitionPos());
		return newIcon;
	}


	/**
	 * method determines if icon is valid for repeat
	 * @param checkObj icon to check
	 * @return true if checkObj is valid for repeat editor task
	 */
	public static boolean isValidForRepeat(Object checkObj) {
		// Static, so callers can pass null or any object. Only a TIScriptIcon that allows repeat
		// passes.
		boolean returnVal = false;
		TIScriptIcon tiIcon = null;

		if ( null != checkObj ) {
			if ( checkObj instanceof TIScriptIcon ) {
				tiIcon = (TIScriptIcon)checkObj;
				returnVal = tiIcon.allowsRepeat();
				return returnVal;
			}
		}
		return returnVal;
	}

	/**
	 * Converts first icon to look like the second and vice versa
	 * @param first icon to swap with second
	 * @param second icon to swap with first
	 */
	public static void interchangeIcons(TIScriptIcon first, TIScriptIcon second) {
		TIScriptIcon interchangeClone;
		// First is snapshotted before it is overwritten. Only the count and position swap, each
		// icon keeps its script element, and refreshImage redraws the badges for the new counts.
		interchangeClone = first.getClone();
		first.makeEqualsTo(second);
		second.makeEqualsTo(interchangeClone);
		first.refreshImage();
		second.refreshImage();
	}

	/**
	 * Equalizes this icon to the passed TIScriptIcon.  Only equalizes repeat count and transition position members.
	 * @param toEquals TIScriptIcon to equalize with.
	 */
	public void makeEqualsTo( TIScriptIcon toEquals ) {
		// A failure is swallowed. A null argument throws on the first line, which leaves this icon
		// unchanged.
		try {
			this.setRepeatCount(toEquals.getRepeatCount());
			this.setTransitionPos(toEquals.getTransitionPos());
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * method determines if the possible icon is valid for repeat.
	 * uses current icon as first in logical AND for possible second.
	 * @param checkObj object to check for repetition validity of two when used sequentially
	 * @return true if the objects are the same and will repeat if used in logical AND relationship
	 */
	public boolean isValidForCollapse(Object checkObj) {
		boolean returnVal = false;
		try {
			TIScriptIcon tiIcon = null;
			if ( null != checkObj ) {
				if ( checkObj instanceof TIScriptIcon ) {
					tiIcon = (TIScriptIcon)checkObj;
					// Only checkObj is checked for repeatability, not this icon. Any exception,
					// such as from a missing script element, gives false.
					returnVal = tiIcon.allowsRepeat() && tiIcon.isSameIcon(this);
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return returnVal;
	}

}
