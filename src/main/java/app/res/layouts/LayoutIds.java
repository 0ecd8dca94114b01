/*
 * Holds a single public int constant, panelId, used as a layout identifier.
 */
package app.res.layouts;

public abstract class LayoutIds {

    public static final int panelId = 2131231177;
}
