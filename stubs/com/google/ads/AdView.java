package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner ad view of the ad service, which is not rebuilt here: a plain, empty
 * View that fetches and shows no ad.
 */
public class AdView extends View {

	public AdView( Activity activity, AdSize size, String publisherId ) {
		super( activity );
	}

	/** The stand-in has no ad server to ask, so nothing is fetched. */
	public void loadAd( AdRequest request ) {
	}
}
