package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuFactory;
import com.ti.eps.emu84.app.EmuPane_84SVG;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;
import com.ti.util.TIAutomationSVG;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;

/**
 * SVG canvas showing the calculator image for the current view and color.<br>
 * This class is initialized w/ color emuFaceColor and will look for calculator images of
 * that color. An error is logged otherwise.<br>
 * <br>
 * The size of this panel is defined by the svg resources sizes.<br>
 * <br>
 * 
 */
public class EmuSVGCanvas extends JSVGCanvas implements ActionListener, TIAutomationSVG {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getInstance(EmuSVGCanvas.class);

	/**
	 * SVG image file path
	 */
	private String uriStr = "";

	/**
	 * Color to display
	 */
	protected String m_faceColor = "";

	/**
	 * Calculator status, it may have problem?
	 */
	private boolean m_healthy = false;

	HashMap<String, ACSVGButton> mapButtons = new HashMap<String, ACSVGButton>();
	HashMap<String, Element> mapElements = new HashMap<String, Element>();
	HashMap<String, Element> mapSections = new HashMap<String, Element>();

	/**
	 * Calculator button list
	 */
	protected ACSVGButton[] calc_btn_arr;

	protected HashMap<TIEmulatorKey, ACSVGButton> emulatorKeyToCalcButton = new HashMap<TIEmulatorKey, ACSVGButton>();
	protected boolean m_keyMapping = false;
	/**
	 * Size configuration property
	 */
	String m_emuFaceSize = "";

	/**
	 * Application Main
	 */
	IApplicationMain m_applicationMain = null;

	/**
	 * Parent pane
	 */
	EmuPane_84SVG m_emuPane = null;

	int svgChangeFactor = 1;

	private String FACEPLATE_COLOR_ISSUE = "Standard";

	private String HALO_RED = "Red";

	private String HALO_BLUE = "Blue";
	
