package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.driving.DrivingFitThread.Sample;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.Driving;
import com.prirevan.gooddriver.util.CalcConfig.CalcMode;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;

/**
 * Works out the trip from the one-second grid of {@link DrivingFitThread} into {@link Driving}:
 * time, distance, fuel (from the air flow, or from manifold pressure, engine speed and intake
 * temperature with the engine's displacement when the car gives no air flow), cost, speeds, fuel
 * per 100 km and per hour, and the waits (engine on, car standing). A merged trip goes on from
 * the totals {@link Driving#initDrivingData} took from it.
 */
public class DrivingCalculateThread extends Thread {

    /** Grams of air per gram of petrol, grams of petrol per litre. */
    private static final float AIR_FUEL_RATIO = 14.7f;
    private static final float FUEL_DENSITY = 740f;
    /** Volumetric efficiency and gas constant of air (J/(g·K)) for the manifold-pressure way. */
    private static final float VE = 0.85f;
    private static final float R_AIR = 0.287f;

    private final DrivingFitThread fit;
    private final boolean hasMaf;
    private final CalcMode calcMode;
    private final float displacement;
    private final float price;
    private volatile boolean finished = false;
    private boolean waiting = false;

    public DrivingCalculateThread(DrivingFitThread fit, ArrayList<String> cmds, CalcMode calcMode, USER_VEHICLE vehicle,
                                  DICT_VEHICLE_NEW dvn, ROUTE lastRoute) {
        super("DrivingCalculateThread");
        this.fit = fit;
        boolean maf = false;
        for (String cmd : cmds)
            maf |= cmd.startsWith("0110");
        this.hasMaf = maf;
        this.calcMode = calcMode;
        // DVN_PL is the displacement in ml.
        this.displacement = (dvn != null ? dvn.getDVN_PL() : vehicle.getDVN_PL()) / 1000f;
        this.price = vehicle.getPrice();
        LogUtil.log("DrivingCalculateThread merged=" + (lastRoute != null));
    }

    public DrivingFitThread getFit() {
        return fit;
    }

    public Toggle getToggle() {
        return fit.getToggle();
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        LogUtil.log("DrivingCalculateThread start mode=" + calcMode + " maf=" + hasMaf);
        while (!fit.isFinished()) {
            Sample s = fit.poll(500);
            if (s != null)
                calculate(s);
        }
        finished = true;
        LogUtil.log("DrivingCalculateThread stop mileage=" + Driving.driving_mileage);
    }

    /** Litres per hour the engine burns at this point. */
    private float fuelPerHour(Sample s) {
        if (s.rpm <= 0)
            return 0f;
        float airGramsPerSecond = hasMaf ? s.maf
                : s.rpm / 120f * s.map * displacement / (R_AIR * (s.iat + 273.15f)) * VE;
        return airGramsPerSecond / AIR_FUEL_RATIO / FUEL_DENSITY * 3600f;
    }

    private void calculate(Sample s) {
        float hours = DrivingFitThread.STEP / 3600000f;
        float lph = fuelPerHour(s);
        float fuel = lph * hours;
        float km = s.speed * hours;

        Driving.driving_time += DrivingFitThread.STEP;
        Driving.driving_mileage += km;
        Driving.driving_fuel += fuel;
        Driving.driving_cost = Driving.driving_fuel * price;
        Driving.driving_max_speed = Math.max(Driving.driving_max_speed, s.speed);
        float totalHours = Driving.driving_time / 3600000f;
        Driving.driving_avg_speed = totalHours > 0 ? Driving.driving_mileage / totalHours : 0f;
        Driving.driving_now_fuel_lph = lph;
        Driving.driving_now_fuel_lp100km = s.speed > 0 ? lph / s.speed * 100f : 0f;
        Driving.driving_avg_fuel_lph = totalHours > 0 ? Driving.driving_fuel / totalHours : 0f;
        Driving.driving_avg_fuel_lp100km = Driving.driving_mileage > 0
                ? Driving.driving_fuel / Driving.driving_mileage * 100f : 0f;

        // A wait: the engine runs while the car stands; its time is counted in seconds.
        if (s.speed == 0 && s.rpm > 0) {
            if (!waiting) {
                waiting = true;
                Driving.driving_all_wait_count++;
                Driving.driving_per_wait_time = 0;
                Driving.driving_per_wait_fuel = 0f;
            }
            Driving.driving_per_wait_time++;
            Driving.driving_all_wait_time++;
            Driving.driving_per_wait_fuel += fuel;
            Driving.driving_all_wait_fuel += fuel;
            Driving.driving_all_wait_cost = Driving.driving_all_wait_fuel * price;
        } else {
            waiting = false;
        }
    }
}
