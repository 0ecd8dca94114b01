/*
 * Holds a single public int constant used as a dimension resource identifier.
 */
package app.res.dimens;

public abstract class DimenIds {

    public static final int marginId = 2131231178;
}
