/*
 * Shared static helpers for the game: logging gated by the mutable DEBUG_ON flag, short toasts,
 * creating and attaching or detaching a banner AdView, lenient string conversions, and posting
 * integer codes to a Handler. Every method catches its own exceptions and falls back to a default
 * instead of throwing: null, -1, false or "". Callers therefore have to check results rather than
 * expect exceptions. DEBUG_ON also decides whether ad requests are sent in test mode.
 */
package com.velvalix;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

abstract public class Helper {

	public static final String TAG = "myGAME";
	/**
	 * Bundle key under which SendHandlerMsg stores the integer code; the receiving Handler must
	 * read it with this same key.
	 */
	public static final String MESSAGE_KEY = "com.velvalix.bubbles.MessageKey";
	public static final String KEYWORD_NAME = "com.velvalix.bubbles.Name";
	public static final String KEYWORD_URL = "com.velvalix.bubbles.URL";
	public static final String EXTERNAL_DATA_FOLDER = "/Android/data/com.velvalix.bubbles/files";
	public static final String PACKAGE_NAME = "com.velvalix.bubbles";
	
	public static final boolean UseAdMob = true;
	public static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	/**
	 * Can be changed at run time; while false, Error, Debug and Info print nothing and ad requests
	 * go out without test mode.
	 */
	public static boolean DEBUG_ON = false;
	
	// ------------------------------------------------------------------------------
	public static void Error( String message ) {
		try {
			// The non-short-circuit & evaluates both sides, but the outcome is unchanged: a
			// message is logged only when it is non-null and DEBUG_ON is set.
			if( ( message != null ) & DEBUG_ON )
				Log.e( TAG, message );
		} catch( Exception e ) { e.printStackTrace(); }
	}
	
	// ------------------------------------------------------------------------------
	public static void Debug( String message ) {
		try {
			if( ( message != null ) & DEBUG_ON )			
				Log.d( TAG, message );
		} catch( Exception e ) { e.printStackTrace(); }
	}
	
	// ------------------------------------------------------------------------------
	public static void Info( String message ) {
		try {
			if( ( message != null ) & DEBUG_ON )						
				Log.i( TAG, message );
		} catch( Exception e ) { e.printStackTrace(); }
	}	
	
	// ------------------------------------------------------------------------------
	public static void ShowToast( Context context, String message ) {
		try {
			Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
		} catch( Exception e ) {
			Error( "Helper.ShowToast: "+e.toString() );
			e.printStackTrace();
		}
	}
	
	// ------------------------------------------------------------------------------
	public static AdView CreateAdView( Context context, RelativeLayout layout ) {
		AdView adView = null;
		try {
			 // The context must be an Activity; otherwise the cast throws, the error is logged,
			 // and null is returned, so callers must handle a null AdView.
			 adView = new AdView( (Activity)context, AdSize.BANNER, ADMOB_ID );
			 AdRequest request = new AdRequest();
			 request.setTesting( DEBUG_ON );			 
			 adView.loadAd( request );
		}
		catch( Exception e ) {
			Error( "Helper.CreateAdView: "+e.toString() );
			e.printStackTrace();
		}		
		
		return adView;
		
	}
	
	// ------------------------------------------------------------------------------
	public static AdView CreateAdView( Context context, LinearLayout layout ) {
		// Same steps as the RelativeLayout overload; only the declared layout type differs.
		AdView adView = null;
		try {
			 adView = new AdView( (Activity)context, AdSize.BANNER, ADMOB_ID );
			 AdRequest request = new AdRequest();
			 request.setTesting( DEBUG_ON );			 
			 adView.loadAd( request );
		}
		catch( Exception e ) {
			Helper.Error( "Helper.CreateAdView: "+e.toString() );
			e.printStackTrace();
		}		
		
		return adView;
		
	}	
	
	// ------------------------------------------------------------------------------
	public static void ActivateAdView( AdView adView, RelativeLayout layout ) {		
		try {
			// A null adView or layout throws here and is only logged at Debug level, so with
			// DEBUG_ON off the failure passes silently.
			adView.setEnabled( true );
			adView.setVisibility( View.VISIBLE );		
			layout.addView( adView );
		}
		catch( Exception e ) {
			Debug( "Helper.ActivateAdView: "+e.toString() );
		}
	}
	
