/*
 * Uploads one maintenance image. It compresses the file at the upload's local path, then sends the
 * bytes with the maintenance and user ids as parameters. On a parsable reply, it copies the server
 * id and path into the local record and saves that record to the database. State 2 is set before
 * the attempt and 1 only after success, so a failed attempt leaves the in-memory state at 2 with
 * no database write.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.util.ImageUtils;

import java.util.HashMap;

public class UploadMaintainFileTask extends FileRequest
{
    private USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload;

    public UploadMaintainFileTask(USER_VEHICLE_MAINTAIN_UPLOAD maintainUpload)
    {
        super("UploadUserMaintainFile");
        this.maintainUpload = maintainUpload;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        this.maintainUpload.setLUVMU_STATE(2);
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Numeric ids are converted to text for the form parameters.
        parameters.put("UVM_ID", this.maintainUpload.getUVM_ID() + "");
        parameters.put("U_ID", this.maintainUpload.getU_ID() + "");
        byte[] bytes = ImageUtils.compressFileForUpload(this.maintainUpload.getLUVMU_PATH());
        // A null from compression ends the task before any network call.
        if (bytes == null) return null;
        String value = uploadBytes(bytes, parameters);
        USER_VEHICLE_MAINTAIN_UPLOAD uvmUpload = JsonListParser.parseObject(value, USER_VEHICLE_MAINTAIN_UPLOAD.class);
        if (uvmUpload == null) return null;
        this.maintainUpload.setLUVMU_STATE(1);
        this.maintainUpload.setUVMU_ID(uvmUpload.getUVMU_ID());
        this.maintainUpload.setUVMU_PATH(uvmUpload.getUVMU_PATH());
        //修改数据库
        UserMaintainDatabaseOperation.updateMaintainUpload(this.maintainUpload);
        return TaskStatus.SUCCEED;
    }
}
