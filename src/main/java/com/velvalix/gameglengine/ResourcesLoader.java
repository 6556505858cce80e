/*
 * Loads the game's resources off the calling thread: CreateInstance builds a loader and, if
 * autoStart is set, LoadResources starts a new thread whose run calls Game.LoadResources; errors
 * at each step are logged, not thrown.
 */
package com.velvalix.gameglengine;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

public class ResourcesLoader implements Runnable 
{
	private Game GAME=null;
	
	public ResourcesLoader(Game game)
	{
		try
		{
		GAME=game;
		}catch(Exception ex)
		{
			Helper.Error("ResourcesLoader.create: "+ex.toString());
			ex.printStackTrace();
		}
	}
	
	@Override
	public void run() 
	{
		try
		{
			if(GAME!=null)
				GAME.LoadResources();
		}catch(Exception ex)
		{
			Helper.Error("ResourcesLoader.run: "+ex.toString());
			ex.printStackTrace();
		}
	}

	public void LoadResources()
	{
		try
		{
			// Every call starts another thread, so repeated calls load resources concurrently.
			Thread MThread=new Thread(this);
			MThread.start();
		}catch(Exception ex)
		{
			Helper.Error("ResourcesLoader.LoadResources: "+ex.toString());
			ex.printStackTrace();
		}
	}
	
	public static ResourcesLoader CreateInstance(Game game, boolean autoStart)
	{
		ResourcesLoader MRL=null;
		try
		{
			MRL=new ResourcesLoader(game);
			if(autoStart)
				MRL.LoadResources();
		}catch(Exception ex)
		{
			Helper.Error("ResourcesLoader.CreateInstance: "+ex.toString());
			ex.printStackTrace();
		}
		// Null only if building the loader threw.
		return MRL;
	}
}
