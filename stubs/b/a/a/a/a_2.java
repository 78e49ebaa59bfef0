// Stand-in for the Play install-referrer client's base type.
package b.a.a.a;

import android.os.RemoteException;

public abstract class a_2 {

    /** Reads the install referrer details from the bound service. */
    public abstract d_2 a() throws RemoteException;
}
