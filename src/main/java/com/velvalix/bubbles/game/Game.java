/*
 * Runs a bubble-matching board game on an Android Canvas: a 5-by-5 grid of coloured bubbles where
 * taps select, move or explode groups of matching neighbours, plus a main menu with start, resume
 * and quit buttons. FitScreen must run first to fix the screen and cell sizes, then LoadResources
 * scales every bitmap to them and lays out the UI. Draw shows only the loading image until
 * ResourcesLoaded is set. Draw renders the menu or the board according to GameState, while onTouch
 * switches GameState and drives Explore and AddBubble, which read and write the shared MAP grid,
 * score counters and bubble lists. Bubbles move between the active and passive lists through
 * ShowBubble and HideBubble, and GetBubble reuses passive ones.
 */
package com.velvalix.bubbles.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.velvalix.Helper;
import com.velvalix.bubbles.Launcher;
import com.velvalix.bubbles.R;
import com.velvalix.bubbles.game.gameobjects.Bubble;
import com.velvalix.bubbles.game.gameobjects.Image;
import com.velvalix.bubbles.game.gameobjects.ScoreDrawer;
import com.velvalix.bubbles.game.gameobjects.SoundManager;
import com.velvalix.bubbles.game.gameobjects.TextLabel;
import com.velvalix.bubbles.game.gameobjects.UIButton;

import java.util.Random;
import java.util.Vector;

