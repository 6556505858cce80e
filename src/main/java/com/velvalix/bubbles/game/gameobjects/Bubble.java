/*
 * Animated bubble on the board grid. Add puts it in a cell, writes its color index into game.MAP
 * and starts a grow-in. Draw, called each frame, first advances a size animation chosen by State:
 * grow in, pulse while selected, or swell while exploding. It then draws the texture. Explode
 * starts the swell, and Draw calls Destroy once the width passes 1.5 times the cell width. Destroy
 * and Reset set the cell back to -1 and pass the bubble to game.HideBubble.
 */
package com.velvalix.bubbles.game.gameobjects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

public class Bubble extends GameObject
{
	private Drawable Texture = null;
	private int X = 0;
	private int Y = 0;
	private int Width = 0;
	private int Height = 0;
	private int MaxWidth = 0;
	private int MaxHeight = 0;
	private int NormalHeight = 0;
	private int NormalWidth = 0;
	private int MinWidth = 0;
	private int MinHeight = 0;
	/**
	 * Pulse direction while selected: true grows, false shrinks.
	 */
	private boolean Scale = false;
	private Rect Rectangle = null;
	/**
	 * Offset of the left and top edges from the cell corner. It falls as Width grows, so the
	 * bubble scales about its centre, and it goes negative while exploding.
	 */
	private int ScaleRange = 0;
	private int State = 0; // 0 - Normal, 1 - Selected, 2 - Deleting, 3 - Start;
	public boolean isSelected = false;
	public int Map_X = 0;
	public int Map_Y = 0;
	/**
	 * Set by Explode and cleared by Destroy and Reset, so it marks a bubble whose explode
	 * animation is running.
	 */
	public boolean isRigged = false;
	public int ColorIndex = -1;
	

	public Bubble(Game Game)
	{
		super(Game);
		
		try
		{
			Rectangle = new Rect();			
			// A new bubble starts out passed to game.HideBubble, which is also how Destroy and
			// Reset leave it.
			game.HideBubble(this);
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Create: " + ex.toString());
			ex.printStackTrace();		
		}
	}
	

	public void Draw(Canvas canvas)
	{
		try
		{
			// The rectangle is built from last frame's sizes, before this frame's step below.
			// Example with a cell 80 wide: Add leaves Width 40 and ScaleRange 40, so left and
			// right both sit at X+40. Each step moves the left edge out by one and the right edge
			// out by one, until Width 80 and ScaleRange 0 fill the cell.
			Rectangle.set(X + ScaleRange, Y + ScaleRange, X + Width, Y + Height); 				

			if (State == 1)
			{
				// Select leaves Width at normal and Scale false, so the pulse first shrinks to
				// MinWidth, flips, grows back to NormalWidth and flips again.
				if (Scale)
				{
					if (Width >= NormalWidth)
					{
						Scale = !Scale;
					}
					else
					{
						Width++;
						if (Height<MaxHeight) Height++;
						ScaleRange--;			
					}
				}
				else
				{
					if (Width <= MinWidth)
					{
						Scale = !Scale;				
					}
					else
					{
						Width--;
						Height--;
						ScaleRange++;											
					}					
				}

				// Highlight the bubble's own cell, then each in-bounds neighbour whose MAP entry
				// is -1, that is, an empty cell. The bounds checks keep the indexes inside MAP.
				game.DrawSector(game.ActiveSector_Texture, Map_X, Map_Y, canvas);
				if (game.Sector_Texture != null)
				{
					if (Map_X+1 <= game.MapWidth-1)
						if (game.MAP[Map_X+1][Map_Y] == -1) game.DrawSector(game.Sector_Texture, Map_X+1, Map_Y, canvas);
						
					if (Map_X-1 >= 0)
						if (game.MAP[Map_X-1][Map_Y] == -1) game.DrawSector(game.Sector_Texture, Map_X-1, Map_Y, canvas);
					
					if (Map_Y+1 <= game.MapHeight-1)
						if (game.MAP[Map_X][Map_Y+1] == -1) game.DrawSector(game.Sector_Texture, Map_X, Map_Y+1, canvas);
							
					if (Map_Y-1 >= 0)
						if (game.MAP[Map_X][Map_Y-1] == -1) game.DrawSector(game.Sector_Texture, Map_X, Map_Y-1, canvas);					
				}
			}

			if (State == 2)
			{
				// Explode resets Width to normal, so for a cell 80 wide MaxWidth is 120. Destroy
				// runs on the frame after Width reaches 121.
				if (Width > MaxWidth)
				{
					Destroy();
				}
				else
				{					
					Width++;
					Height++;
					ScaleRange--;			
				}
			}

			if (State == 3)
			{
				if (Width >= NormalWidth)
				{
					// Grow-in is finished, and State 0 leaves the size fixed at normal.
					State = 0;					
				}
				else
				{
					Width++;
					Height++;
					ScaleRange--;
				}
			}
			
			
			// Drawn after the sector highlights, so the bubble sits on top of them.
			if (Texture != null)
			{
				Texture.setBounds(Rectangle);
				Texture.draw(canvas);
			}
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Draw: " + ex.toString());
			ex.printStackTrace();		
		}
	}

	
	
