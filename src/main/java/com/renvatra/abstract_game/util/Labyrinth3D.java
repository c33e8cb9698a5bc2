/*
 * Grows a 3D maze of road cells by random walks from a seeded Random, recording for each cell its
 * step distance from the start and the run of steps it belongs to. buildWay walks from position
 * until step fails, goToEmptyPosition jumps to another addable cell, and generation stops when
 * none remains. tryToMakeRoadStep is the only place where cells become road; while testing a
 * candidate it also moves map3D.finish to the farthest road cell it sees beside it. The position,
 * orientation, distToStart and roadIndex fields carry state between these calls.
 */
package com.renvatra.abstract_game.util;

import android.util.Log;

import java.util.Random;

public class Labyrinth3D {
    int[] position = new int[3];
    int[] orientation = new int[3];
    /**
     * Scratch value: tryToMakeRoadStep loads a road neighbour's distance into it, then stores that
     * plus one for the new cell.
     */
    int distToStart;
    /**
     * Run number written into roadIndexes; raised after each walk and on every sixth loop pass
     * inside a walk.
     */
    int roadIndex =0;
    Random random;
    public Map3D map3D;


    /**
     * @param mapSizeX
     * @param mapSizeY
     * @param mapSizeZ
     * @param start

     */
    public Map3D generateLabyrinth3D(int mapSizeX, int mapSizeY, int mapSizeZ, int[] start) {
        // The seed comes only from the sizes, so equal sizes always give the same maze; e.g. sizes
        // 5, 4, 3 give seed 543.
        int seed=mapSizeX*100+mapSizeY*10+mapSizeZ;
        random=new Random(seed);
        map3D=new Map3D(mapSizeX,mapSizeY,mapSizeZ);
        map3D.start=start;
        generateLabyrinth(start);
        return map3D;
    }


    private void generateLabyrinth(int[] start) {
        Log.d("generateWay", "generateWay startX" + start[0] + "  starty" + start[1]);
        position[0] = start[0];
        position[1] = start[1];
        position[2] = start[2];
        // The start cell keeps distance 0 and road index 0 from the freshly allocated arrays.
        map3D.setRoad(start[0], start[1], start[2]);
        do {
            buildWay();
            this.roadIndex+=1;

        } while (goToEmptyPosition(start));
    }
     /**
      * Sets a unit step along one random axis: one component becomes -1 or +1 and the other two 0,
      * giving one of six face directions.
      */
     void newRandomOrientation() {
        orientation[0] = 0;
        orientation[1] = 0;
        orientation[2] = 0;
        int r = random.nextInt(3);
        orientation[r] = !random.nextBoolean() ? -1 : 1;

    }

    /**
     * Строит дорогу, начиная с клетки position; каждые несколько шагов меняет roadIndex
     */
    void buildWay() {
        map3D.setRoad(position[0], position[1], position[2]);
        newRandomOrientation();
        int i = 0;
        // No step cap here: the walk continues until step fails. The counter check runs before
        // step, so roadIndex rises on every sixth pass as i goes 0 to 5 and resets.
        do {
            if (random.nextFloat() < 0.5f)
                newRandomOrientation();
            if (i>4){ i=0; roadIndex+=1;}
            else i++;
        } while (step());
    }

    /**
     * Делает шаг.
     *
     * @return true, если шаг удался
     */
    private boolean step() {
        //попробуем 15 раз сделать шаг.
        for (int i = 0; i < 15; i++) {
            //после первой неудачной попытки выбираем случайное направление
            if (i != 0)
                newRandomOrientation();
            // Only the first try keeps the current heading; later tries redraw it.
            if (tryToMakeRoadStep(position[0]+orientation[0], position[1]+orientation[1],position[2]+orientation[2]))
                return true;
        }
        return false;
    }


    /**
     * Метод в карте находит пустую точку, куда соседи не ходят, и строит в ней дорогу
     *
     * @param firstPosition - не используется
     * @return true, если удалось построить
     */
    private boolean goToEmptyPosition(int[] firstPosition) {
        for (int i = 0; i < 20; i++) {
            // Random probes first, then an exhaustive scan; returning false ends generation.
            if (tryToMakeRoadStep(random.nextInt(map3D.mapSizeX), random.nextInt(map3D.mapSizeY),random.nextInt(map3D.mapSizeZ))) {
                return true;
            }
        }
        for (int x = 0; x < map3D.mapSizeX; x++)
            for (int y = 0; y < map3D.mapSizeY; y++)
                for (int z = 0; z < map3D.mapSizeZ; z++) {
                    if (tryToMakeRoadStep(x, y, z)) {
                    return true;
                     }
                }
        return false;
    }

