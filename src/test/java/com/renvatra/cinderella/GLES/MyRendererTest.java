/*
 * Drives MyRenderer by hand on a launched MainActivity: surface creation, a resize to 800x480,
 * then one frame. It checks that every road and hero model has loaded, that the loading overlay
 * has gone and that the menu is visible. It then reads the private static view and projection
 * matrices by reflection and projects the hero into clip space. The @After resets the static
 * isCreateComplite, so the next test starts with it false.
 */
package com.renvatra.cinderella.GLES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.ActivityAbstractTest;
import com.renvatra.abstract_game.GLES.GLES_Programs;
import com.renvatra.abstract_game.GLES.GameRendererASD;
import com.renvatra.abstract_game.GLES.Model3D;
import com.renvatra.cinderella.Level;
import com.renvatra.cinderella.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The render job as the GL thread drives it: the surface is created and sized, then a frame is
 * drawn, with MainActivity's level and menu in place.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRendererTest {

    ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        controller = ActivityAbstractTest.launch();
        // Runs the main-looper work posted during launch, so the overlay is in place before the
        // first assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        GameRendererASD.isCreateComplite = false;
    }

    /**
     * Treats any RelativeLayout directly under the main frame as the loading overlay.
     */
    static boolean overlayShown() {
        for (int i = 0; i < ActivityAbstract.getMainFrame().getChildCount(); i++) {
            if (ActivityAbstract.getMainFrame().getChildAt(i) instanceof RelativeLayout) return true;
        }
        return false;
    }

    /**
     * field.get(null) works only because the named field is static.
     */
    static float[] sharedMatrix(String name) throws Exception {
        Field field = GLES_Programs.Program.class.getDeclaredField(name);
        field.setAccessible(true);
        return (float[]) field.get(null);
    }

    @Test
    public void rendersFrameWithModelsCameraAndLoadingDone() throws Exception {
        assertTrue(overlayShown());

        MyRenderer renderer = new MyRenderer();
        // Null GL arguments are passed because no surface exists under Robolectric. The calls
        // follow the GL thread's order: created, changed, then draw.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
        // Runs whatever the frame posted to the main thread, before the overlay and menu are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        MyRenderer.RoadToDraw road = renderer.roadToDraw;
        for (Model3D model : new Model3D[]{road.roadSnow, road.bonusIce, road.bonusShoes, road.web,
                road.carriage, road.pumpkin, road.doma.get(0), road.doma.get(4), renderer.heroRender.girl}) {
            assertTrue(model.isLoaded);
        }
        assertTrue(renderer.heroRender.girl.meshs.size() > 1);
        assertTrue(GameRendererASD.isLoaded());
        assertFalse(overlayShown());
        assertEquals(View.VISIBLE, ActivityAbstract.menuAbstract.menuFrame.getVisibility());

        // The hero, through the shared view and projection matrices, lands inside the clip volume.
        Level level = (Level) ActivityAbstract.getLevel();
        float scale = GLES_Programs.WORLD_SCALE;
        float[] viewProjection = new float[16];
        Matrix.multiplyMM(viewProjection, 0, sharedMatrix("mProjectionMatrix"), 0, sharedMatrix("mViewMatrix"), 0);
        float[] clip = new float[4];
        // The hero's position is scaled by WORLD_SCALE into the matrices' units, with w = 1 so it
        // is treated as a point.
        Matrix.multiplyMV(clip, 0, viewProjection, 0, new float[]{level.hero.x * scale, level.hero.y * scale, level.hero.z * scale, 1}, 0);
        assertTrue(clip[3] > 0);
        // A point is inside the clip volume when each of x, y and z lies within ±w; for example,
        // (0.5, -0.2, 0.9, 2) passes.
        assertTrue(Math.abs(clip[0]) <= clip[3] && Math.abs(clip[1]) <= clip[3] && Math.abs(clip[2]) <= clip[3]);
    }

    @Test
    public void modelNameNotInItsFileStaysUnloaded() {
        // A file that lacks this name: the model must come back unloaded with no meshes rather
        // than throw.
        Model3D model = new Model3D("bonus.db", "no_such_model", 1, new float[]{1, 1, 1, 1}, null, -1);
        assertFalse(model.isLoaded);
        assertTrue(model.meshs.isEmpty());
    }
}
