// Stand-in for the Play install-referrer client: MainActivity drives its connection itself. It
// binds only where the Play Store's referrer service resolves, which it never does here, so the
// listener hears 2 (unavailable). Once bound, a() asks the service for the details over its binder.
package b.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class b_2 extends a_2 {

    /** State: 0 new, 1 connecting, 2 connected, 3 closed. */
    public int a_5;
    public final Context b_4;
    /** The bound service. */
    public IBinder c;
    public ServiceConnection d;

    public b_2(Context context) {
        this.b_4 = context.getApplicationContext();
    }

    /** Ready: connected to the service. */
    public boolean b() {
        return a_5 == 2 && c != null && d != null;
    }

    @Override
    public d_2 a() throws RemoteException {
        if (!b()) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(b_4.getPackageName());
            c.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            return new d_2(reply.readBundle(getClass().getClassLoader()));
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** The connection to the referrer service; it reports to the listener. */
    public final class b_3 implements ServiceConnection {
        public final c_2 listener;

        public b_3(c_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            c = service;
            a_5 = 2;
            listener.a(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c = null;
            a_5 = 0;
            listener.a();
        }
    }
}