public class Game
{
/* External objects and classes */
public SoundManager	Sound	= null;
public Launcher Parent	= null;
/*------------------------------*/
/* Standard class variables */
public boolean ResourcesLoaded	= false;				
public int glWidth				= 0;
public int glHeight				= 0;
public Random Rnd				= null;
/*---------------------------*/
/* Game macros */
public Bitmap Sector_Texture			= null;
public Bitmap ActiveSector_Texture		= null;
/**
 * Board grid indexed [x][y], column first, then row; -1 marks an empty cell and any other value is
 * the colour index of the bubble there, as AddBubble, Explore and onTouch read it. Its size is
 * fixed at 5 by 5 here, so MapWidth and MapHeight must not exceed it.
 */
public int [][] MAP						= new int[5][5];
public int MapWidth						= 5;
public int MapHeight					= 5;
public int SectorWidth					= 0;
public int SectorHeight					= 0;
/**
 * Every bubble HideBubble or ShowBubble has seen; ClearWorld resets each one. ACTIVE_BUBBLES holds
 * those drawn and tappable, PASSIVE_BUBBLES those GetBubble can reuse, and the two helpers keep a
 * bubble in only one of them.
 */
public Vector<Bubble> BUBBLES			= null;
public Vector<Bubble> ACTIVE_BUBBLES	= null;
public Vector<Bubble> PASSIVE_BUBBLES	= null;
public int BubblesCount					= 0;
/**
 * Bubble picked by an earlier tap, or null when none is; onTouch uses it to decide whether a tap
 * selects, moves, switches or explodes.
 */
public Bubble SelectedBubble			= null;
public int PlayerScore					= 0;
public int PlayerRecord					= 0;
public int CombosRecord					= 0;
/*---------------------------*/
/* Standard class variables */
private ScoreDrawer Score				= null;
/**
 * Points gained since the last AddBubble call; AddBubble turns it into a squared bonus and resets
 * it.
 */
private int ComboCounter				= 0;

/**
 * Seven colour textures in load order; AddBubble picks one by the same index it stores as the
 * colour.
 */
private Vector<Drawable> BUBBLE_TEXTURE	= null;
/*---------------------------*/
/* Standard class variables */
private int PreviousGameState = 0;
/*---------------------------*/
/* Loading screen */
private Image Loading_Image		= null;
/*------------------------------*/

private Context CONTEXT			= null;

/* Background screen */
private Vector<Bitmap> Backgrounds		= new Vector<Bitmap>(4);
/**
 * Backgrounds already shown in the current cycle, so ChangeBackground avoids repeats until all
 * have been used.
 */
private Vector<Bitmap> UsedBackgrounds	= null;
private Bitmap CurrentBackground		= null;
/*------------------------------*/

/* Game states
---------------
Main menu	= 0
Playing		= 1
Exiting		= -99
*/
private int GameState	= 0;
/*------------------------------*/

/* UI BUTTONS */
private UIButton Start_UIButton		= null;
private UIButton Quit_UIButton		= null;
private UIButton Menu_UIButton		= null;

private UIButton Resume_UIButton	= null;

/* TEXTS*/
private TextLabel Score_Text		= null;
private TextLabel Record_Text		= null;
private TextLabel ComboRecord_Text	= null;
/* DRAWERS */
private ScoreDrawer ComboRecord_Drawer	= null;
private ScoreDrawer Record_Drawer		= null;

/**
 * Rnd.nextInt(MaxColors) yields 0 to 5, so only the first six of the seven loaded textures are
 * ever chosen.
 */
private int MaxColors = 6;

/**
 * Computed once at construction from the 5-by-5 size: (5-1)*(5-1) = 16, the cap AddBubble checks
 * against BubblesCount and the size of the pre-created pool.
 */
private final int MaxBubbles	= (MapWidth -1 )*(MapHeight -1);

private RecordsManager Records	= null;

/**
 * Only stores the context and launcher; nothing is loaded until FitScreen and LoadResources are
 * called.
 */
public Game(Context context, Launcher launcher)
{
	CONTEXT		= context;
	Parent		= launcher;
}
/*--------------------------------------------*/

public void LoadResources()
{
	// Needs FitScreen first: with glWidth, glHeight or the sector size still zero,
	// createScaledBitmap throws, the catch below logs it and ResourcesLoaded stays false, so Draw
	// never leaves its loading branch.
	try
	{
		Helper.Info("Loading RESOURCES ...");
		
		Records	= new RecordsManager(this);
		
		Rnd	= new Random(System.currentTimeMillis());
		
		Resources RESOURCES = CONTEXT.getResources();
		
		BUBBLE_TEXTURE = new Vector<Drawable>(1, 1);
		
		Drawable d = RESOURCES.getDrawable(R.drawable.bubble_blue);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_green);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_pink);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_purple);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_red);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_turqoise);
		BUBBLE_TEXTURE.add(d);
		d = RESOURCES.getDrawable(R.drawable.bubble_yellow);
		BUBBLE_TEXTURE.add(d);

		/* Game macros */
		Sector_Texture			= BitmapFactory.decodeResource(RESOURCES, R.drawable.sector_glow);
		// Glow overlays are scaled to exactly one grid cell so DrawSector can place them at cell
		// multiples.
		Sector_Texture			= Bitmap.createScaledBitmap(Sector_Texture, SectorWidth, SectorHeight, true);
		ActiveSector_Texture	= BitmapFactory.decodeResource(RESOURCES, R.drawable.active_sector_glow);
		ActiveSector_Texture	= Bitmap.createScaledBitmap(ActiveSector_Texture, SectorWidth, SectorHeight, true);


		Bitmap RawBitmap = null;
		int h = glHeight;
		int w = glWidth;
		/* background */
		Bitmap background = BitmapFactory.decodeResource(RESOURCES, R.drawable.background_1);
		Bitmap background_texture = Bitmap.createScaledBitmap(background, w, h, true);
		Backgrounds.add(background_texture);
		background = BitmapFactory.decodeResource(RESOURCES, R.drawable.background_2);
		background_texture = Bitmap.createScaledBitmap(background, w, h, true);
		Backgrounds.add(background_texture);
		background = BitmapFactory.decodeResource(RESOURCES, R.drawable.background_4);
		background_texture = Bitmap.createScaledBitmap(background, w, h, true);
		Backgrounds.add(background_texture);		
		// Must follow the three adds above, since ChangeBackground draws a random index from
		// Backgrounds.size() and an empty list makes nextInt throw.
		ChangeBackground();
		/* Loading screen */
		w = (glWidth/2);
		// Buttons and labels share one size: half the screen wide and 0.35 of that high, e.g. a
		// 720 px wide screen gives 360 by 126.
		h = (int) (w * 0.35);
		
		RawBitmap = BitmapFactory.decodeResource(RESOURCES, R.drawable.loading);
		Bitmap LoadingBitmap = Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		Loading_Image = new Image(LoadingBitmap);
		// Horizontally centred, with its top edge at the vertical middle of the screen.
		Loading_Image.Set((glWidth/2) - (LoadingBitmap.getWidth()/2), glHeight/2);
		/*------------------------------*/
		Sound = new SoundManager(CONTEXT, this, RESOURCES);
		
		w = (glWidth/2);
		h = (int) (w * 0.35);
		/* Ui buttons */
		RawBitmap = BitmapFactory.decodeResource(RESOURCES, R.drawable.button);
		Bitmap button_bitmap = Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		
		Start_UIButton = new UIButton(this);
		Image i = new Image(button_bitmap);
		Start_UIButton.SetTexture(i);
		
		RawBitmap = BitmapFactory.decodeResource(RESOURCES, R.drawable.start);
		
		Start_UIButton.SetSizes(w, h);
		RawBitmap = Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i	= new Image(RawBitmap);
		Start_UIButton.SetText(i);
		// Menu rows stack in multiples of the button height h: Resume at 0, Start at h, Quit at
		// 2h, the record label at 3h and the combo label at 4h; with h = 126 Start sits at y =
		// 126.
		Start_UIButton.SetPosition((glWidth/2) - (RawBitmap.getWidth()/2), RawBitmap.getHeight());
	
		Quit_UIButton	= new UIButton(this);
		Quit_UIButton.SetSizes(w, h);
		i				= new Image(button_bitmap);
		Quit_UIButton.SetTexture(i);
		
		RawBitmap		= BitmapFactory.decodeResource(RESOURCES, R.drawable.quit);
		RawBitmap		= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i				= new Image(RawBitmap);
		Quit_UIButton.SetText(i);
		Quit_UIButton.SetPosition((glWidth/2) - (RawBitmap.getWidth()/2), 2*RawBitmap.getHeight());
				
		RawBitmap	= BitmapFactory.decodeResource(RESOURCES, R.drawable.record);
		RawBitmap	= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i			= new Image(RawBitmap);
		i.Set(0, 3*RawBitmap.getHeight());
		Record_Text	= new TextLabel(this, i);
		
		// The number drawer starts one pixel right of its label and halfway down the label's row.
		int _X		= RawBitmap.getWidth()+1;
		int _Y		= 3*RawBitmap.getHeight();
		_Y			+= RawBitmap.getHeight()/2;
		Record_Drawer= new ScoreDrawer(this, RESOURCES, _X, _Y, true);
		/*--------------*/
		RawBitmap	= BitmapFactory.decodeResource(RESOURCES, R.drawable.combo);
		RawBitmap	= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i			= new Image(RawBitmap);
		i.Set(0, 4*RawBitmap.getHeight());
		ComboRecord_Text	= new TextLabel(this, i);
		
		_X			= RawBitmap.getWidth()+1;
		_Y			= 4*RawBitmap.getHeight();
		_Y			+= RawBitmap.getHeight()/2;
		ComboRecord_Drawer= new ScoreDrawer(this, RESOURCES, _X, _Y, true);
		
		/* Ui buttons */
		Menu_UIButton	= new UIButton(this);
		Menu_UIButton.SetSizes(w, h);
		i				= new Image(button_bitmap);
		Menu_UIButton.SetTexture(i);
		
		RawBitmap		= BitmapFactory.decodeResource(RESOURCES, R.drawable.menu);
		RawBitmap		= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i				= new Image(RawBitmap);
		Menu_UIButton.SetText(i);
		// Pinned to the bottom-left corner; the score label sits one row above it.
		Menu_UIButton.SetPosition(0, glHeight - RawBitmap.getHeight());
		/*--------------*/
		/* Ui buttons */
		Resume_UIButton	= new UIButton(this);
		Resume_UIButton.SetSizes(w, h);
		i				= new Image(button_bitmap);
		Resume_UIButton.SetTexture(i);
		
		RawBitmap		= BitmapFactory.decodeResource(RESOURCES, R.drawable.resume);
		RawBitmap		= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i				= new Image(RawBitmap);
		Resume_UIButton.SetText(i);
		Resume_UIButton.SetPosition((glWidth/2) - (RawBitmap.getWidth()/2), 0);
		/*--------------*/
		RawBitmap	= BitmapFactory.decodeResource(RESOURCES, R.drawable.score);
		RawBitmap	= Bitmap.createScaledBitmap(RawBitmap, w, h, true);
		i			= new Image(RawBitmap);
		i.Set(0, glHeight - (2 * RawBitmap.getHeight()) );
		Score_Text	= new TextLabel(this, i);
		
		_X			= RawBitmap.getWidth()+1;
		_Y			= glHeight - (2 * RawBitmap.getHeight());
		_Y			+= RawBitmap.getHeight()/2;
		Score		= new ScoreDrawer(this, RESOURCES, _X, _Y, false);

		// Created here only if ShowBubble or HideBubble has not already made them.
		if(ACTIVE_BUBBLES == null)
			ACTIVE_BUBBLES = new Vector<Bubble>(1,1);
		if(PASSIVE_BUBBLES == null)
				PASSIVE_BUBBLES = new Vector<Bubble>(1,1);
		/* Pre-create the bubble pool */
		for(int a = 0; a < MaxBubbles; a++)
			new Bubble(this);
		
		// Set last, so Draw switches from the loading image to the game only after every step
		// above succeeded.
		ResourcesLoaded = true;
		Helper.Info("RESOURCES LOADED");
		
	}catch(Exception e){Helper.Error("Game.LoadResources: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void Update()
{

}
/*--------------------------------------------*/

public void Draw(Canvas canvas)
{
	try
	{
		// Cyan fills the screen first and shows wherever no background bitmap has been chosen yet.
		canvas.drawColor(Color.CYAN);
		/* Shaded background */
		if(CurrentBackground != null)
			canvas.drawBitmap(CurrentBackground, 0, 0, null);

		if(ResourcesLoaded)
		{
			// Update has an empty body here; all game changes happen in onTouch.
			Update();
			
			if(GameState == 0)
			{
				// Resume appears only after a game was left through the menu button, which sets
				// PreviousGameState to the playing state.
				boolean everything_set	= ( (Resume_UIButton != null) & (PreviousGameState != 0) );
				if(everything_set)
					Resume_UIButton.Draw(canvas);
				
				if(Start_UIButton != null)
					Start_UIButton.Draw(canvas);
				
				if(Quit_UIButton != null)
					Quit_UIButton.Draw(canvas);
				
				// Record rows stay hidden until a nonzero record exists.
				if(PlayerRecord > 0)
				{
					if(Record_Text != null)
						Record_Text.Draw(canvas);
					
					if(Record_Drawer != null)
						Record_Drawer.Draw(canvas, PlayerRecord);
				}
				if(CombosRecord > 0)
				{
					if(ComboRecord_Text != null)
						ComboRecord_Text.Draw(canvas);
					
					if(ComboRecord_Drawer != null)
						ComboRecord_Drawer.Draw(canvas, CombosRecord);
				}
			}
			if(GameState == 1)
			{
				if(ACTIVE_BUBBLES != null)
				{
					for(int a = 0; a < ACTIVE_BUBBLES.size(); a++)
					{
						Bubble B = ACTIVE_BUBBLES.get(a);
						if(B != null)
							B.Draw(canvas);
					}
				}
				
				if(Score_Text != null)
					Score_Text.Draw(canvas);
				if(Score != null)
					Score.Draw(canvas, PlayerScore);

				if(Menu_UIButton != null)
					Menu_UIButton.Draw(canvas);

			}
		}
		else
			if(Loading_Image != null)
				Loading_Image.Draw(canvas);

	}catch(Exception e){Helper.Error("Game.Draw: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void onTouch(float X, float Y)
{
	try
	{
		// Set by the first handler that consumes the tap, and every later check tests it so one
		// tap triggers at most one action; for example, Start sets GameState to 1, and without
		// this flag the same tap would then fall into the game block.
		boolean ClickObtained = false;
		
		int size = ACTIVE_BUBBLES.size();
		/* Options */
		if( (GameState == 0) & (!ClickObtained))
		{
			if((!ClickObtained) & (PreviousGameState != 0) & (Resume_UIButton != null))
			{	
				if(Resume_UIButton.Clicked(X, Y))
				{
					ClickObtained = true;
					ResumeGame();
				}
			}
			if((Start_UIButton != null) & (!ClickObtained))
			{			
				if(Start_UIButton.Clicked(X, Y))
				{
					ClickObtained = true;
					NewGame();
				}
			}
			
			if((Quit_UIButton != null) & (!ClickObtained))
			{
				if(Quit_UIButton.Clicked(X, Y))
				{
					ClickObtained = true;
					StopGameAndExit();
				}
			}
		}
		
		/* Game */
		if( (GameState == 1) & (!ClickObtained))
		{
			if((SelectedBubble != null) & (!ClickObtained))
			{
				boolean CanMove	= false;
				// Converts the tap to a grid cell; cells are square and start at the top-left
				// corner, so with SectorWidth 144 a tap at (300, 50) is cell (2, 0).
				int event_sx	= (int) (X / SectorWidth);
				int event_sy	= (int) (Y / SectorHeight);
				
				int dimension_x	= Math.abs(SelectedBubble.Map_X - event_sx);
				int dimension_y	= Math.abs(SelectedBubble.Map_Y - event_sy);

				// A move is allowed only to one of the four orthogonal neighbours: (2,0) to (3,0)
				// qualifies, (2,0) to (3,1) does not.
				if(dimension_x == 1 & dimension_y == 0)
					CanMove	= true;
				if(dimension_x == 0 & dimension_y == 1)
					CanMove	= true;
				
				// Tapping a non-adjacent bubble moves the selection to it; rigged bubbles are
				// skipped.
				if(!CanMove & (!ClickObtained))
					for(int a = 0; a < size; a++)
					{
						Bubble B			= ACTIVE_BUBBLES.get(a);
						if(B != null)
						{
							boolean valid	= ( !B.isRigged) & (B != SelectedBubble);
							if(valid)
								if(B.Clicked(X, Y))
								{
									SelectedBubble.Deselect();
									ClickObtained	= true;
									SelectedBubble	= B;
									B.Select();
									break;
								}
						}
					}
				
				
				// Tapping the selected bubble again tries to explode its group; a new bubble is
				// added only when something exploded.
				if((!ClickObtained) && SelectedBubble.Clicked(X, Y))
				{
					SelectedBubble.Deselect();
					boolean HasExploded	= Explore(SelectedBubble);
					if(HasExploded)
						AddBubble();
					SelectedBubble		= null;
					ClickObtained		= true;
				}
				
				// The bounds check also guards the MAP lookup below, since an adjacent cell can
				// lie outside the grid, for example below the last row on a tall screen.
				if( (CanMove) & (!ClickObtained) &
						( (event_sx >= 0) & (event_sx < MapWidth)) &
						( (event_sy >= 0) & (event_sy < MapHeight)) )
				{
					
					// Adjacent cell occupied: a same-coloured bubble there starts an explosion
					// search from itself, any other colour just takes over the selection.
					if(MAP[event_sx][event_sy] != -1)
					{
						for(int a = 0; a < size; a++)
						{
							Bubble B	= ACTIVE_BUBBLES.get(a);
							if(B != null && (!B.isRigged) & (!B.isSelected))
							{
								if(B.Clicked(X, Y))
								{
									if(B.ColorIndex == SelectedBubble.ColorIndex)
									{
										SelectedBubble.Deselect();
										SelectedBubble	= null;
										if(Explore(B))
											AddBubble();
										else
											Helper.Debug("Impossible chice");
									}
									else
									{
										SelectedBubble.Deselect();
										SelectedBubble	= B;
										SelectedBubble.Select();
									}
									
									ClickObtained	= true;
									break;
								}
							}
						}
					}
					else
					{
						// Empty adjacent cell: the selected bubble moves there and is checked for
						// matches, but no new bubble is added on this path even if it explodes.
						SelectedBubble.Deselect();
						SelectedBubble.MoveTo(event_sx, event_sy);
						Explore(SelectedBubble);
						SelectedBubble		= null;
						ClickObtained		= true;
					}
				}
			}
			else
			{
				// No selection yet: a tapped bubble becomes selected; the loop does not stop at
				// the first hit.
				for(int a = 0; a < ACTIVE_BUBBLES.size(); a++)
				{
					Bubble B = ACTIVE_BUBBLES.get(a);
					if(B != null)
					{
						if(B.Clicked(X, Y))
						{
							ClickObtained		= true;
							SelectedBubble		= B;
							B.Select();
						}
					}
				}
			}
			
			// The menu button is checked last, so taps on bubbles take priority.
			if((!ClickObtained) & (Menu_UIButton != null) )
			{
				if(Menu_UIButton.Clicked(X, Y))
				{
					ReturntoMainMenu();
				}
			}
		}
	}catch(Exception e){Helper.Error("Game.onTouch: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void onExit()
{
	try
	{
		// Only the sound manager gets an explicit release here.
		if(Sound != null)
			Sound.Release();
	}catch(Exception e){Helper.Error("Game.onExit: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void FitScreen(int width, int height)
{
	try
	{
		glWidth		= width;
		glHeight	= height;
		
		// Cells are square and sized from the width alone: a 720 px wide screen gives 144 by 144
		// cells, so the board fills 720 by 720 and anything lower on the screen is outside it.
		SectorWidth		= glWidth/MapWidth;
		SectorHeight	= SectorWidth;
	}catch(Exception e){Helper.Error("Game.FitScreen: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void HideBubble(Bubble GO)
{
	try
	{
		// Each list is created on first need, so this works whatever has been initialised; the
		// contains checks make repeat calls harmless.
		if(ACTIVE_BUBBLES == null)
			ACTIVE_BUBBLES	= new Vector<Bubble>(1, 1);
		if(PASSIVE_BUBBLES == null)
			PASSIVE_BUBBLES	= new Vector<Bubble>(1, 1);
		if(BUBBLES == null)
			BUBBLES	= new Vector<Bubble>(1, 1);
		
		if(!BUBBLES.contains(GO))
			BUBBLES.add(GO);
		if(ACTIVE_BUBBLES.contains(GO))
			ACTIVE_BUBBLES.remove(GO);
		if(!PASSIVE_BUBBLES.contains(GO))
			PASSIVE_BUBBLES.add(GO);
	}catch(Exception e){Helper.Error("Game.HideBubble: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void ShowBubble(Bubble GO)
{
	try
	{
		if(ACTIVE_BUBBLES == null)
			ACTIVE_BUBBLES	= new Vector<Bubble>(1, 1);
		if(PASSIVE_BUBBLES == null)
			PASSIVE_BUBBLES	= new Vector<Bubble>(1, 1);
		if(BUBBLES == null)
			BUBBLES	= new Vector<Bubble>(1, 1);
		
		// Mirror of HideBubble: the bubble joins the active list and leaves the passive one, and
		// each step is skipped if already done.
		if(!BUBBLES.contains(GO))
			BUBBLES.add(GO);
		if(!ACTIVE_BUBBLES.contains(GO))
			ACTIVE_BUBBLES.add(GO);
		if(PASSIVE_BUBBLES.contains(GO))
			PASSIVE_BUBBLES.remove(GO);
	}catch(Exception e){Helper.Error("Game.ShowBubble: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void AddPlayerPoints()
{
	// Each point also extends the combo that AddBubble will square.
	PlayerScore++;
	ComboCounter++;
}
/*--------------------------------------------*/	

public boolean Explore(Bubble B)
{
	boolean result = false;
	
	try
	{
		boolean Blow	= false;
		// Marking the bubble before visiting neighbours stops the recursion from coming back to
		// it, since each search skips rigged bubbles.
		B.isRigged	= true;
		
		int size	= ACTIVE_BUBBLES.size();
		/* Check below */
		if(B.Map_Y + 1 <= MapHeight-1)
		{
			// Neighbours are found through MAP first, then the matching unrigged active bubble is
			// explored recursively; a same-coloured neighbour that is already rigged still counts
			// toward Blow.
			if(MAP[B.Map_X][B.Map_Y + 1] == B.ColorIndex)
			{
				Blow	= true;
				for(int a = 0; a < size; a++)
				{
					Bubble tmpBubble	= ACTIVE_BUBBLES.get(a);
					if(tmpBubble != null && (!tmpBubble.isRigged))
					{
						boolean valid	= (tmpBubble.Map_X == B.Map_X) & (tmpBubble.Map_Y == B.Map_Y + 1);
						if(valid)
						{
							Explore(tmpBubble);
							break;
						}
					}
				}
			}
		}
		
		/* Check above */
		if(B.Map_Y - 1 >= 0)
		{
			if(MAP[B.Map_X][B.Map_Y - 1] == B.ColorIndex)
			{
				Blow	= true;
				for(int a = 0; a < size; a++)
				{
					Bubble tmpBubble	= ACTIVE_BUBBLES.get(a);
					if(tmpBubble != null && (!tmpBubble.isRigged))
					{
						boolean valid	= (tmpBubble.Map_X == B.Map_X) & (tmpBubble.Map_Y == B.Map_Y - 1);
						if(valid)
						{
							Explore(tmpBubble);
							break;
						}
					}
				}
			}
		}
		
		/* Check left */
		if(B.Map_X - 1 >= 0)
		{		
			if(MAP[B.Map_X - 1][B.Map_Y] == B.ColorIndex)
			{
				Blow	= true;
				for(int a = 0; a < size; a++)
				{
					Bubble tmpBubble	= ACTIVE_BUBBLES.get(a);
					if(tmpBubble != null && (!tmpBubble.isRigged))
					{
						boolean valid	= (tmpBubble.Map_X == B.Map_X - 1) & (tmpBubble.Map_Y == B.Map_Y);
						if(valid)
						{
							Explore(tmpBubble);
							break;
						}
					}
				}
			}
		}
		
		/* Check right */
		if(B.Map_X + 1 <= MapWidth-1)
		{
			if(MAP[B.Map_X + 1][B.Map_Y] == B.ColorIndex)
			{
				Blow	= true;
				for(int a = 0; a < size; a++)
				{
					Bubble tmpBubble	= ACTIVE_BUBBLES.get(a);
					if(tmpBubble != null && (!tmpBubble.isRigged))
					{
						boolean valid	= (tmpBubble.Map_X == B.Map_X + 1) & (tmpBubble.Map_Y == B.Map_Y);
						if(valid)
						{
							Explore(tmpBubble);
							break;
						}
					}
				}
			}
		}
		
		// Only bubbles with at least one same-coloured neighbour explode; others are unmarked so
		// later searches can reach them. E.g. three reds in a row all explode from any one of
		// them, while a lone red is left as is.
		if(Blow)
			B.Explode();
		else
			B.isRigged	= false;
		
		result	= Blow;
		
	}catch(Exception e){Helper.Error("Game.Explore: " + e.toString()); e.printStackTrace();}
	
	return result;
}
/*----------*/

public void AddBubble()
{
	try
	{
		// Combo bonus: a combo of 3 adds 3*3 = 9 points and raises CombosRecord to at least 4; a
		// single point earns no bonus.
		if(ComboCounter > 1)
		{
			PlayerScore	+= (ComboCounter * ComboCounter);
			if(CombosRecord < ComboCounter + 1)
				CombosRecord	= ComboCounter + 1;
		}
		ComboCounter	= 0;
		if(BubblesCount < MaxBubbles)
		{
			Rnd.nextInt(MaxColors);
			int tries_count		= 0;
			int max_tries		= 10000;
			// Random probing of cells, up to 10000 attempts; on a full board the loop runs out
			// without placing anything.
			while(tries_count < max_tries)
			{
				int new_map_x	= Rnd.nextInt(MapWidth);
				int new_map_y	= Rnd.nextInt(MapHeight);
				
				if(MAP[new_map_x][new_map_y] == -1)
				{
					int color	= Rnd.nextInt(MaxColors);
					Drawable texture = BUBBLE_TEXTURE.get(color);
					
					// Reuses a passive bubble when one exists; its Add call places it at the
					// chosen cell with the chosen colour.
					Bubble B	= GetBubble();
					B.Add(new_map_x, new_map_y, texture, color);
					break;
				}

				tries_count++;
			}
		}
	}catch(Exception e){Helper.Error("Game.AddBubble: " + e.toString()); e.printStackTrace();}
}
/*--------------------------------------------*/

public void DrawSector(Bitmap sector, int x, int y, Canvas canvas)
{
	try
	{
		// Grid cell (x, y) maps to pixels (SectorWidth*x, SectorHeight*y), e.g. cell (2, 3) with
		// 144 px cells is drawn at (288, 432).
		canvas.drawBitmap(sector, SectorWidth*x, SectorHeight*y, null);
	}catch(Exception e){Helper.Error("Game.DrawSector: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private void UpdateRecord()
{
	try
	{
		// Keeps the best score only; Records.Save runs even when the record did not change.
		if(PlayerRecord < PlayerScore)
			PlayerRecord	= PlayerScore;
		/* Update record table */
		Records.Save();
	}catch(Exception e){Helper.Error("Game.UpdateRecord: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private Bubble GetBubble()
{
	Bubble result = null;
	
	try
	{
		if(PASSIVE_BUBBLES == null)
			PASSIVE_BUBBLES = new Vector<Bubble>(1, 1);
			
		// Returns the first non-null passive bubble, or builds a new one when none is left.
		int size	= PASSIVE_BUBBLES.size();
		for(int a = 0; a < size; a++)
		{
			result	= PASSIVE_BUBBLES.get(a);
			if(result != null)
				break;
		}
		
		if(result == null)
			result	= new Bubble(this);
		
	}catch(Exception e){Helper.Error("Game.GetBubble: " + e.toString()); e.printStackTrace();}
	
	return result;
}
/*--------------------------------------------*/

/* Game option drawers */
private void StopGameAndExit()
{
	try
	{
		// Marks the exiting state before asking the launcher to close.
		GameState	= -99;
		Parent.Exit();
	}catch(Exception e){Helper.Error("Game.StopGameAndExit: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private void NewGame()
{
	try
	{
		Sound.PlayBubbles();
		
		BubblesCount	= 0;
		Helper.DeactivateAdView(Parent.adView, Parent.MainLayout);
		
		ChangeBackground();

		// ClearWorld must come before the AddBubble loop, since AddBubble only places into cells
		// marked -1.
		ClearWorld();
		GameState			= 1;
		PlayerScore			= 0;

		// nextInt(16/2) yields 0 to 7 and values under 5 are raised to 5, so a new game starts
		// with 5, 6 or 7 bubbles, e.g. a draw of 2 becomes 5.
		int bubbles_to_add	= Rnd.nextInt(MaxBubbles/2);
		if(bubbles_to_add < 5)
			bubbles_to_add	= 5;
		for(int a = 0; a < bubbles_to_add; a++)
			AddBubble();
	}catch(Exception e){Helper.Error("Game.NewGame: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private void ClearWorld()
{
	try
	{
		// Every known bubble is reset, then every cell is marked empty.
		for(int a = 0; a < BUBBLES.size(); a++)
		{
			Bubble B		= BUBBLES.get(a);
			B.Reset();
		}
		
		for(int x = 0; x < MapWidth; x++)
			for(int y = 0; y < MapHeight; y++)
				MAP[x][y] = -1;
	}catch(Exception e){Helper.Error("Game.ClearWorld: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private void ReturntoMainMenu()
{
	try
	{
		Sound.PlayBubbles();
		
		UpdateRecord();
		ChangeBackground();
		
		// Remembering the playing state is what later enables the Resume button and lets
		// ResumeGame restore it.
		PreviousGameState	= GameState;
		GameState			= 0;
		Helper.ActivateAdView(Parent.adView, Parent.MainLayout);
	}catch(Exception e){Helper.Error("Game.ReturntoMainMenu: " + e.toString()); e.printStackTrace();}
}
/*----------*/

private void ResumeGame()
{
	// No own try block: an exception here reaches the catch in onTouch.
	Sound.PlayBubbles();
	ChangeBackground();
	GameState	= PreviousGameState;
	Helper.DeactivateAdView(Parent.adView, Parent.MainLayout);
}
/*----------*/

private void ChangeBackground()
{
	try
	{
		if(UsedBackgrounds == null)
			UsedBackgrounds	= new Vector<Bitmap>(1, 1);
		
		// Picks a random background and shows it only if unused in the current cycle; otherwise
		// the current background stays for this call. With three backgrounds, once all three are
		// used the list is cleared and the cycle starts over.
		int i				= Rnd.nextInt(Backgrounds.size());
		Bitmap bg			= Backgrounds.get(i);

		if(UsedBackgrounds.size() == Backgrounds.size())
			UsedBackgrounds.clear();
		
		if(!UsedBackgrounds.contains(bg))
		{
			CurrentBackground	= bg;
			UsedBackgrounds.add(bg);
		}
	}catch(Exception e){Helper.Error("Game.ChangeBackground: " + e.toString()); e.printStackTrace();}
}
/*----------*/

}
