/*
 * Lets the user pick a maintenance type from labels that USER_VEHICLE_MAINTAIN.getMaintainType
 * builds. mTypeList maps each row index to its type code, and mType holds the current code.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;

import java.util.ArrayList;
import java.util.List;

public class MaintainTypeSelectDialog extends BaseCommonSelectDialog<String>
{

    /**
     * 保养类型
     */
    private int mType = 0;

    /**
     * The row order is 1, 2, 3, 4, 6, 7, 5, so index 4 maps to type 6 and index 6 maps to type 5,
     * not index plus one.
     */
    private final List<Integer> mTypeList = new ArrayList<>();

    public MaintainTypeSelectDialog(Context context)
    {
        super(context);

        mTypeList.add(1);
        mTypeList.add(2);
        mTypeList.add(3);
        mTypeList.add(4);
        mTypeList.add(6);
        mTypeList.add(7);
        mTypeList.add(5);

        List<String> values = new ArrayList<>();

        for (Integer type : mTypeList)
            values.add(USER_VEHICLE_MAINTAIN.getMaintainType(type));

        setValues(values);
    }

    public int getType()
    {
        return mType;
    }

    @Override
    protected void onItemSelect(int position, int index, String value)
    {
        // Uses index, not position, to look up the code in mTypeList.
        mType = mTypeList.get(index);
    }

    public void setType(int type)
    {
        // Codes outside 1 to 7 and codes equal to the current one are ignored. An accepted code
        // selects its row by matching label text.
        if (mType != type)
            switch (type)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    mType = type;
                    setValue(USER_VEHICLE_MAINTAIN.getMaintainType(mType));
                    break;
            }
    }
}
