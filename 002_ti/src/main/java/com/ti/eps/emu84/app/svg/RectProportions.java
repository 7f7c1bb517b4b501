package com.ti.eps.emu84.app.svg;

import com.ti.util.Logger;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that tracks how far it is scaled from a base size. Each zoom factor is (current size minus
 * margin) divided by the base size.
 */
public class RectProportions extends JPanel {
	

	
	private static final long serialVersionUID = -2060354390056585197L;

	private static final Logger LOG = Logger.getInstance(RectProportions.class);
	
	double m_marginWidth  = 0.0f;
	double m_marginHeight = 0.0f;
	String m_propName = "";
	String m_rsrcName = "";
	
   //A goal label indicates the label we will use this proportional objet.
    //We need to recognize this object, so we put this information in this kind of objects
    JComponent m_goalLabel = null;

    /**
     * Static, so all instances share the base size set by the last one constructed.
     */
    protected static Dimension m_baseSize = null;
    double m_zoomFactorW=1;
    double m_zoomFactorH=1;
	double diffX=0.0f;
	double diffY=0.0f;

    

	/**
     * Constructor using the minimum size and the goal label to be scaled.
     *
     * @param minSize     The minimum size for the control
     * @param goalLabel   The goal label for which we are scaling this object. 
     */
    public RectProportions(Dimension minSize, JComponent goalLabel)
    {
        if (null == goalLabel)
        {
            throw new IllegalArgumentException("Rectangle Proportions invalid arguments.");
        }

        this.m_goalLabel = goalLabel;

         // Base size is the size for the label where we need to put this object
         // so we need to make sure that label size would be greater than minimum
         // size in order to have the zoom factor > 1.
         // On the other side if our goal label size is smaller than minimum
         // size for this object control then we will resize our goal label as well.  
        if ((this.m_goalLabel.getSize().getHeight() < minSize.getHeight()) ||
            (this.m_goalLabel.getSize().getWidth() < minSize.getWidth()))
        {
        	m_baseSize = new Dimension(minSize.getSize());

            this.m_goalLabel.setSize(minSize.getSize());
        }
        else
        {
			this.m_baseSize = new Dimension(this.m_goalLabel.getSize()); 
        }
    }


    
    /**
     * We do the set of new size for next processing
     */
    public void resetSize(Dimension newSize)
    {
    	this.setSize(newSize);
    	resetSize();
    }

    /**
     * Do the needed repair for the minimum size of the component
     */
    public void resetSize()
    {
    	// The minimum is enforced first, so the zoom factors reflect the corrected size.
    	ensureMinimumSize();
    	calculateZoomFactor();   	
    }
    
    public void resetMinimumSize(Dimension minSize)
    {
    	this.setMinimumSize(minSize);
    }
    
    

    /**
     * For modifying the goal label, for example when the goal label has been resized
     * and we need to act as if the size was the initial one.   
     * @param zoomW Width as percent because canvas might have different resolution
     * @param zoomH Height as percent because canvas might have different resolution 
     */
    public void resetGoalLabel(double zoomW, double zoomH){
        // Example: base 200x300 with factors 1.5 and 2.0 gives a 300x600 label; results are
        // truncated to int.
        this.m_goalLabel.setSize(new Dimension(
        		(int) (m_baseSize.getWidth()* zoomW),
                (int) (m_baseSize.getHeight()* zoomH)));
    }

    /**
     * Verify the minimum size of the control and set the current size as the
     * preferred and maximum size as well.
     */
    public void ensureMinimumSize(){
    	
        // Each dimension only grows, to at least minimum plus margin. Preferred and maximum are
        // then pinned to the result so layouts do not stretch the panel.
        Dimension currentSize = this.getSize();
        Dimension minimumSize = this.getMinimumSize();
        double newHeight = currentSize.getHeight();
        double newWidth  = currentSize.getWidth();

        //To fix Height.
        newHeight = (newHeight < minimumSize.getHeight() + this.m_marginHeight)?(minimumSize.getHeight() + this.m_marginHeight):(newHeight);

        //To fix Width.
        newWidth = (newWidth < minimumSize.getWidth() + this.m_marginWidth)?(minimumSize.getWidth() + this.m_marginWidth):(newWidth);

        //Finish, applying all changes.
        currentSize.setSize(newWidth,newHeight);
        this.setSize(currentSize);
        this.setPreferredSize(currentSize);
        this.setMaximumSize(currentSize);
    }

	public double getSVGZoomHeight() {
		return m_zoomFactorH;
	}
    
	public double getSVGZoomWidth() {
		return this.m_zoomFactorW;
	}
    	
    /**
     * We calculate the zoom factors to the svg canvas change. We do not calculate to other objects like
     * calculator screen.
     */
    public void calculateZoomFactor(){
    	try{
	        // z factor = (current size - margin) / base size.
	        this.m_zoomFactorH=((this.getSize().getHeight()-this.m_marginHeight)/(0.0 == this.m_baseSize.getHeight()?1.0:this.m_baseSize.getHeight()));
	        this.m_zoomFactorW=((this.getSize().getWidth()-this.m_marginWidth)/(0.0 == this.m_baseSize.getWidth()?1.0:this.m_baseSize.getWidth()));
    	}
    	catch(Exception ex){
    		LOG.error("Error when calculating Zoom Factors for Emupane.", ex);
    	}
    }

    /**
     * Calculates the zoom factors, avoiding a division by 0 when the base size is empty.
     */
    public void calculateBasedCalcScreenFactors(){
    	// Same formula as calculateZoomFactor; only the logged message differs.
    	try{
	        // z factor = (current size - margin) / base size.
	        this.m_zoomFactorH=((this.getSize().getHeight()-this.m_marginHeight)/(0.0 == this.m_baseSize.getHeight()?1.0:this.m_baseSize.getHeight()));
	        this.m_zoomFactorW=((this.getSize().getWidth()-this.m_marginWidth)/(0.0 == this.m_baseSize.getWidth()?1.0:this.m_baseSize.getWidth()));
    	}
    	catch(Exception ex){
    		LOG.error("Error when calculating Zoom Factors to get proportions.", ex);
    	}
    	
    }
    
    /**
     * We update the panel bounds with the new zoom values. 
     *
     * @param zoomW Zoom width factor.
     * @param zoomH Zoom height factor.
     */
    public void UpdateBoundsWithZoom(double zoomW, double zoomH)
    {
        Rectangle currentRect = this.getBounds();
        // Position and size are scaled by the same factors and truncated. Repeated calls compound,
        // because each one starts from the current bounds.
        currentRect.setBounds ((int) (zoomW * currentRect.x),
                               (int) (zoomH * currentRect.y),
                               (int) (zoomW * currentRect.width),
                               (int) (zoomH * currentRect.height));
        this.setBounds(currentRect);
        this.setSize  (currentRect.width,currentRect.height);
        this.setPreferredSize(new Dimension (currentRect.width, currentRect.height));
        this.setMaximumSize  (new Dimension(currentRect.width, currentRect.height));
    }

    public int getX(){
   		return this.getBounds().x; 
    }
    
    public int getY(){
   		return this.getBounds().y; 
    }

    

}
