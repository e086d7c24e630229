package com.prirevan.gooddriver.prefs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's fixed texts (terms, privacy policy, about) kept as UTF-8 files in the assets.
 * A missing file gives "".
 */
public class AssetDocs {

    public static final String FILE_PRIVACY_POLICY = "privacy_policy.txt";
    public static final String FILE_USE_RULE = "use_rule.txt";
    public static final String FILE_ABOUT_US = "about_us.txt";
    public static final String FILE_CONTACT_US = "contact_us.txt";
    public static final String FILE_VEHICLE_STATE_ABOUT = "vehicle_state_about.txt";
    public static final String FILE_DRIVING_TEST_ABOUT = "driving_test_about.txt";

    public static String load(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String loadPrivacyPolicy(Context context) {
        return load(context, FILE_PRIVACY_POLICY);
    }

    public static String loadUseRule(Context context) {
        return load(context, FILE_USE_RULE);
    }

    public static String loadAboutUs(Context context) {
        return load(context, FILE_ABOUT_US);
    }

    public static String loadContactUs(Context context) {
        return load(context, FILE_CONTACT_US);
    }

    public static String loadVehicleStateAbout(Context context) {
        return load(context, FILE_VEHICLE_STATE_ABOUT);
    }

    public static String loadDrivingTestAbout(Context context) {
        return load(context, FILE_DRIVING_TEST_ABOUT);
    }
}
