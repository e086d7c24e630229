package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The advice on driving a route better: the report (JSON of an ImproveReport) and the route's
 * driving models.
 */
public class ROUTE_IMPROVE_RESULT implements Serializable {
    private static final long serialVersionUID = 1L;

    private String R_IMPROVE_REPORT;
    private ArrayList<ANALYZE_DRIVEMODEL> ANALYZE_DRIVEMODEL;

    public String getR_IMPROVE_REPORT() {
        return R_IMPROVE_REPORT;
    }

    public void setR_IMPROVE_REPORT(String R_IMPROVE_REPORT) {
        this.R_IMPROVE_REPORT = R_IMPROVE_REPORT;
    }

    public ArrayList<ANALYZE_DRIVEMODEL> getANALYZE_DRIVEMODEL() {
        return ANALYZE_DRIVEMODEL;
    }

    public void setANALYZE_DRIVEMODEL(ArrayList<ANALYZE_DRIVEMODEL> ANALYZE_DRIVEMODEL) {
        this.ANALYZE_DRIVEMODEL = ANALYZE_DRIVEMODEL;
    }
}
