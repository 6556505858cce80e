/*
 * Base class holding the shared Game reference; each construction raises and logs a static
 * counter.
 */
package com.velvalix.bubbles.game.gameobjects;

import com.velvalix.Helper;
import com.velvalix.bubbles.game.Game;

public class GameObject
{
	public static int GameObjectsCount = 1;
	public Game game = null;
	
	
	public GameObject(Game Game)
	{
		game = Game;		
		GameObjectsCount++;
		Helper.Debug("Total GameObjects: " + GameObjectsCount);
	}	
}
