/*
 * Holds a complex number as a mutable pair of doubles, real and imaginary, both starting at 0.0;
 * toString gives forms such as "1.0 + -2.0i", with the sign kept on the imaginary value.
 */
package com.ti.util;

/**
 * General Description:
 * This class is a simple implementation of a complex number.
 *
 */
public class ComplexNumber {

	double m_realnum = 0.0;
	double m_imagnum = 0.0;
	
	public ComplexNumber ()  {}
	
	public ComplexNumber (double realnum, double imagnum)  {
		m_realnum = realnum;
		m_imagnum = imagnum;
	}
	
	public double getRealPart () { return m_realnum; }
	public void setRealPart (double realnum) 
		{ m_realnum = realnum; }
	
	public double getImaginaryPart () { return m_imagnum; }
	public void setImaginaryPart (double imagenum) 
		{ m_imagnum = imagenum; }
	
	public String toString ()  {
		
		return (m_realnum + " + " + m_imagnum + "i");
	}
	
}
