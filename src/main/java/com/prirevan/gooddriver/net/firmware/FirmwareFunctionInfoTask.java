/*
 * Fetches the details of one firmware function by id and parses them into the nested
 * FirmwareFunctionInfo model, which maps DFF_ and DFFI_ keys to fields. The content is HTML
 * rendered through StringUtils.fromHtml, and the image list travels as a JSON string list in both
 * directions.
 */
package com.prirevan.gooddriver.net.firmware;

import android.text.Spanned;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.tool.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareFunctionInfoTask extends FirmwareServiceTask {

    public FirmwareFunctionInfoTask(int functionId) {
        // The id becomes a path segment; for example, 12 gives .../GetFirmwareFunctionInfo/12.
        super("FirmwareServices/GetFirmwareFunctionInfo/" + functionId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            FirmwareFunctionInfo firmwareFunctionInfo = JsonModel.parseObject(getData(), FirmwareFunctionInfo.class);
            if (firmwareFunctionInfo != null) {
                setParseResult(firmwareFunctionInfo);
                return TaskStatus.SUCCEED;
            }
            return null;
        } catch (ApiResultException e) {
            // An expired-login error is reported as SUCCEED without a parse result being set here;
            // other server errors are rethrown.
            if (e.getResult().isLoginExpired()) return TaskStatus.SUCCEED;
            throw e;
        }
    }

    public static class FirmwareFunctionInfo extends JsonModel {
        private int functionId;
        private String name;
        private String imageUrl;
        private String content;
        private List<String> imageUrls;

        public String getImageUrl() {
            return imageUrl;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        @Override
        protected void fromJson(JSONObject jsonObject) {
            functionId = getInt(jsonObject, "DFF_ID", functionId);
            name = getString(jsonObject, "DFF_NAME");
            imageUrl = getString(jsonObject, "DFFI_IMAGE");
            try {
                // A malformed image list only prints the stack trace and leaves imageUrls
                // unchanged, so the remaining fields still parse.
                imageUrls = toStringList(getString(jsonObject, "DFFI_IMAGE_LIST"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            content = getString(jsonObject, "DFFI_CONTENT");
        }

        /**
         * The HTML is converted on every call rather than cached.
         */
        public Spanned getContent() {
            return StringUtils.fromHtml(content);
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                jsonObject.put("DFF_ID", functionId);
                jsonObject.put("DFF_NAME", name);
                jsonObject.put("DFFI_IMAGE", imageUrl);
                // A null list is left out rather than written, so the key is simply absent when
                // the JSON is read back.
                if (imageUrls != null) {
                    jsonObject.put("DFFI_IMAGE_LIST", stringList2JsonArray(imageUrls));
                }

                jsonObject.put("DFFI_CONTENT", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
