package com.ElnoLin.Controller;

/** Which services the logged-in member has; the login sets them. */
public class AppController {
    public static boolean AEPSService;
    public static boolean MicroATMService;
    public static boolean AEPSService3;
}
