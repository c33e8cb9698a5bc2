/*
 * Generates 2D and 3D mazes and checks them against a breadth-first search of this class's own.
 * distances() floods outward from the start over the six face neighbours, asking a Road predicate
 * which cells are road. Each test then compares every road cell's flood distance with what the
 * maze reports. The 2D test also requires a tree shape, no 2x2 block of road and a finish at the
 * largest distance, and it walks the way from findWay. The 3D test checks the maze's own
 * distToStart table cell by cell.
 */
package com.renvatra.abstract_game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

/**
 * The 2D and 3D mazes: road shape, finish and the A* way, checked against an own breadth-first
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class LabyrinthTest {
    /**
     * Unit moves along each axis in both directions. The z moves do no harm in the 2D test,
     * because its Road accepts only z == 0.
     */
    private static final int[][] STEPS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    /**
     * Lets one flood serve both maps: the 2D test wraps getRoad with a z == 0 check, and the 3D
     * test passes getRoad as it is.
     */
    private interface Road {
        boolean at(int x, int y, int z);
    }

    /**
     * Steps from the start to every road cell over face neighbours; -1 where it is not reached.
     */
    private static int[][][] distances(int[] size, int[] start, Road road) {
        int[][][] dist = new int[size[0]][size[1]][size[2]];
        for (int[][] plane : dist) for (int[] row : plane) Arrays.fill(row, -1);
        dist[start[0]][start[1]][start[2]] = 0;
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            for (int[] s : STEPS) {
                int x = p[0] + s[0], y = p[1] + s[1], z = p[2] + s[2];
                // The Road is asked before dist is indexed, so neighbours outside the grid rely on
                // it answering false. A value below 0 marks an unvisited cell, so each cell is
                // queued once and keeps its first distance, which is the shortest in a
                // breadth-first search.
                if (road.at(x, y, z) && dist[x][y][z] < 0) {
                    dist[x][y][z] = dist[p[0]][p[1]][p[2]] + 1;
                    queue.add(new int[]{x, y, z});
                }
            }
        }
        return dist;
    }

    @Test
    public void mazeIsOneCellWideTreeWithFarthestFinishAndWayOnRoad() {
        Labyrinth labyrinth = new Labyrinth();
        int[] start = {6, 4};
        Labyrinth.Map map = labyrinth.generateLabyrinth(12, 9, start, 3);
        // Depth 1 keeps every z at 0, matching the 2D map.
        int[][][] dist = distances(new int[]{12, 9, 1}, new int[]{6, 4, 0},
                (x, y, z) -> z == 0 && map.getRoad(x, y));
        int cells = 0, edges = 0, max = 0;
        for (int x = 0; x < 12; x++)
            for (int y = 0; y < 9; y++) {
                if (!map.getRoad(x, y)) continue;
                cells++;
                assertTrue("road cut off from the start", dist[x][y][0] >= 0);
                max = Math.max(max, dist[x][y][0]);
                if (map.getRoad(x + 1, y)) edges++;
                if (map.getRoad(x, y + 1)) edges++;
                assertFalse("2x2 block of road", map.getRoad(x + 1, y)
                        && map.getRoad(x, y + 1) && map.getRoad(x + 1, y + 1));
            }
        // More than a third of the 108 cells, that is over 36, must be road.
        assertTrue(cells > 12 * 9 / 3);
        // Right and down neighbours count each adjacency once. A connected graph with one edge
        // fewer than its cells is a tree, so 40 road cells must give exactly 39 edges.
        assertEquals("a loop in the road", cells - 1, edges);
        // The finish must be a road cell as far from the start as any.
        assertEquals(max, dist[map.finish[0]][map.finish[1]][0]);

        // The way runs from the finish back to a neighbour of the start.
        List<int[]> way = labyrinth.findWay();
        assertNotNull(way);
        // The way leaves out the start cell, so a finish 20 steps away gives 20 cells, with the
        // finish first and a neighbour of the start last.
        assertEquals(max, way.size());
        assertTrue(Arrays.equals(map.finish, way.get(0)));
        int[] previous = null;
        for (int[] p : way) {
            assertTrue(map.getRoad(p[0], p[1]));
            if (previous != null) assertEquals(1, manhattan(previous, p));
            previous = p;
        }
        assertEquals(1, manhattan(previous, start));
    }

    @Test
    public void maze3DGrowsFromStartAndFinishIsFarthestRoad() {
        int[] start = {3, 2, 1};
        Labyrinth3D.Map3D map = new Labyrinth3D().generateLabyrinth3D(7, 6, 4, start);
        assertTrue(map.getRoad(start[0], start[1], start[2]));
        int[][][] dist = distances(new int[]{7, 6, 4}, start, map::getRoad);
        int cells = 0, max = 0;
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 6; y++)
                for (int z = 0; z < 4; z++)
                    if (map.getRoad(x, y, z)) {
                        cells++;
                        assertTrue("road cut off from the start", dist[x][y][z] >= 0);
                        // The maze's own distance table must match the flood on every road cell.
                        assertEquals(dist[x][y][z], map.distToStart[x][y][z]);
                        max = Math.max(max, dist[x][y][z]);
                    }
        // Only 10 of the 168 cells are required, a looser bar than the 2D third.
        assertTrue(cells > 10);
        int[] f = map.finish;
        assertTrue(map.getRoad(f[0], f[1], f[2]));
        assertEquals(max, dist[f[0]][f[1]][f[2]]);
    }

    private static int manhattan(int[] a, int[] b) {
        // Uses only x and y, which is all that a 2D way carries.
        return Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]);
    }
}
