// Stand-in for Play services' availability check (Play services are not rebuilt): they are available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    // 0 is ConnectionResult.SUCCESS.
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
