// Stand-in for the AdMob SDK's AdSize: only the banner size that the app asks for.
package com.google.ads;

public class AdSize
{
	/**
	 * This BANNER holds no size, unlike AdMob's 320x50 dp banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
