/*
 * Holds a single process-wide switch: a mutable static boolean that starts out false.
 */
package unnamed;

public class Flags {

    // false: setFirstResolvedComponent keeps the first resolved activity
    public static boolean enabled = false;
}
