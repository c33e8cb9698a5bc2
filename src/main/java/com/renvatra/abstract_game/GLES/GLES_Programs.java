package com.renvatra.abstract_game.GLES;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.R;

@SuppressWarnings("unused")
public class GLES_Programs {


    /**
     * Stored in world units; every lit program multiplies it by WORLD_SCALE when uploading.
     */
    public static float[] ambiLightPosition = {0.0f, 0.0f, 0.0f};

    /**
     * All four components, including the last, are multiplied by WORLD_SCALE at upload. With the
     * default scale, {-1000, -1000, -1000, 1} is sent as (-1000000, -1000000, -1000000, 1000).
     */
    public static float[] spotLight1 = {-1000, -1000, -1000,1};
    public static float[] spotLight0 = {-1000,-1000, -1000, 1};
    /**
     * Both spot lights share this one color, and it is uploaded without scaling.
     */
    public static float[] spotLightColor = {1.0F, 0.0f, 0.0f, 1.0f};



    /**
     * WORLD_SCALE is not final. Positions and lights multiply it in at upload time on each draw.
     * The water setters multiply it in when called, so their stored values keep the scale that was
     * current then.
     */
    public static float WORLD_SCALE = 1000.0f;

    public static final int POSITION_DATA_SIZE = 3;     //The number of coordinates per vertex in the array
    public static final int NORMAL_DATA_SIZE = 3;      //The coordinates of the normal
    public static final int TEXTURE_COORDINATES_DATA_SIZE = 2;  //The coordinates of the texture position
    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;


    /**
     * The program most recently activated by useProgram().
     */
    public static Program currentProgram;

    /**
     * Each subclass uploads its own uniforms and attributes first, then calls the base draw. The
     * base draw sets position, uploads the matrices and issues the draw call.
     */
    public static abstract class Program {
        int mProgramHandle;

        int mMVPMatrixHandle;
        int mPositionHandle;
        int mModelMatrixHandle;


        /**
         * View and projection are static and shared by every program, so setting them once covers
         * all programs. Model and MVP matrices belong to each instance.
         */
        static float[] mViewMatrix = new float[16];
        static float[] mProjectionMatrix = new float[16];
        float[] mMVPMatrix = new float[16];
        float[] mModelMatrix = new float[16];


        /**
         * Every step here is a GL call, so a program can only be constructed on a thread with a
         * current GL context.
         */
        public Program(String vertexShaderSource, String fragmentShaderSource) {
            int mVertexShaderHandle = ShaderHelperASD.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            int mFragmentShaderHandle = ShaderHelperASD.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            // Only a_Position is passed here; subclasses look up any other attributes by name
            // after linking.
            mProgramHandle = ShaderHelperASD.createAndLinkProgram(mVertexShaderHandle,
                    mFragmentShaderHandle, new String[]{"a_Position"});

            // The constructor leaves this program bound in GL but does not update currentProgram;
            // only useProgram() does that.
            GLES20.glUseProgram(mProgramHandle);
            // glGetError returns and clears one pending error flag. The logged value can therefore
            // come from any earlier GL call that nobody checked, including shader compile or link.
            Log.d("GLES", "glUseProgram.error:" + GLES20.glGetError());
            // A name missing from the shader, or optimised out of it, gives location -1. GL
            // ignores uniform uploads to -1, so a shader without u_ModelMatrix still draws.
            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
            mModelMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_ModelMatrix");
            mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");

            Log.d("GLES", "glGetAttribLocation.error:" + GLES20.glGetError());



        }





        /**
         * Any code that reads currentProgram relies on this assignment; binding the program
         * through GL directly does not update it.
         */
        public void useProgram() {
            GLES20.glUseProgram(mProgramHandle);
            //update current program
            currentProgram = this;
        }

        public void drawMesh(Mesh model) {
            // Subclasses set their uniforms and texture before calling this. A mesh with no vertex
            // buffer still updates that state but draws nothing.
            if (model.mVertexCoords == null) return;
            model.passVertexCoordinates(mPositionHandle);


            // Pass in the model matrix.
            GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0);

            // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
            // (which currently contains model * view).
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
            // (which now contains model * view * projection).
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            // MVP is rebuilt on every draw from the shared view and projection, so changes to
            // those matrices take effect on the next draw.
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
            // The vertex count is the buffer capacity divided by three floats per vertex, and
            // drawing always starts at vertex 0. For example, 18 floats give 6 vertices, which is
            // 2 triangles. Integer division drops a trailing partial vertex, so 20 floats still
            // give 6 vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, model.mVertexCoords.capacity() / POSITION_DATA_SIZE);


        }

        /**
         * Draw the mesh in screen position, without rotation.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                                             , float scaleX, float scaleY, float scaleZ) {
            // This calls the ten-argument overload through dynamic dispatch, so a subclass
            // override runs and sets its own texture and uniforms on this path too.
            drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, 0.0f, 0.0f, 0.0f);
        }

        /**
         * This path always overwrites the model matrix, so earlier move() or rotate() calls do not
         * affect it.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                                             , float scaleX, float scaleY, float scaleZ, float xRotDegry,
                                             float yRotDegry, float zRotDegry) {
            // Like the base drawMesh, a mesh without vertices draws nothing.
            if (mesh.mVertexCoords == null) return;

            // The reset is needed so that earlier draws with this program do not stay in the
            // matrix.
            resetModelMatrix();

            // Translate model
            Matrix.translateM(mModelMatrix, 0, translateX, translateY, translateZ);

            // Skips the rotation call when no axis is rotated. rotate() skips zero angles on its
            // own as well.
            if (xRotDegry != 0 || yRotDegry != 0 || zRotDegry != 0)
                rotate(xRotDegry, yRotDegry, zRotDegry);

            // Scale goes last so it does not stretch the translation set above.
            postScale(scaleX, scaleY, scaleZ);


            // glVertexAttribPointer with a Java buffer starts reading at the buffer's current
            // position, so it is rewound to the first vertex here.
            mesh.mVertexCoords.position(0);
            GLES20.glVertexAttribPointer(mPositionHandle, POSITION_DATA_SIZE,
                    GLES20.GL_FLOAT, false,
                    0, mesh.mVertexCoords);
            GLES20.glEnableVertexAttribArray(mPositionHandle);


            // The model matrix is used directly as the MVP matrix in screen position.
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mModelMatrix, 0);
            // Uses the same vertex count rule as the base drawMesh.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.mVertexCoords.capacity() / POSITION_DATA_SIZE);


        }

        /**
         * Every draw overload starts with this, so no transform carries over from one mesh to the
         * next.
         */
        public void resetModelMatrix() {
            Matrix.setIdentityM(mModelMatrix, 0);
        }

        /**
         * Draw the model moved to x, y, z (multiplied by WORLD_SCALE) and rotated.
         */
        public void drawMesh(Mesh model, float x, float y, float z, float angleX, float angleY, float angleZ) {
            // Reset, translate, then rotate. The mesh turns about its own origin and is then
            // placed at the scaled position.
            resetModelMatrix();
            move(x, y, z);
            rotate(angleX, angleY, angleZ);
            drawMesh(model);
        }

        /**
         * Draw the model moved to x, y, z (multiplied by WORLD_SCALE).
         */
        public void drawMesh(Mesh model, float x, float y, float z) {
            resetModelMatrix();
            move(x, y, z);
            drawMesh(model);
        }

        /**
         * Same order as the other overloads with scaling added last. For example, x = 0.1 places
         * the mesh 100 units along X at the default scale.
         */
        public void drawMesh(Mesh model, float x, float y, float z, float angleX, float angleY, float angleZ, float moodelScaleX, float moodelScaleY, float moodelScaleZ) {
            resetModelMatrix();
            move(x, y, z);
            rotate(angleX, angleY, angleZ);
            postScale(moodelScaleX, moodelScaleY, moodelScaleZ);
            drawMesh(model);
        }

        /**
         * For a moving object you must first reset the model matrix before calling this method.
         */
        public void move(float x, float y, float z) {
            // Offsets are in world units and multiplied by WORLD_SCALE. With the default 1000,
            // move(0.25, 0, -1) translates by (250, 0, -1000). translateM composes with whatever
            // the matrix already holds, so without a reset the calls accumulate across frames.
            Matrix.translateM(mModelMatrix, 0, x * WORLD_SCALE, y * WORLD_SCALE, z * WORLD_SCALE);
        }

