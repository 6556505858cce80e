/*
 * Tests the Launcher as LaunchedGame brings it up on a 480x800 surface: that the resources load
 * and the board and banner get their sizes, that the render thread stops while paused and after
 * StopGame, that surfaceDestroyed waits for the frame being drawn, and that Quit finishes the
 * activity and releases the sounds. Render progress is read from the surface's frame counter, so
 * the timing checks depend on sleeps long enough for several frames.
 */
package com.velvalix.bubbles;

import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.view.View;

import com.velvalix.gameglengine.GameRenderer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends LaunchedGame {

	@Test
	public void launchSizesTheBoardPlacesTheBannerAndLoadsEveryResource() throws Exception {
		assertTrue( game.ResourcesLoaded );
		// Each id in the generated drawable, raw and string classes must resolve back to its own
		// entry name.
		for( Class<?> type : new Class<?>[] { R.drawable.class, R.raw.class, R.string.class } )
			for( Field id : type.getFields() )
				assertEquals( id.getName(), launcher.getResources().getResourceEntryName( id.getInt( null ) ) );
		assertEquals( 96, game.SectorWidth );
		assertEquals( 96, game.SectorHeight );
		assertSame( launcher.MainLayout, launcher.adView.getParent() );
		assertEquals( View.VISIBLE, launcher.adView.getVisibility() );
		// The banner is 50 pixels high, so a top padding of 750 puts it at the bottom of the
		// 800-pixel surface.
		assertEquals( 800 - 50, launcher.adView.getPaddingTop() );
	}

	@Test
	public void renderLoopStopsWhilePausedGoesOnAfterResumeAndEndsAtStopGame() throws Exception {
		controller.pause();
		// The first sleep lets a frame already under way finish before the count is taken; the
		// count must then stay put for 300 ms.
		Thread.sleep( 100 );
		int paused = frames();
		Thread.sleep( 300 );
		assertEquals( paused, frames() );

		controller.resume();
		Thread.sleep( 300 );
		assertNotEquals( paused, frames() );

		// The same check as for pause, now showing that the render thread has ended.
		Start.renderer( launcher ).StopGame();
		Thread.sleep( 100 );
		int stopped = frames();
		Thread.sleep( 300 );
		assertEquals( stopped, frames() );
	}

	@Test
	public void surfaceDestroyedWaitsForTheFrameBeingDrawn() throws Exception {
		GameRenderer renderer = Start.renderer( launcher );
		ShadowScreenSurface.Screen screen = ShadowScreenSurface.of( renderer );
		Thread render = ReflectionHelpers.getField( renderer, "RenderingThread" );
		Thread destroy = new Thread( () -> renderer.surfaceDestroyed( screen ) );
		synchronized( screen ) {
			// Holding the holder's lock keeps the render thread inside a frame.
			for( int i = 0; i < 500 && render.getState() != Thread.State.BLOCKED; i++ )
				Thread.sleep( 10 );
			destroy.start();
			// The 300 ms join must time out while the render thread is held inside its frame,
			// proving that surfaceDestroyed waits.
			destroy.join( 300 );
			assertTrue( "surfaceDestroyed returned while a frame was being drawn", destroy.isAlive() );
		}
		// Once the lock is released, the frame ends, surfaceDestroyed returns, and the render
		// thread must have ended.
		destroy.join();
		assertFalse( render.isAlive() );
	}

	@Test
	public void quitFinishesTheActivityAndReleasesTheSounds() throws Exception {
		// The menu buttons are 84 pixels high from y 84, so y 210 is the middle of the second
		// button, Quit.
		tap( 240, 210 );
		assertTrue( launcher.isFinishing() );
		SoundPool pool = ReflectionHelpers.getField( game.Sound, "Sound" );
		// The pool's state field is private to the platform class, so reflection reads it.
		assertEquals( AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField( pool, "mState" ) );
	}
}
