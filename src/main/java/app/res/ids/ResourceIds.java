/*
 * Declares three public int constants together, each used as a view identifier.
 */
package app.res.ids;

public abstract class ResourceIds {

    public static final int
            buttonId = 2131230911,
            imageId = 2131231085,
            labelId = 2131231180;
}
