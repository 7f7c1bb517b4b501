package com.ti.eps.emu84.app.SDA;

/**
 * AboutDialog reads this in preference to the resource link URL.
 */
public class LinksConstants {

	/** Education portal home page. */
	public static final String TI_EDUCATION_HOME = "http://learning.example/portal/preference/selectCountry.do";
}
