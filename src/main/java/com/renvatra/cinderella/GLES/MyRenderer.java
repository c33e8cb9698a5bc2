/*
 * Draws each frame of the runner level in OpenGL ES 2.0: the road rows around the camera, bonuses,
 * houses, the end-of-road carriage, spider webs, the heroine and an on-screen clock. Nested helper
 * classes own the models and textures, and they are built in onSurfaceCreated once a GL context
 * exists. drawGame moves the eased camera and light first, then draws opaque rows near to far,
 * transparent webs far to near, the heroine, and finally the clock overlay. While the level runs,
 * RenderSpeedControl measures frame times and nudges the shared qualityKoeff up or down.
 */
package com.renvatra.cinderella.GLES;

import android.opengl.GLES20;

import com.renvatra.abstract_game.ActivityAbstract;
import com.renvatra.abstract_game.GLES.GLES_Programs;
import com.renvatra.abstract_game.GLES.GameRendererASD;
import com.renvatra.abstract_game.GLES.Model3D;
import com.renvatra.abstract_game.GLES.TextureHelper;
import com.renvatra.abstract_game.GLES.TexturesCash;
import com.renvatra.cinderella.Level;
import com.renvatra.cinderella.R;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer extends GameRendererASD {

    /**
     * Конструктор
     */
    public MyRenderer() {
        super();
        // The world scale is also copied into the static GLES_Programs.WORLD_SCALE, so every
        // program shares it. The zoom and near plane are then multiplied by 20 from the base
        // values.
        this.gameScale = 0.0005f;
        GLES_Programs.WORLD_SCALE = this.gameScale;
        renderSpeedControl = new RenderSpeedControl();
        this.zoom *= 20;
        this.near *= 20;
        this.far = 400;
    }

    /* NON STATIC MEMBERSE - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -*/
    RoadToDraw roadToDraw;
    HeroRender heroRender;
    Clock clock;
    RenderSpeedControl renderSpeedControl;

    /* На сколько клеток видим вперёд */
    int drawSperedyVidno = 17;
    /* На сколько клеток видим за спиной (должно быть отрицательным значением) */
    int drawZaSpinoy = -3;

    /* Цвет героя */
    float colorR = 1.9f;
    float colorG = 1.9f;
    float colorB = 1.9f;

    float[] heroColor = {colorR, colorG, colorB, 1.2f};

    /* Цвет обычных предметов */
    float[] color = {1.2f, 1.2f, 1.2f, 1.2f};

    /* Цвет повышенной яркости */
    float[] colorBright = {1.5f, 1.5f, 1.5f, 1.5f};

    /* Цвет сверхповышенной яркости */
    float[] colorSuperBright = {2, 2, 2, 1};

    private GLES_Programs.ProgramTextured_AmbiLight programTextured_AmbiLight;

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // The program object is created before super.onSurfaceCreated runs, and it is made current
        // only after all models are loaded.
        programTextured_AmbiLight = new GLES_Programs.ProgramTextured_AmbiLight();
        super.onSurfaceCreated(unused,config);
        /* Загружаем ВсеТекстуры*/
        roadToDraw = new RoadToDraw();
        heroRender = new HeroRender();
        clock = new Clock();
        isCreateComplite = true;
        isLoaded();
        programTextured_AmbiLight.useProgram();
    }


    /**
     * РисОвка игры
     */
    @Override
    public void drawGame() {

        Level level = (Level) ActivityAbstract.getLevel();
        float heroX = level.hero.x;

        // The ambient light sits at a fixed y and z. Its x is set each frame by setLight to follow
        // the heroine.
        GLES_Programs.ambiLightPosition[1] = -2;
        GLES_Programs.ambiLightPosition[2] = 10;

        // The camera must be updated first, because both draw loops below use the fresh lookTo[0]
        // to pick their row window.
        setEye(heroX, level);
        setLight(heroX);

        // - - - - - - - - - - - - - - РАБОЧАЯ ЗОНА - - - - - - - - - - - - - - - - - - - - - - - - - -

        // Рисуем некристальные модельки
        for (int y = (int) (drawZaSpinoy + lookTo[0]); y <= drawSperedyVidno + lookTo[0]; y++) {
            roadToDraw.drawNoTransparent(level, y);
            // The carriage stands on row road.size + 1, just past the last road row. It is only
            // drawn when that row falls inside the visible window.
            if (y == level.road.size+1) {
                if (level.isGameOver && !level.isWin) { // Если проиграли, карета превращается в тыкву
                    // On defeat the pumpkin grows from 0.01 by 10% each frame, and the carriage
                    // shrinks by the same amount. Starting at 0.01, the pumpkin needs about 49
                    // frames to reach full size 1.
                    if (sizeModelDefeat == 0) {
                        sizeModelDefeat = 0.01f;
                    } else if (sizeModelDefeat >= 1) {
                        sizeModelDefeat = 1;
                    } else {
                        sizeModelDefeat = Math.min(1, sizeModelDefeat + sizeModelDefeat * 0.1f);
                    }
                    roadToDraw.carriage.draw(level.road.size+1, 1, 0, 0, 0, 0,
                            1 - sizeModelDefeat, 1 - sizeModelDefeat, 1 - sizeModelDefeat,
                            roadToDraw.carTexture, -1);
                    roadToDraw.pumpkin.draw(level.road.size+1, 1, 0, 0, 0, 0,
                            sizeModelDefeat, sizeModelDefeat, sizeModelDefeat,
                            roadToDraw.pumpTexture, -1);
                } else {
                    roadToDraw.carriage.draw(level.road.size+1, 1, 0, 0, 0, 0,
                            1, 1, 1,
                            roadToDraw.carTexture, -1);
                }
            }

            // Row 0 is in view near the level start, so this resets the transformation for the
            // next attempt.
            if (y == 0) {
                sizeModelDefeat = 0;
            }
        }

        // Рисуем кристальные модельки
        for (int y = (int) (drawSperedyVidno + lookTo[0]); y >= (int) (drawZaSpinoy + lookTo[0]); y--) {
            roadToDraw.drawTransparent(level, y);
        }

        // Рисуем героя
        heroRender.draw(heroX, level);

        // Frame-rate sampling runs only while the level is running. Menu or pause frames do not
        // affect the quality factor.
        if (level.isStarted()) {
            renderSpeedControl.check();
        }

        clock.draw(level);

    }

    /**
     * This is the pumpkin's scale during the defeat animation, from 0 to 1; the carriage is drawn
     * at 1 minus this value.
     */
    float sizeModelDefeat = 0;

    private void setLight(float x) {
        GLES_Programs.ambiLightPosition[0] = x;
    }

    public float cameraZoom = 0.5f;

    /**
     * Устанавливает позицию камеры и куда смотрим
     */
    public void setEye(float heroX, Level level) {
        float heroCurrentX = heroX; // Текущий икс
        if (level.isGameOver && !level.isWin) { // Если проиграли
            heroCurrentX = level.road.size - 1; // Центруем на конец дороги
        }
        // The camera eases toward its target by 10% of the remaining gap each frame. Starting at 0
        // with the target at 10, it moves to 1, then 1.9, then 2.71.
        currentCameraX = currentCameraX + 0.1f * (heroCurrentX - currentCameraX);

        // Смотрим туда                             Смотрим не дальше конца дороги
        lookTo[0] = Math.min(currentCameraX, level.road.size) + 1;
        lookTo[1] = 1;

        // Откуда                               высота
        eyePosition[0] = lookTo[0] - 3;
        // The eye is 3 rows behind the look point, 0.4 below it on y (0.6), and 3 above it on z
        // (4). lookTo[2] must be set before eyePosition[2] is computed from it.
        eyePosition[1] = lookTo[1] - 0.4f;

        lookTo[2] = 1;

        eyePosition[2] = lookTo[2] + 3;


        // The base class applies eyePosition and lookTo to the view.
        super.setEye();
    }

    /**
     * This is the smoothed camera row. It starts at 0 and keeps its value across frames, which is
     * what makes the easing in setEye work.
     */
    float currentCameraX;

    /*
     *  Геометрические фигуры нате
     */

    class Image2d {

        /**
         * This is a textured screen-space quad. Its texture is loaded right away, so an Image2d
         * can only be built while a GL context is current.
         */
        public Image2d(float x, float y, float sizeX, float sizeY, int usedDrawableId) {
            this.x = x;
            this.y = y;

            // Screen sizes are converted to world units. With gameScale 0.0005, a size of 0.2
            // becomes 0.2 * 2 / 0.0005 = 800.
            this.sizeX = sizeX * 2 / gameScale;
            this.sizeY = sizeY * 2 / gameScale;

            texture = TextureHelper.loadTexture(ActivityAbstract.getActivity(), usedDrawableId);

            square = new Square();
            square.setTexture(texture);
        }


        void draw() {
            // A negative size product means the quad is mirrored, which flips its winding. Face
            // culling is switched off for that draw so the quad is not discarded, and then
            // switched back on.
            if (sizeX*sizeY < 0) {
                GLES20.glDisable(GLES20.GL_CULL_FACE);
            }
            GLES_Programs.currentProgram.drawMeshInScreenPosition(square, x, y, z, sizeX, sizeY, 1);
            if (sizeX*sizeY < 0) {
                GLES20.glEnable(GLES20.GL_CULL_FACE);
            }
        }


        void draw(float turnAroundZ) {
            if (sizeX*sizeY < 0) {
                GLES20.glDisable(GLES20.GL_CULL_FACE);
            }
            // This is the same as draw(), but it also turns the quad around its Z axis by
            // turnAroundZ.
            GLES_Programs.currentProgram.drawMeshInScreenPosition(square, x, y, z,
                    sizeX, sizeY, 1,
                    0, 0, turnAroundZ);
            if (sizeX*sizeY < 0) {
                GLES20.glEnable(GLES20.GL_CULL_FACE);
            }
        }


        /**
         * Надо бы понимать относительно Z чтобы было нормально
         */
        public void setZ(float z) {
            this.z = z;
        }

        float x;
        float y;
        float z;
        float sizeX;
        float sizeY;

        int texture;
        Square square;

    }

    /**
     * Рисуем часы
     */
    class Clock {
        Image2d dial;
        Image2d arrowH;
        Image2d ice;

        public Clock() {
            // The three images share one screen position. The arrow and the ice get small negative
            // z offsets so they layer over the dial.
            dial = new Image2d(0.78f, 0.83f, 0.2f, 0.15f, R.drawable.clock);
            dial.square.color = new float[]{1,1,1,1};

            arrowH = new Image2d(0.78f, 0.83f, 0.01f, 0.15f, R.drawable.hour_arrow);
            arrowH.setZ(-0.01f);

            ice = new Image2d(0.78f, 0.83f, 0.2f, 0.15f, R.drawable.button_0_decor);
            ice.setZ(-0.02f);
            ice.square.color = new float[]{1,1,1,0.8f};
        }

        void draw(Level level) {

            // Освещение
            if (level.timeLeft < 6) {
                // The color array assigned in the constructor is changed in place every frame.
                dial.square.color[0] = 1.2f + (6 - level.timeLeft) * 0.4f;
                dial.square.color[1] = (level.timeLeft / 6.0f) * 1.2f;
                dial.square.color[2] = (level.timeLeft / 6.0f) * 1.2f;
                dial.square.color[3] = 1;
            } else {
                dial.square.color[0] = 1.2f;
                dial.square.color[1] = 1.2f;
                dial.square.color[2] = 1.2f;
                dial.square.color[3] = 1;
            }
            dial.draw();

            // Стрелка
            arrowH.draw(level.timeLeft * 6);

            // Ледышка
            if (level.freezeTime) {
                ice.draw();
            }
        }
    }

    /**
     * Рисовка дорог и прочей срани.
     */
    class RoadToDraw {

        public RoadToDraw() {
             /* Дороги, домики и всё что стоит на полу. */
            roadSnow = new Model3D("road.db", "road",1, color, null, -1);

            /* Трава, вариант 1 */
            grass1 = texturesCash.new Texture(R.drawable.road1, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            /* Трава, вариант 2 */
            grass2 = texturesCash.new Texture(R.drawable.road2, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            /* Трава, вариант 3 */
            grass3 = texturesCash.new Texture(R.drawable.road3, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            /* Трава, вариант 4 */
            grass4 = texturesCash.new Texture(R.drawable.road4, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            /* Трава, вариант 5 */
            grass5 = texturesCash.new Texture(R.drawable.road5, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);

            /* БОНУСЫ */
            // Мороженное
            bonusIce = new Model3D("bonus.db", "icecream",2, colorBright, null, -1);
            this.icecreamTexture = texturesCash.new Texture(R.drawable.icecream);

            // Туфельки
            bonusShoes = new Model3D("bonus.db", "shoes",6, colorBright, null, -1);
            this.shoesTexture = texturesCash.new Texture(R.drawable.shoes);

            // Pautina
            web = new Model3D("bonus.db", "web",5, colorSuperBright, null, -1);
            this.webTexture = texturesCash.new Texture(R.drawable.web);

            /* Карета */
            carriage = new Model3D("carriage.db", "carriage",4, color, null, -1);
            carTexture = texturesCash.new Texture(R.drawable.carriage_texture);

            /* Тыква */
            pumpkin = new Model3D("carriage.db", "pump",0.3f, color, null, -1);
            pumpTexture = texturesCash.new Texture(R.drawable.pump_texture);

            domaTexture = texturesCash.new Texture(R.drawable.building_texture, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR);

            for (String d : domaStings) {
                // One house model is loaded per name in domaStings, in array order, so drawHouses
                // indexes these five models by position.
                doma.add(new Model3D("building.db", d,0.2f, colorBright, null, -1));
            }

        }


        /* Дороги, домики и всё что стоит на полу. */
        Model3D roadSnow;

        /* Трава, вариант 1 */
        TexturesCash.Texture grass1;

        /* Трава, вариант 2 */
        TexturesCash.Texture grass2;

        /* Трава, вариант 3 */
        TexturesCash.Texture grass3;

        /* Трава, вариант 4 */
        TexturesCash.Texture grass4;

        /* Трава, вариант 5 */
        TexturesCash.Texture grass5;

        /* Трава */
        TexturesCash.Texture currentGrass;


        /* БОНУСЫ */
        // Мороженное
        Model3D bonusIce;
        TexturesCash.Texture icecreamTexture;

        // Туфельки
        Model3D bonusShoes;
        TexturesCash.Texture shoesTexture;

        // Паутина
        Model3D web;
        TexturesCash.Texture webTexture;

        /* Карета */
        Model3D carriage;
        TexturesCash.Texture carTexture;

        /* Тыква */
        Model3D pumpkin;
         TexturesCash.Texture pumpTexture;

        /* Домики */
        ArrayList<Model3D> doma = new ArrayList<>();
        String[] domaStings = {"build1","build2","build3","build4", "build5"};
        TexturesCash.Texture domaTexture;

        /*
            Функции
         */

        /**
         * Не прозрачные предметы.
         */
        void drawNoTransparent(Level level, int y) {

            //Выбираем текстуры для рисовки травы
            switch (level.levelId % 5) {
                case 0: {currentGrass = grass1; break;}
                case 1: {currentGrass = grass2; break;}
                case 2: {currentGrass = grass3; break;}
                case 3: {currentGrass = grass4; break;}
                default: {currentGrass = grass5; break;}
            }


            // БОНУСЫ
            if (level.road.bonusIce.get(y) != null) {
                bonusIce.draw(y, level.road.bonusIce.get(y).currentRoad, 0.1f, 0, 0, 0, scaleKoeff, scaleKoeff, scaleKoeff, icecreamTexture, 0);
            }

            if (level.road.bonusShoes.get(y) != null) {
                bonusShoes.draw(y, level.road.bonusShoes.get(y).currentRoad, 0.1f, 0, 0, 0, scaleKoeff, scaleKoeff, scaleKoeff, shoesTexture, 0);
            }


            //Снег - 0 строка обязательно, чтобы крайние ячейки тоже показывались
            roadSnow.draw(y, 1, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, 0, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, 2, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, -2, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, -1, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, 3, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, 4, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);
            roadSnow.draw(y, 5, 0,0,0, 0, scaleKoeff, scaleKoeff, scaleKoeff, currentGrass, 0);

            drawHouses(level, y);
        }


        int levelStep = 1;
        /**
         * This is a shared uniform scale for road tiles, bonuses and webs.
         */
        float scaleKoeff = 0.05f;
        /**
         * Рисуем домики вдоль дороги.
         */
        void drawHouses(Level level, int y) {
            // Домики не по центру
            int step = 4;  // Количество дорожек между домиками
            // Houses stand only on every fourth row, strictly between row 0 and road.size, at lane
            // 5.
            if (y % step == 0 && y > 0 && y < level.road.size) {

                // This picks the model by house index modulo five. Row 8 gives 8 / 4 = 2, which is
                // build3, and row 20 gives 5 % 5 = 0, which is build1.
                Model3D model3D = doma.get(y / step % doma.size());
                model3D.draw(y, 5,0,0,0,0, 1,1,1,
                        domaTexture,
                        0);
            }
        }


        void drawTransparent(Level level, int y) {
            // The holes map gives, for a row, one flag per lane. Each lane that is set gets a web.
            if (level.road.holes.get(y) != null) {

                for (int lineIt = 0; lineIt < level.road.roadWidth; lineIt++) {
                    if (level.road.holes.get(y)[lineIt]) {
                        // Each web is moved back by 0.01 row per lane index, so webs in the same
                        // row do not share an identical row coordinate.
                        web.draw(y - lineIt * 0.01f, lineIt, 0, 0, 0, 0, scaleKoeff, scaleKoeff, scaleKoeff, webTexture, -1);
                    }
                }
            }
        }

    }

    class RenderSpeedControl {
        final int size = 100;

        /**
         * This holds the timestamps of the latest frames, at most size entries, oldest first.
         */
        LinkedList<Long> times = new LinkedList<>();

        final int drawDistMin = 30;
        final int drawDistMax = 200;

        final int fpsMin = 25;
        final int fpsMax = 30;

        final int halfTransparencyDist = 10;

        float qualityStep = 0.01f;

        void check() {
            // This is a sliding window: each frame adds a timestamp, and once there are more than
            // 100 the oldest is dropped.
            times.add(System.currentTimeMillis());
            if (times.size() > size) {
                times.removeFirst();
            }
            // Среднее время кадра в миллисекундах
            int fps = (int) Math.abs((times.getFirst() - times.getLast()) / times.size());
            // With a single timestamp the span is 0. Clamping to 1 prevents division by zero, and
            // 1000 / 1 then reads as a fast frame.
            if (fps <= 0) {
                fps = 1;
            }
            // This converts milliseconds to frames per second: 39 ms gives 25. Below 25 the
            // quality drops, above 30 it rises, and between them it stays unchanged.
            int fps2 = 1000 / fps;
            if (fps2 < fpsMin) {
                decreaseQuality();
            } else if (fps2 > fpsMax) {
                increaseQuality();
            }
        }

        void increaseQuality() {
            // The quality factor moves by 0.01 per frame, bounded to the range from 0.05 to 1.
            qualityKoeff = Math.min(1, qualityKoeff + qualityStep);
        }

        void decreaseQuality() {
            qualityKoeff = Math.max(0.05f, qualityKoeff - qualityStep);
        }
    }

    /**
     * Рисуем героиню
     */
    class HeroRender {

        Model3D girl;
        TexturesCash.Texture girlTexture;

        public HeroRender() {
            // This is the heroine model. Its last draw argument picks one of its meshes as the
            // animation frame.
            girl = new Model3D("girl.db", "girl_",0.06f, heroColor, null, 0);
            girlTexture = texturesCash.new Texture(R.drawable.girl_texture);
        }

        float rendererTurnZ = 0;

        void draw(float heroX, Level level) {
            // Drawing is skipped until the model has finished loading, and once the heroine is
            // past the carriage row.
            if (!girl.isLoaded) {
                return;
            }

            if (heroX > level.road.size+1) {
                return ;
            }

            // The displayed turn eases toward the heroine's turnZ by 20% of the gap each frame.
            rendererTurnZ = rendererTurnZ + (level.hero.turnZ - rendererTurnZ) * 0.2f;

            // Цвет героини
            if (((Level.Hero) level.hero).bonusSpeed > 0) {
                // Speed bonus raises green in proportion to bonusSpeed per step distance. The
                // speed penalty (failSpeed) below does the same for red. The result is written
                // into the shared heroColor array.
                colorG = 1.2f + ((Level.Hero) level.hero).bonusSpeed * 10 / ((Level.Hero) level.hero).stepDistanceX;
            } else {
                colorG = 1.2f;
            }
            heroColor[1] = colorG;

            if (((Level.Hero) level.hero).failSpeed > 0) {
                colorR = 1.2f + ((Level.Hero) level.hero).failSpeed * 10 / ((Level.Hero) level.hero).stepDistanceX;
            } else {
                colorR = 1.2f;
            }
            heroColor[0] = colorR;
            // Face culling is off for the heroine draw, so faces of the model are not culled by
            // winding.
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            if (((Level.Hero) level.hero).action != Level.Hero.ACTION_JUMP) {
                // The model is turned 90 plus the eased turn around Z. For normal actions the
                // frame index is passed through unchanged.
                girl.draw(heroX, level.hero.y, level.hero.z,
                        0, 0, 90 + rendererTurnZ,
                        1, 1, 1,
                        girlTexture, ((Level.Hero) level.hero).frame);
            } else {
                // Для действия 2 кадр масштабируется по числу мешей модели
                girl.draw(heroX, level.hero.y, level.hero.z,
                        0, 0, 90 + rendererTurnZ,
                        1, 1, 1,
                        girlTexture, (int) (((Level.Hero) level.hero).frame * girl.meshs.size() * 0.01f / 0.2f / 2f));
            }
        }
    }
}
