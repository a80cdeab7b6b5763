package com.weldavex.wallpaper.penbestwallpaper;

/**
 * Only pairs an address value with a long. Nothing here reads or writes it.
 */
public class pravir {
  public address shardul;
  public long hooks;
}
