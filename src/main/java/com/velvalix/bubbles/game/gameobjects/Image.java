/*
 * Holds a bitmap with a position and draws it rotated about its own centre; Width and Height are
 * read from the bitmap once, in the constructor.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvalix.Helper;

public class Image
{
	// This is simple class for a image;
	
	
	private Bitmap Texture = null;
	private int X = 0;
	private int Y = 0;
	private int Rotation = 0;
	private Paint PAINT = null;
	private int Width = 0;
	private int Height = 0;


	// Constructor, create Image object using texture;	
	public Image(Bitmap texture)
	{
		try
		{
			Texture = texture;

			// A null bitmap throws here and the error is logged, leaving Width and Height at 0.
			Width = Texture.getWidth();
			Height = Texture.getHeight();	
		}
		catch(Exception ex)
		{
			Helper.Error("Image.create: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	

	// Set position
	public void Set(int x, int y)
	{
		try
		{
			X = x;
			Y = y;
		}
		catch(Exception ex)
		{
			Helper.Error("Image.Set: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	

	// Draw this object to Canvas object
	public void Draw(Canvas canvas)
	{
		try
		{
			if (Texture != null)
			{
				// save and restore keep the rotation from affecting later drawing on the same
				// canvas.
				canvas.save();
				// Pivot example: at (10, 20), a 40x30 bitmap turns about (30, 35).
				canvas.rotate(Rotation, X + Width / 2, Y + Height / 2);
				canvas.drawBitmap(Texture, X, Y, PAINT);
				canvas.restore();
			}
		}
		catch(Exception ex)
		{
			Helper.Error("Image.Draw: " + ex.toString());
			ex.printStackTrace();		
		}
	}
}