	public void Explode()
	{
		try
		{
			if (game.SelectedBubble == this)
			{
				game.SelectedBubble = null;
				// Deselect sets State to 0, so it has to run before State is set to 2 below.
				Deselect();
			}
						
			game.AddPlayerPoints();
			
			State = 2;	
			ScaleRange = 0;			
			Width = NormalWidth;
			Height = NormalHeight;
			isRigged = true;
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Explode: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	
	
	public void Select()
	{				
		isSelected = true;
		State = 1;
		Width = NormalWidth;
		Height = NormalHeight;
		ScaleRange = 0;
	}
	
	
	public void Deselect()
	{		
		isSelected = false;
		State = 0;
		Width = NormalWidth;
		Height = NormalHeight;
		ScaleRange = 0;
	}
	
	
	public void Add(int map_x, int map_y, Drawable textura, int color_index)
	{
		try
		{
			game.BubblesCount++;
			
			NormalWidth = game.SectorWidth; 
			NormalHeight = game.SectorHeight;
			
			// A cell 80x60 gives MaxWidth 120, MaxHeight 90, MinWidth 40 and MinHeight 30. The int
			// casts drop the half left by an odd size.
			MaxWidth = (int)(NormalWidth * 0.5);
			MaxWidth = NormalWidth + MaxWidth;
			
			MaxHeight = (int)(NormalHeight * 0.5);
			MaxHeight = NormalHeight + MaxHeight;

			MinWidth = (int)(NormalWidth * 0.5);				
			MinHeight = (int)(NormalHeight * 0.5);				
				
			Show();
				
			Map_X = map_x;
			Map_Y = map_y;
			Texture = textura;
			ColorIndex = color_index;
			
			// Claims the cell. The neighbour highlighting in Draw reads this value and checks it
			// against -1.
			game.MAP[Map_X][Map_Y] = ColorIndex;
			
			X = Map_X * game.SectorWidth;
			Y = Map_Y * game.SectorHeight;		
			
			Width = MinWidth;
			Height = MinHeight;
					
			// For an even cell width this equals Width, so Draw's first rectangle has zero width
			// at the cell's centre.
			ScaleRange = NormalWidth - Width;
								
			State = 3;
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Add: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	
	
	public void MoveTo(int map_x, int map_y)
	{
		game.Sound.Play_BubbleExplode();
				
		// The old cell is cleared before the new one is written, so moving onto the same cell
		// still leaves ColorIndex there.
		game.MAP[Map_X][Map_Y] = -1;
		
		Map_X = map_x;
		Map_Y = map_y;
		
		game.MAP[Map_X][Map_Y] = ColorIndex;
		
		X = game.SectorWidth * map_x;
		Y = game.SectorHeight * map_y;		
			
		game.AddBubble();
	}
	
	
	public boolean Clicked(float x, float y)
	{		
		boolean r = false;
		
		try
		{
			// Tests the full cell through NormalWidth and NormalHeight, not the animated size, and
			// the edges do not count.
			r = ((x > X) & (x < X+NormalWidth) & (y > Y) & (y <  Y+NormalHeight));
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Clicked: " + ex.toString());		
			ex.printStackTrace();		
		}
		
		return r;
	}
	
	
	/**
	 * Clears the bubble the same way Destroy does, but does not decrement game.BubblesCount or
	 * play a sound.
	 */
	public void Reset()
	{
		try
		{
			game.MAP[Map_X][Map_Y] = -1;
			
			State = 0;
			isRigged = false;
			Width = NormalWidth;
			Height = NormalHeight;
			
			Texture = null;
			ColorIndex = -1;
			isSelected = false;
			
			ScaleRange = 0;
			Scale = false;
			
			Hide();
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Reset: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	
	
	private void Destroy()
	{ 
		try
		{
			// Balances the increment made in Add.
			game.BubblesCount--;
			
			game.Sound.Play_BubbleExplode();
			
			game.MAP[Map_X][Map_Y] = -1;
			
			State = 0;
			isRigged = false;
			Width = NormalWidth;
			Height = NormalHeight;
			
			Texture = null;
			ColorIndex = -1;
			isSelected = false;
			
			ScaleRange = 0;
			Scale = false;
			
			Hide();
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Destroy: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	

	private void Hide()
	{
		try
		{
			game.HideBubble(this);		
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Hide: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	
	
	private void Show()
	{
		try
		{
			game.ShowBubble(this);		
		}
		catch(Exception ex)
		{
			Helper.Error("Bubble.Show: " + ex.toString());		
			ex.printStackTrace();		
		}
	}
	
}
