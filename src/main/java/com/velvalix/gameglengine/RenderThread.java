package com.velvalix.gameglengine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

/**
 * Draws a frame on the holder's canvas each pass until StopThread; pausing skips drawing without
 * ending the loop.
 */
public class RenderThread extends Thread 
{
	private volatile boolean Run=true;
	
	private volatile boolean Pause=false;
	
	private SurfaceHolder Holder=null;
	
	private Game GAME=null;
	
	private Canvas canvas=null;
	
	public RenderThread(SurfaceHolder holder, Game game)
	{
		try
		{
			GAME=game;
			Holder=holder;
		}catch(Exception ex)
		{
			Helper.Error("RenderThread.Constructor: "+ex.toString());
			ex.printStackTrace();
		}
	}
	
	
	@Override
	public void run() 
	{
		try
		{
			while(Run)
			{
			 // While paused no canvas is locked; the loop keeps checking Run and Pause.
			 if (Pause) continue;

             try
             {
             if (Holder != null) 
             {
                 canvas = null;
                 try 
                 {
                     canvas = Holder.lockCanvas();
                     // Drawing holds the holder's monitor, so other code locking the same holder
                     // does not run mid-frame.
                     synchronized (Holder) 
                     {
					 if(GAME!=null)
						GAME.Draw(canvas);
                     }
                  } 
                 finally 
                 {
                     // do this in a finally so that if an exception is thrown
                     // during the above, we don't leave the Surface in an
                     // inconsistent state
                     Holder.unlockCanvasAndPost(canvas);
                  }
              } 
             }catch(Exception ex)
             {
                 // a failed frame is logged and the loop goes on
                 Helper.Error("RenderThread.run: "+ex.toString());
                 ex.printStackTrace();
             }
			}
		}catch(Exception ex)
		{
			Helper.Error("RenderThread.run: "+ex.toString());
			ex.printStackTrace();
		}
	}
	
	public void StopThread()
	{
		// The loop ends after the current pass, and a Java thread cannot be started again.
		Run=false;
	}
	
	public void SetPause(boolean value)
	{
		Pause=value;
	}
}
