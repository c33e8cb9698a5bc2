/*
 * Generates a grid maze by random walks, then measures distances and finds paths through it. A
 * cell becomes road only when it touches exactly one existing road cell by an edge, so the road
 * cells form a tree. Each buildWay walk runs until it gets stuck; goToEmptyPosition then jumps to
 * another cell that can be added, and generation ends when none is left. The Map's wayTable is
 * then filled with step costs, and WayFinder searches over it from the start, either to take the
 * farthest reachable cell as the finish or to list the path from start to finish. The walker
 * position, orientation and random source are instance state shared by the generation methods.
 * WayFinder reads the enclosing map, so it can only be created once a map exists.
 */
package com.renvatra.abstract_game.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Labyrinth {
    /**
     * Current walker cell {x, y}; buildWay grows the road from here, and each successful
     * tryToMakeRoadStep moves it to the new cell.
     */
    int[] position = new int[2];
    /**
     * Walk direction 0..3, decoded in step: 0 is y+1, 1 is x+1, 2 is y-1, 3 is x-1.
     */
    int orientation;
    Random random;
    public Map map;
    /**
     * Upper bound on steps in a single buildWay walk; the five-argument overload overwrites it,
     * and the new value stays for later calls on this instance.
     */
    int maxLengthOfEachWay=1000000;

    /**
     * @param mapSizeX
     * @param mapSizeY
     * @param start

     */
    public Map generateLabyrinth(int mapSizeX, int mapSizeY,int[] start) {
         // A null seed makes the four-argument overload use an unseeded Random, so each call gives
         // a different maze.
         return generateLabyrinth(mapSizeX, mapSizeY, start, null);
    }
    /**
     * @param mapSizeX
     * @param mapSizeY
     * @param start
     * @param maxLengthOfEachWay - максимальная длина каждого пути
     */
    public Map generateLabyrinth(int mapSizeX, int mapSizeY,int [] start, Integer seed,int maxLengthOfEachWay ) {
        // Stored on the instance before delegating, so buildWay reads it during this generation
        // and during every later one.
        this.maxLengthOfEachWay=maxLengthOfEachWay;
        return generateLabyrinth(mapSizeX,mapSizeY,start,seed);
    }

    /**
     * @param mapSizeX
     * @param mapSizeY
     * @param start

     * @param seed
     */
    public Map generateLabyrinth(int mapSizeX, int mapSizeY, int[] start, Integer seed) {
        // A fresh map per call; start is assigned by reference, and reconstruct_path later stops
        // on that same array reference.
        map = new Map(mapSizeX,  mapSizeY);
        map.start = start;

        // With a fixed seed, the same sizes and start reproduce the same maze, because every
        // random choice comes from this generator.
        if (seed == null)
            random = new Random();
        else
            random = new Random(seed);
        // Builds the whole road tree and fills wayTable; WayFinder needs wayTable filled before it
        // runs.
        generateLabyrinth(start);

        // getMapWidth gives, per cell, the number of road steps from the start; unreached cells,
        // walls included, stay 0.
        WayFinder w = new WayFinder();
        int[][] mapWidth = w.getMapWidth();
        // Starts as the start coordinates, which remain the finish if no cell has a positive
        // distance, e.g. on a 1x1 map.
        int[] finish=start.clone();
        int maxWidth = 0;

        // Keeps the first cell in x-major order with the strictly largest distance. Example:
        // distance 4 at (1,2) and distance 4 at (3,0) pick (1,2), because the later tie fails the
        // > test.
        for (int i = 0; i < mapWidth.length; i++) {
            for (int j = 0; j < mapWidth[i].length; j++) {
                if (mapWidth[i][j] > maxWidth) {
                    finish[0] = i;
                    finish[1] = j;
                    maxWidth = mapWidth[i][j];
                }
            }
        }
        map.finish=finish;

        return map;
    }


    /**
     * Marks the start as road and alternates walks with jumps until goToEmptyPosition finds no
     * addable cell, then sets wayTable so that road costs 1 and everything else 100000.
     */
    private void generateLabyrinth(int[] start) {
        Log.d("generateWay", "generateWay startX" + start[0] + "  starty" + start[1]);
        position[0] = start[0];
        position[1] = start[1];
        map.setRoad(start[0], start[1], true);
        // do-while, so the first walk always begins at the start cell before any jump.
        do {
            buildWay();
        } while (goToEmptyPosition(start));
        // Must come after generation, because wayTable reflects the road only as it is at the time
        // of this call.
        map.invalidateWayTable();
        int width = 0;
        for (int x = 0; x < map.mapSizeX; x++)
            for (int y = 0; y < map.mapSizeY; y++) {
                // wayTable holds only 1 or 100000 here, so the first road cell in x-major order
                // sets width to 1 and is written to map.finish; later cells never exceed it.
                if (map.wayTable[x][y] > width & map.wayTable[x][y] < 10000) {
                    width = map.wayTable[x][y];
                    map.finish[0] = x;
                    map.finish[1] = y;
                }
            }
    }

    /**
     * Строит дорогу, начиная с клетки position
     */
    void buildWay() {
        map.setRoad(position[0], position[1], true);
        // nextFloat is in [0, 1), so the product truncates to 0..3, one of the four directions
        // that step decodes.
        orientation = (int) (random.nextFloat() * 4);
        for (int i = 0; i < maxLengthOfEachWay; i++) {
            // With 70% probability per step the direction is redrawn; otherwise the walk tries to
            // keep its heading.
            if (random.nextFloat() < 0.7f)
                orientation = (int) (random.nextFloat() * 4);
            // The walk ends once step finds no addable neighbour in its tries, leaving position on
            // the last added cell.
            if (!step())
                break;
        }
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
                orientation = (int) (random.nextFloat() * 4);
            // Only the first try uses the current orientation; retries draw fresh directions, so a
            // blocked direction can be drawn again and the walk can end while a free neighbour
            // exists.
            switch (orientation) {
                case 0:
                    if (tryToMakeRoadStep(position[0], position[1] + 1))
                        return true;
                    break;
                case 1:
                    if (tryToMakeRoadStep(position[0] + 1, position[1]))
                        return true;
                    break;
                case 2:
                    if (tryToMakeRoadStep(position[0], position[1] - 1))
                        return true;
                    break;
                case 3:
                    if (tryToMakeRoadStep(position[0] - 1, position[1]))
                        return true;
                    break;

            }
        }

        // All 15 tries failed; buildWay treats this as the end of the current walk.
        return false;
    }


    /**
     * Метод в карте находит пустую точку, куда соседи не ходят, и строит в ней дорогу
     *
     * @param firstPosition - не используется
     * @return true, если удалось построить
     */
    private boolean goToEmptyPosition(int[] firstPosition) {
        // Twenty random probes come first, so new branches start at scattered cells; a success
        // moves position there, and the next buildWay grows from it.
        for (int i = 0; i < 20; i++) {
            if (tryToMakeRoadStep((int) (random.nextFloat() * map.mapSizeX), (int) (random.nextFloat() * map.mapSizeY))) {
                return true;
            }
        }
        // Exhaustive x-major scan as a fallback; returning false here means no empty cell touches
        // exactly one road cell, which ends generation.
        for (int x = 0; x < map.mapSizeX; x++)
            for (int y = 0; y < map.mapSizeY; y++) {
                if  (tryToMakeRoadStep(x, y)) {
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
     * @return в случае успеха true
     */
    private boolean tryToMakeRoadStep(int stepX, int stepY) {
        // Out-of-range cells read as not road, so they pass this check; the bounds test below
        // rejects them.
        if (map.getRoad( stepX,stepY) )
            return false;

        // Counts edge-adjacent road cells; requiring exactly one keeps each new cell attached to a
        // single road cell, so corridors never touch side by side and never close a loop. Example:
        // a cell beside the walker and also beside an older corridor gets clear = 2 and is
        // refused.
        int clear = 0;
        if (map.getRoad( stepX + 1,stepY) ) clear++;
        if (map.getRoad(stepX - 1,stepY) ) clear++;
        if (map.getRoad(stepX,stepY + 1) ) clear++;
        if (map.getRoad(stepX, stepY - 1) ) clear++;
        if (clear != 1)
            return false;

        // getRoad and setRoad treat out-of-range cells as empty and ignore writes to them, so this
        // test is what keeps position inside the map.
        if (stepX < 0 | stepX >= map.mapSizeX | stepY < 0 | stepY >= map.mapSizeY)
            return false;
        // Moving position is part of success: step and buildWay continue from here, and
        // goToEmptyPosition relies on this move to relocate the walker.
        position[0] = stepX;
        position[1] = stepY;
        map.setRoad( position[0], position[1], true);

        return true;
    }



    /**
     * Класс карты, содержит в себе финиш, старт и массив клеток.
     */
    public class Map {

        public int mapSizeX, mapSizeY;
        /**
         * True for road cells, indexed [x][y] with sizes mapSizeX by mapSizeY.
         */
        boolean[][] road;
        public int start[];
        /**
         * The public generateLabyrinth replaces this array with its own result.
         */
        public int finish[] = new int[2];
        /**
         * Per-cell step cost for WayFinder: 1 for road and 100000 otherwise once
         * invalidateWayTable has run, and all 0 before that; WayFinder treats 1000 or more as
         * impassable.
         */
        int wayTable[][];

        public static final int KIRPICHI = 3000001;
        public static final int BETON = 3000003;
        public static final int START = 3000006;
        public static final int FINISH = 3000007;
        public static final int ROAD = 3000008;

        public Map(int mapSizeX, int mapSizeY) {
            this.mapSizeX = mapSizeX;
            this.mapSizeY = mapSizeY;
            road = new boolean[this.mapSizeX][this.mapSizeY];
            wayTable = new int[this.mapSizeX][this.mapSizeY];
        }

        public int[][] getWayTable() {
            // Returns the live array, not a copy, so WayFinder sees whatever invalidateWayTable
            // last wrote.
            return wayTable;
        }

        /**
         * Метод возвращет true, если выбранный элемент массива  проходим.
         *
         * @param x
         * @param y
         * @return
         */
        public boolean isRunnable(int x, int y) {
            return isIndexCorrect(x, y) && getRoad(x, y);
        }

        /**
         * Rebuilds costs from the current road layout; it must run again after any setRoad change
         * before searches can see that change.
         */
        public void invalidateWayTable() {
            for (int x = 0; x < mapSizeX; x++)
                for (int y = 0; y < mapSizeY; y++) {
                    wayTable[x][y] = getRoad(x, y) ? 1 : 100000;
                }
        }


        public boolean[][] getRoad() {
            // clone copies only the outer array; the row arrays are the map's own, so writes
            // through them change the map.
            return road.clone();
        }

        public boolean getRoad(int x, int y) {
            // Out-of-range coordinates read as not road, which lets neighbour checks at the border
            // skip their own bounds tests.
            if (!isIndexCorrect(x, y))
                return false;
            return road[x][y];
        }

        public void setRoad(int x, int y, boolean isRoad) {
            // Writes outside the grid are silently ignored.
            if (!isIndexCorrect(x, y))
                return;
            road[x][y] = isRoad;
        }

        boolean isIndexCorrect(int x, int y) {
            return x >= 0 && x < mapSizeX && y >= 0 && y < mapSizeY;
        }


    }


    List<int[]> findWay() {
        // Path from map.start to map.finish as built by getWay, goal first; null if the search
        // empties its open set before reaching the goal.
        return new WayFinder().getWay(map.start, map.finish);
    }

    //a * algoritm=====================================================================================

    public class WayFinder {

        /**
         * One coordinate array per cell, reused every time that cell is produced as a neighbour;
         * ArrayList.contains and remove compare arrays by identity, so this sharing is what lets
         * openSet and closedSet recognise a cell seen before.
         */
        int[][][] linksTable = new int[map.mapSizeX][map.mapSizeY][2];


        private int heuristic_cost_estimate(int[] start, int[] goal) {
            // Sixteen times the Manhattan distance, while a road step costs 1, so expansion order
            // is driven mostly by closeness to the goal. Example: (2,3) to (5,1) gives 16 * (3 +
            // 2) = 80.
            return 16 * (Math.abs((start[0] - goal[0])) + (Math.abs((start[1] - goal[1]))));
        }

        /**
         * Repeatedly expands the open cell with the lowest f until the goal's coordinates come up,
         * then rebuilds the path; returns null if the open set runs dry first.
         */
        public LinkedList<int[]> getWay(int[] start, int[] goal) {
            long startTime = System.currentTimeMillis();
            int[][] wayTable = map.getWayTable();
            ArrayList<int[]> openSet = new ArrayList<int[]>();// множество вершин, которые подверглись оценке стоимости, но ещё не обработаны. Изначально содержит только начальную вершину.
            ArrayList<int[]> closedSet = new ArrayList<int[]>();   // уже обработанные вершины
            int[][] gScore = new int[map.mapSizeX][map.mapSizeY]; // таблица , фактические длины кратчайших путей g(x) от начальной вершины до x
            int[][] hScore = new int[map.mapSizeX][map.mapSizeY]; //таблица , эвристическая оценка h(x) расстояния от x до конечной вершины
            int[][] fScore = new int[map.mapSizeX][map.mapSizeY]; //таблица , f(x) = g(x) + h(x)
            int[][][] cameFrom = new int[map.mapSizeX][map.mapSizeY][2]; // , запоминает, какие вершины были оптимальными «предками», для  соответсвенной вершины, при переходе в которые значение  h(x) было минимальным. 

            gScore[start[0]][start[1]] = 0;
            hScore[start[0]][start[1]] = heuristic_cost_estimate(start, goal);
            fScore[start[0]][start[1]] = gScore[start[0]][start[1]] + hScore[start[0]][start[1]];
            // Registering the caller's start and goal arrays as their cells' shared entries makes
            // later neighbour lookups return those same references, which the identity checks and
            // reconstruct_path depend on.
            linksTable[start[0]][start[1]] = start;
            linksTable[goal[0]][goal[1]] = goal;
            openSet.add(start);
            while (!openSet.isEmpty()) {
                int[] current = minimum_from_open(openSet, fScore); // узел с минимальным значением эвристической оценки
                // The goal is matched by coordinates, so any array for that cell counts.
                if (current[0] == goal[0] && current[1] == goal[1]) {
                    System.out.println("Time:" + (System.currentTimeMillis() - startTime) + "   close:" + closedSet.size());
                    return reconstruct_path(goal, cameFrom);
                }

                // remove(Object) also matches by identity, which works because current is the very
                // array that was added.
                openSet.remove(current);
                closedSet.add(current);
                findWaysAroundPoint(current, openSet, closedSet, gScore, hScore, fScore, wayTable, cameFrom, goal);
            }
            return null;
        }

        /**
         * Runs the same expansion from map.start with no goal, visiting every road cell reachable
         * from the start, and returns gScore, the step count to each. In the tree-shaped road each
         * cell has one path, so its gScore is its distance along the road; the start and unreached
         * cells keep 0.
         */
        public int[][] getMapWidth() {
            long startTime = System.currentTimeMillis();
            int[][] wayTable = map.getWayTable();
            ArrayList<int[]> openSet = new ArrayList<int[]>();// множество вершин, которые подверглись оценке стоимости, но ещё не обработаны. Изначально содержит только начальную вершину.
            ArrayList<int[]> closedSet = new ArrayList<int[]>();   // уже обработанные вершины
            int[][] gScore = new int[map.mapSizeX][map.mapSizeY]; // таблица , фактические длины кратчайших путей g(x) от начальной вершины до x
            int[][] hScore = new int[map.mapSizeX][map.mapSizeY]; //таблица , эвристическая оценка h(x) расстояния от x до конечной вершины
            int[][] fScore = new int[map.mapSizeX][map.mapSizeY]; //таблица , f(x) = g(x) + h(x)
            int[][][] cameFrom = new int[map.mapSizeX][map.mapSizeY][2]; // , запоминает, какие вершины были оптимальными «предками», для  соответсвенной вершины, при переходе в которые значение  h(x) было минимальным. 

            gScore[map.start[0]][map.start[1]] = 0;
            hScore[map.start[0]][map.start[1]] = heuristic_cost_estimate(map.start, map.start);
            fScore[map.start[0]][map.start[1]] = gScore[map.start[0]][map.start[1]] + hScore[map.start[0]][map.start[1]];
            // Shares the map.start array as the start cell's entry, so neighbour lookups of the
            // start return that same reference.
            linksTable[map.start[0]][map.start[1]] = map.start;
            openSet.add(map.start);
            int[] current=null;
            while (!openSet.isEmpty()) {
                 current = minimum_from_open(openSet, fScore); // узел с минимальным значением эвристической оценки
                openSet.remove(current);
                closedSet.add(current);
                findWaysAroundPoint(current, openSet, closedSet, gScore, hScore, fScore, wayTable, cameFrom, map.start);

            }
            System.out.println("Time:" + (System.currentTimeMillis() - startTime) + "   close:" + closedSet.size());
            return gScore;


        }


        /**
         * Linear scan where ties keep the earliest-added cell; returns null only if the list is
         * empty or every f is at least 100000000.
         */
        private int[] minimum_from_open(ArrayList<int[]> points, int[][] fScore) {
            int min = 100000000;
            int[] minPoint = null;
            for (int i = 0; i < points.size(); i++) {
                int[] point = points.get(i);
                if (fScore[point[0]][point[1]] < min) {
                    min = fScore[point[0]][point[1]];
                    minPoint = point;
                }


            }

            return minPoint;

        }

        private void findWaysAroundPoint(int[] current, ArrayList<int[]> openSet, ArrayList<int[]> closedSet,
                                         int[][] gScore, int[][] hScore, int[][] fScore, int[][] wayTable, int[][][] cameFrom, int[] goal) {
            ArrayList<int[]> neighbor_nodes = new ArrayList<int[]>();
            // Neighbours are gathered only from a passable cell, and each must itself cost below
            // 1000, so cells at 100000 are never entered.
            if (wayTable[current[0]][current[1]] < 1000)
                {if (current[0] > 0) {
                    // Writes the cell's own coordinates into its shared entry, filling entries
                    // lazily while keeping one array reference per cell.
                    linksTable[current[0] - 1][current[1]][0] = current[0] - 1;
                    linksTable[current[0] - 1][current[1]][1] = current[1];

                    if (wayTable[current[0] - 1][current[1]] < 1000)
                        neighbor_nodes.add(linksTable[current[0] - 1][current[1]]);
                }
                if (current[0] < map.mapSizeX - 1) {
                    linksTable[current[0] + 1][current[1]][0] = current[0] + 1;
                    linksTable[current[0] + 1][current[1]][1] = current[1];

                    if (wayTable[current[0] + 1][current[1]] < 1000)
                        neighbor_nodes.add(linksTable[current[0] + 1][current[1]]);
                }
                if (current[1] > 0) {
                    linksTable[current[0]][current[1] - 1][0] = current[0];
                    linksTable[current[0]][current[1] - 1][1] = current[1] - 1;

                    if (wayTable[current[0]][current[1] - 1] < 1000)
                        neighbor_nodes.add(linksTable[current[0]][current[1] - 1]);
                }
                if (current[1] < map.mapSizeY - 1) {
                    linksTable[current[0]][current[1] + 1][0] = current[0];
                    linksTable[current[0]][current[1] + 1][1] = current[1] + 1;

                    if (wayTable[current[0]][current[1] + 1] < 1000)
                        neighbor_nodes.add(linksTable[current[0]][current[1] + 1]);
                }

            }


            for (int i = 0; i < neighbor_nodes.size(); i++) {

                // Works by identity because every cell is always represented by its linksTable
                // entry.
                if (!closedSet.contains(neighbor_nodes.get(i))) {

                    boolean neighbor_is_better = false;
                    int i1 = neighbor_nodes.get(i)[0];
                    int i2 = neighbor_nodes.get(i)[1];
                    // Tentative distance: cost so far plus the neighbour's own cell cost, which is
                    // 1 for road.
                    int calcgScore = gScore[current[0]][current[1]] + wayTable[i1][i2];

                    // A first-seen cell is always accepted; a cell already open is accepted only
                    // if the new route is cheaper.
                    if (!openSet.contains(neighbor_nodes.get(i))) {
                        openSet.add(neighbor_nodes.get(i));
                        neighbor_is_better = true;

                    } else if (calcgScore < gScore[i1][i2])
                        neighbor_is_better = true;
                    if (neighbor_is_better) {
                        // Stores the current array reference, so reconstruct_path can walk back
                        // along references.
                        cameFrom[i1][i2] = current;
                        gScore[i1][i2] = calcgScore;
                        hScore[i1][i2] = heuristic_cost_estimate(neighbor_nodes.get(i), goal);
                        fScore[i1][i2] = gScore[i1][i2] + hScore[i1][i2];
                    }

                }
            }

           }

        /**
         * Follows cameFrom from the goal until it reaches the very map.start array (by identity,
         * not coordinates). The list runs goal first and leaves out the start; e.g. start (0,0),
         * road (0,1), goal (0,2) gives [(0,2), (0,1)].
         */
        private LinkedList<int[]> reconstruct_path(int[] current, int[][][] cameFrom) {
            LinkedList<int[]> newRunnablePoints = new LinkedList<>();

            while (current != map.start) {
                newRunnablePoints.add(current);
                current = cameFrom[current[0]][current[1]];
            }
            return newRunnablePoints;
        }


            }
}
