/*
 * Saves and restores the Game's score and combo records in a text file, records.fdf, under the
 * external storage data folder. The constructor calls Load, which resolves the file path and reads
 * every line into DATA; Parse then copies the values into PlayerRecord and CombosRecord. Save
 * depends on the path that Load set. The file alternates key and value lines, e.g. ScoreRecord,
 * 1200, ComboRecord, 7.
 */
package com.velvalix.bubbles.game;

import android.os.Environment;

import com.velvalix.Helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class RecordsManager {
	
	private String SDCard = null;	
	private File ExternalDataFolder = null;
	private File DATA_FILE = null;
	private List<String> DATA = null;
	private Game game = null;
	
	public RecordsManager( Game g ) {
		game = g;
		Load();
	}
	
	// -------------------------------------------------------------------	
	public void Save() {
		try {			
			
			if( DATA == null )
				DATA = new ArrayList<String>();
			DATA.clear();
									
			DATA.add( "ScoreRecord" );
			DATA.add( Integer.toString( game.PlayerRecord ) );
			DATA.add( "ComboRecord" );
			DATA.add( Integer.toString( game.CombosRecord ) );
						
			try {
				// A failure here is only logged; the FileWriter below then fails too, and the
				// outer catch logs that.
				DATA_FILE.createNewFile();
			}catch ( Exception e ) { Helper.Error("RecordsManager.Save.createNewFile: "+e.toString() ); }
						
			// FileWriter truncates any existing file. The writer is closed even when a write throws.
			BufferedWriter bw = new BufferedWriter( new FileWriter( DATA_FILE ) );			
			
			try {
				for( int i = 0; i < DATA.size(); i++ ) {
					String tmpString = DATA.get( i );
					if( tmpString != null ) {							
						bw.write( tmpString );
						bw.newLine();		
					}
				}
			} finally {
				bw.close();
			}
							
		} catch( Exception e ) {
			Helper.Error( "RecordsManager.Save: "+e.toString() );
			e.printStackTrace();
		}
	}
	
	// -------------------------------------------------------------------	
	public void Load() {		
		try {			
			SDCard = Environment.getExternalStorageDirectory().toString();						
			ExternalDataFolder = new File( SDCard + Helper.EXTERNAL_DATA_FOLDER );	
			// A folder that cannot be created is ignored here; the problem surfaces later, when
			// the file is read or written.
			try { ExternalDataFolder.mkdirs(); }
			catch ( Exception e ) { }
			DATA_FILE = new File( ExternalDataFolder, "/records.fdf" );
			
			if( DATA == null )
				DATA = new ArrayList<String>();
			DATA.clear();
			
			String tmpString = "";
						
			// With no file, DATA stays empty and Parse leaves the game's records unchanged.
			if( DATA_FILE.exists() ) {
				BufferedReader br = new BufferedReader( new FileReader( DATA_FILE ) ); 		
				
				try {
					while( tmpString != null ){ 
						tmpString = br.readLine();
						if( tmpString == null ) break;
						DATA.add( tmpString );	
					}
				} finally {
					br.close(); 
				}
			}
			
			Parse();
							
		} catch( Exception e ) {
			Helper.Error( "RecordsManager.Load: "+e.toString() );
			e.printStackTrace();
		}
	}
	
	// -------------------------------------------------------------------
	private void Parse() {
		try {
			if( DATA == null )
				DATA = new ArrayList<String>();
			else {
				for( int i = 0; i < DATA.size(); i++ ) {
					String str = DATA.get( i );
					if( str != null ) {
												
						if( str.contains( "ScoreRecord" ) ) {
							// The value is the line after its key. A key on the last line, or a
							// non-numeric value, throws and ends parsing, while records already
							// set are kept.
							str = DATA.get( i+1 );
							game.PlayerRecord = Integer.parseInt( str );							
						}
						if( str.contains( "ComboRecord" ) ) {
							str = DATA.get( i+1 );
							game.CombosRecord = Integer.parseInt( str );	
						}
					}
				}
			}
			
		} catch( Exception e ) {
			Helper.Error( "RecordsManager.Parse: "+e.toString() );
			e.printStackTrace();
		}
	}
	

}
