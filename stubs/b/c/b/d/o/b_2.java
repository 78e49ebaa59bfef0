// Stand-in for a Material transformation behaviour known only by its shrunk name; it is named as
// a parent and nothing else.
package b.c.b.d.o;

public class b_2 {
}
