/*
 * Binder interface for a vehicle status service, through which clients register and unregister
 * VehicleStatusListener callbacks, reset the listeners and read the current status. The stub maps
 * transaction codes to methods: 1 is reset, 2 is get status, 3 is unregister and 4 is register.
 * Each code checks the descriptor first. Listener binders are turned back into listeners through
 * VehicleStatusListenerStub.asInterface.
 */
package com.prirevan.gooddriver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.prirevan.gooddriver.model.local.VehicleStatus;

public interface VehicleStatusService extends IInterface {
    void registerListener(VehicleStatusListener listener) throws RemoteException;

    void resetListeners() throws RemoteException;

    VehicleStatus getStatus() throws RemoteException;

    void unregisterListener(VehicleStatusListener listener) throws RemoteException;

    public static abstract class VehicleStatusServiceStub extends Binder implements VehicleStatusService {
        public VehicleStatusServiceStub() {
            attachInterface(this, "com.prirevan.gooddriver.IVehicleStatusService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusService");
                    resetListeners();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusService");
                    VehicleStatus _result = getStatus();
                    reply.writeNoException();
                    // Follows the same null rule as the listener: int 1 then the status, or int 0
                    // for null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 3:
                    data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusService");
                    // The listener arrives as a strong binder; asInterface returns null for a null
                    // binder, so unregisterListener can receive null.
                    unregisterListener(VehicleStatusListener.VehicleStatusListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusService");
                    registerListener(VehicleStatusListener.VehicleStatusListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // This code replies with the descriptor string only, and no descriptor check is
                // made.
                case 1598968902:
                    reply.writeString("com.prirevan.gooddriver.IVehicleStatusService");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