	/**
	 * Works with specified color
	 * 
	 * @param emuFaceSize specific resources containing max elements as combined attribute
	 * @param emuFaceColor s image that will be displayed
	 * @param applicationMain Application main
	 * @param emuPane Pane in which canvas will be installed
	 */
	@SuppressWarnings("restriction")
	public EmuSVGCanvas(String emuFaceSize, String emuFaceColor,
			IApplicationMain applicationMain, EmuPane_84SVG emuPane) {
		// Initialize button array per TI version
		String logInfo = null;
		// Every exception in this constructor is caught and logged at the end, including the
		// IllegalArgumentException for missing parameters. A caller therefore always gets an
		// object back, and uriStr stays "" if setup failed part way.
		try {
			// The array length depends on the version checks in this order. keyboardmaps() repeats
			// the same order to pick the key table and reads keys[i] for every index of this
			// array, so both places must change together.
			if (Version.isCollege())
				calc_btn_arr = new ACSVGButton[TIEmulatorCollegeKey.keys.length];
			else if (Version.isMV30X34() && SkinsConfig.isView30X())
				calc_btn_arr = new ACSVGButton[TIEmulator30Key.keys.length];
			else if (Version.isMV30X34() && SkinsConfig.isView34X())
				calc_btn_arr = new ACSVGButton[TIEmulator34Key.keys.length];
			else if (Version.isMV30XPro()) {
				calc_btn_arr = new ACSVGButton[TIEmulator30XProKey.keys.length];
				LOG.debug("EmuSVGCanvas - calc_btn_arr - keys #" + calc_btn_arr.length);
			} else
				calc_btn_arr = new ACSVGButton[TIEmulator84Key.keys.length];
			if (null == emuFaceSize || null == emuFaceColor
					|| null == applicationMain || null == emuPane) {
				LOG.warning("Canvas - Lack of initialization parameters.");
				throw new IllegalArgumentException(
						"Canvas - Lack of initialization parameters.");
			} else {
				try {
					setAlignmentX((float) 0.0);
					setAlignmentY((float) 0.0);
					// The size key comes from the application name plus "_800". The emuFaceSize
					// argument is only checked for null.
					m_emuFaceSize = ResourceManagement.getAPP_NAME() + "_800";
					m_applicationMain = applicationMain;
					m_emuPane = emuPane;
					this.addFocusListener(m_emuPane);
					// This must run before the path is built, because the path reads the color
					// back from SkinsConfig.
					SkinsConfig.setCurrentColor(emuFaceColor);
					// Logging is raised to FATAL while the image resource is looked up and
					// restored below. A null earlier priority is restored as ERROR.
					Logger.Priority lastPriority = Logger.getDefaultPriority();
					Logger.setDefaultPriority(Logger.PRIORITY_FATAL);

					// For view V and color C this gives
					// "/resources/V/CalcImages/V_SmartView_C.svg".
					String prefix = "/resources/" + SkinsConfig.getCurrentView()
							+ "/CalcImages/" + SkinsConfig.getCurrentView()
							+ "_SmartView_" + SkinsConfig.getCurrentColor() + ".svg";
					logInfo = prefix;
					System.out.println("SVGCanvas - constructor - prefix " + prefix);

					Object tempObj = EmuFactory.getClassLoader().getResource(
							prefix);
					// getResource returns null for a missing file, so this throws and uriStr keeps
					// its earlier value.
					uriStr = tempObj.toString();
					System.out.println("SVGCanvas - constructor - uriStr " + uriStr);
					setDocumentState(ALWAYS_DYNAMIC);
					setRecenterOnResize(true);
					if (null == lastPriority) {
						lastPriority = Logger.PRIORITY_ERROR;
					}
					Logger.setDefaultPriority(lastPriority);

					// Set the halo color by version and face color
					if (Version.isCollege()) {
						// On College builds the halo is blue only for the "Standard" face color
						// (case ignored), and red for every other color.
						if (emuFaceColor.equalsIgnoreCase(FACEPLATE_COLOR_ISSUE))
							ACSVGButton.setHALO_COLOR(HALO_BLUE);
						else
							ACSVGButton.setHALO_COLOR(HALO_RED);
					} else
						ACSVGButton.setHALO_COLOR(HALO_RED);

				} catch (Exception e) {
					LOG.trace("Error Building EmuSVGCanvas instance. ", e);
				}
				if ("" == uriStr || null == uriStr) {
					throw new IllegalArgumentException(
							"Image file name was not found for color emuFaceColor. "
									+ logInfo);
				}
			}
		} catch (Exception ex) {
			LOG.error("Issue building SVG canvas. ", ex);
		}
	}

	/**
	 * Change the image
	 * 
	 * @param color New color
	 * @return Current color
	 */
	public String setNewURL(String color) {
		try {
			String backUri = uriStr;
			String prefix = "/resources/" + SkinsConfig.getCurrentView()
					+ "/CalcImages/" + SkinsConfig.getCurrentView()
					+ "_SmartView_" + color + ".svg";
			// If the new color resolves to the image already in use, nothing changes, not even the
			// halo color. A missing image makes getResource return null; the exception is caught,
			// and the old uriStr and color stay. This method only updates uriStr; init() is what
			// passes it to setURI.
			if (!uriStr.equals(
					EmuFactory.getClassLoader().getResource(prefix).toString())) {
				uriStr = EmuFactory.getClassLoader().getResource(prefix)
						.toString();
				if ("" == uriStr && null == uriStr) {
					uriStr = backUri;
					LOG.warning("Issue looking for new color image.");
				} else {
					SkinsConfig.setCurrentColor(color);
				}
				// Set the halo color by version and face color
				if (Version.isCollege()) {
					if (color.equalsIgnoreCase(FACEPLATE_COLOR_ISSUE))
						ACSVGButton.setHALO_COLOR(HALO_BLUE);
					else
						ACSVGButton.setHALO_COLOR(HALO_RED);
				} else
					ACSVGButton.setHALO_COLOR(HALO_RED);
			}
		} catch (Exception e) {
			LOG.warning("Issue looking for new image.", e);
		}
		return SkinsConfig.getCurrentColor();
	}

