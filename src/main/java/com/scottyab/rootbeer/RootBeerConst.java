package com.scottyab.rootbeer;

/**
 * RootBeer 0.1.0 keeps its Const class package-private. This hands DirectLineApplication's own
 * root checks the library's path lists, so they look at the same paths as RootBeer itself.
 */
public final class RootBeerConst {

    public static final String[] pathsThatShouldNotBeWritable = Const.pathsThatShouldNotBeWritable;

    private RootBeerConst() {
    }

    /**
     * RootBeer's su locations followed by every $PATH entry, each ending in '/'.
     */
    public static String[] getPaths() {
        return Const.getPaths();
    }
}
