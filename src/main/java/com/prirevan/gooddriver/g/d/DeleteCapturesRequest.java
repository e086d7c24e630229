package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.BathDeleteCapturesTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes several captured pictures of the user.
 */
public class DeleteCapturesRequest extends BathDeleteCapturesTask {

    public DeleteCapturesRequest(int userId, int[] ids) {
        super(userId, toList(ids));
    }

    private static List<Integer> toList(int[] ids) {
        List<Integer> list = new ArrayList<>();
        if (ids != null) for (int id : ids) list.add(id);
        return list;
    }
}
