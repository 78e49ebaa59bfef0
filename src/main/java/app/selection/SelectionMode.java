/*
 * Holds one shared static flag; the adapters' long presses set it true.
 */
package app.selection;

public class SelectionMode {

    public static boolean selectionMode = false;
}