	/**
	 * @return Image name
	 */
	public String getUriStr() {
		return uriStr;
	}

	/**
	 * Assigns an image defined by uristr if it exists, and prevents interaction.
	 */
	public void init() {
		// With no path, no document is loaded. Otherwise, interactions and panning are turned off
		// so that mouse input does not move or zoom the calculator image.
		if (null == uriStr || "".equals(uriStr)) {
			LOG.warning("There is not a calculator path. A problem might exist.");
		} else {
			setDocumentState(ALWAYS_DYNAMIC);
			setURI(uriStr);
			setDisableInteractions(true);
			setEnablePanInteractor(false);
		}
	}

	/**
	 * Not used
	 * 
	 * @param arg0 .
	 */
	public void actionPerformed(ActionEvent arg0) {
	}

	/**
	 * Recursively finds all SVG elements that have KEY in their id and creates and
	 * buttons hashmap
	 * 
	 * @param node SVG node
	 */
	public void findAndRegisterKeys(org.w3c.dom.Node node) {
		// Depth-first walk of the SVG tree. A "g" whose id starts with "KEY_" becomes a button. A
		// "rect" whose id starts with "SEC_" becomes a section. The children of a registered key
		// group, and of any rect, are not visited.
		if (node != null) {
			org.w3c.dom.NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				org.w3c.dom.Node child = children.item(i);

				if (child.hasAttributes()
						&& child instanceof org.w3c.dom.Element) {
					org.w3c.dom.Element e = (org.w3c.dom.Element) child;

					if ("g".equals(e.getLocalName())) {
						String id = e.getAttribute("id");

						if (id != null) {
							if (id.startsWith("KEY_")) {
								try {
									// Creates a Button Object and passes down the current
									// Canvas
									ACSVGButton button = new ACSVGButton(e,
											this.m_emuFaceSize,
											this.m_applicationMain,
											this);
									button.addClickListeners();
									// The map key is the third "_" field in upper case:
									// "KEY_A_enter" gives "ENTER". An id with fewer than three
									// fields throws here and is logged and skipped. A repeated key
									// replaces the earlier entry.
									String[] codes = id.split("_");
									int pos = 2; // SVG id code
									mapButtons.put(codes[pos].toUpperCase(),
											button);
									mapElements.put(codes[pos].toUpperCase(), e);
									continue;
								} catch (Exception excep) {
									// There was a problem getting the button.
									LOG.warning("Error when registering element as button.",
															excep);
									continue;
								}
							}
						}
					} else if ("rect".equals(e.getLocalName())) {
						String id = e.getAttribute("id");
						if (id != null) {
							if (id.startsWith("SEC_")) {
								// Sections are stored under their full id, "SEC_" prefix included,
								// unlike buttons.
								mapSections.put(id, e);
							}
						}
						continue;
					}
				}

				if (child.hasChildNodes()) {
					findAndRegisterKeys(child);
				}
			}
		}
	}

	/**
	 * Shows all buttons from current skin or keymap
	 */
	public void ShowAndLogCapturedButtons() {
		try {
			int countButtons = mapButtons.size();
			java.lang.Object[] arrayButtons = mapButtons.keySet().toArray();
			LOG.debug("---------------------mapButtons Init ------------------------");
			for (int i = 0; i < countButtons; i++) {
				LOG.debug("- " + arrayButtons[i]);
			}

			LOG.debug("---------------------mapButtons End ------------------------");
		} catch (Exception e) {
			LOG.error("Error when logging and showing captured Buttons.", e);
		}
	}

	/**
	 * Shows all buttons from current skin or keymap
	 */
	public void ShowAndLogTIKeysInfo() {
		try {

			LOG.debug("--------------------Keys Array and Map - Init ------------------------");
			for (int i = 0; i < calc_btn_arr.length; i++) {
				try {
					LOG.debug("Button #"
							+ i
							+ " "
							+ calc_btn_arr[i].toString()
							+ " - map keytoCalcbutton - "
							+ calc_btn_arr[i].getKey()
							+ " - Button "
									+ emulatorKeyToCalcButton
											.get(calc_btn_arr[i].getKey()));
				} catch (Exception ex) {
					LOG.debug("Button #" + i + "doesn't exist.(calc_btn_arr) ");
				}
			}

			LOG.debug("--------------------Keys Array and Map - End ------------------------");
		} catch (Exception e) {
			LOG.error("Error when logging and showing captured Buttons.", e);
		}
	}

	/**
	 * Shows all sections from current skin
	 */
	public void ShowAndLogCapturedSections() {
		try {
			int countSecs = mapSections.size();
			java.lang.Object[] arraySecs = mapSections.keySet().toArray();
			LOG.debug("--------------------mapSec INIT ------------------------");
			for (int i = 0; i < countSecs; i++) {
				LOG.debug("- " + (String) arraySecs[i]);
			}
			LOG.debug("---------------------mapSec END ------------------------");
		} catch (Exception e) {
			LOG.debug("Error when logging and showing captured sections.", e);
		}
	}

	/**
	 * Gets the button with designated identifier
	 * 
	 * @param name Button id
	 * @return Button
	 */
	public ACSVGButton getButton(String name) {
		// Lookups are case-sensitive, and button keys are stored in upper case. A name known to
		// DigitsName is tried first as its toString() and then as its digit. Returns null when
		// nothing matches.
		ACSVGButton button = null;
		DigitsName match = null;
		match = DigitsName.findName(name);
		try {
			if (null == match) {
				button = mapButtons.get(name);
			} else {
				button = mapButtons.get(match.toString());
				if (null == button) {
					button = mapButtons.get(match.getDigit());
				}
			}
		} catch (Exception e) {
			// There was a problem getting the button.
			LOG.warning("Error when registering button " + name, e);
		}

		return button;
	}

	public EmuSVGSection getSection(String name) {
		EmuSVGSection section = null;
		try {
			// For an unknown name the map returns null and the section constructor throws, so this
			// returns null.
			section = new EmuSVGSection(mapSections.get(name));
		} catch (Exception e) {
			// No section registered under that name.
		}
		return section;
	}

	/**
	 * Deem the calculator as healthy
	 */
	public void markHealthy() {
		// Locks on the Class object, so all canvases of the same class share one lock for this
		// flag.
		synchronized (this.getClass()) {
			m_healthy = true;
		}
	}

	/**
	 * Checks calculator health
	 * 
	 * @return true if calculator has health
	 */
	public boolean isHealthy() {
		synchronized (this.getClass()) {
			return m_healthy;
		}
	}

	/**
	 * @return Calculator face color
	 */
	public String getFaceColor() {
		return SkinsConfig.getCurrentColor();
	}

	public void parentKeyboardMaps() {
		try {
			m_emuPane.keyboardmaps();
		} catch (Exception ex) {
		}
	}

	/**
	 * Add to Hashtable the buttons for keys
	 */
	public void keyboardmaps() {
		// The flag becomes true once the loop finishes without an exception, even if some buttons
		// were missing and only logged. findAndRegisterKeys() must have filled mapButtons first,
		// otherwise every entry stays null.
		m_keyMapping = false;
		String buttonName = null;
		try {
			LOG.debug("EmuSVGCanvas - keyboardmaps - Beginning ---------------");
			for (int i = 0; i < calc_btn_arr.length; i++) {
				if (Version.isCollege()) {
					buttonName = TIEmulatorCollegeKey.keys[i].toString()
							.toUpperCase();
				} else {
					if (Version.isMV30X34() && SkinsConfig.isView30X()) {
						buttonName = TIEmulator30Key.keys[i].toString()
								.toUpperCase();
					} else if (Version.isMV30X34() && SkinsConfig.isView34X()) {
						buttonName = TIEmulator34Key.keys[i].toString()
								.toUpperCase();
					} else if (Version.isMV30XPro()) {
						buttonName = TIEmulator30XProKey.keys[i].toString()
								.toUpperCase();
					} else {
						buttonName = TIEmulator84Key.keys[i].toString()
								.toUpperCase();
					}
				}
				LOG.debug("EmuSVGCanvas - keyboardmaps - buttonName to get - " + buttonName);
				if (buttonName != null && !buttonName.equals("")) {
					calc_btn_arr[i] = getButton(buttonName);
					LOG.debug("EmuSVGCanvas - keyboardmaps - created button - "
							+ calc_btn_arr[i]);
				}
				if (null != calc_btn_arr[i]) {
					// Entries are keyed by the button's own getKey(), so two buttons that report
					// the same key leave only the last one.
					emulatorKeyToCalcButton.put(calc_btn_arr[i].getKey(),
							calc_btn_arr[i]);
				} else {
					// There was a problem seting keys to the map
					LOG.warning("There were issues when registering button to Emulator at position "
							+ i + "; Key element: " + buttonName);
				}
			}
			LOG.debug("EmuSVGCanvas - keyboardmaps - End ---------------");
			m_keyMapping = true;
		} catch (Exception e) {
			// There was a problem getting the element.
			LOG.error("Issues with key mapping for color: " + SkinsConfig.getCurrentColor(),
					e);
		}
	}

	public static int KEYMAPPED_TRYACCESS = 20;

	public boolean isKeyMapped() {
		return m_keyMapping;
	}

	/**
	 * @return Calculator button array
	 */
	public ACSVGButton[] getButtonArray() {
		return calc_btn_arr;
	}

	/**
	 * @return Button hashmap
	 */
	public HashMap<TIEmulatorKey, ACSVGButton> getButtonHashMap() {
		return emulatorKeyToCalcButton;
	}

	/**
	 * @return Parent pane
	 */
	public EmuPane_84SVG getEmuPane() {
		return m_emuPane;
	}

	public String getAutoID() {
		String returnVal = null;
		try {
			returnVal = ResourceManagement.getEnglishResources().getString(
					"Auto.SVG.Id");
		} catch (Exception ex) {
			LOG.warning("Issue getting automation id. - " + this, ex);
		}
		LOG.debug("Mago - Automation Id for " + this + " - is: " + returnVal);
		return returnVal;
	}

	public void setAutoName(Component comp, String name) {
		try {
			comp.setName(name);
		} catch (Exception ex) {
			LOG.error("Issue setting Automation name to component. " + name, ex);
		}
	}

	public Point getButtonPos(String buttonId) {
		Point returnPos = null;
		try {
			ISVGButton button = this.getButtonSVG(buttonId);
			int x = button.getX();
			int y = button.getY();
			// Converts SVG coordinates to canvas coordinates. Returns null when the id does not
			// resolve to a button.
			returnPos = getXYTransform(x, y);
		} catch (Exception ex) {
			LOG.error("Issue getting button pos. " + ex);
		}
		return returnPos;
	}

	public ISVGButton getButtonSVG(String buttonSVGID) {
		ISVGButton button = null;
		try {
			LOG.debug("MG - getting button from keymap " + buttonSVGID);
			// Translates the automation id into the key used by mapButtons.
			String keyId = ACSVGButton.getMapKey(buttonSVGID);
			LOG.debug("MG - internal button key" + keyId);
			button = this.getButton(keyId);
		} catch (Exception ex) {
			LOG.error("Issue getting button.", ex);
		}
		return button;
	}

	public java.awt.Point getXYTransform(int x, int y) {
		java.awt.Point beforePoint = new java.awt.Point(x, y);
		java.awt.Point afterPoint = new java.awt.Point();
		// Transforming into a java.awt.Point rounds the result to the nearest integer.
		this.getViewBoxTransform().transform(beforePoint, afterPoint);
		return afterPoint;
	}
}
