// Stand-in for a Material behaviour known only by its shrunk name; it is named as a parent and
// nothing else.
package b.c.b.d.o.e;

public class a_2 {
}
