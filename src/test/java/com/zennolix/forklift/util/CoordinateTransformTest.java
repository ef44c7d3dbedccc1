/*
 * Checks both coordinate conversions for one GPS point, each within a tolerance.
 */
package com.zennolix.forklift.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateTransformTest {

    @Test
    public void gpsPositionShiftsOntoTheBaiduMap() {
        // Beijing, WGS-84 as a GPS reports it
        double[] gcj = CoordinateTransform.computeOffset(39.908823, 116.397470);
        // Expected values are held to 1e-4 degrees.
        assertEquals(39.910229, gcj[0], 1e-4);
        assertEquals(116.403711, gcj[1], 1e-4);
        double[] bd = CoordinateTransform.transformCoord(39.908823, 116.397470);
        // transformCoord's result is compared with computeOffset's plus the fixed shift the test
        // expects, within 1e-3.
        assertEquals(gcj[0] + 0.0060, bd[0], 1e-3);
        assertEquals(gcj[1] + 0.0065, bd[1], 1e-3);
    }
}
