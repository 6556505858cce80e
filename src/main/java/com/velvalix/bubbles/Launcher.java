/*
 * Activity that hosts the game. onCreate builds the view tree through Start, which creates the
 * Game before the GameRenderer that draws it. Start also loads a banner ad that stays detached
 * until something activates the public adView in MainLayout. Pause, resume and stop callbacks are
 * forwarded to the renderer, and Exit is how the game leaves: it stops the renderer and finishes
 * the activity.
 */
package com.velvalix.bubbles;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;
import com.velvalix.gameglengine.GameRenderer;
import com.google.ads.AdView;

public class Launcher extends Activity {
	
	private Game GAME = null;	
	private GameRenderer Render = null;
	/**
	 * Set by onPause so onResume unpauses the renderer only after a real pause; the first onResume
	 * after onCreate leaves the renderer alone.
	 */
	private boolean Paused = false;
	public RelativeLayout MainLayout;
	public Context CONTEXT = null;
	public AdView adView = null;
	
	// -----------------------------------------------------------------
	/** Called when the activity is first created. */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Has to run before Start calls setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        CONTEXT = this;
        
        try { Start(); }
        catch( Exception e ) { Helper.Error("Launcher.onCreate: "+e.toString() ); e.printStackTrace(); }
    }
    
	// -----------------------------------------------------------------
    @Override
	public void onPause() {
		super.onPause();
		
		try {
			
			Paused = true;
			if( Render != null )
				Render.SetPause( true );
			
		} catch (Exception e ) { Helper.Error("Launcher.onPause: "+e.toString() ); e.printStackTrace(); }		
	}
    
	// -----------------------------------------------------------------
    @Override
	public void onResume() {		
		super.onResume();
		
		try {
			
			if( Paused ) {
				Paused = false;
				
				if( Render != null )
					Render.SetPause( false );
			}
			
		} catch (Exception e ) { Helper.Error("Launcher.onResume: "+e.toString() ); e.printStackTrace(); }
	}
    
	// -----------------------------------------------------------------
    @Override
	public void onStop() {		
		super.onStop();
		
		try {
			if( Render != null )
				Render.StopGame();
		} catch (Exception e ) { Helper.Error("Launcher.onStop: "+e.toString() ); e.printStackTrace(); }
	}
	
	// -----------------------------------------------------------------
	private void Start() {
		try {
			
			MainLayout = new RelativeLayout( this );
			
			GAME = new Game( CONTEXT, this );
			
			adView = Helper.CreateAdView( CONTEXT, MainLayout);
			// The ad is loaded but kept detached; the adView field holds it so it can be shown
			// later.
			Helper.DeactivateAdView( adView, MainLayout );
			
			Render = new GameRenderer( CONTEXT, GAME );													
			
			setContentView( MainLayout );
			MainLayout.addView( Render );
			
		} catch (Exception e ) { Helper.Error("Launcher.Start: "+e.toString() ); e.printStackTrace(); }		
	}
	
    // -----------------------------------------------------------------
	public void Exit() {
		try {
			
			// Guards against stopping and finishing a second time when Exit is called repeatedly.
			if( !isFinishing() ) {
	    		StopGame();
	    		finish();
			}
			
		} catch (Exception e ) { Helper.Error("Launcher.Exit: "+e.toString() ); e.printStackTrace(); }
	} 
	
    // ----------------------------------------------------------------- 
	private void StopGame() {
		try {
			
	    	if( Render != null )
	    		Render.StopGame();	    		
			
	    	this.finish();	    	
	    	
		} catch (Exception e) { Helper.Error("Launcher.StopGame: "+e.toString() ); e.printStackTrace(); }
	}
	

}
