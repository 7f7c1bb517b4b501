/*
 * Connects one calculator key, drawn as an SVG <g> group, to emulator press and release actions,
 * and shows its pressed and disabled states by changing the attributes of the group's first
 * drawable shape. The constructor finds that shape and resolves the emulator key from the group
 * id, then builds the two actions. Mouse input comes through ClickListener, or through down, up
 * and lostFocus, into actionPerformed. actionPerformed uses static fields on ApplicationMainForm
 * so that only one button is held at a time. Visual changes are not made right away:
 * activateButton and deActivateButton only queue an UpdateACSVGButtonEvent, and the update methods
 * later edit the DOM on the Swing event thread and schedule a canvas repaint.
 */
package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.EmuPane_84SVG;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.action.EmulatorKeyPressAction;
import com.ti.eps.emu84.app.action.EmulatorKeyReleaseAction;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventTarget;

public class ACSVGButton implements ActionListener, ISVGButton 
{
	private static final Logger LOG = Logger.getInstance( ACSVGButton.class );
	JSVGCanvas m_svgContainer =null; 
    protected EmulatorKeyReleaseAction m_releaseAction = null;
    protected EmulatorKeyPressAction m_pressAction = null;
    protected KeyStroke acceleratorKeyStroke = null;
    protected String acceleratorStr = null;
    public Node m_buttonNode = null;
    public Element m_buttonElement = null;
    /**
     * The path, circle or rect chosen by findButtonPath; every highlight, enable and disable
     * change is written to this one element.
     */
    private Element m_button_path ;
    public final String keyId;
    public TIEmulatorKey key = null; 
	private boolean on = false;
	/**
	 * Gates actionPerformed and the fill changes made by markAsActivated and markAsDeActivated;
	 * Enable is the only method that changes it.
	 */
	private boolean f_isEnabled = true;
	/**
	 * Get the value of key.
	 * @return value of key.
	 */
	public TIEmulatorKey getKey() {
		return key;
	}
	/**
	 * Stroke attributes read when the button was built, before anything changed them; Enable
	 * restores the stroke colour from this value.
	 */
	private final String origStroke;
	private final String origStrokeWidth;
	/**
	 * The original fill, or "BLACK" when the shape had none, since getAttribute returns an empty
	 * string for a missing attribute; unhighlighting, deactivating and re-enabling all restore
	 * this value.
	 */
	private String org_fill;
	/**
	 * Static, so it is shared by every button; after setHALO_COLOR, every later highlight on any
	 * instance uses the new colour.
	 */
	private static String HALO_COLOR = "Blue";
	public ACSVGButton(Node pbuttonNode, String appName,IApplicationMain appMainForm, JSVGCanvas svgContainer) 
	{
		m_buttonNode = pbuttonNode;
		m_svgContainer = svgContainer;
		m_buttonElement = (Element)m_buttonNode;
		
		// Runs first because the stroke and fill reads below need the shape; it throws
		// IllegalStateException if the node is not a <g> or holds no shape.
		m_button_path = findButtonPath();
		origStroke = (m_button_path ).getAttribute("stroke");
		origStrokeWidth = (m_button_path ).getAttribute("stroke-width");
		org_fill = (m_button_path ).getAttribute("fill"); 
		if (org_fill.equals(""))
		{
			org_fill = "BLACK";
		}
		keyId = m_buttonElement.getAttribute("id"); 
		key = findTIEmulatorKey(keyId);
		if (null == key)
		{
			System.out.println("Key object null");	
		}
		// A null key is passed on unchanged. Any exception here is only logged, and the
		// null-action check below then rejects the button.
		try 
		{
			m_releaseAction = new EmulatorKeyReleaseAction(key, appName, appMainForm);			
			m_pressAction = new EmulatorKeyPressAction(key,appName, appMainForm);
		            
			Object keystroke = m_releaseAction.getValue(Action.ACCELERATOR_KEY);
			if(keystroke instanceof KeyStroke)
			{
				acceleratorKeyStroke = (KeyStroke)keystroke;
			}
			acceleratorStr = m_releaseAction.getAcceleratorStr();
		}
		catch (Exception e) 
		{
			LOG.warning("Actions for button " + key + " couldn't be generated.", e);
		}
		if(null == m_buttonNode)
		{
			LOG.error("Button couln't be constructed based on a node. ");
			throw new IllegalArgumentException("Button couln't be constructed based on node.");
		}
		if(null== m_button_path)
		{
			LOG.error("Button needs a path. Check image file.");
			throw new IllegalArgumentException("Button needs a path. Check image file.");
		}
		if(null == m_releaseAction || null == m_pressAction)
		{
			LOG.error("Actions for button object coudln't be added."+ keyId);
			throw new IllegalArgumentException("Actions for button coudln't be added."+ keyId);	
		}
	}

