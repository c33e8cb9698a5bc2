/*
 * Base for a ball with a position, turn angles and size; position and turns are volatile so writes
 * from one thread are seen by others. step does nothing unless a subclass overrides it.
 */
package com.renvatra.abstract_game.gameplay;

public abstract class BallASD {
	public volatile float x = 0;
	public volatile float y = 0;
	public volatile float z = 0;
	public volatile float turnX = 0;
	public volatile float turnY = 0;
	public volatile float turnZ = 0;
	public float size = 1;
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public float getZ() {
		return z;
	}
	public void step() {
		
	}

}
