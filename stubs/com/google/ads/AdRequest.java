package com.google.ads;

/**
 * Stand-in for the ad service's request. With no ad server behind it, there is no test or live
 * ad to ask for, so the setting is not kept.
 */
public class AdRequest {

	public void setTesting( boolean testing ) {
	}
}
