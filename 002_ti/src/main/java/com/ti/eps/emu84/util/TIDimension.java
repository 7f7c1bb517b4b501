package com.ti.eps.emu84.util;

import com.ti.util.Logger;

import java.awt.Dimension;

public class TIDimension extends Dimension
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getInstance(TIDimension.class);

	public TIDimension(Dimension d)
	{
		super(d);
	}

	public TIDimension(int width, int height)
	{
		super(width, height);
	}

	/**
	 * Compares the double width values. The Inc variants below also accept equal sizes.
	 */
	public boolean widerThan(Dimension other)
	{
		return (this.getWidth() > other.getWidth());
	}

	public boolean tallerThan(Dimension other)
	{
		return (this.getHeight() > other.getHeight());
	}
	
	public boolean equalWidth(Dimension other)
	{
		return (this.getWidth() == other.getWidth());
	}

	public boolean equalHeight(Dimension other)
	{
		return (this.getHeight() == other.getHeight());
	}

	public boolean widerThanInc(Dimension other)
	{
		return (this.getWidth() >= other.getWidth());
	}

	public boolean tallerThanInc(Dimension other)
	{
		return (this.getHeight() >= other.getHeight());
	}

	/**
	 * This method is called on the min or max size of a parent container to deduct the
	 * definition of this container.
	 * 
	 * If unable to substract a NullPointerException is thrown.
	 * 
	 * @param subtrahend the object to substract
	 * @return substracted min
	 * @throws NullPointerException
	 */
	public TIDimension substract(TIDimension subtrahend) throws NullPointerException
	{
		// Each side is clamped at zero. For example, 100x50 minus 30x80 gives 70x0.
		TIDimension diff = null;

		try
		{
			int diffHeight = this.height - subtrahend.height;
			int diffWidth = this.width - subtrahend.width;
			// the difference is never allowed to be smaller than 0
			diffHeight = (diffHeight < 0) ? 0 : diffHeight;
			diffWidth = (diffWidth < 0) ? 0 : diffWidth;

			diff = new TIDimension(diffWidth, diffHeight);
		}
		catch (Exception ex)
		{
			LOG.error("Issue substracting.", ex);
		}		
		

		// A null subtrahend is logged in the catch block and then reported as this
		// NullPointerException.
		if (null == diff)
		{
			throw new NullPointerException("Can't obtain new size for child.");
		}

		return diff;
	}

	/**
	 * Changes this object in place. A null size is logged and leaves it unchanged. Int sums that
	 * overflow wrap around.
	 */
	public void plus(TIDimension size) throws NullPointerException
	{
		try
		{
			this.height += size.height;
			this.width += size.width;
		}
		catch (Exception ex)
		{
			LOG.error("Issue adding.", ex);
		}
	}

	/**
	 * Clamps each negative side to zero in place, matching the floor used by substract.
	 */
	public void fixNegative()
	{
		try
		{
			this.height = (this.height < 0) ? 0 : this.height;
			this.width = (this.width < 0) ? 0 : this.width;
		}
		catch (Exception ex)
		{
			LOG.error("Issue fixin negatives.", ex);
		}
	}

	public boolean hasNegative()
	{
		return (this.height < 0) || (this.width < 0);
	}

}
