package com.ixvovio.ramadanassistant.util;

import android.content.Intent;

public class IntentUtil {

    /*Screens open without a transition, as HomeActivity itself does*/
    public static Intent putIntentConstants(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }
}
