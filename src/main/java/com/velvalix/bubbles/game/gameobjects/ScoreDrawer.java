/*
 * Draws a non-negative integer as a row of digit bitmaps. The constructor decodes ten digit
 * resources and scales each to one seventh of game.glWidth. It stores them so that each digit's
 * value is its index. Draw turns the number into a string and draws one bitmap per character,
 * moving right by one digit width each time.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.velvalix.Helper;
import com.velvalix.bubbles.R;
import com.velvalix.bubbles.game.Game;

import java.util.Vector;

public class ScoreDrawer extends GameObject
{
	// With this class you can draw numbers on screen;
	// It contain array of the digits from 0 to 9 for your texture;
	// We're loading textures from resources;
	
	private int X = 0;
	private int Y = 0;
	private int Width = 0;
	private int Height = 0;
	private Vector<Bitmap> Numbers = null;
	

	// Constructor
	public ScoreDrawer(Game Game, Resources resources, int x, int y, boolean start)
	{
		super(Game);
		
		try
		{
			X = x;
			Y = y;
				
			// With glWidth 700, each digit is 100 wide and 85 tall, since the height is 0.85 of
			// the width, truncated.
			Width = game.glWidth / 7;
			Height = (int)(Width * 0.85);
			
			// Creating Bitmap vector with initial capacity 1, growing by 10
			Numbers = new Vector<Bitmap>(1, 10);	
						
			Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.digit_0);
			bmp = Bitmap.createScaledBitmap(bmp, Width, Height, true);
			// Lifts the row by half a digit height, so the y passed in becomes the vertical centre
			// of the digits.
			Y		= Y - bmp.getHeight()/2;
			// Adding the digits in order 0 to 9 makes each index equal its digit, which Draw
			// relies on.
			Numbers.add(bmp);
			
			Bitmap bmp2 = BitmapFactory.decodeResource(resources, R.drawable.digit_1);
			bmp2 = Bitmap.createScaledBitmap(bmp2, Width, Height, true);
			Numbers.add(bmp2);
						
			Bitmap bmp3 = BitmapFactory.decodeResource(resources, R.drawable.digit_2);
			bmp3 = Bitmap.createScaledBitmap(bmp3, Width, Height, true);
			Numbers.add(bmp3);
			
			Bitmap bmp4 = BitmapFactory.decodeResource(resources, R.drawable.digit_3);
			bmp4 = Bitmap.createScaledBitmap(bmp4, Width, Height, true);
			Numbers.add(bmp4);
			
			Bitmap bmp5 = BitmapFactory.decodeResource(resources, R.drawable.digit_4);
			bmp5 = Bitmap.createScaledBitmap(bmp5, Width, Height, true);
			Numbers.add(bmp5);
			
			Bitmap bmp6 = BitmapFactory.decodeResource(resources, R.drawable.digit_5);
			bmp6 = Bitmap.createScaledBitmap(bmp6, Width, Height, true);
			Numbers.add(bmp6);
			
			Bitmap bmp7 = BitmapFactory.decodeResource(resources, R.drawable.digit_6);
			bmp7 = Bitmap.createScaledBitmap(bmp7, Width, Height, true);
			Numbers.add(bmp7);
			
			Bitmap bmp8 = BitmapFactory.decodeResource(resources, R.drawable.digit_7);
			bmp8 = Bitmap.createScaledBitmap(bmp8, Width, Height, true);
			Numbers.add(bmp8);
			
			Bitmap bmp9 = BitmapFactory.decodeResource(resources, R.drawable.digit_8);
			bmp9 = Bitmap.createScaledBitmap(bmp9, Width, Height, true);
			Numbers.add(bmp9);
			
			Bitmap bmp10 = BitmapFactory.decodeResource(resources, R.drawable.digit_9);
			bmp10 = Bitmap.createScaledBitmap(bmp10, Width, Height, true);
			Numbers.add(bmp10);			
		}
		catch(Exception ex)
		{
			Helper.Error("ScoreDrawer.Create: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	
	
	// Draw value as a string;
	// Using from String;
	public void Draw(Canvas canvas, int value)
	{
		try
		{
			// Example: 305 draws 3 at X, 0 at X+Width and 5 at X+2*Width.
			String s_value = Integer.toString(value);
			int len = s_value.length();
			
			for (int i=0; i<len; i++)
			{			
				char c = s_value.charAt(i);
				// A negative value starts with '-', so this parse throws on the first character
				// and nothing is drawn; the error is logged.
				int d = Integer.parseInt(String.valueOf(c));
				
				if ((d >= 0) & (d <= 9))
				{						
					Bitmap bmp = Numbers.get(d);
					canvas.drawBitmap(bmp, X + Width * i, Y, null);
				}
			}
		}
		catch(Exception ex)
		{
			Helper.Error("ScoreDrawer.Draw: " + ex.toString());
			ex.printStackTrace();		
		}
	}
}
