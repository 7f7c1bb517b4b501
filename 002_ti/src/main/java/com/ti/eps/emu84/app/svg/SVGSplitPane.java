package com.ti.eps.emu84.app.svg;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.util.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Split pane used on this calculator.
 *
 */
public class SVGSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1291284813216424931L;

	private static final Logger LOG = Logger.getInstance(ApplicationMainForm.class);
	
	public static final int ADD_DIFF_SPLIT_POS = 2;
	
	//Sub layered splitPane that contains objects on the right, in the middle or at left.
	JSplitPane splitWrapper = null;
	
	Component m_compLeft     = null;
	Component m_compMedium   = null;
	Component m_compRight    = null;
	Component m_compGhost    = null;
	
	/**
	 * Outer split holds the left component. Its right side is a nested split (splitWrapper) of
	 * medium and right, which fixStructure rebuilds whenever their visibility changes.
	 */
	public SVGSplitPane (Component compLeft, 
						  Component compMedium,
						  Component compRight){
		
		super(JSplitPane.HORIZONTAL_SPLIT);
		this.setMinimumSize(new Dimension(280,420));
		//Assignation of components based in some kind of order.
		m_compLeft     = compLeft;     //To left side.
		m_compMedium   = compMedium;   //Console;
		m_compRight    = compRight;    //Script area
		
		try{
			//Pane with calculator.
			this.setOneTouchExpandable(false);
			// Zero weight gives all extra width to the right side. Zero divider size hides the
			// dividers.
			this.setResizeWeight      (0.0);
			this.setDividerSize       (0);
			this.setBackground        (Color.white);
			this.splitWrapper = getNewWrapper (m_compMedium, m_compRight);
			this.setLeftComponent(m_compLeft);
			this.setRightComponent(splitWrapper);
		}
		catch (Exception e){
			LOG.error("Issues when building Split Pane for SVG content pane object. " + e.getMessage(), e);
		}
	
	}
	
	/**
	 * Sets the visibility to the medium component. This method does check the 
	 * synchronization. Pure visibility change.
	 * @param isVisible
	 */
	public void setMediumVisibility (boolean isVisible){
		// Change visibility through this method rather than on the component directly, so the
		// split structure follows.
		try{
			m_compMedium.setVisible  (isVisible);
			fixStructure             ();
		}
		catch (Exception e){
			LOG.warning("Issue resizing medium.", e);
		}
	}
	
	/**
	 * Sets the visibility to the right component. This method does check the 
	 * synchronization of the structure. This is the correct way to decide visibility 
	 * for right component.
	 * @param isVisible
	 */
	public void setRightVisibility  (boolean isVisible){
		try{
			m_compRight.setVisible   (isVisible);
			fixStructure             ();
		}
		catch (Exception e){
			LOG.warning("Issue resizing medium.", e);
		}
	}
	
	/**
	 * To be used once changes of size are performed to magnify anything else.
	 */
	public void checkStructure(){
		try{
			fixStructure             ();
		}
		catch (Exception e){
			LOG.warning("Issue checking structure.", e);
		}
	}
	
	/**
	 * Creation of a new wrapper split pane because of removal of some of 
	 * the components.
	 * @param leftComp
	 * @return
	 */
	private JSplitPane getNewWrapper (Component leftComp, Component rightComp){
		JSplitPane wrapper = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, null);
		wrapper.setOneTouchExpandable (false);
		this.setBackground     (Color.white);
		wrapper.setResizeWeight       (0.0);
		wrapper.setDividerSize        (0);
		wrapper.setMinimumSize        (new Dimension(280,420));
		wrapper.setLeftComponent      (leftComp);
		wrapper.setRightComponent     (rightComp);
		return wrapper;
	}
	
	/**
	 * According to properties currently set to components to be visible or not we decide here what
	 * is the correct structure to be set up. 
	 */
	private void fixStructure                 (){
		try{
			
			// Both visible: wrapper holds medium and right. Medium only: a 1-pixel-wide white
			// panel as tall as the left component stands in for right. Right only: the wrapper is
			// dropped and right sits directly in this pane. Neither: the right side is emptied.
			if (m_compMedium.isVisible()    &&
				m_compRight.isVisible ()){
				//Normal view. Part of this.right should be the both top and bottom.
				if (null == this.splitWrapper){
					//Move to form SplitPan.
					if (null != this.getRightComponent())
						this.remove(this.getRightComponent());
					this.splitWrapper = getNewWrapper (m_compMedium, m_compRight);
					this.setRightComponent            (this.splitWrapper);					
				}
				else
				{    //We must put in the correct positions.
					if (null != splitWrapper.getRightComponent())
						this.splitWrapper.remove(splitWrapper.getRightComponent());
					this.splitWrapper.setRightComponent(m_compRight);
				}
				
				this.m_compGhost = null;
				
			}
			else if (m_compMedium.isVisible()       &&
					 !m_compRight.isVisible ()){
				//Set medium Split pane as main slip pane right component, and if right component exists we need to change
				// to split pane.  If split pan exists then remove the right component an add the ghost control.
				if (null != this.splitWrapper){
					//Remove all components.					
					if (null != this.getRightComponent())
						this.remove(this.getRightComponent());
					this.splitWrapper.remove(this.m_compRight);
					JPanel tempPane = new JPanel();	
					tempPane.setBackground(Color.white);
					tempPane.setSize(new Dimension(1,(int)m_compLeft.getSize().getHeight()));
					tempPane.setPreferredSize(new Dimension(1,(int)m_compLeft.getSize().getHeight()));
		            this.splitWrapper.setRightComponent(tempPane);
				}
				else{
					if (null != this.getRightComponent())
						this.remove(this.getRightComponent());
					this.m_compGhost = new JPanel();
					this.m_compGhost.setBackground(Color.white);
					this.m_compGhost.setSize(new Dimension(1,(int)m_compLeft.getSize().getHeight()));
					this.m_compGhost.setPreferredSize(new Dimension(1,(int)m_compLeft.getSize().getHeight()));
					this.splitWrapper = getNewWrapper (m_compMedium, this.m_compGhost);
				}
				this.setRightComponent(splitWrapper);
			}
			else if (!this.m_compMedium.isVisible()    &&
					  this.m_compRight. isVisible ()){
				// The wrapper is discarded here, so the both-visible case must build a new one.
				if (null != this.splitWrapper){     //Overwrite the split pane, to avoid that console stays on the left.
					this.splitWrapper.removeAll();
					this.remove(this.splitWrapper);
					this.splitWrapper = null;
				}
				else if (null != this.getRightComponent())
				   this.remove(this.getRightComponent());
				
				this.setRightComponent(m_compRight);
				this.m_compGhost = null;
			}
			else if (!this.m_compMedium.isVisible() &&
					 !this.m_compRight. isVisible  ()){
				//Remove Right Component.
				if (null != this.splitWrapper)
				{
					this.remove(this.splitWrapper);
					this.splitWrapper.removeAll();
					this.splitWrapper = null;
				}
				else if (null != this.getRightComponent())
				   this.remove(this.getRightComponent());
				
				this.m_compGhost = null;
				this.setRightComponent(null);
			}
			else
			{
				//Not expected to be reached.
				LOG.warning("Unexpected structure. ");
			}
		}
		catch (Exception e){
			LOG.warning("Unrealiable structure. ", e);
		}
	}
	
	/**
	 * The idea is the almost the same but calculating percentaged rather
	 * than including always pixels. This can help to resize properly.
	 */
	public void resetDivider(){
		// Divider fraction is (left width + 2) / pane width, using the left width while the pane
		// has none. Example: left 400 in 1000 gives 0.402. A zero width gives infinity, and
		// anything outside 0 to 1 falls back to 0.5.
		double divPosition = 0.50;
		double totalWidth = 0.0f;
		try{
			totalWidth = this.getSize().getWidth() > 0.0f?this.getSize().getWidth() : this.m_compLeft.getSize().getWidth();
			divPosition = (ADD_DIFF_SPLIT_POS + this.m_compLeft.getSize().getWidth()) / totalWidth;
						
			divPosition = ((divPosition < 0.0) || (divPosition > 1.0))? 0.50f:divPosition;
		
			this.setDividerLocation(divPosition);
			this.setResizeWeight  (0.0);
			this.validate         ();
			this.repaint          ();
		}
		catch (Exception e){
			LOG.warning("Divider Position couldn't be calculated.",e);
		}
		
	}
	
	/**
	 * The ghost size is the size of the ghost panel standing in for the right
	 * component; when there is no ghost panel it returns an empty dimension.
	 * @return
	 */
	public Dimension getGhostSize(){
		Dimension tempDim = null;
		if (null != this.m_compGhost)
			tempDim = this.m_compGhost.getSize();
		else
			tempDim = new Dimension(0,0);
			
		return tempDim;
	}	
}
