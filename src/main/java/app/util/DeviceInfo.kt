/*
 * Reports device and app facts: the instance fields hold the SDK level as text and a fixed version
 * string, and the companion functions query the platform through the context returned by
 * PassesApplication.getAppContext(), so callers need no context of their own.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings.Secure
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.telraren.PassesApplication

class DeviceInfo {
	val sdkVersion = Build.VERSION.SDK_INT.toString()
	val appVersion = "1.3.5 87"

	companion object {
		fun hasContactsPermission (): Boolean {
			return ContextCompat.checkSelfPermission (PassesApplication.getAppContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
		}

		@SuppressLint ("HardwareIds")
		fun androidId (): String {
			return Secure.getString (PassesApplication.getAppContext().contentResolver, Secure.ANDROID_ID)
		}

		fun notificationsEnabled (): Boolean {
			return NotificationManagerCompat.from(PassesApplication.getAppContext()).areNotificationsEnabled()
		}

		/**
		 * Returns true when either coarse or fine location is granted, so an app holding only
		 * approximate location still passes.
		 */
		fun hasLocationPermission (): Boolean {
			return ContextCompat.checkSelfPermission(PassesApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(PassesApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
		}
	}
}
