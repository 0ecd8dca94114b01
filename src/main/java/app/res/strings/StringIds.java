/*
 * Holds a single public int constant used as a string resource identifier.
 */
package app.res.strings;

public abstract class StringIds {

    public static final int titleStringId = 2131623970;
}
