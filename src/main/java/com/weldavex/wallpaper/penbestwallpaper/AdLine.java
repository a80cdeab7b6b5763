package com.weldavex.wallpaper.penbestwallpaper;

/**
 * Holds one parsed ad line of the state (its entity fields); a malformed line leaves every number 0
 * and both strings empty.
 */
public class AdLine {
     long maxShows;
     long countdownMillis;
     long maxClicks;
     long skippedRequests;
     long frequency;
     long pickCap;
     String provider;
     String adKey;

    // Parses a comma-separated config line; falls back to zero/empty values when it is malformed.
    public AdLine(String line) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,a," yields only 7 parts and
        // takes the fallback.
        String[] parts = line.split(",");
        // At least 8 fields are needed; anything past index 7 is ignored.
        if (parts.length > 7) {
            // Spaces are removed everywhere, not only trimmed, so " 1 2" parses as 12.
            if (isNumeric(parts[0].replace(" ", "")) && isNumeric(parts[1].replace(" ", "")) && isNumeric(parts[2].replace(" ", "")) && isNumeric(parts[3].replace(" ", "")) && isNumeric(parts[4].replace(" ", "")) && isNumeric(parts[5].replace(" ", ""))) {
                this.maxShows = Long.parseLong(parts[0].replace(" ", ""));
                this.countdownMillis = Long.parseLong(parts[1].replace(" ", ""));
                this.maxClicks = Long.parseLong(parts[2].replace(" ", ""));
                this.skippedRequests = Long.parseLong(parts[3].replace(" ", ""));
                this.frequency = Long.parseLong(parts[4].replace(" ", ""));
                // Keeps the frequency at 1 or more after a successful parse; the fallback paths
                // leave it at 0.
                if (this.frequency < 1) {
                    this.frequency = 1;
                }
                this.pickCap = Long.parseLong(parts[5].replace(" ", ""));
                // Example: "5, 42, 10, 3, 7, 2, Nature, web" gives maxShows 5, countdownMillis 42,
                // maxClicks 10, skippedRequests 3, frequency 7, pickCap 2, provider "nature", adKey
                // "web".
                this.provider = parts[6].replace(" ", "").toLowerCase();
                this.adKey = parts[7].replace(" ", "");
                return;
            }
            this.maxShows = 0;
            this.countdownMillis = 0;
            this.maxClicks = 0;
            this.skippedRequests = 0;
            this.frequency = 0;
            this.pickCap = 0;
            this.provider = "";
            this.adKey = "";
            return;
        }
        this.maxShows = 0;
        this.countdownMillis = 0;
        this.maxClicks = 0;
        this.skippedRequests = 0;
        this.frequency = 0;
        this.pickCap = 0;
        this.provider = "";
        this.adKey = "";
    }
    /**
     * True for any signed value that fits a long, such as "-3". False for "", for text, and for
     * values that overflow.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException unused) {
            return false;
        }
    }
}
