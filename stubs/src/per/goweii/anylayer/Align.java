/*
 * Stand-in for AnyLayer 3.x's Align (per.goweii.anylayer): where a popup sits beside its target.
 * Only the constants the app uses.
 */
package per.goweii.anylayer;

public class Align {
    public enum Direction { VERTICAL }

    public enum Horizontal { CENTER }

    public enum Vertical { BELOW }
}
