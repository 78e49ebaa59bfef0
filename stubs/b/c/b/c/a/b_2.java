// Stand-in for the Play ads listener: a() is "closed", d() is "loaded"; callers override them and
// the stand-in ads never call either.
package b.c.b.c.a;

public class b_2 {

    public void a() {
    }

    public void d() {
    }
}
