/*
 * Holds one vehicle's data-plan figures, read from and written to JSON through the JsonModel
 * fromJson/toJson pair. From those figures it derives display text, days left and a low-usage
 * flag. Amounts are treated as KB by formatUsageText. Each public getter goes through a private
 * helper, so changing a helper changes what callers see.
 */
package com.prirevan.gooddriver.capture;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUsage extends JsonModel
{
    private int userId;
    private int vehicleId;// UV_ID
    private float usageAmount, remainingUsage;// 已用流量、剩余流量
    private Date expireDate;// 到期日期
    private Date currentTime;// 当前时间
    private String iccid;

    /**
     * Truncates to whole KB, then integer-divides by 1024, so fractions of a MB are dropped:
     * 1536.7 gives 1536 KB, which gives "1MB"; 2047 gives "1MB"; 800 gives "800KB".
     */
    private static String formatUsageText(float value)
    {
        int tKB = (int) value;
        int tMB = tKB / 1024;
        return tMB > 0 ? (tMB + "MB") : (tKB + "KB");
    }

    /**
     * Returns -2 when no expiry date is known and -1 once the plan has expired. Otherwise it
     * returns the days left, counting today: expiry day number 10 and current day 8 give 10 - 8 +
     * 1 = 3.
     */
    private int calcRemainingDays()
    {
        if(this.expireDate == null)
        {
            return -2;
        }
        // If the server sent no current time, the device clock is used instead.
        Date tCurrentDate = this.currentTime == null ? new Date() : this.currentTime;
        Date tNowDate = new Date();
        {// 服务端时间落后本地不超过一小时时，以本地时间为基准
            long tTime = tNowDate.getTime() - tCurrentDate.getTime();
            // Local time replaces server time only when the server is behind by more than 0 and at
            // most 3,600,000 ms. A server clock that is ahead, or more than an hour behind, is
            // kept.
            if(tTime > 0 && tTime <= 1000 * 60 * 60)
            {
                tCurrentDate = tNowDate;
            }
        }
        int tDay = DateUtils.dayNumber(this.expireDate.getTime()) - DateUtils.dayNumber(tCurrentDate.getTime()) + 1;
        // Zero or below means the expiry day has passed, reported as -1.
        return tDay > 0 ? tDay : -1;
    }

    private String getRemainingUsageText2()
    {
        return formatUsageText(this.remainingUsage);
    }

    private String getUsageText2()
    {
        return formatUsageText(this.usageAmount);
    }

    public int getRemainingDays()
    {
        return calcRemainingDays();
    }

    public void setVehicleId(int vehicleId)
    {
        this.vehicleId = vehicleId;
    }

    public String getRemainingUsageText()
    {
        return getRemainingUsageText2();
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getUsageText()
    {
        return getUsageText2();
    }

    public int getUserId()
    {
        return this.userId;
    }

    public boolean isLowUsage()
    {
        // Low means under 50 MB left (remaining below 51,200 KB) or fewer than 10 days left.
        // Because -1 and -2 are both under 10, an expired plan or a missing expiry date also
        // counts as low.
        return (this.remainingUsage / 1024F) < 50F || getRemainingDays() < 10;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        this.userId = getInt(jsonObject, "U_ID", this.userId);
        this.vehicleId = getInt(jsonObject, "UV_ID", this.vehicleId);
        this.usageAmount = getFloat(jsonObject, "US_AMOUNT_USAGE", this.usageAmount);
        this.remainingUsage = getFloat(jsonObject, "US_TOTAL_SURPLUS_USAGE", this.remainingUsage);
        this.expireDate = getTime(jsonObject, "US_EXPIRE_DATE");
        this.currentTime = getTime(jsonObject, "US_CURRENT_TIME");
        this.iccid = getString(jsonObject, "US_ICCID");
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("U_ID", this.userId);
            jsonObject.put("UV_ID", this.vehicleId);
            jsonObject.put("US_AMOUNT_USAGE", this.usageAmount);
            jsonObject.put("US_TOTAL_SURPLUS_USAGE", this.remainingUsage);
            // The expiry date is written with a date-only pattern, so its time of day is lost on a
            // round trip; current time uses putTime's default format.
            putTime(jsonObject, "US_EXPIRE_DATE", this.expireDate, "yyyy-MM-dd");
            putTime(jsonObject, "US_CURRENT_TIME", this.currentTime);
            jsonObject.put("US_ICCID", this.iccid);
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    // The names below are the ones the data-usage screens use.
}
