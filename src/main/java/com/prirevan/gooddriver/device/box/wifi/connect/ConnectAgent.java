/*
 * Builds the list of recorded trip days from the box over one Connection. It asks the data handler
 * for the date list, then for each date requests its time-entry index and wraps both in a
 * TripDayDetail. It then prunes entries flagged by isWithinLimit and drops days that end up empty.
 * For each dropped day except the last one in the list, it sends a delete command through the
 * command handler. Any ChannelException aborts the whole refresh and propagates to the caller.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripDayDetail;
import com.prirevan.gooddriver.obd.command.AtSubCommand;
import com.prirevan.gooddriver.obd.command.DateFileListCommand;
import com.prirevan.gooddriver.obd.command.DeleteDateCommand;
import com.prirevan.gooddriver.obd.command.RidxTimeCommand;
import com.prirevan.gooddriver.obd.command.RidxTimeFileCommand;
import com.prirevan.gooddriver.obd.command.SimpleTextCommand;
import com.prirevan.gooddriver.tool.NoOpLogger;

import java.util.ArrayList;
import java.util.List;

public class ConnectAgent {
    private Connection connection;

    public ConnectAgent(Connection ch) {
        connection = ch;
    }

    private void sendCommand(SimpleTextCommand command) throws ChannelException {
        connection.commandHandler().send(command);
    }

    private void sendIndexRequest(AtSubCommand command) throws ChannelException {
        connection.dataHandler().readIndex(command);
    }

    private static void log(String message) {
        LogWrapper.writeLog("ConnectAgent " + message);
    }


    /**
     * Returns null when the box gives no date list. Otherwise it issues one index request per
     * date, in list order, and a failure on any date aborts the whole list.
     */
    private List<TripDayDetail> fetchDayList() throws ChannelException {
        DateFileListCommand command = new DateFileListCommand();
        sendIndexRequest(command);
        List<String> dataList = command.getDateList();
        if (dataList == null) {
            return null;
        }

        List<TripDayDetail> items = new ArrayList<TripDayDetail>();
        for (String date : dataList) {
            RidxTimeCommand command1 = new RidxTimeFileCommand(date);
            sendIndexRequest(command1);
            TripDayDetail day = new TripDayDetail(date, command1.getTimeEntries());
            items.add(day);
        }
        return items;
    }


    public List<TripDayDetail> refreshTrips() throws ChannelException {
        List<TripDayDetail> days = fetchDayList();
        if (days != null) {
            for (TripDayDetail day : days) {
                List<RidxTimeCommand.TimeEntry> list = day.getItems();
                if (list != null) {
                    // Walks backward so that remove(i) only shifts entries that were already
                    // visited.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        RidxTimeCommand.TimeEntry TripDayItem = list.get(i);
                        if (TripDayItem.isWithinLimit()) {
                            log(" 行程时间过短:" + TripDayItem);
                            NoOpLogger.log("暂不删除时长过短的行程");
                            // Removes the entry only from the returned in-memory list; no command
                            // is sent to the box for it.
                            list.remove(i);
                        }
                    }
                } else {
                    log(" 当天的行程记录获取失败" + day.getDate());
                }
            }
            // Captured before any removal, so last - 1 always means the final day of the original
            // list. For example, with three days that are all empty, i = 2 is only dropped, while
            // i = 1 and i = 0 each get a DeleteDateCommand.
            int last = days.size();
            // Also walks backward, so removing day i leaves the indexes still to be checked
            // unchanged.
            for (int i = days.size() - 1; i >= 0; i--) {
                if (days.get(i).isEmpty()) {
                    log("没有行程的日期:" + days.get(i));
                    // 最后一个日期不发送删除指令
                    if (i != last - 1) {
                        sendCommand(new DeleteDateCommand(days.get(i).getDate()));
                    }
                    days.remove(i);
                }
            }
        } else {
            log("行程日期列表获取失败1");
        }
        return days;
    }
}