	/**
	 * Scans the group's children in document order and stops at the first match. A direct path,
	 * circle or rect child matches. So does the first such element inside a nested <g>, searched
	 * one level deep. A nested group with no shape is skipped and the scan goes on. For example,
	 * in <g><g><text/></g><rect/></g> the rect is returned.
	 */
	public Element findButtonPath() {
		  Element group = m_buttonElement;
		  Element path = null;
		  String keyId = group.getAttribute("id"); 

		  if (!"g".equals(group.getLocalName())) {
		    throw new IllegalStateException(
		        keyId + " is not a group <g> element");
		  }

		  NodeList children = group.getChildNodes();
		  for (int i = 0; i < children.getLength(); i++) {
		    Node child = children.item(i);
		    if (child instanceof Element
		  		  && "g".equals(((Element) child).getLocalName())) { 
		    	// value fall inside another group, so dig deeper
		    	  NodeList childrenGroup = ((Element) child).getChildNodes();
		    	  boolean foundpath = false;
				  for (int j = 0; j < childrenGroup.getLength(); j++) {
				    Node grandChild = childrenGroup.item(j);
				    if (grandChild instanceof Element && isPathLikeElement((Element) grandChild ) ) { // path, circle, or rect
				      path = (Element) grandChild;
				      foundpath = true;
				      break;
				    }
				  }
				  // a nested group without a path is skipped
				  if (foundpath) {
				    break;
				  }
		    } else if (child instanceof Element
				  		  && isPathLikeElement((Element) child)) { // if its a path straight up				 
		      // Found the path within the group. 
		      path = (Element) child;
		      break;
		    }
		  }

		  if (path == null) {
		    throw new IllegalStateException(keyId + " has no <path> element");
		  }

		  return path;
	}
	
	private static final boolean isPathLikeElement(Element e) {
		String n = e.getLocalName();
		return "path".equals(n) || "circle".equals(n) || "rect".equals(n);
	}
	
	/**
	 * Takes the third "_"-separated part of the id, upper-cases it, turns a spelled digit into its
	 * numeral, and looks it up in the key table for the running product and skin. For example,
	 * "k_pad_two" gives "TWO", then "2". An id with fewer than three parts looks up "NONE". The
	 * result is null when the table has no match.
	 */
	public TIEmulatorKey findTIEmulatorKey(String keyId)
	{
	  TIEmulatorKey key = null; 		 
	  String code = "NONE";
	  DigitsName digit = null;
	  String[] codes = keyId.split("_");
	  int pos = 2; //position to find the key code
	  if (codes.length > pos)
	  {
		  code = codes[pos];
	      code = code.toUpperCase();
	  }
	  digit = DigitsName.findDigit(code);
	  //if it is a digit from 0-9
      if (null != digit)
      {
		  //this is a key pad digit.
		//get its equivalent digit
		  code = digit.getDigit();
	  }
	  // The first matching condition wins. College is checked before the 30X/34 skins and 30X Pro,
	  // and the TI-84 table is the fallback.
	  if (Version.isCollege())
	  {
		  key = TIEmulatorCollegeKey.findKeyIgnoreCase(code);
	  }
	  else if (Version.isMV30X34() && SkinsConfig.isView30X())
	  {
	      key = TIEmulator30Key.findKeyIgnoreCase(code);
	  }
	  else if (Version.isMV30X34() && SkinsConfig.isView34X())
	  {
	      key = TIEmulator34Key.findKeyIgnoreCase(code);
	  }
	  else if (Version.isMV30XPro())
	  {
	      key = TIEmulator30XProKey.findKeyIgnoreCase(code);
	  }
	  else
	 	{
	 	    key = TIEmulator84Key.findKeyIgnoreCase(code);
	 	}
	 return key;
	}
	/**
	 * Registers one ClickListener on the group element for mousedown, mouseup and mouseout, in the
	 * bubbling phase. If the listener cannot be built, it changes the default logger priority,
	 * logs the error and returns null without registering anything.
	 */
	public ClickListener addClickListeners()
	{
		EventTarget et = (EventTarget)m_buttonElement;
//TODO Check for null objects
		ClickListener listener = null;

		try
		{
		    listener = new ClickListener(this);
		} 
		catch (Exception e)
		{
		    Logger.setDefaultPriority(Logger.PRIORITY_FATAL); 
			LOG.error("Error adding click listeners", e);
			return null;
		}
		et.addEventListener("mousedown", listener, false);
		et.addEventListener("mouseup", listener, false);
		et.addEventListener("mouseout", listener, false);
		
		return listener;
	}	
	
