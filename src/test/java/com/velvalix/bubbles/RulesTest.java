/*
 * Tests Game's rules by calling them directly instead of through taps: how Explore groups bubbles,
 * scoring and the sixteen-bubble cap in AddPlayerPoints and AddBubble, the length of an explosion,
 * the edges of the Bubble and UIButton hit tests, and background cycling. Frames are counted
 * exactly because each one here comes from a direct Draw call.
 */
package com.velvalix.bubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velvalix.bubbles.game.gameobjects.Bubble;
import com.velvalix.bubbles.game.gameobjects.UIButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the touches, with the render loop paused so that frames are drawn here. */
public class RulesTest extends LaunchedGame {

	@Before
	public void pauseTheRenderLoop() throws Exception {
		// The board is emptied first, then the activity is paused; the 50 ms sleep lets a frame
		// already in progress finish.
		emptyBoard();
		controller.pause();
		Thread.sleep( 50 );
	}

	@Test
	public void exploreBlowsAOneColourGroupButNotATouchingBubbleOfAnotherColour() {
		Bubble a = put( 0, 0, 1 );
		Bubble b = put( 0, 1, 1 );
		Bubble c = put( 1, 1, 1 );
		Bubble other = put( 2, 1, 2 );
		// The three colour 1 bubbles are joined by their sides, so all three are marked and each
		// scores one point.
		assertTrue( game.Explore( a ) );
		assertTrue( a.isRigged && b.isRigged && c.isRigged );
		assertEquals( 3, game.PlayerScore );
		// The colour 2 bubble next to the group is left alone, and as a single bubble it is not
		// blown.
		assertFalse( game.Explore( other ) );
		assertFalse( other.isRigged );
	}

	@Test
	public void addBubbleGivesNoBonusForOneKeepsTheBetterComboAndStopsAtSixteen() {
		// One point and then AddBubble gives a score of 1 with no bonus and no combo record.
		game.AddPlayerPoints();
		game.AddBubble();
		assertEquals( 1, game.PlayerScore );
		assertEquals( 0, game.CombosRecord );
		assertEquals( 1, game.BubblesCount );

		// A combo record higher than this round's two is kept.
		game.CombosRecord = 9;
		game.AddPlayerPoints();
		game.AddPlayerPoints();
		game.AddBubble();
		// Two points plus a 2*2 bonus are added to the earlier 1.
		assertEquals( 1 + 2 + 2 * 2, game.PlayerScore );
		assertEquals( 9, game.CombosRecord );

		// At sixteen bubbles AddBubble adds no new one to ACTIVE_BUBBLES.
		game.BubblesCount = 16;
		int shown = game.ACTIVE_BUBBLES.size();
		game.AddBubble();
		assertEquals( shown, game.ACTIVE_BUBBLES.size() );
	}

	@Test
	public void anExplodingBubbleGrowsForFortyNineFramesThenFreesItsCell() {
		Bubble b = put( 2, 2, 3 );
		b.Explode();
		Canvas canvas = new Canvas( Bitmap.createBitmap( 480, 800, Bitmap.Config.ARGB_8888 ) );
		// After 49 drawn frames the cell still holds colour 3; the 50th frees it and returns the
		// bubble to PASSIVE_BUBBLES.
		for( int i = 0; i < 49; i++ )
			game.Draw( canvas );
		assertEquals( 3, game.MAP[2][2] );
		game.Draw( canvas );
		assertEquals( -1, game.MAP[2][2] );
		assertEquals( 0, game.BubblesCount );
		assertFalse( b.isRigged );
		assertTrue( game.PASSIVE_BUBBLES.contains( b ) );
	}

	@Test
	public void hitTestsLeaveOutTheEdges() {
		Bubble b = put( 1, 1, 1 );
		// Cell 1,1 spans 96 to 192 on both axes, and its border pixels are outside, so a tap on a
		// line between two cells hits neither.
		assertFalse( b.Clicked( 96, 150 ) );
		assertTrue( b.Clicked( 97, 150 ) );
		assertFalse( b.Clicked( 192, 150 ) );
		assertFalse( b.Clicked( 150, 192 ) );

		UIButton button = new UIButton( game );
		button.SetSizes( 240, 84 );
		button.SetPosition( 120, 84 );
		// The button spans x 120 to 360 and y 84 to 168; its left, right and bottom edges do not
		// count as hits.
		assertFalse( button.Clicked( 120, 126 ) );
		assertTrue( button.Clicked( 121, 126 ) );
		assertFalse( button.Clicked( 360, 126 ) );
		assertFalse( button.Clicked( 240, 168 ) );
	}

	@Test
	public void changeBackgroundGoesOnCyclingThroughTheBackgrounds() {
		// With a fixed seed, the last 40 of 60 changes must show exactly three different
		// backgrounds, so the choice never settles on one.
		game.Rnd = new Random( 1 );
		Set<Object> shown = new HashSet<>();
		for( int i = 0; i < 60; i++ ) {
			ReflectionHelpers.callInstanceMethod( game, "ChangeBackground" );
			if( i >= 20 )
				shown.add( ReflectionHelpers.getField( game, "CurrentBackground" ) );
		}
		assertEquals( 3, shown.size() );
	}
}
