/*
 * Pages through the user's cameras ten at a time, putting a start id in place of the ? in the URL,
 * and stores the full list in the camera database.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户下的摄像头列表
 */
public class UserCameraListTask extends ServiceTask
{
    public UserCameraListTask(int userId)
    {
        super("UserServices/GetUserCamera/" + userId + "/?/10/1");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // The first page is requested with 0 in place of the ?.
        int startId = 0;// ? 参数
        List<CameraDictItem> cameraList = null;
        while (true)
        {
            List<CameraDictItem> _cameraList = JsonModel.parseList(getData(getUrl().replace("?", startId + "")),
                    CameraDictItem.class);
            // If the first page fails, cameraList stays null and the task returns null. A failure
            // after earlier pages only ends the loop, and what was already fetched is kept and
            // reported as success.
            if (_cameraList == null)// 请求失败
                break;
            if (cameraList == null)// 第一次
                cameraList = new ArrayList<>();
            if (_cameraList.isEmpty())// 已获取全数据
                break;

            cameraList.addAll(_cameraList);

            // A page shorter than 10 ends paging. A full page moves the start to its last UcId, so
            // a page whose ids run from 11 to 20 makes the next request start at 20.
            if (_cameraList.size() < 10)// 未到一页 也就是已获取全数据
                break;
            else
                startId = _cameraList.get(_cameraList.size() - 1).getUcId();
        }

        if (cameraList != null)
        {
            if (!cameraList.isEmpty())
                CameraDatabaseAgent.addUserCameraList(cameraList);
            setParseResult(cameraList);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
