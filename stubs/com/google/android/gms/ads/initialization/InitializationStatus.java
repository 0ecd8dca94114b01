// Stand-in for the mobile ads SDK's initialisation status, which is not rebuilt here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
