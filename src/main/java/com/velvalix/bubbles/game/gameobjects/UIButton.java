/*
 * Button made of a background image and a text image drawn at one shared corner, with a hit
 * rectangle whose size is set separately. Draw paints the background first, then the text over it.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.graphics.Canvas;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

public class UIButton extends GameObject 
{
	private Image Texture = null; 
	private Image Text = null; 
	private int X = 0;
	private int Y = 0;
	private int Width = 0;
	private int Height = 0;


	public UIButton(Game Game)
	{
		super(Game);
	}
	

	public void Draw (Canvas canvas)
	{
		try
		{
			if (Texture != null)
			{
				Texture.Draw(canvas);
			}
			
			if(Text != null)
			{
				Text.Draw(canvas);	
			}
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.Draw: " + ex.toString());
			ex.printStackTrace();		
		}		
	}

	
	public void SetTexture(Image img)
	{
		try
		{
			Texture = img;
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.SetTexture: " + ex.toString());
			ex.printStackTrace();		
		}		
	}
	
	
	public void SetText(Image img)	
	{
		try
		{
			Text = img;
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.SetText: " + ex.toString());
			ex.printStackTrace();		
		}		
	}
	
	
	public void SetPosition(int x, int y)	
	{
		try
		{
			X = x;
			Y = y;
			
			// Only images already set are moved, so SetTexture and SetText must come before
			// SetPosition.
			if(Texture != null)
			{
				Texture.Set(X, Y);
			}
			
			if(Text != null)
			{
				Text.Set(X, Y);
			}
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.SetPosition: " + ex.toString());
			ex.printStackTrace();		
		}		
	}
	
	
	public void SetSizes(int w, int h)
	{
		try
		{
			Width = w;
			Height = h;
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.SetSizes: " + ex.toString());
			ex.printStackTrace();		
		}		
	}
	
	
	public boolean Clicked(float x, float y)	
	{
		boolean r = false;
		
		try
		{
			// Width and Height stay 0 until SetSizes is called, and until then no point can hit;
			// the edges do not count. Example: at (10, 10) sized 100x40, (50, 30) hits and (10,
			// 30) does not.
			r = ((x > X) & (x < X+Width) & (y > Y) & (y <  Y+Height));
		}
		catch(Exception ex)
		{
			Helper.Error("UIButton.Clicked: " + ex.toString());		
			ex.printStackTrace();		
		}
		
		return r;		
	}
	

}
