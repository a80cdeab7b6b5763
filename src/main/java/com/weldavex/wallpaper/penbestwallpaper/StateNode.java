package com.weldavex.wallpaper.penbestwallpaper;

/**
 * What the database node holds: the state (shardul) and its level (hooks).
 */
public class StateNode {
  public AppState shardul;
  public long hooks;
}