    /**
     * пытается сделать шаг. Если неожиданно встретил дорогу, шаг не получился.
     *
     * @param stepX - позиция следующего шага
     * @param stepY
     * @param stepZ
     * @return в случае успеха true
     */
    private boolean tryToMakeRoadStep(int stepX, int stepY, int stepZ) {
        if (map3D.getRoad(stepX, stepY, stepZ))
            return false;
        // Counts road cells among all 26 surrounding cells, edge and corner neighbours included.
        int clearAround=0;
        for (int x = -1; x < 2; x++)
            for (int y = -1; y < 2; y++)
                for (int z = -1; z < 2; z++) {
                    if  (x != 0 || y != 0 || z != 0) {
                        if (map3D.getRoad(stepX + x, stepY + y, stepZ + z)) clearAround += 1;
                    }
                }
        int clear = 0;
        for (int x = -1; x < 2; x++)
            for (int y = -1; y < 2; y++)
                for (int z = -1; z < 2; z++){
                    // The continue skips the centre and any offset with more than one nonzero
                    // component, leaving the six face neighbours.
                    if (x == 0 && y == 0 && z == 0 ||   Math.abs(x) + Math.abs(y) + Math.abs(z) >1)  continue;
            if (map3D.getRoad( stepX + x,stepY + y, stepZ + z) ) {
                clear++;
                distToStart=map3D.distToStart[stepX + x][stepY + y][stepZ + z];//наибольший путь
                // Each road face neighbour is compared with finishDist, so finish follows the
                // farthest road cell seen next to any probed candidate, even a candidate refused
                // below.
                if (map3D.finishDist<distToStart){
                    map3D.finish[0]=stepX + x;
                    map3D.finish[1]=stepY + y;
                    map3D.finish[2]=stepZ + z;
                    map3D.finishDist =distToStart;
                }
            }

        }

        // A new cell must touch exactly one road cell by a face and at most three in the whole
        // 3x3x3 block; e.g. one face neighbour plus two diagonal ones passes, while a third
        // diagonal one is refused.
        if (clearAround>3 || clear!=1)
            return false;

        if (!map3D.isIndexCorrect( stepX,stepY,stepZ ))
            return false;
        position[0] = stepX;
        position[1] = stepY;
        position[2] = stepZ;
        map3D.setRoad(position[0], position[1], position[2]);
        map3D.roadIndexes[stepX][stepY][stepZ]=roadIndex;
        // With clear equal to 1, the field holds that single neighbour's distance, so the new cell
        // is its parent's distance plus one, e.g. 7 becomes 8.
        distToStart= distToStart +1;
        map3D.distToStart[stepX][stepY][stepZ]=distToStart;
        return true;
    }

       /**
        * Класс карты, содержит в себе финиш, старт и массив клеток.
        */
       public class Map3D {
        boolean[][][] road;
/**
 * Steps from the start along the road; 0 for the start and for non-road cells.
 */
int[][][] distToStart;
           /**
            * Distance of the current finish cell; it starts at 0, so only a positive distance
            * moves finish away from (0,0,0).
            */
           int finishDist=0;
           public int mapSizeX, mapSizeY,mapSizeZ;
           public int start[]=new int[3];
           public int finish[] =new int[3];
           /**
            * Run number from roadIndex for each road cell; the start and non-road cells hold 0.
            */
           public int[][][] roadIndexes;


        public Map3D(int mapSizeX, int mapSizeY, int mapSizeZ) {
            this.mapSizeX = mapSizeX;
            this.mapSizeY = mapSizeY;
            this.mapSizeZ = mapSizeZ;
            road = new boolean[this.mapSizeX][this.mapSizeY][this.mapSizeZ];
           distToStart = new int[this.mapSizeX][this.mapSizeY][this.mapSizeZ];
            this.roadIndexes = new int[this.mapSizeX][this.mapSizeY][this.mapSizeZ] ;
        }

        /**
         * Метод возвращет true, если выбранный элемент массива  проходим.
         *
         * @param x
         * @param y
         * @param z
         * @return
         */
       public boolean isRunnable(int x, int y, int z) {
            return isIndexCorrect(x, y, z) && getRoad(x, y, z);
        }



        public boolean[][][] getRoad() {
            // clone copies only the outer array; the inner arrays are still the map's own.
            return road.clone();
        }

        public boolean getRoad(int x, int y,int z) {
            // Out-of-range coordinates read as not road, so neighbour scans at the border need no
            // bounds checks.
            if (!isIndexCorrect(x, y, z))
                return false;
            return road[x][y][z];
        }

        /**
         * Only ever marks cells as road; writes outside the grid are ignored.
         */
        public void setRoad(int x, int y,int z) {
            if (!isIndexCorrect(x, y, z))
                return;
            road[x][y][z] = true;
        }

        boolean isIndexCorrect(int x, int y, int z) {
            return x >= 0 && x < mapSizeX && y >= 0 && y < mapSizeY && z >= 0 && z < mapSizeZ;
        }



      }



}
