/*
 * Message of type 2. Its fromJson and toJson only call Message2's versions, so it reads and writes
 * exactly the shared keys.
 */
package com.prirevan.gooddriver.message;

import org.json.JSONObject;

public class ServiceMessage extends Message2
{
    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    protected void fromJson(JSONObject json)
    {
        super.fromJson(json);
    }

    @Override
    protected void toJson(JSONObject json)
    {
        super.toJson(json);
    }
}
