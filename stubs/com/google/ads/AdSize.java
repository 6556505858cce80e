package com.google.ads;

/**
 * Stand-in for the ad service's banner size: the one size the game asks for and its height.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize( 50 );

	private final int height;

	private AdSize( int height ) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
