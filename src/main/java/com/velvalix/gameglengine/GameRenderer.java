/*
 * Hosts the game on a SurfaceView whose RenderThread draws the Game onto the holder's canvas.
 * Surface creation starts that thread. Each size change refits the game, places the ad banner and
 * reloads resources in the background. Surface destruction runs StopGame, which ends the thread
 * and then calls the game's exit hook, and SetPause only forwards to the thread.
 */
package com.velvalix.gameglengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;
import com.google.ads.AdSize;

public class GameRenderer extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static so the static TouchManager can reach it; constructing another renderer replaces the
	 * game both of them see.
	 */
	private static Game GAME=null;
	
	private RenderThread RenderingThread=null;
	
	private SurfaceHolder Holder=null;
	
	/**
	 * Only a finger lift forwards its coordinates to the game; down and move are consumed so the
	 * view keeps receiving the rest of the gesture.
	 */
	private static OnTouchListener TouchManager = new OnTouchListener() {
		
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
        {
			try
			{
            final float eventX = event.getX();
            final float eventY = event.getY();
            
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:          
                break;

                case MotionEvent.ACTION_MOVE:                
                break;

                case MotionEvent.ACTION_UP:
                if(GAME!=null)
                	GAME.onTouch(eventX, eventY);
                break;
            }
			}catch(Exception ex)
			{
				Helper.Error("GameRenderer.onTouch: "+ex.toString());
				ex.printStackTrace();
			}
            // Returns true even after a logged exception, so every event counts as handled.
            return true;
        }
	};
	
	public GameRenderer(Context context, Game game) 
	{
		super(context);
		try
		{
		GAME=game;
		
		Holder=this.getHolder();
		Holder.addCallback(this);
		setFocusable(true);
		RenderingThread=new RenderThread(Holder, GAME);
		
		
		setKeepScreenOn(true);
		setOnTouchListener(TouchManager);
		}catch(Exception ex)
		{
			Helper.Error("GameRenderer.Constructor: "+ex.toString());
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		Helper.Info("Surface Changed");
		if(GAME!=null)
		{
			GAME.FitScreen(width, height);
			
			try
			{
				// Top padding pushes the banner to the bottom of the game area: with glHeight 800
				// and a banner 50 high the padding is 750.
				if(GAME.Parent.adView!=null)
					GAME.Parent.adView.setPadding(0, GAME.glHeight-AdSize.BANNER.getHeight(), 0, 0);
				if(GAME.Parent.adView!=null)
					Helper.ActivateAdView(GAME.Parent.adView, GAME.Parent.MainLayout);
			}
			catch(Exception ex)
			{
				Helper.Error("GameRenderer.surfaceChanged: "+ex.toString());
				ex.printStackTrace();
			}
			// Each size change starts another loading thread, after FitScreen has already set the
			// game's dimensions.
			ResourcesLoader.CreateInstance(GAME, true);
		}
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try
		{
			Helper.Info("SurfaceCreated");
			Holder=holder;
			Holder.addCallback(this);
			RenderingThread.start();
		}catch(Exception ex)
		{
			Helper.Error("GameRenderer.surfaceCreated: "+ex.toString());
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{        
		Helper.Info("Surface Destroyed");
        try 
        { 
            StopGame();
        } catch (Exception e) 
        { 
            Helper.Error("surfaceDestroyed: "+e.toString());
        	e.printStackTrace(); 
        } 
    }

	
	public void StopGame() 
    { 
         
        try 
        {
        // An exception anywhere in these steps, such as an interrupted join, skips GAME.onExit and
        // is only logged.
        if(Holder!=null)
            Holder.removeCallback(this); 
        // StopThread only clears the loop flag; join waits for the current frame to finish
        // before onExit runs.
        RenderingThread.StopThread(); 
        RenderingThread.join();
        GAME.onExit();
        } catch (Exception ex) 
        { 
           Helper.Error("GameRenderer.StopGame: "+ex.toString());
           ex.printStackTrace();
        } 
     } 
	
	public void SetPause(boolean value)
	{
		try
		{
		// While paused the thread keeps looping but draws nothing.
		RenderingThread.SetPause(value);
		}catch(Exception ex)
		{
			Helper.Error("GameRenderer.SetPause: "+ex.toString());
			ex.printStackTrace();
		}
	}
}
