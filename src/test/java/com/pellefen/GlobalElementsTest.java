/*
 * Checks GlobalElements.DecimalFormat on plain strings. With one argument it drops a zero fraction
 * but keeps any other, while a decimal count pads 90 to 90.00 and rounds a floating-point residue
 * to 0.60.
 */
package com.pellefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalElementsTest {

    @Test
    public void decimalFormatDropsTrailingZerosOrPadsToTheGivenDecimals() {
        assertEquals("12", GlobalElements.DecimalFormat("12.0"));
        assertEquals("2.5", GlobalElements.DecimalFormat("2.5"));
        assertEquals("90.00", GlobalElements.DecimalFormat("90", 2));
        assertEquals("0.60", GlobalElements.DecimalFormat("0.5999999999999091", 2));
        assertEquals("12", GlobalElements.DecimalFormat("12.0", 0));
    }
}