	// ------------------------------------------------------------------------------
	public static void DeactivateAdView( AdView adView, RelativeLayout layout ) {
		try {
			// Reverses ActivateAdView; the AdView object itself survives, so it can be attached
			// again later.
			adView.setEnabled( false );
			adView.setVisibility( View.INVISIBLE );	
			layout.removeView( adView );
		}
		catch( Exception e ) {
			Error( "Helper.DeactivateAdView: "+e.toString() );			
		}
	}
	
	// ------------------------------------------------------------------------------
	public static int ConvertStringToInt( String str ) {
		// -1 is returned for null, empty or non-numeric input: " 42 " gives 42, but "4x" gives -1.
		// A genuine "-1" cannot be told apart from a failure.
		int result = -1;
		try {
			result = Integer.parseInt( str.trim() );
		}
		catch( Exception e ) {
			Error( "Helper.ConvertStringToInt: "+e.toString() );
			e.printStackTrace();
		}		
		
		return result;
	}
	
	// ------------------------------------------------------------------------------
	public static boolean ConvertFromStringToBoolean( String boolean_str ) {
		boolean result = false;
		try {
			// parseBoolean ignores case and yields false for anything but "true", so "TRUE " gives
			// true and "yes" gives false. A null argument makes trim throw, and that is caught and
			// also returns false.
			result = Boolean.parseBoolean( boolean_str.trim() );
		}
		catch( Exception e ) {
			Error( "Helper.ConvertFromStringToBoolean: "+e.toString() );
			e.printStackTrace();
		}
		
		return result;
	}
	
	// ------------------------------------------------------------------------------
	public static String ConvertFromBooleanToString( boolean value ) { 
		String result = "";		
		try {
			result = Boolean.toString( value );
		}
		catch( Exception e ) {
			Error( "Helper.ConvertFromBooleanToString: "+e.toString() );
			e.printStackTrace();
		}
		
		return result;
	}
	
	// ------------------------------------------------------------------------------
	public static String ConvertFromIntToString( int value ) { 
		String result = "";		
		try {
			result = Integer.toString( value );
		}
		catch( Exception e ) {
			Error( "Helper.ConvertFromIntToString: "+e.toString() );
			e.printStackTrace();
		}
		
		return result;
	}
	
	// ------------------------------------------------------------------------------
	public static boolean CheckSecurity() {		
		boolean result = false;
		try {
			// Returns true exactly when constructing a SecurityManager does not throw; nothing
			// else is checked.
			new SecurityManager();
			result = true;
		}
		catch( Exception e ) {
			Error( "Helper.CheckSecurity: "+e.toString() );
			e.printStackTrace();
		}
		
		return result;
	}
	
	// ------------------------------------------------------------------------------
	public static void SendHandlerMsg( int msg_key, Handler HANDLER ) { 
		// A null handler means nothing is sent; otherwise the code travels in the message's data
		// Bundle under MESSAGE_KEY, not in msg.what.
		if( HANDLER != null )
			try {				        	
	        	Message msg = HANDLER.obtainMessage();
	        	
	        	Bundle bundle = new Bundle();
	        	bundle.putInt( MESSAGE_KEY, msg_key );
	        	msg.setData( bundle );
 	        	
	        	HANDLER.sendMessage( msg );        
	    	}
			catch( Exception e ) {
	    		Error( "Helper.SendHandlerMsg: "+e.toString() );
	    		e.printStackTrace();
	    	}		
	}
	
	// ------------------------------------------------------------------------------
	public static int GetSDKVersion(){
		// 3 survives only if reading Build.VERSION.SDK throws. An unparseable string goes through
		// ConvertStringToInt, which catches its own error, so the result is then -1.
		int result = 3;
		try { result = ConvertStringToInt( Build.VERSION.SDK ); }
		catch ( Exception e ) { }

		return result;
	}	
}
