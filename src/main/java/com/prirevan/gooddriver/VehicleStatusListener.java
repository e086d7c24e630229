/*
 * Binder callback interface through which a vehicle status is delivered across processes. On the
 * receiving side the stub unpacks call code 1 into onVehicleStatus, and on the sending side the
 * proxy packs the same call. asInterface chooses between the local object and a proxy. Both sides
 * use the same descriptor string and a leading int: 1 means a VehicleStatus follows, 0 means null.
 */
package com.prirevan.gooddriver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.prirevan.gooddriver.model.local.VehicleStatus;

public interface VehicleStatusListener extends IInterface {
    void onVehicleStatus(VehicleStatus status) throws RemoteException;

    public static abstract class VehicleStatusListenerStub extends Binder implements VehicleStatusListener {
        public VehicleStatusListenerStub() {
            attachInterface(this, "com.prirevan.gooddriver.IVehicleStatusListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every other code goes to Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface checks that the caller wrote this descriptor and throws
            // SecurityException if it did not.
            data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusListener");
            // A non-zero int means a status parcel follows; zero delivers null to the listener.
            onVehicleStatus(data.readInt() != 0 ? VehicleStatus.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        public static VehicleStatusListener asInterface(IBinder obj) {
            IInterface iin;
            if (obj == null) {
                return null;
            }
            iin = obj.queryLocalInterface("com.prirevan.gooddriver.IVehicleStatusListener");
            // A local object in the same process is returned directly with no parcel round trip; a
            // remote binder is wrapped in a proxy.
            return (iin == null || !(iin instanceof VehicleStatusListener)) ? new VehicleStatusListenerProxy(obj) : (VehicleStatusListener) iin;
        }

        private static class VehicleStatusListenerProxy implements VehicleStatusListener {
            private IBinder remote;

            VehicleStatusListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onVehicleStatus(VehicleStatus status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusListener");
                    if (status != null) {
                        _data.writeInt(1);
                        status.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call wait for the reply. readException then rethrows any
                    // exception the remote side reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
