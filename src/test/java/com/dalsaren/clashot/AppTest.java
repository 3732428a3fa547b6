/*
 * Pins App.sign: it gives the MD5 hex of the first argument, token, JSON and salt joined in that
 * order, with an empty or null JSON left out.
 */
package com.dalsaren.clashot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void signIsTheMd5OfUserTokenJsonAndSalt() {
        // md5("12tok{\"a\":1}s")
        assertEquals("a3d85a9ec85f2844b09e3a2781c1262f", App.sign("12", "tok", "s", "{\"a\":1}"));
    }

    @Test
    public void signLeavesOutAnEmptyJson() {
        // md5("12toks")
        assertEquals("f2811d391d1344aa570e1e8905ded4ed", App.sign("12", "tok", "s", "{}"));
        // A null JSON signs the same as "{}".
        assertEquals("f2811d391d1344aa570e1e8905ded4ed", App.sign("12", "tok", "s", null));
    }
}
