package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.prirevan.gooddriver.components.service.VehicleStatusService;
import com.prirevan.gooddriver.model.local.VehicleStatus;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Another app binds the vehicle-status service of a rear-view mirror (the device type that runs it;
 * a sandbox of its own, where the device model is a mirror's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.prirevan.gooddriver.module.phone")
public class VehicleStatusServiceTest {
    @BeforeClass
    public static void onAMirror() throws Exception {
        ShadowBuild.setModel("hebu0001");
        Backend.start();
    }

    @AfterClass
    public static void backToTheOtherSandboxesServer() {
        Backend.stop();
    }

    @Test
    public void aBoundAppReceivesTheLoggedOutStatus() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());

        VehicleStatusService service = Robolectric.buildService(VehicleStatusService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        final int[] received = new int[]{-1, -1};
        final String[] name = new String[1];
        Binder listener = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusListener");
                if (data.readInt() == 1) {
                    received[0] = data.readInt();
                    received[1] = data.readInt();
                    name[0] = data.readString();
                }
                reply.writeNoException();
                return true;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        data.writeStrongBinder(listener);
        binder.transact(4, data, reply, 0);
        reply.readException();
        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        binder.transact(2, data, reply, 0);
        reply.readException();
        assertTrue(Screens.await(() -> name[0] != null, 5000));
        assertEquals("inactive", 1, received[0]);
        assertEquals("level", 1, received[1]);
        assertEquals("", name[0]);
    }

    @Test
    public void aListenerBuiltOnTheInterfacesStubReceivesTheStatus() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());

        VehicleStatusService service = Robolectric.buildService(VehicleStatusService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        final VehicleStatus[] received = new VehicleStatus[1];
        VehicleStatusListener.VehicleStatusListenerStub listener = new VehicleStatusListener.VehicleStatusListenerStub() {
            @Override
            public void onVehicleStatus(VehicleStatus status) {
                received[0] = status;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        data.writeStrongBinder(listener);
        binder.transact(4, data, reply, 0);
        reply.readException();
        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        binder.transact(2, data, reply, 0);
        reply.readException();
        assertTrue(Screens.await(() -> received[0] != null, 5000));
    }

    @Test
    public void aBoundAppReceivesTheVehicleStatus() throws Exception {
        DeviceFixtures.userWithVehicle("mirror01");

        VehicleStatusService service = Robolectric.buildService(VehicleStatusService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // the battery ran down at the last start: a system fault
        VoltageRecord voltage = new VoltageRecord();
        voltage.setUserId(UserHelper.getUserId());
        voltage.setUserVehicleId(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        voltage.setStartValue(12.2f);
        voltage.setMinValue(7.2f);
        voltage.setStartTime(new java.util.Date());
        voltage.setVoltageTime(new java.util.Date());
        VoltageDatabaseAgent.insertVoltage(voltage);

        final String[] received = new String[1];
        // the other app's listener, as its own AIDL stub receives the calls
        Binder listener = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.prirevan.gooddriver.IVehicleStatusListener");
                if (data.readInt() == 1) {
                    data.readInt();
                    data.readInt();
                    received[0] = data.readString();
                }
                reply.writeNoException();
                return true;
            }
        };
        // what another app sends: register its listener, then ask for the status
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        data.writeStrongBinder(listener);
        binder.transact(4, data, reply, 0);
        reply.readException();
        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("com.prirevan.gooddriver.IVehicleStatusService");
        binder.transact(2, data, reply, 0);
        reply.readException();
        assertEquals(1, reply.readInt());
        assertTrue(Screens.await(() -> received[0] != null, 5000));
        JSONObject status = new JSONObject(received[0]);
        assertEquals(1, status.getInt("status_code"));
        assertEquals("no fuel level read yet", -1, status.getInt("oil"));
    }
}
