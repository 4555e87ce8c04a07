// Stand-in for the maker's base library settings: the debug switch.
package com.base.utils;

public class Profile {
    public static boolean DEBUG = true;
}
