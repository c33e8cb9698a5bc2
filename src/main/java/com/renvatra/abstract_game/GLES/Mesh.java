package com.renvatra.abstract_game.GLES;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex, normal and texture coordinate buffers of one drawable piece, with its texture and
 * color. The programs in GLES_Programs draw it as triangles, three floats per vertex.
 */
public class Mesh {
    public FloatBuffer mVertexCoords;
    public FloatBuffer mNormals;
    public FloatBuffer mTextureCoords;

    public int texture;
    public float[] color;

    public void setTexture(int texture) {
        this.texture = texture;
    }

    /**
     * A direct buffer in the native byte order, as glVertexAttribPointer needs.
     */
    static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * GLES_Programs.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void passVertexCoordinates(int handle) {
        passBuffer(mVertexCoords, handle, GLES_Programs.POSITION_DATA_SIZE);
    }

    public void passTextureCoordinates(int handle) {
        passBuffer(mTextureCoords, handle, GLES_Programs.TEXTURE_COORDINATES_DATA_SIZE);
    }

    public void passNormals(int handle) {
        passBuffer(mNormals, handle, GLES_Programs.NORMAL_DATA_SIZE);
    }

    /**
     * A mesh without this buffer passes nothing.
     */
    private static void passBuffer(FloatBuffer buffer, int handle, int size) {
        if (buffer == null) return;
        buffer.position(0);
        GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(handle);
    }
}
