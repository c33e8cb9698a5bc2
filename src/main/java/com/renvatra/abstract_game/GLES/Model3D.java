package com.renvatra.abstract_game.GLES;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvatra.abstract_game.ActivityAbstract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A model read from an SQLite file shipped in the assets: table
 * mesh(model TEXT, part INTEGER, vertices BLOB, normals BLOB, texcoords BLOB), each blob an array
 * of little-endian floats. Each part is one mesh: a piece of the model or one animation frame.
 */
public class Model3D {

    /**
     * True once at least one mesh was read.
     */
    public boolean isLoaded;
    public List<Mesh> meshs = new ArrayList<>();

    private final float[] color;

    /**
     * Vertex coordinates are multiplied by scale * WORLD_SCALE as they are read. The last two
     * values are kept for the callers' signature; nothing uses them.
     */
    public Model3D(String dbFile, String modelName, float scale, float[] color, Object extra, int extraMode) {
        this.color = color;
        Context context = ActivityAbstract.getActivity();
        try {
            copyFromAssets(context, dbFile);
        } catch (IOException e) {
            Log.e("Model3D", "can't copy " + dbFile, e);
            return;
        }
        DBManager dbManager = new DBManager(context, dbFile);
        SQLiteDatabase db = dbManager.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT vertices, normals, texcoords FROM mesh WHERE model = ? ORDER BY part",
                new String[]{modelName});
        try {
            while (cursor.moveToNext()) {
                Mesh mesh = new Mesh();
                float[] vertices = toFloats(cursor.getBlob(0));
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] *= scale * GLES_Programs.WORLD_SCALE;
                }
                mesh.mVertexCoords = Mesh.toBuffer(vertices);
                mesh.mNormals = Mesh.toBuffer(toFloats(cursor.getBlob(1)));
                mesh.mTextureCoords = Mesh.toBuffer(toFloats(cursor.getBlob(2)));
                mesh.color = color;
                meshs.add(mesh);
            }
        } finally {
            cursor.close();
            dbManager.close();
        }
        isLoaded = !meshs.isEmpty();
        Log.d("Model3D", modelName + " meshes: " + meshs.size());
    }

    /**
     * The database is copied from the assets on first use.
     */
    private static void copyFromAssets(Context context, String dbFile) throws IOException {
        File file = context.getDatabasePath(dbFile);
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbFile);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static float[] toFloats(byte[] blob) {
        FloatBuffer buffer = ByteBuffer.wrap(blob).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        float[] floats = new float[buffer.remaining()];
        buffer.get(floats);
        return floats;
    }

    /**
     * Draws with the current program. A frame of 0 or more draws one mesh (frames wrap around),
     * -1 draws them all.
     */
    public void draw(float x, float y, float z, float turnX, float turnY, float turnZ,
                     float scaleX, float scaleY, float scaleZ, TexturesCash.Texture texture, int frame) {
        if (!isLoaded) return;
        if (frame >= 0) {
            drawMesh(meshs.get(frame % meshs.size()), x, y, z, turnX, turnY, turnZ, scaleX, scaleY, scaleZ, texture);
        } else {
            for (Mesh mesh : meshs) {
                drawMesh(mesh, x, y, z, turnX, turnY, turnZ, scaleX, scaleY, scaleZ, texture);
            }
        }
    }

    private void drawMesh(Mesh mesh, float x, float y, float z, float turnX, float turnY, float turnZ,
                          float scaleX, float scaleY, float scaleZ, TexturesCash.Texture texture) {
        mesh.texture = texture.getTexture();
        GLES_Programs.currentProgram.drawMesh(mesh, x, y, z, turnX, turnY, turnZ, scaleX, scaleY, scaleZ);
    }
}
