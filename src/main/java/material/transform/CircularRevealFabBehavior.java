/*
 * Adds no members; all of its behavior comes from the superclass a_2.
 */
package material.transform;

public class CircularRevealFabBehavior extends b.c.b.d.o.e.a_2 {
}
