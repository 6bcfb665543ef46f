package com.talmetec.ui.util;

public class SysConstant {

    /**
     * Whether this device is registered for push messages.
     */
    public static boolean push_status = false;
}
