/*
 * Tests the static Helper utilities under Robolectric: text-to-number and text-to-boolean
 * conversion with their fallbacks, toasts, handler messages, the SDK version, the security check,
 * debug-gated logging, and creating, showing and hiding the ad view. Each test calls Helper
 * directly and reads the effect back from a Robolectric shadow (toast, log or main looper) or from
 * a layout's children. The logging test sets the shared static DEBUG_ON and clears it in a finally
 * block, so no other test runs with it on.
 */
package com.velvalix;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class HelperTest {

	@Test
	public void conversions() {
		// The spaces around the digits are expected to be trimmed, so " 42 " parses as 42.
		assertEquals( 42, Helper.ConvertStringToInt( " 42 " ) );
		assertTrue( Helper.ConvertFromStringToBoolean( " TRUE " ) );
		assertEquals( "false", Helper.ConvertFromBooleanToString( false ) );
		assertEquals( "-7", Helper.ConvertFromIntToString( -7 ) );
	}

	@Test
	public void badInputConvertsToMinusOneOrFalse() {
		// Text that is not a whole number, and null, are expected to give -1 rather than throw.
		assertEquals( -1, Helper.ConvertStringToInt( "4.2" ) );
		assertEquals( -1, Helper.ConvertStringToInt( null ) );
		// Only the word true, in any case, counts; "yes" and null both give false.
		assertFalse( Helper.ConvertFromStringToBoolean( "yes" ) );
		assertFalse( Helper.ConvertFromStringToBoolean( null ) );
	}

	@Test
	public void toastMessageSdkVersionAndSecurity() {
		Helper.ShowToast( RuntimeEnvironment.getApplication(), "hello" );
		assertEquals( "hello", ShadowToast.getTextOfLatestToast() );

		List<Integer> keys = new ArrayList<>();
		// The handler records the int each message carries under MESSAGE_KEY, which shows what
		// SendHandlerMsg put in the message's data.
		Handler handler = new Handler( Looper.getMainLooper() ) {
			@Override
			public void handleMessage( Message msg ) {
				keys.add( msg.getData().getInt( Helper.MESSAGE_KEY ) );
			}
		};
		Helper.SendHandlerMsg( 5, handler );
		// A null handler is expected to be skipped without throwing, so only the 5 reaches the
		// list.
		Helper.SendHandlerMsg( 6, null );
		// Posted messages wait in the main looper's queue until it is idled; without this call the
		// list would still be empty.
		ShadowLooper.idleMainLooper();
		assertEquals( List.of( 5 ), keys );

		assertEquals( Build.VERSION.SDK_INT, Helper.GetSDKVersion() );
		assertTrue( Helper.CheckSecurity() );
	}

	@Test
	public void messagesAreLoggedOnlyWhileDebugIsOn() {
		// DEBUG_ON is still false here, so nothing is logged for this call.
		Helper.Error( "hidden" );
		Helper.DEBUG_ON = true;
		try {
			Helper.Error( "e" );
			Helper.Debug( "d" );
			Helper.Info( "i" );
			// A null message is expected to log nothing, which keeps the tag's count at three.
			Helper.Info( null );
		} finally {
			Helper.DEBUG_ON = false;
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag( Helper.TAG );
		assertEquals( 3, logs.size() );
		assertEquals( Log.ERROR, logs.get( 0 ).type );
		assertEquals( Log.DEBUG, logs.get( 1 ).type );
		assertEquals( Log.INFO, logs.get( 2 ).type );
	}

	@Test
	public void adViewNeedsAnActivityAndIsShownOnceAndHidden() {
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		RelativeLayout layout = new RelativeLayout( activity );
		// Given the application context instead of an Activity, CreateAdView returns null.
		assertNull( Helper.CreateAdView( RuntimeEnvironment.getApplication(), layout ) );

		AdView adView = Helper.CreateAdView( activity, layout );
		Helper.ActivateAdView( adView, layout );
		// A second activation must not add the view again, so the layout keeps a single child.
		Helper.ActivateAdView( adView, layout );
		assertSame( adView, layout.getChildAt( 0 ) );
		assertEquals( 1, layout.getChildCount() );

		// Deactivation takes the view out of the layout, hides it and disables it.
		Helper.DeactivateAdView( adView, layout );
		assertEquals( 0, layout.getChildCount() );
		assertEquals( View.INVISIBLE, adView.getVisibility() );
		assertFalse( adView.isEnabled() );
	}
}
