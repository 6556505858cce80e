/*
 * Plays short game sound effects from a SoundPool that allows two streams at once on the music
 * stream. The constructor creates the pool, then LoadSounds fills six sound IDs: three for
 * explosions and three for bubbles. Each play method picks one of its three clips with game.Rnd
 * and plays it at full volume, once, at normal rate. Release frees the pool.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velvalix.Helper;
import com.velvalix.bubbles.R;
import com.velvalix.bubbles.game.Game;

public class SoundManager
{
	private SoundPool Sound = null;
	private Context CONTEXT = null;
	private Game game = null;
	/**
	 * Volume for both channels, where 1 is full.
	 */
	private float SFX = 1;
	
	private int BUBBLE_EXPLODE_SND_1 = 0;
	private int BUBBLE_EXPLODE_SND_2 = 0;
	private int BUBBLE_EXPLODE_SND_3 = 0;
	
	private int BUBBLES_SND_1 = 0;
	private int BUBBLES_SND_2 = 0;
	private int BUBBLES_SND_3 = 0;	
	
	
	public SoundManager(Context context, Game Game, Resources resources)
	{
		try
		{
			CONTEXT = context;
			game = Game;
	
			// The pool must exist before LoadSounds, which loads into it. If this throws, Sound
			// stays null, and each later play call fails inside its own catch and is logged.
			Sound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			
			LoadSounds();
		}
		catch(Exception ex)
		{
			Helper.Error("SoundManager.Constructor: " + ex.toString());
			ex.printStackTrace();		
		}
	}	
	
	
	public void Release()
	{
		try
		{
			if (Sound != null)
			{
				Sound.release();
			}
		}
		catch(Exception ex)
		{
			Helper.Error("SoundManager.Release: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	
	
	public void Play_BubbleExplode()
	{	
		try
		{
			// nextInt(3) gives 0, 1 or 2, one value per clip.
			int snd = game.Rnd.nextInt(3);
			
			switch(snd)
			{
				case 0:
					// Arguments: left and right volume SFX, priority 1, loop 0 (play once), rate
					// 1.
					Sound.play(BUBBLE_EXPLODE_SND_1, SFX, SFX,  1, 0, 1);
					break;
				case 1:
					Sound.play(BUBBLE_EXPLODE_SND_2, SFX, SFX,  1, 0, 1);		
					break;
				case 2:
					Sound.play(BUBBLE_EXPLODE_SND_3, SFX, SFX,  1, 0, 1);		
					break;	
				default:
					Sound.play(BUBBLE_EXPLODE_SND_1, SFX, SFX,  1, 0, 1);
					break;
			}
		}
		catch(Exception ex)
		{
			Helper.Error("SoundManager.Play_BubbleExplode: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	
	
	public void PlayBubbles()
	{	
		try
		{
			int snd = game.Rnd.nextInt(3);
			
			switch(snd)
			{
				case 0:
					Sound.play(BUBBLES_SND_1, SFX, SFX,  1, 0, 1);
					break;
				case 1:
					Sound.play(BUBBLES_SND_2, SFX, SFX,  1, 0, 1);		
					break;
				case 2:
					Sound.play(BUBBLES_SND_3, SFX, SFX,  1, 0, 1);		
					break;	
				default:
					Sound.play(BUBBLES_SND_1, SFX, SFX,  1, 0, 1);
					break;
			}
		}
		catch(Exception ex)
		{
			Helper.Error("SoundManager.PlayBubbles: " + ex.toString());
			ex.printStackTrace();		
		}
	}	
	
	
	private void LoadSounds()
	{
		try
		{
			// load returns the ID that play needs; the last argument is the load priority.
			BUBBLE_EXPLODE_SND_1 = Sound.load(CONTEXT, R.raw.bubble_explode_snd_1, 1);
			BUBBLE_EXPLODE_SND_2 = Sound.load(CONTEXT, R.raw.bubble_explode_snd_2, 1);
			BUBBLE_EXPLODE_SND_3 = Sound.load(CONTEXT, R.raw.bubble_explode_snd_3, 1);
			
			BUBBLES_SND_1 = Sound.load(CONTEXT, R.raw.bubbles_1, 1);
			BUBBLES_SND_2 = Sound.load(CONTEXT, R.raw.bubbles_2, 1);
			BUBBLES_SND_3 = Sound.load(CONTEXT, R.raw.bubbles_3, 1);
		}
		catch(Exception ex)
		{
			Helper.Error("SoundManager.LoadSounds: " + ex.toString());
			ex.printStackTrace();		
		}
	}
}
