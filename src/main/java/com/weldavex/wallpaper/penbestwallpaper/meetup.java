package com.weldavex.wallpaper.penbestwallpaper;

/**
 * Holds one parsed config line; a malformed line leaves every number 0 and both strings empty.
 */
public class meetup {
     long minCount;
     long wallpaperId;
     long maxCount;
     long startDay;
     long intervalDays;
     long limit;
     String category;
     String source;

    // Parses a comma-separated config line; falls back to zero/empty values when it is malformed.
    public meetup(String str) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,a," yields only 7 parts and
        // takes the fallback.
        String[] parts = str.split(",");
        // At least 8 fields are needed; anything past index 7 is ignored.
        if (parts.length > 7) {
            // Spaces are removed everywhere, not only trimmed, so " 1 2" parses as 12.
            if (isNumeric(parts[0].replace(" ", "")) && isNumeric(parts[1].replace(" ", "")) && isNumeric(parts[2].replace(" ", "")) && isNumeric(parts[3].replace(" ", "")) && isNumeric(parts[4].replace(" ", "")) && isNumeric(parts[5].replace(" ", ""))) {
                this.minCount = Long.parseLong(parts[0].replace(" ", ""));
                this.wallpaperId = Long.parseLong(parts[1].replace(" ", ""));
                this.maxCount = Long.parseLong(parts[2].replace(" ", ""));
                this.startDay = Long.parseLong(parts[3].replace(" ", ""));
                this.intervalDays = Long.parseLong(parts[4].replace(" ", ""));
                // Keeps the interval at 1 or more after a successful parse; the fallback paths
                // leave it at 0.
                if (this.intervalDays < 1) {
                    this.intervalDays = 1;
                }
                this.limit = Long.parseLong(parts[5].replace(" ", ""));
                // Example: "5, 42, 10, 3, 7, 2, Nature, web" gives minCount 5, wallpaperId 42,
                // maxCount 10, startDay 3, intervalDays 7, limit 2, category "nature", source
                // "web".
                this.category = parts[6].replace(" ", "").toLowerCase();
                this.source = parts[7].replace(" ", "");
                return;
            }
            this.minCount = 0;
            this.wallpaperId = 0;
            this.maxCount = 0;
            this.startDay = 0;
            this.intervalDays = 0;
            this.limit = 0;
            this.category = "";
            this.source = "";
            return;
        }
        this.minCount = 0;
        this.wallpaperId = 0;
        this.maxCount = 0;
        this.startDay = 0;
        this.intervalDays = 0;
        this.limit = 0;
        this.category = "";
        this.source = "";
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
