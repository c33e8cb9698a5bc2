/*
 * Plain holder of a position, turn angles, a size and a colour; each longer constructor chains to
 * a shorter one and adds its own fields. Colour defaults to MyColors.WHITE.
 */
package com.renvatra.abstract_game.gameplay;

import com.renvatra.abstract_game.GLES.MyColors;

public class Object3d {
	public float x;
	public float y;
	public float z;
	private float turnX = 0;
	private float turnY = 0;
	public float turnZ = 0;
	public float size = 1f;
	private float[] color = MyColors.WHITE;
	
	public Object3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * The six-argument constructor sets all three turns.
	 */
	public Object3d(float x, float y, float z, float turnZ) {
		this(x, y, z);
		this.turnZ = turnZ;
	}
	
	public Object3d(float x, float y, float z, float turnZ, float[] color) {
		this(x, y, z, turnZ);
		// The array reference itself is stored, so later changes to the caller's array show
		// through.
		this.color = color;
	}
	
	/**
	 * Chains through the four-argument form for turnZ, then sets turnY and turnX.
	 */
	public Object3d(float x, float y, float z, float turnX, float turnY, float turnZ) {
		this(x, y, z, turnZ);
		this.turnY = turnY;
		this.turnX = turnX;
	}
}
