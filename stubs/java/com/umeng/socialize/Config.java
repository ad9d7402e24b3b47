/* Stand-in for the Umeng share SDK's settings (not served by any registry): the one flag the app sets. */
package com.umeng.socialize;

public class Config {
    /** Whether the SDK shows its own progress dialog while sharing. */
    public static boolean dialogSwitch = true;
}
