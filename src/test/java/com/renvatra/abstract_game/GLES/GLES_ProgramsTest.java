/*
 * Builds each shader program of GLES_Programs on a shadowed GLES20 that remembers the shader
 * sources, so every uniform and attribute lookup can be checked against the text of that program's
 * own shaders. ShaderSourceGLES20 stores each source by shader id and appends the sources to the
 * program when they are attached. It answers location lookups by searching that text, and names it
 * can't find go into a shared missing list that the first test expects to stay empty. The second
 * test runs TexturesCash with pictures really decoded under native graphics, to check which
 * Texture objects share a GL texture id.
 */
package com.renvatra.abstract_game.GLES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.opengl.GLES20;

import com.renvatra.abstract_game.ActivityAbstractTest;
import com.renvatra.abstract_game.R;
import com.renvatra.cinderella.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every program with its shaders, and the texture cache, on a GL that keeps the shaders' sources;
 * pictures are really decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLES_ProgramsTest.ShaderSourceGLES20.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLES_ProgramsTest {

    /**
     * A name a program looks up is found only where one of its shaders declares it.
     */
    @Implements(GLES20.class)
    public static class ShaderSourceGLES20 extends ShadowGLES20 {
        /**
         * Shader id to its source text; static because the shadow's methods are static.
         */
        static final Map<Integer, String> sources = new HashMap<>();
        /**
         * Program id to the concatenated sources of its attached shaders, in attach order.
         */
        static final Map<Integer, String> programs = new HashMap<>();
        /**
         * Filled across all programs built in one test; launch() clears it before each test.
         */
        static final List<String> missing = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.put(shader, source);
        }

        @Implementation
        protected static void glAttachShader(int program, int shader) {
            // merge starts the entry with the first shader's source and appends each later one.
            programs.merge(program, sources.get(shader), String::concat);
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            return find(program, "uniform", name);
        }

        @Implementation
        protected static int glGetAttribLocation(int program, String name) {
            return find(program, "attribute", name);
        }

        static int find(int program, String kind, String name) {
            // Matches a line that starts with the kind keyword and holds the name as a whole word
            // just before a semicolon, e.g. "uniform mat4 u_ModelMatrix;"; [^;]* keeps the match
            // inside one declaration.
            if (Pattern.compile("(?m)^\\s*" + kind + "\\s[^;]*\\b" + name + "\\s*;")
                    .matcher(programs.get(program)).find()) {
                // Every found name gets location 1, since the test only asks whether a name was
                // declared.
                return 1;
            }
            // Program's own comment allows shaders without u_ModelMatrix: they need no lighting.
            if (!name.equals("u_ModelMatrix")) {
                missing.add(program + ": " + kind + " " + name);
            }
            // -1 is what GL itself returns for a name a program doesn't have.
            return -1;
        }
    }

    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        controller = ActivityAbstractTest.launch();
        // missing is static, so entries from an earlier test must not carry over.
        ShaderSourceGLES20.missing.clear();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void everyProgramFindsItsNamesInItsShadersAndDraws() {
        // The assertion right after construction relies on the constructors doing their lookups,
        // so every name they ask for is already checked here.
        GLES_Programs.Program[] programs = {new GLES_Programs.ProgramWaterTextured(),
                new GLES_Programs.ProgramWaterTextured3Drop(), new GLES_Programs.ProgramNoTextured_AmbiLight(),
                new GLES_Programs.ProgramTextured_AmbiLight(), new GLES_Programs.ProgramTextured_AmbiLight(true),
                new GLES_Programs.ProgramPixels(), new GLES_Programs.ProgramTextured(),
                new GLES_Programs.ProgramTextured_AmbiLight_1SpotLight(),
                new GLES_Programs.ProgramTextured_AmbiLight_2SpotLight()};
        assertEquals(new ArrayList<String>(), ShaderSourceGLES20.missing);
        GameRendererASD.Square square = new GameRendererASD.Square();
        for (GLES_Programs.Program program : programs) {
            program.useProgram();
            // useProgram records the program as GLES_Programs.currentProgram.
            assertSame(program, GLES_Programs.currentProgram);
            // Both draw calls only have to run without throwing on the shadowed GL.
            program.drawMesh(square, 1, 2, 3, 0, 0, 90, 1, 1, 1);
            program.drawMeshInScreenPosition(square, 0.5f, 0.5f, 0, 1, 1, 1);
        }
    }

    @Test
    public void textureCacheLoadsOncePerFiltersAndAgainAfterClear() {
        TexturesCash cash = new TexturesCash();
        TexturesCash.Texture road = cash.new Texture(R.drawable.road1);
        // One texture is loaded per drawable and filter pair: the same Texture or a new one for
        // road1 with default filters gets the same id, other filters a new id, and after
        // clearUnused the old Texture loads again under a new id.
        int id = road.getTexture();
        assertEquals(id, road.getTexture());
        assertEquals(id, cash.new Texture(R.drawable.road1).getTexture());
        assertNotEquals(id, cash.new Texture(R.drawable.road1, GLES20.GL_LINEAR_MIPMAP_LINEAR,
                GLES20.GL_LINEAR).getTexture());
        cash.clearUnused();
        assertNotEquals(id, road.getTexture());
        // A resource that is no picture gives -1 and is not cached.
        TexturesCash.Texture shader = cash.new Texture(R.raw.vertex_shader_textured);
        assertEquals(-1, shader.getTexture());
        assertEquals(-1, shader.getTexture());
    }
}
