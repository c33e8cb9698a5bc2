/*
 * Keeps one OpenGL texture id for each distinct pair of resource id and min/mag filters, loading
 * it lazily the first time getTexture is asked for it. Texture is an inner class, so every Texture
 * reads and writes the loadedTextures map of the TexturesCash that created it, and equal Textures
 * share one id. clearUnused deletes every loaded id and empties the map, so the next getTexture
 * loads again. GLES20 calls act on the GL context current on the calling thread.
 */
package com.renvatra.abstract_game.GLES;

import android.opengl.GLES20;
import android.util.Log;

import com.renvatra.abstract_game.ActivityAbstract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * work with textures
 */
public class TexturesCash {
	HashMap<Texture, Integer> loadedTextures = new HashMap<Texture, Integer>();

	ArrayList<Texture> allTextures = new ArrayList<TexturesCash.Texture>();

	public void clearUnused() {
		// remove() changes the map, so walk over a copy of the keys
		for(Texture texture:new ArrayList<Texture>(loadedTextures.keySet())){
			texture.remove();
		}
	}
	public class Texture{
		int resId;
		int minFilter;
		int magFilter;

		public Texture(int resId) {
			this(resId, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
		}
		
		@Override
		public int hashCode() {
			// Must agree with equals; for example resId 5 with GL_LINEAR (9729) for both filters
			// gives 5 + 9729000 + 972900000, and int overflow only wraps.
			return resId + 1000 * minFilter + 100000 * magFilter;
		}
		
		public Texture(int resId, int minFilter, int magFilter) {
			this.resId = resId;
			this.minFilter = minFilter;
			this.magFilter = magFilter;
		}

		@Override
		public boolean equals(Object o) {
			Texture nTexture = (Texture) o;
			return (nTexture.resId == this.resId && nTexture.minFilter == this.minFilter && nTexture.magFilter == this.magFilter);
		}

		public int getTexture() {
			// The first call loads and caches the texture; later calls just read the map.
			Integer texture = loadedTextures.get(this);
			if(texture == null){
				loadTexture();
				texture = loadedTextures.get(this);
			}
			// A failed load caches nothing and gives -1, as TextureHelper does.
			return texture == null ? -1 : texture;
		}
		
		private void loadTexture() {
			Log.d("Loading", "loading texture:"+resId);
			int texture = TextureHelper.loadTexture(ActivityAbstract.getActivity(), resId, minFilter, magFilter);
			if(texture != -1)
			loadedTextures.put(this, texture);
		}
		
		public void remove() {
			Integer texture = loadedTextures.get(this);
			if(texture == null)return;
			// Only positive ids are given to glDeleteTextures, but the map entry is dropped either
			// way.
			if(texture > 0) {
				int[] textures = new int[1];
				textures[0] = texture;
				GLES20.glDeleteTextures(1, textures, 0);
				texture = 0;
			}
			loadedTextures.remove(this);
		}
		
	}

}