        /**
         * For a moving object you must first reset the model matrix before calling this method.
         */
        public void rotate(float angleX, float angleY, float angleZ) {
            // Rotations are applied in Z, Y, X order, angles in degrees. rotateM post-multiplies,
            // so a vertex is turned about X first, then Y, then Z, before the earlier translation.
            // Reordering these three lines changes the final orientation. A zero angle skips its
            // axis.
            if (angleZ != 0) Matrix.rotateM(mModelMatrix, 0, angleZ, 0, 0, 1);//ROLL
            if (angleY != 0) Matrix.rotateM(mModelMatrix, 0, angleY, 0, 1, 0);//YAW
            if (angleX != 0) Matrix.rotateM(mModelMatrix, 0, angleX, 1, 0, 0);//PITCH
        }

        /**
         * Scaling is the last step, so it acts on the mesh in its own space before rotation and
         * translation, and the translation distance is not scaled. All three factors equal to 1
         * leave the matrix untouched.
         */
        public void postScale(float scaleX, float scaleY, float scaleZ) {
            if (scaleX != 1 || scaleY != 1 || scaleZ != 1)
                Matrix.scaleM(mModelMatrix, 0, scaleX, scaleY, scaleZ);
        }

    }

    /**
     * The wave and drop settings are static and shared by all instances; each draw uploads the
     * current values into this program's uniforms.
     */
    public static class ProgramWaterTextured extends Program {
        private int mFonWavesParams;
        private int mDrop_ParamsHandle;
        private int mDropHandle;
        private int mMeshColorHandle;
        private int mTextureUniformHandle;
        private int mTextureCoordinateHandle;


        public ProgramWaterTextured(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);

            mFonWavesParams = GLES20.glGetUniformLocation(mProgramHandle, "u_Fon_Params");
            mDrop_ParamsHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop_Params");
            mDropHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop");
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");


        }

        /**
         * These values are static, so they are shared by every instance of this class and are
         * picked up on the next draw. The wavelength is converted to scaled units here: 0.3
         * becomes 300 with the default scale.
         */
        public static void setFonWawes(float time, float fonWavesPower, float fonWaveLength) {
            ProgramWaterTextured.time = time;
            ProgramWaterTextured.fonWavesPower = fonWavesPower;
            // Changing WORLD_SCALE later does not rescale the stored wavelength.
            ProgramWaterTextured.fonWaveLength = fonWaveLength * WORLD_SCALE;
        }

        /**
         * Positions are multiplied by WORLD_SCALE once, at call time.
         */
        public static void setDrop0(float x, float y, float z, float power, float dist, float waveLength) {

            dropX0 = x * WORLD_SCALE;
            dropY0 = y * WORLD_SCALE;
            dropZ0 = z * WORLD_SCALE;


            dropPower = power;
            // Only the position and the distance are multiplied by WORLD_SCALE; power and
            // wavelength are stored unchanged.
            waveDist = dist * WORLD_SCALE;
            drop0WaveLength = waveLength;
        }

        public ProgramWaterTextured() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_water),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_water));
        }


        /**
         * These initial values are used as is, not multiplied by WORLD_SCALE, until a setter
         * replaces them.
         */
        private static float time;
        private static float fonWavesPower = 0.02f;
        private static float fonWaveLength = 0.3f;
        //
        private static float dropX0;
        private static float dropY0;
        private static float dropZ0;
        private static float dropPower = 0;
        private static float waveDist = 2.0f;
        private static float drop0WaveLength = 0.3f;

        @Override
        public void drawMesh(Mesh mesh) {

            // Packing expected by the shader: u_Fon_Params is (time, power, wavelength), u_Drop is
            // the drop position, u_Drop_Params is (distance, power, wavelength). Uniforms belong
            // to the bound program, so useProgram() must have been called on this instance.
            GLES20.glUniform3f(mFonWavesParams, time, fonWavesPower, fonWaveLength);
            GLES20.glUniform3f(mDropHandle, dropX0, dropY0, dropZ0);
            // Distance here is in scaled units, while the wavelength is not scaled.
            GLES20.glUniform3f(mDrop_ParamsHandle, waveDist, dropPower, drop0WaveLength);



            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Texture coordinates are set before the base draw so the attribute is ready when the
            // draw call runs.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            // This must come last, because the base method issues the draw call and every uniform
            // above has to be set before it.
            super.drawMesh(mesh);
        }


        /**
         * Draw the mesh in screen position with the water parameters.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {

            // Same uploads as drawMesh, because the screen-position path also reaches a draw call
            // through the base class.
            GLES20.glUniform3f(mFonWavesParams, time, fonWavesPower, fonWaveLength);
            GLES20.glUniform3f(mDropHandle, dropX0, dropY0, dropZ0);
            GLES20.glUniform3f(mDrop_ParamsHandle, waveDist, dropPower, drop0WaveLength);


            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);

        }


    }


    /**
     * Three drops, each set independently through the static setters.
     */
    public static class ProgramWaterTextured3Drop extends Program {
        /**
         * The -1 starting values match GL's "not found" location, and the constructor overwrites
         * them.
         */
        private int mFonWavesParams = -1;
        private int mDrop_ParamsHandle = -1;
        private int mDrop0Handle = -1;
        private int mDrop1Handle = -1;
        private int mDrop2Handle = -1;
        private int mMeshColorHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mTextureCoordinateHandle = -1;


        public ProgramWaterTextured3Drop(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            mFonWavesParams = GLES20.glGetUniformLocation(mProgramHandle, "u_Fon_Params");
            mDrop_ParamsHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop_Params");
            mDrop0Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop0");
            mDrop1Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop1");
            mDrop2Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_Drop2");
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

        }


        /**
         * Same rules as in the single-drop program: static, shared, and scaled when set.
         */
        public static void setFonWawes(float time, float fonWavesPower, float fonWaveLength) {
            ProgramWaterTextured3Drop.fonTime = time;
            ProgramWaterTextured3Drop.fonWavesPower = fonWavesPower;
            ProgramWaterTextured3Drop.fonWaveLength = fonWaveLength * WORLD_SCALE;
        }

        /**
         * drop0Dist is the wave distance
         */
        public static void setDropParams(float drop0Dist, float drop0WaveLength, float dropsTime) {
            // Distance and wavelength are multiplied by WORLD_SCALE; the time is stored unchanged.
            // For example, setDropParams(2, 0.3, t) stores 2000 and 300.
            ProgramWaterTextured3Drop.dropDist = drop0Dist * WORLD_SCALE;
            ProgramWaterTextured3Drop.dropWaveLength = drop0WaveLength * WORLD_SCALE;
            ProgramWaterTextured3Drop.dropTime = dropsTime;
        }

        /**
         * The drop position is scaled and the power is not. Each of the three drops is kept in its
         * own static fields.
         */
        public static void setDrop0(float x, float y, float power) {
            dropX0 = x * WORLD_SCALE;
            dropY0 = y * WORLD_SCALE;
            dropPower0 = power;
        }

        public static void setDrop1(float x, float y, float power) {
            dropX1 = x * WORLD_SCALE;
            dropY1 = y * WORLD_SCALE;
            dropPower1 = power;
        }

        public static void setDrop2(float x, float y, float power) {
            dropX2 = x * WORLD_SCALE;
            dropY2 = y * WORLD_SCALE;
            dropPower2 = power;
        }


        /**
         * Same vertex shader as the single-drop water program; only the fragment shader differs.
         */
        public ProgramWaterTextured3Drop() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_water),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_water_3drop));
        }


        /**
         * These initial values are not scaled until a setter replaces them.
         */
        private static float fonTime;
        private static float fonWavesPower = 0.02f;
        private static float fonWaveLength = 0.3f;
        //
        private static float dropX0;
        private static float dropY0;
        private static float dropPower0 = 0;
        //
        private static float dropX1;
        private static float dropY1;
        private static float dropPower1 = 0;
        //
        private static float dropX2;
        private static float dropY2;
        private static float dropPower2 = 0;

        //
        private static float dropDist = 2.0f;
        private static float dropWaveLength = 0.3f;
        private static float dropTime;


        @Override
        public void drawMesh(Mesh mesh) {

            // All five uniforms are sent on every draw, so changes made through the setters apply
            // on the next frame.
            GLES20.glUniform3f(mFonWavesParams, fonTime, fonWavesPower, fonWaveLength);
            // The order differs from the single-drop program: here u_Drop_Params is (distance,
            // wavelength, time).
            GLES20.glUniform3f(mDrop_ParamsHandle, dropDist, dropWaveLength, dropTime);
            // Each drop is packed as (x, y, power), with no z component.
            GLES20.glUniform3f(mDrop0Handle, dropX0, dropY0, dropPower0);
            GLES20.glUniform3f(mDrop1Handle, dropX1, dropY1, dropPower1);
            GLES20.glUniform3f(mDrop2Handle, dropX2, dropY2, dropPower2);

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            // Calls the base draw last, after all water uniforms, the texture and the color are
            // set.
            super.drawMesh(mesh);
        }


        /**
         * Draw the mesh in screen position with the water parameters.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {

            GLES20.glUniform3f(mFonWavesParams, fonTime, fonWavesPower, fonWaveLength);
            GLES20.glUniform3f(mDrop_ParamsHandle, dropDist, dropWaveLength, dropTime);
            GLES20.glUniform3f(mDrop0Handle, dropX0, dropY0, dropPower0);
            GLES20.glUniform3f(mDrop1Handle, dropX1, dropY1, dropPower1);
            GLES20.glUniform3f(mDrop2Handle, dropX2, dropY2, dropPower2);


            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);

        }


    }


    /**
     * The ambient light and the mesh color are set per draw; normals come from the mesh.
     */
    public static class ProgramNoTextured_AmbiLight extends Program {
        private int mAmbiLightHandle;
        private int mNormalHandle;
        private int mMeshColorHandle;


        public ProgramNoTextured_AmbiLight() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_no_textures_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_no_textures_amblight));
        }

        public ProgramNoTextured_AmbiLight(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            mAmbiLightHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_AmbientLightPosition");
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");
            mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");

        }

        public void useProgram() {
            super.useProgram();
        }

        /**
         * Normals and uniforms must be set before calling the base draw, which issues the draw
         * call.
         */
        public void drawMesh(Mesh mesh) {
            mesh.passNormals(mNormalHandle);
            //Pass in the color information
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);
            // The ambient light is scaled on every draw, so changes to ambiLightPosition or
            // WORLD_SCALE show up immediately.
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            super.drawMesh(mesh);
        }

        /**
         * Draw the mesh in screen position with the ambient light.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {
            mesh.passNormals(mNormalHandle);
            //Pass in the color information
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);
        }
    }

    /**
     * Texture unit 0 is used for the sampler; lighting comes from the shared ambiLightPosition.
     */
    public static class ProgramTextured_AmbiLight extends Program {

        private int mAmbiLightHandle;
        private int mNormalHandle;

        private int mMeshColorHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mTextureCoordinateHandle = -1;


        public ProgramTextured_AmbiLight(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            //access these attributes from OUT of glsl

            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

            mAmbiLightHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_AmbientLightPosition");
            mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");

        }


        public ProgramTextured_AmbiLight() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_amblight));
        }

        /**
         * The boolean selects only the fragment shader; the vertex shader is the same either way.
         */
        public ProgramTextured_AmbiLight(boolean highp) {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_amblight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), highp ? R.raw.fragment_shader_textured_amblight_highp : R.raw.fragment_shader_textured_amblight));
        }

        /**
         * Tell openGL to we want to use this program, need to call
         * before anything
         */
        public void useProgram() {
            super.useProgram();
        }

        public void drawMesh(Mesh mesh) {
            // A mesh without a color is skipped entirely: no texture bind, no attribute setup and
            // no draw call.
            if (mesh.color == null) return;

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            // The base draw is called last; the early return above keeps colorless meshes from
            // reaching it.
            super.drawMesh(mesh);
        }

        /**
         * Draw the mesh in screen position.
         * tranlateX,Y,Z and scaleX,Y,Z is where on the screen the mesh is drawn
         * xRotDegry,yRotDegry,zRotDegry can place on the screen rotated
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                , float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {
            // As in drawMesh, a mesh without a color is skipped.
            if (mesh.color == null) return;
            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);
        }

    }

    /**
     * Only the color is an extra uniform; the shader receives no texture or normals.
     */
    public static class ProgramPixels extends Program {

        private int mMeshColorHandle = -1;

        public ProgramPixels(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");
        }

        public ProgramPixels() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_points),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_points));
        }


        /**
         * This does not call the base draw, so that one point is drawn per vertex instead of
         * triangles. The matrix steps are repeated here for that reason.
         */
        public void drawMesh(Mesh mesh) {
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);
            mesh.passVertexCoordinates(mPositionHandle);
            GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // The count is one point per three floats. For example, 12 floats draw 4 points.
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mesh.mVertexCoords.capacity() / POSITION_DATA_SIZE);
        }


    }

    public static class ProgramTextured extends Program {
        private int mMeshColorHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mTextureCoordinateHandle = -1;


        public ProgramTextured(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            //access these attributes from OUT of glsl

            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

        }

        public ProgramTextured() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured));
        }

        @Override
        public void useProgram() {
            super.useProgram();
        }

        @Override
        public void drawMesh(Mesh mesh) {

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            super.drawMesh(mesh);
        }


        /**
         * Draw the textured mesh in screen position.
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                , float scaleX, float scaleY, float scaleZ, float xRotDegry, float yRotDegry, float zRotDegry) {

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            mesh.passTextureCoordinates(mTextureCoordinateHandle);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);
        }


    }


    /**
     * Uses the shared spotLight0 and spotLightColor, both uploaded on every draw.
     */
    public static class ProgramTextured_AmbiLight_1SpotLight extends Program {

        private int mAmbiLightHandle;
        private int mNormalHandle;
        private int mSpotLight0Handle=-1;
        private int mLightColorHandle=-1;
        private int mMeshColorHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mTextureCoordinateHandle = -1;


        public ProgramTextured_AmbiLight_1SpotLight(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            //access these attributes from OUT of glsl
            mSpotLight0Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLight0");
            mLightColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLightColor");

            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

            mAmbiLightHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_AmbientLightPosition");
            mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");

        }


        public ProgramTextured_AmbiLight_1SpotLight() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_amblight_1spotlight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_amblight_1spotlight));
        }



        public void drawMesh(Mesh mesh) {

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            // The fourth component is scaled like the position, so a stored 1 is sent as
            // WORLD_SCALE.
            GLES20.glUniform4f(mSpotLight0Handle, spotLight0[0] * WORLD_SCALE
                    , spotLight0[1] * WORLD_SCALE
                    , spotLight0[2] * WORLD_SCALE
                    , spotLight0[3] * WORLD_SCALE);
            // The color is not multiplied by WORLD_SCALE, unlike the light positions.
            GLES20.glUniform4f(mLightColorHandle, spotLightColor[0], spotLightColor[1],
                    spotLightColor[2], spotLightColor[3]);


            super.drawMesh(mesh);
        }

        /**
         * Draw the mesh in screen position.
         * tranlateX,Y,Z and scaleX,Y,Z is where on the screen the mesh is drawn
         * xRotDegry,yRotDegry,zRotDegry can place on the screen rotated
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                , float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {


            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            GLES20.glUniform4f(mSpotLight0Handle, spotLight0[0] * WORLD_SCALE
                    , spotLight0[1] * WORLD_SCALE
                    , spotLight0[2] * WORLD_SCALE
                    , spotLight0[3] * WORLD_SCALE);

            GLES20.glUniform4f(mLightColorHandle, spotLightColor[0], spotLightColor[1],
                    spotLightColor[2], spotLightColor[3]);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);
        }

    }

    /**
     * Reads both spotLight0 and spotLight1, and uses one shared color for the two lights.
     */
    public static class ProgramTextured_AmbiLight_2SpotLight extends Program {

        private int mAmbiLightHandle;
        private int mNormalHandle;
        private int mSpotLight0Handle=-1;
        private int mLightColorHandle=-1;
        private int mMeshColorHandle = -1;
        private int mTextureUniformHandle = -1;
        private int mTextureCoordinateHandle = -1;
        private int mSpotLight1Handle=-1;


        public ProgramTextured_AmbiLight_2SpotLight(String vertexShaderSource, String fragmentShaderSource) {
            super(vertexShaderSource, fragmentShaderSource);
            //access these attributes from OUT of glsl
            mSpotLight1Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLight1");
            mSpotLight0Handle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLight0");
            mLightColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_SpotLightColor");

            mMeshColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MeshColor");

            mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
            mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");

            mAmbiLightHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_AmbientLightPosition");
            mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");

        }


        public ProgramTextured_AmbiLight_2SpotLight() {
            this(RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.vertex_shader_textured_amblight_2spotlight),
                    RawResourceReaderASD.readTextFileFromRawResource(ActivityAbstract.getActivity(), R.raw.fragment_shader_textured_amblight_2spotlight));
        }


        public void drawMesh(Mesh mesh) {

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            GLES20.glUniform4f(mSpotLight0Handle, spotLight0[0] * WORLD_SCALE
                    , spotLight0[1] * WORLD_SCALE
                    , spotLight0[2] * WORLD_SCALE
                    , spotLight0[3] * WORLD_SCALE);
            GLES20.glUniform4f(mLightColorHandle, spotLightColor[0], spotLightColor[1],
                    spotLightColor[2], spotLightColor[3]);

            // Only this program uploads the second spot light; it uses the same color as the
            // first.
            GLES20.glUniform4f(mSpotLight1Handle, spotLight1[0] * WORLD_SCALE
                    , spotLight1[1] * WORLD_SCALE
                    , spotLight1[2] * WORLD_SCALE
                    , spotLight1[3] * WORLD_SCALE);

            // The base draw runs last so that both spot lights and the color are uploaded before
            // the draw call.
            super.drawMesh(mesh);
        }

        /**
         * Draw the mesh in screen position.
         * tranlateX,Y,Z and scaleX,Y,Z is where on the screen the mesh is drawn
         * xRotDegry,yRotDegry,zRotDegry can place on the screen rotated
         */
        public void drawMeshInScreenPosition(Mesh mesh, float translateX, float translateY, float translateZ
                , float scaleX, float scaleY, float scaleZ
                , float xRotDegry, float yRotDegry, float zRotDegry) {


            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bind the texture to this unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mesh.texture);
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i(mTextureUniformHandle, 0);

            // Pass in the texture coordinates.
            mesh.passTextureCoordinates(mTextureCoordinateHandle);
            mesh.passNormals(mNormalHandle);
            GLES20.glUniform3f(mAmbiLightHandle, ambiLightPosition[0] * WORLD_SCALE
                    , ambiLightPosition[1] * WORLD_SCALE
                    , ambiLightPosition[2] * WORLD_SCALE);

            // Set the uniform color
            GLES20.glUniform4f(mMeshColorHandle, mesh.color[0], mesh.color[1],
                    mesh.color[2], mesh.color[3]);

            GLES20.glUniform4f(mSpotLight0Handle, spotLight0[0] * WORLD_SCALE
                    , spotLight0[1] * WORLD_SCALE
                    , spotLight0[2] * WORLD_SCALE
                    , spotLight0[3] * WORLD_SCALE);

            GLES20.glUniform4f(mLightColorHandle, spotLightColor[0], spotLightColor[1],
                    spotLightColor[2], spotLightColor[3]);

            GLES20.glUniform4f(mSpotLight1Handle, spotLight1[0]  * WORLD_SCALE
                    , spotLight1[1] * WORLD_SCALE
                    , spotLight1[2] * WORLD_SCALE
                    , spotLight1[3] * WORLD_SCALE);

            super.drawMeshInScreenPosition(mesh, translateX, translateY, translateZ
                    , scaleX, scaleY, scaleZ, xRotDegry, yRotDegry, zRotDegry);
        }

    }


}
