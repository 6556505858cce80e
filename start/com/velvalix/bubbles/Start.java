package com.velvalix.bubbles;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velvalix.bubbles.game.Game;
import com.velvalix.gameglengine.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game under Robolectric, which stands in for the phone, and plays the taps given:
 *   mvn -q test -Dtest=Start -Dtaps="240,126 48,48" [-Dscreen=480x800] [-Dseed=1]
 * The frame after loading and after each tap is written to target/screen-N.png; a seed makes the
 * game's random choices, and so the board, the same on every run.
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = ShadowScreenSurface.class )
public class Start {

	@Test
	public void run() throws Exception {
		String[] size = System.getProperty( "screen", "480x800" ).split( "x" );
		ActivityController<Launcher> controller = Robolectric.buildActivity( Launcher.class ).create().start().resume();
		Launcher launcher = controller.get();
		Game game = launch( launcher, Integer.parseInt( size[0] ), Integer.parseInt( size[1] ) );
		assertTrue( "the resources never loaded", game.ResourcesLoaded );
		if( System.getProperty( "seed" ) != null )
			game.Rnd = new Random( Long.parseLong( System.getProperty( "seed" ) ) );

		String[] taps = System.getProperty( "taps", "" ).trim().split( "\\s+" );
		save( launcher, 0 );
		for( int i = 0; i < taps.length; i++ ) {
			if( taps[i].isEmpty() ) continue;
			String[] xy = taps[i].split( "," );
			tap( launcher, Float.parseFloat( xy[0] ), Float.parseFloat( xy[1] ) );
			save( launcher, i + 1 );
		}
		controller.pause().stop();
	}

	public static GameRenderer renderer( Launcher launcher ) {
		return (GameRenderer) launcher.MainLayout.getChildAt( 0 );
	}

	/** Lays out the game's surface and waits up to ten seconds for its resources to load. */
	public static Game launch( Launcher launcher, int width, int height ) throws InterruptedException {
		ShadowScreenSurface.of( renderer( launcher ) ).layOut( width, height );
		Game game = ReflectionHelpers.getField( launcher, "GAME" );
		for( int i = 0; i < 200 && !game.ResourcesLoaded; i++ )
			Thread.sleep( 50 );
		Thread.sleep( 300 );
		return game;
	}

	/** A finger's tap on the game's view, then a moment for the frames to animate. */
	public static void tap( Launcher launcher, float x, float y ) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		renderer( launcher ).dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, x, y, 0 ) );
		renderer( launcher ).dispatchTouchEvent( MotionEvent.obtain( now, now + 50, MotionEvent.ACTION_UP, x, y, 0 ) );
		Thread.sleep( 400 );
	}

	private static void save( Launcher launcher, int n ) throws Exception {
		File file = new File( "target/screen-" + n + ".png" );
		try( FileOutputStream out = new FileOutputStream( file ) ) {
			ShadowScreenSurface.of( renderer( launcher ) ).shot().compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		System.out.println( "screenshot: " + file.getAbsolutePath() );
	}
}
