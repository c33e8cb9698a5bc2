/*
 * Holds short-lived spark particles; each step moves every spark and drops the ones whose time has
 * run out.
 */
package com.renvatra.abstract_game.gameplay;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * искры
 */
public class Iskri {
	public CopyOnWriteArrayList<Iskra> allIskri = new CopyOnWriteArrayList<Iskri.Iskra>();
	
	public void addIskri(int count) {
	}

	public void step() {
		if (allIskri.isEmpty())	return;
		// After remove(i), i-- keeps the element that slid into slot i from being skipped; the
		// copy-on-write list lets other threads add sparks during the loop.
		for(int i = 0; i < allIskri.size(); i++) {
			Iskra iskra = allIskri.get(i);
			iskra.step();
			if (iskra.time <= 0) {
				allIskri.remove(i);
				i--;
			}
		}
	}
	
	public class Iskra extends Object3d{
		public int time = 100;
		/**
		 * Sideways speeds lie in -0.02..0.02 per step, upward speed in 0..0.05.
		 */
		public float speedX = (float) (Math.random() * 4 - 2) / 100; //из центра в стороны 
		public float speedY = (float) (Math.random() * 4 - 2) / 100;
		public float speedZ = (float) (Math.random() * 5) / 100;
		
		public Iskra(float x, float y, float z, float[] color) {
			super(x, y, z, 0, color);
		}
		
		public void step() {
			x += speedX;
			y += speedY;
			z += speedZ;
			// Acts as gravity: a start speed of 0.05 turns downward after about 17 steps, well
			// within the 100-step lifetime.
			speedZ -= 0.003;
			time--;
		}
	}

}
