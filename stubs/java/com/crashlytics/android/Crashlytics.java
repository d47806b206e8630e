// Stand-in for com.crashlytics.android.Crashlytics: crashes are not reported; does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
