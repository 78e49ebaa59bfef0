// Stand-in for the Play install-referrer state listener.
package b.a.a.a;

public interface c_2 {

    /** The service disconnected. */
    void a();

    /** Setup finished with this response code (0 ok, 1 unavailable service, 2 not supported, 3 error). */
    void a(int responseCode);
}
