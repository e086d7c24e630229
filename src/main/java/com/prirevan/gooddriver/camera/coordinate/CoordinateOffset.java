/*
 * Shifts a latitude/longitude pair by fixed offsets. It then nudges the polar radius and angle by
 * small sine and cosine terms and returns the result as {latitude, longitude}.
 */
package com.prirevan.gooddriver.camera.coordinate;

public class CoordinateOffset {

    public static double[] toOffset(double pokelat, double pokelng) {
        float dlng = 0.0085F;
        float dlat = 0.0080F;

        return computeOffset(pokelat, pokelng, dlng, dlat, 0.00003f, 0.000006f);
    }

    private static double[] computeOffset(double pokelat, double pokelng, float dlng, float dlat, float fx, float fy) {
        pokelng = pokelng - dlng;
        pokelat = pokelat - dlat;
        // 52.35987755982988 = PI * 3000 / 180
        double rho = Math.sqrt(pokelng * pokelng + pokelat * pokelat) - fx * Math.sin(pokelat * 52.35987755982988);
        double theta = Math.atan2(pokelat, pokelng) - fy * Math.cos(pokelng * 52.35987755982988);
        double mappokelng = rho * Math.cos(theta);
        double mappokelat = rho * Math.sin(theta);

        // Index 0 is latitude and index 1 is longitude, matching the argument order of toOffset.
        double[] pokepos = {mappokelat, mappokelng};
        return pokepos;
    }
}
