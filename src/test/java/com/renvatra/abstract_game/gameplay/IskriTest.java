/*
 * Checks Iskri.step on two sparks: one set to time 1, which step drops from allIskri, and one left
 * at its starting time, which stays with its time lowered to 99.
 */
package com.renvatra.abstract_game.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renvatra.abstract_game.GLES.MyColors;

import org.junit.Test;

/**
 * A spark whose time has run out leaves on its step.
 */
public class IskriTest {

    @Test
    public void stepRemovesSparkWhoseTimeRanOut() {
        Iskri iskri = new Iskri();
        Iskri.Iskra ending = iskri.new Iskra(0, 0, 0, MyColors.WHITE);
        ending.time = 1;
        Iskri.Iskra lasting = iskri.new Iskra(0, 0, 0, MyColors.WHITE);
        iskri.allIskri.add(ending);
        iskri.allIskri.add(lasting);
        iskri.step();
        assertEquals(1, iskri.allIskri.size());
        assertSame(lasting, iskri.allIskri.get(0));
        assertEquals(99, lasting.time);
    }
}
