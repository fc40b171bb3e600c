package com.ixvovio.ramadanassistant.util;

import android.content.Context;

import com.ixvovio.ramadanassistant.R;

public class AlarmTypeUtil {

    /*0 is the user's own reminder, 1 to 5 the prayers*/
    public static String getTypeTextByID(int type, Context context) {
        return context.getResources().getStringArray(R.array.alarm_types)[type];
    }
}
