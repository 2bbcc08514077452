package util.platform

import android.os.Build

/** True from API 23, where the Android KeyStore takes KeyGenParameterSpec. */
val isAtLeastMarshmallow: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
