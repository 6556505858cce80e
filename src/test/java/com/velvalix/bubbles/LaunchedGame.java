package com.velvalix.bubbles;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;

import com.velvalix.bubbles.game.Game;
import com.velvalix.bubbles.game.gameobjects.Bubble;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/**
 * Launcher started as Android starts it, on a 480x800 surface laid out by the Start host: the
 * board's cells are 96 pixels, the menu buttons 240x84 from x 120, Menu at the bottom left.
 */
@RunWith( RobolectricTestRunner.class )
@Config( shadows = ShadowScreenSurface.class )
public abstract class LaunchedGame {

	static final int BUTTON = Color.rgb( 0x20, 0x50, 0xA0 );

	ActivityController<Launcher> controller;
	Launcher launcher;
	Game game;

	@Before
	public void launch() throws Exception {
		controller = Robolectric.buildActivity( Launcher.class ).create().start().resume();
		launcher = controller.get();
		game = Start.launch( launcher, 480, 800 );
	}

	@After
	public void close() {
		controller.pause().stop();
	}

	void tap( float x, float y ) throws Exception {
		Start.tap( launcher, x, y );
	}

	void tapCell( int x, int y ) throws Exception {
		tap( x * 96 + 48, y * 96 + 48 );
	}

	/** Starts a game and empties its board, so that each test sets the bubbles it needs. */
	void emptyBoard() throws Exception {
		tap( 240, 126 );
		for( Bubble b : new ArrayList<>( game.ACTIVE_BUBBLES ) )
			b.Reset();
		game.BubblesCount = 0;
	}

	Bubble put( int x, int y, int color ) {
		Bubble b = game.PASSIVE_BUBBLES.get( 0 );
		b.Add( x, y, null, color );
		return b;
	}

	int frames() {
		return ShadowScreenSurface.of( Start.renderer( launcher ) ).frames;
	}

	/**
	 * Waits up to five seconds for the render loop to draw count more frames, as an explosion
	 * takes about 50; a loop that stopped makes the test fail instead of hanging.
	 */
	void waitFrames( int count ) throws Exception {
		int frame = frames();
		for( int i = 0; i < 500 && frames() < frame + count; i++ )
			Thread.sleep( 10 );
		assertTrue( "the render loop drew no frames", frames() >= frame + count );
	}

	/** The frame shown once two more are drawn after now. */
	Bitmap shot() throws Exception {
		waitFrames( 2 );
		return ShadowScreenSurface.of( Start.renderer( launcher ) ).shot();
	}

	/** Whether a white stroke, a word or a digit, is drawn in the box. */
	boolean white( int x0, int y0, int x1, int y1 ) throws Exception {
		Bitmap shot = shot();
		for( int x = x0; x < x1; x++ )
			for( int y = y0; y < y1; y++ )
				if( Color.red( shot.getPixel( x, y ) ) > 0xE0 && Color.blue( shot.getPixel( x, y ) ) > 0xE0 )
					return true;
		return false;
	}

	ShadowSoundPool sounds() {
		SoundPool pool = ReflectionHelpers.getField( game.Sound, "Sound" );
		return Shadow.extract( pool );
	}

	boolean played( int... resources ) {
		for( int id : resources )
			if( sounds().wasResourcePlayed( id ) )
				return true;
		return false;
	}
}
