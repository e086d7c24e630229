/*
 * Adapts DictDataCommand to brand dictionary JSON. Parsing runs the parent's parsing first and
 * then sets each field from its DBDC_ key. Serializing lets the parent write its keys and then
 * renames each one to the DBDC_ name, so saved brand entries carry DBDC_ keys in place of the
 * parent's.
 */
package com.prirevan.gooddriver.obd.dict;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class BrandDictCommand extends DictDataCommand {

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Runs first so that the DBDC_ values read below overwrite anything the parent parsed.
        super.fromJson(jsonObject);

        // Each key has its own try block. A missing key leaves the parent's value in place, and
        // later keys still load.
        try
        {
            setCode(JsonModel.filterNull(jsonObject, "DBDC_CODE"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setCommandType(jsonObject.getInt("DBDC_COMMAND_TYPE"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setCommandFormat(JsonModel.filterNull(jsonObject, "DBDC_COMMAND_FORMAT"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setCommand(JsonModel.filterNull(jsonObject, "DBDC_COMMAND"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setType(jsonObject.getInt("DBDC_TYPE"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setFormat(JsonModel.filterNull(jsonObject, "DBDC_FORMAT"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setExpression(JsonModel.filterNull(jsonObject, "DBDC_EXPRESSION"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setResultSample(JsonModel.filterNull(jsonObject, "DBDC_RESULT_SAMPLE"));
        }
        catch (JSONException e)
        {
        }

        try
        {
            setPastFlag(jsonObject.getInt("DBDC_ISPAST"));
        }
        catch (JSONException e)
        {
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        super.toJson(jsonObject);

        // 将父类的字段名换成品牌指令的字段名
        try
        {
            // put runs before remove, so if get throws on a missing parent key, nothing changes
            // and that field is simply absent. The parent's code key is DCC_CODE, unlike the DDC_
            // keys below.
            jsonObject.put("DBDC_CODE", jsonObject.get("DCC_CODE"));
            jsonObject.remove("DCC_CODE");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            // The same rename pattern repeats for every field. Each rename is guarded separately,
            // so one missing key does not skip the rest.
            jsonObject.put("DBDC_COMMAND_TYPE", jsonObject.get("DDC_COMMAND_TYPE"));
            jsonObject.remove("DDC_COMMAND_TYPE");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_COMMAND_FORMAT", jsonObject.get("DDC_COMMAND_FORMAT"));
            jsonObject.remove("DDC_COMMAND_FORMAT");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_COMMAND", jsonObject.get("DDC_COMMAND"));
            jsonObject.remove("DDC_COMMAND");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_TYPE", jsonObject.get("DDC_TYPE"));
            jsonObject.remove("DDC_TYPE");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_FORMAT", jsonObject.get("DDC_FORMAT"));
            jsonObject.remove("DDC_FORMAT");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_EXPRESSION", jsonObject.get("DDC_EXPRESSION"));
            jsonObject.remove("DDC_EXPRESSION");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonObject.put("DBDC_RESULT_SAMPLE", jsonObject.get("DDC_RESULT_SAMPLE"));
            jsonObject.remove("DDC_RESULT_SAMPLE");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            // DDC_ISPAST becomes DBDC_ISPAST, the key fromJson reads back into the past flag.
            jsonObject.put("DBDC_ISPAST", jsonObject.get("DDC_ISPAST"));
            jsonObject.remove("DDC_ISPAST");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
