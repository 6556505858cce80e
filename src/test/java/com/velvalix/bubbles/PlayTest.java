/*
 * Plays moves on a board that emptyBoard clears and put fills, tapping the middles of 96-pixel
 * cells, and checks selection, moves, explosions, scores and sounds. An explosion runs over about
 * 50 frames of the render loop, so the tests wait 60 frames before reading the map and counts.
 */
package com.velvalix.bubbles;

import com.velvalix.bubbles.game.gameobjects.Bubble;

import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest extends LaunchedGame {

	@Test
	public void aTappedBubbleIsSelectedWithItsFreeNeighboursGlowingAndAFarTapMovesTheSelection() throws Exception {
		emptyBoard();
		Bubble first = put( 0, 0, 1 );
		Bubble far = put( 3, 3, 2 );
		tapCell( 0, 0 );
		assertSame( first, game.SelectedBubble );
		assertTrue( first.isSelected );
		// (290,2) falls in the empty cell 3,0, (2,2) in the selected bubble's cell, and (98,2) in
		// the free neighbour 1,0, which must glow in a colour unlike both.
		int empty = shot().getPixel( 290, 2 );
		assertNotEquals( empty, shot().getPixel( 2, 2 ) );
		assertNotEquals( empty, shot().getPixel( 98, 2 ) );
		assertNotEquals( shot().getPixel( 2, 2 ), shot().getPixel( 98, 2 ) );

		// Tapping a bubble that is not next to the selection moves the selection to it.
		tapCell( 3, 3 );
		assertSame( far, game.SelectedBubble );
		assertFalse( first.isSelected );
	}

	@Test
	public void aBubbleMovedToAFreeNeighbourCellBringsANewOneAndBlowsWithItsColour() throws Exception {
		emptyBoard();
		Bubble moved = put( 0, 0, 1 );
		put( 2, 0, 1 );
		tapCell( 0, 0 );
		game.Rnd = new Random( 1 ); // the new bubble then lands at 2,3 in colour 2, away from the group
		// Moving to the free cell 1,0 puts the bubble next to the other colour 1 bubble at 2,0, so
		// the two blow together.
		tapCell( 1, 0 );
		waitFrames( 60 );
		assertEquals( 1, moved.Map_X );
		assertEquals( 1, game.BubblesCount );
		// This move scores 2 for the two bubbles, with no 2*2 bonus as in the tap case below.
		assertEquals( 2, game.PlayerScore );
		assertEquals( -1, game.MAP[1][0] );
		assertEquals( -1, game.MAP[2][0] );
		assertTrue( played( R.raw.bubble_explode_snd_1, R.raw.bubble_explode_snd_2, R.raw.bubble_explode_snd_3 ) );
	}

	@Test
	public void theSelectedBubbleTappedAgainBlowsItsGroupForPointsAndAComboBonus() throws Exception {
		emptyBoard();
		put( 0, 0, 1 );
		put( 1, 0, 1 );
		put( 1, 1, 1 );
		put( 3, 3, 2 );
		tapCell( 0, 0 );
		// The second tap on the selected bubble blows the side-linked group at 0,0, 1,0 and 1,1,
		// while the colour 2 bubble at 3,3 stays.
		tapCell( 0, 0 );
		waitFrames( 60 );
		assertEquals( 3 + 3 * 3, game.PlayerScore );
		assertEquals( 4, game.CombosRecord );
		// Four bubbles less the three blown is one, so a count of two means one bubble was added
		// afterwards.
		assertEquals( 2, game.BubblesCount );
		assertEquals( -1, game.MAP[0][0] );
		assertEquals( -1, game.MAP[1][1] );
	}

	@Test
	public void aSameColourNeighbourTappedBlowsButAnotherColourIsSelectedInstead() throws Exception {
		emptyBoard();
		Bubble selected = put( 0, 0, 1 );
		Bubble other = put( 0, 1, 2 );
		put( 1, 0, 1 );
		tapCell( 0, 0 );
		// A neighbour of another colour takes the selection instead of blowing.
		tapCell( 0, 1 );
		assertSame( other, game.SelectedBubble );
		assertFalse( selected.isSelected );

		tapCell( 0, 0 );
		// A same-colour neighbour of the reselected bubble blows both, for 2 + 2*2 = 6 points.
		tapCell( 1, 0 );
		waitFrames( 60 );
		assertEquals( 2 + 2 * 2, game.PlayerScore );
		assertEquals( -1, game.MAP[1][0] );
	}

	@Test
	public void theScoreIsDrawnInDigitsDuringPlay() throws Exception {
		tap( 240, 126 );
		game.PlayerScore = 40;
		// 40 has two digits, drawn in adjacent 68-pixel boxes, with nothing to their right.
		assertTrue( white( 241, 646, 309, 703 ) );
		assertTrue( white( 309, 646, 377, 703 ) );
		assertFalse( white( 377, 646, 480, 703 ) );
	}

	@Test
	public void eachSoundCallPlaysOneOfItsThreeSounds() {
		// Forty rounds make it near certain that each of the three sounds behind every call is
		// picked at least once.
		for( int i = 0; i < 40; i++ ) {
			game.Sound.Play_BubbleExplode();
			game.Sound.PlayBubbles();
		}
		for( int id : new int[] { R.raw.bubble_explode_snd_1, R.raw.bubble_explode_snd_2, R.raw.bubble_explode_snd_3,
				R.raw.bubbles_1, R.raw.bubbles_2, R.raw.bubbles_3 } )
			assertTrue( played( id ) );
	}
}
