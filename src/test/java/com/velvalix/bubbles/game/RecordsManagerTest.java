/*
 * Checks that building a RecordsManager reads the records file into the given Game's PlayerRecord
 * and CombosRecord. Each case first writes the file under external storage, then builds a manager
 * over the same Game.
 */
package com.velvalix.bubbles.game;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith( RobolectricTestRunner.class )
public class RecordsManagerTest {

	private final Game game = new Game( RuntimeEnvironment.getApplication(), null );
	private final File records = new File( Environment.getExternalStorageDirectory(), "Android/data/com.velvalix.bubbles/files/records.fdf" );

	private void load( String text ) throws Exception {
		records.getParentFile().mkdirs();
		Files.write( records.toPath(), text.getBytes() );
		new RecordsManager( game );
	}

	@Test
	public void withNoFileTheRecordsStayAsTheyAre() {
		game.PlayerRecord = 5;
		// Without a file the constructor leaves the value alone and creates no file.
		new RecordsManager( game );
		assertEquals( 5, game.PlayerRecord );
		assertFalse( records.exists() );
	}

	@Test
	public void aBrokenFileKeepsOnlyTheValuesReadBeforeTheFault() throws Exception {
		// The file stops after the combo label, so the score read before it is kept and the combo
		// stays 0.
		load( "ScoreRecord\n12\nComboRecord" );
		assertEquals( 12, game.PlayerRecord );
		assertEquals( 0, game.CombosRecord );

		game.PlayerRecord = 0;
		// A score that is not a number stops the reading there, so the 4 after it is never read.
		load( "ScoreRecord\nabc\nComboRecord\n4\n" );
		assertEquals( 0, game.PlayerRecord );
		assertEquals( 0, game.CombosRecord );
	}
}