	/**
	 * Does nothing when the state is unchanged. Enabling sets a fixed stroke width of 0.6521 and
	 * restores the stroke and fill. Disabling sets the stroke width to 0 and a grey fill, and
	 * leaves the stroke colour as it is.
	 */
	public void Enable(boolean f)
	{ 
		if ( f_isEnabled == f)
			return;
		
		f_isEnabled = f;
		if ( f_isEnabled) 
		{
			m_button_path.setAttribute("stroke-width", "0.6521");
			m_button_path.setAttribute("stroke", origStroke);
			m_button_path.setAttribute("fill", org_fill );
		}
		else
		{
			m_button_path.setAttribute("stroke-width", "0.0");
			m_button_path.setAttribute("fill", "#70818A" );
		}
	}
	public TIEmulatorKey getEmulatorKey()
	{
		return key;
	}
	
	/**
	 * Locks on the class so that queueing from several threads is serialised. If put is
	 * interrupted, the event is dropped and the interrupt is not passed on.
	 */
	public void activateButton()
	{
		synchronized (ACSVGButton.class) 
		{
			UpdateACSVGButtonEvent evt = new UpdateACSVGButtonEvent(this,true);
			try 
			{
				EmuPane_84SVG.getUpdateACSVGButtonQueue().put(evt);
			} catch (InterruptedException ie) 
			{
			    // Ignore
			}
		}
	}
	/**
	 * The DOM edit always runs on the Swing event thread: directly if called there, otherwise
	 * through invokeLater.
	 */
	public void updateActivateButton()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			markAsActivated();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					markAsActivated();
		    	}
			});
		}
	}

	public static String getHALO_COLOR() {
		return HALO_COLOR;
	}

	public static void setHALO_COLOR(String halo_color) {
		HALO_COLOR = halo_color;
	}
	/**
	 * Sets the fill only and schedules no repaint, unlike markAsActivated.
	 */
	public void highlightButton()
	{
		m_button_path.setAttribute("fill", HALO_COLOR);
	}
	public void unHighlightButton()
	{
		//Set to whatever the original value is 
		m_button_path.setAttribute("fill",  org_fill);
	}

	
	public void deActivateButton()
	{
		synchronized (ACSVGButton.class) 
		{
			UpdateACSVGButtonEvent evt = new UpdateACSVGButtonEvent(this,false);
			try 
			{
				EmuPane_84SVG.getUpdateACSVGButtonQueue().put(evt);
			} catch (InterruptedException ie) 
			{
			    // Ignore
			}
		}
	}
	public void updateDeActivateButton()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			markAsDeActivated();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					markAsDeActivated();
		    	}
			});
		}		
	}
	
	/**
	 * Unlike markAsActivated, it does nothing at all while the button is disabled, including the
	 * repaint.
	 */
	public void markAsDeActivated() {
		if (f_isEnabled)
		{
			//Set to whatever the original value is 
			m_button_path.setAttribute("fill",  org_fill);
			// schedule a repaint through the SVG update queue			
			if (m_svgContainer == null) 
			{
				return;
			}
			if (m_svgContainer.getUpdateManager() == null) 
			{
				return;
			}
			if (m_svgContainer.getUpdateManager()
					.getUpdateRunnableQueue() == null) 
			{
				return;
			}
			if (m_svgContainer.getUpdateManager()
					.getUpdateRunnableQueue().getThread() == null) 
			{
				return;
			}
			// A repaint is queued only when the caller is not Batik's update thread. Called on
			// that thread, the fill change is left to be rendered without an explicit repaint.
			if (m_svgContainer.getUpdateManager()
					.getUpdateRunnableQueue().getThread() != Thread
					.currentThread()) 
			{
				m_svgContainer.getUpdateManager()
						.getUpdateRunnableQueue().invokeLater(new Runnable() {
							public void run() 
							{
								m_svgContainer.repaint();
							}
						});

			}
		}
	}
		
	/**
	 * The event source's toString, "Button = <keyId>", is used as the identity of the pressed
	 * button.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if ( ! f_isEnabled)
		{
			return; 
		}
		String btnSource = event.getSource().toString();
		// By operator precedence this reads (same button and something pressed) or nothing
		// pressed. While one button is held, events from other buttons are ignored.
		if(btnSource.equals(ApplicationMainForm.btnPressed) && ApplicationMainForm.isPressed || !ApplicationMainForm.isPressed)
		{			
			if("mousedown".equals(event.getActionCommand()))
			{
				// The button that was pressed before is queued for deactivation before this one is
				// highlighted, so at most one button is lit after a press.
				if(ApplicationMainForm.auxButton != null)
				{
					ApplicationMainForm.auxButton.deActivateButton();
				}
				
				/* Activate the button */
				activateButton();
				
				ApplicationMainForm.btnPressed = btnSource;
				ApplicationMainForm.isPressed = true;
				ApplicationMainForm.auxButton = this;

				if(null != m_pressAction)
				{
					m_pressAction.actionPerformed(
						new ActionEvent(this, 
								0, 
								event.getActionCommand()));
				}
			}
			else if("mouseup".equals(event.getActionCommand()))
			{
				// Release clears the shared pressed state and fires the release action, but it
				// does not queue a deactivation. The highlight stays until another button's
				// mousedown deactivates it.
				ApplicationMainForm.btnPressed = "";
				ApplicationMainForm.isPressed = false;

				
				if(null != m_releaseAction)
				{
					m_releaseAction.actionPerformed(
						new ActionEvent(this, 
								0, 
								event.getActionCommand()));
				}

			}
			else if ("mouseout".equals(event.getActionCommand()))
			{
				// Handled the same way as mouseup, so dragging the pointer off a held button
				// releases the emulator key.
				ApplicationMainForm.btnPressed = "";
				ApplicationMainForm.isPressed = false;

				if(null != m_releaseAction)
				{
					m_releaseAction.actionPerformed(
						new ActionEvent(this, 
								0, 
								event.getActionCommand()));
				}
			}
		}
	}
	/**
	 * Sends a synthetic mouseout, so a button that is still held gets its release action when
	 * focus goes away.
	 */
	public void lostFocus()
	{
				
		actionPerformed(
				new ActionEvent(this, 
						0, 
						"mouseout"));
	}
	public KeyStroke getAcceleratorKeyStroke()
	{
		return acceleratorKeyStroke;
	}
	
	/**
	 * Runs the same path as a mouse press, so keyboard or programmatic presses get the same
	 * shared-state rules.
	 */
	public void down() {
		actionPerformed(
				new ActionEvent(this, 
						0, 
						"mousedown"));
	}
	public void up() {
		actionPerformed(
				new ActionEvent(this, 
						0, 
						"mouseup"));
	}
	
	/**
	 * The fill changes only when enabled, but the repaint checks below run either way. They return
	 * early if the canvas, the update manager, the queue or its thread is not there yet.
	 */
	public void markAsActivated() {
		if (f_isEnabled)
		{

			  m_button_path.setAttribute("fill", HALO_COLOR );
	
		}
		// schedule a repaint through the SVG update queue			
		if (m_svgContainer == null) 
		{
			return;
		}
		if (m_svgContainer.getUpdateManager() == null) 
		{
			return;
		}
		if (m_svgContainer.getUpdateManager()
				.getUpdateRunnableQueue() == null) 
		{
			return;
		}
		if (m_svgContainer.getUpdateManager()
				.getUpdateRunnableQueue().getThread() == null) 
		{
			return;
		}
		if (m_svgContainer.getUpdateManager()
				.getUpdateRunnableQueue().getThread() != Thread
				.currentThread()) 
		{
			m_svgContainer.getUpdateManager()
					.getUpdateRunnableQueue().invokeLater(new Runnable() {
						public void run() 
						{
							m_svgContainer.repaint();
						}
					});

		}
	}
	
	@Override
	public String toString() {
		return "Button = " + keyId;
	}
	
	public String getMapKey()
	{
		return getMapKey(keyId);
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when the id has fewer than three "_"-separated parts,
	 * where findTIEmulatorKey would fall back to "NONE".
	 */
	public static String getMapKey(String key)
	{
		String[] codes = key.split("_");
		int pos = 2; //position to find the key code
		return codes[pos];
	}
	
	/**
	 * Returns 0 when the attribute is missing or is not a plain integer. For example, x="12.5"
	 * makes parseInt throw, a warning is logged, and the result is 0.
	 */
	public int getX() {
		int endValue = 0;
		try {
			String value = this.m_buttonElement.getAttribute("x");
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return X attribute", e);
		}
		return endValue;
	}
	
	public int getY() {
		int endValue = 0;
		try {
			String value = this.m_buttonElement.getAttribute("y");
			endValue = Integer.parseInt(value);
		} catch (Exception e) {
			LOG.warning("Section could not return Y attribute", e);
		}
		return endValue;			
	}
	
	/**
	 * Returns the element represented by this button. 
	 */
	public Element getButtonElement()
	{
		return m_buttonElement;
	}

}
