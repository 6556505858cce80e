/*
 * Wraps an Image and draws it. No position is kept here, so the Image must already be placed with
 * Set. A null image makes Draw throw, and the error is caught and logged.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.graphics.Canvas;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

public class TextLabel extends GameObject
{
	private Image Texture = null; 
	
	
	public TextLabel(Game Game, Image image)
	{
		super(Game);
		
		try
		{
			Texture = image;
 		}
		catch(Exception ex)
		{
			Helper.Error("TextLabel.Create: " + ex.toString());
			ex.printStackTrace();		
		}
	}

	
	public void Draw(Canvas canvas)
	{
		try
		{
			Texture.Draw(canvas);
		}
		catch(Exception ex)
		{
			Helper.Error("TextLabel.Draw: " + ex.toString());
			ex.printStackTrace();		
		}
	}
}
