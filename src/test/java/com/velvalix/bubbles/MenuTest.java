/*
 * Tests the main menu as it is drawn and tapped: which buttons show before and after a game, that
 * Start fills the board and hides the banner, that Menu saves the best score and offers Resume,
 * that Resume brings back the same board, and that saved records are read at the next launch.
 * Drawing is checked by sampling the last shown frame, either for the button colour at fixed
 * points or for white strokes inside the boxes where digits go.
 */
package com.velvalix.bubbles;

import android.os.Environment;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends LaunchedGame {

	/**
	 * The file where the records are kept under external storage, the same path RecordsManagerTest
	 * uses.
	 */
	static File records() {
		return new File( Environment.getExternalStorageDirectory(), "Android/data/com.velvalix.bubbles/files/records.fdf" );
	}

	@Test
	public void mainMenuShowsStartAndQuitButNoResumeOrRecordsYet() throws Exception {
		// (125,88) lies inside Start (y 84 to 168) and (125,172) inside Quit; (125,4) would lie
		// inside a Resume button at y 0 to 84, which is not shown before any game.
		assertEquals( BUTTON, shot().getPixel( 125, 88 ) );
		assertEquals( BUTTON, shot().getPixel( 125, 172 ) );
		assertNotEquals( BUTTON, shot().getPixel( 125, 4 ) );
		// The band from y 252 to 420, where the record digits are drawn later, has no white yet.
		assertFalse( white( 0, 252, 480, 420 ) );
	}

	@Test
	public void startPlacesFiveToSevenBubblesHidesTheBannerAndPlaysASound() throws Exception {
		tap( 240, 126 );
		int size = game.ACTIVE_BUBBLES.size();
		assertTrue( size >= 5 && size <= 7 );
		assertEquals( size, game.BubblesCount );
		int filled = 0;
		// MAP holds -1 for an empty cell, so the filled cells must match the bubble count.
		for( int[] column : game.MAP )
			for( int cell : column )
				if( cell != -1 ) filled++;
		assertEquals( size, filled );
		assertNull( launcher.adView.getParent() );
		assertEquals( View.INVISIBLE, launcher.adView.getVisibility() );
		assertTrue( played( R.raw.bubbles_1, R.raw.bubbles_2, R.raw.bubbles_3 ) );
		// (5,720) lies in the Menu button at the bottom left, which is only drawn during play.
		assertEquals( BUTTON, shot().getPixel( 5, 720 ) );
	}

	@Test
	public void menuSavesTheBestScoreShowsTheBannerAndOffersResume() throws Exception {
		tap( 240, 126 );
		game.PlayerScore = 12;
		// (120,758) taps the Menu button.
		tap( 120, 758 );
		assertEquals( 12, game.PlayerRecord );
		// Each label line is followed by its value line, every line ends in a newline, and the
		// combo record stays 0 because no combo was made.
		assertEquals( "ScoreRecord\n12\nComboRecord\n0\n", new String( Files.readAllBytes( records().toPath() ) ) );
		assertSame( launcher.MainLayout, launcher.adView.getParent() );
		assertEquals( View.VISIBLE, launcher.adView.getVisibility() );
		assertEquals( BUTTON, shot().getPixel( 125, 4 ) );
		// Two adjacent 68-pixel digit boxes, one for each digit of 12.
		assertTrue( white( 241, 266, 309, 323 ) );
		assertTrue( white( 309, 266, 377, 323 ) );
	}

	@Test
	public void resumeReturnsToTheSameBoardAndHidesTheBanner() throws Exception {
		tap( 240, 126 );
		Object board = new ArrayList<>( game.ACTIVE_BUBBLES );
		tap( 120, 758 );
		// (240,42) is the middle of Resume, the button above Start.
		tap( 240, 42 );
		// List equality checks for the same Bubble objects in the same order.
		assertEquals( board, game.ACTIVE_BUBBLES );
		assertNull( launcher.adView.getParent() );
		assertEquals( BUTTON, shot().getPixel( 5, 720 ) );
	}

	@Test
	public void recordsAreReadBackAtTheNextStart() throws Exception {
		// The first launcher is stopped before the file is written, so the new launch reads it at
		// start.
		close();
		records().getParentFile().mkdirs();
		Files.write( records().toPath(), "ScoreRecord\n7\nComboRecord\n3\n".getBytes() );
		launch();
		assertEquals( 7, game.PlayerRecord );
		assertEquals( 3, game.CombosRecord );
		// The one-digit score 7 fills the first box of the score row, and the combo 3 the first
		// box of the row below.
		assertTrue( white( 241, 266, 309, 323 ) );
		assertTrue( white( 241, 350, 309, 407 ) );
	}
}
