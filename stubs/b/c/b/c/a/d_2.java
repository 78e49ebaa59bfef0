// Stand-in for the Play ads request and its builder: a request carries nothing here.
package b.c.b.c.a;

public class d_2 {

    public final d_2 a = this;

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
