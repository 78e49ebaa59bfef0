/*
 * Adds no members; all of its behavior comes from the superclass b_2.
 */
package material.transform;

public class FabTransformBehavior extends b.c.b.d.o.b_2 {
}
