package com.weldavex.wallpaper.penbestwallpaper;

/**
 * The state kept in "details" and under the database node; its field names are the stored keys.
 */
public class AppState {
    public String ativan;
    public String disease;
    public long ecstasy;
    public String entity11;
    public String entity12;
    public String entity21;
    public String entity22;
    public String entity31;
    public String entity32;
    public String entity41;
    public String entity42;
    public String equals;
    public long fired;
    public long legally;
    public long piyush;
    public String recurrent;
    public long resonance;
}
