/*
 * Holds a single public int constant used as a color resource identifier.
 */
package app.res.colors;

public abstract class ColorIds {

    public static final int accentColorId = 2131623988;
}
