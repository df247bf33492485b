/*
 * Typed arguments for the events list screen, read back from a navigation bundle. fromBundle
 * requires both keys and rejects a null name, throwing IllegalArgumentException instead of
 * building args with missing values.
 */
package app.events.ui3

import android.os.Bundle
import androidx.navigation.NavArgs

data class EventsListFragmentArgs(
  val experienceTypeId: Int,
  val experienceTypeName: String
) : NavArgs {
  override fun toString(): String {
    return "EventsListFragmentArgs(" +
            "experienceTypeId=" + experienceTypeId + ", " + "experienceTypeName=" + experienceTypeName + ")"
            }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EventsListFragmentArgs {
      // Sets the app's class loader before any read, so values unparcelled from the bundle can
      // resolve app classes.
      bundle.classLoader = EventsListFragmentArgs::class.java.classLoader
      val __experienceTypeId : Int
      if (bundle.containsKey("experienceTypeId")) {
        // Only the key's presence is checked; getInt returns 0 if the stored value is not an int.
        __experienceTypeId = bundle.getInt("experienceTypeId")
      } else {
        throw IllegalArgumentException("Required argument \"experienceTypeId\" is missing and does not have an android:defaultValue")
      }
      val __experienceTypeName : String?
      if (bundle.containsKey("experienceTypeName")) {
        __experienceTypeName = bundle.getString("experienceTypeName")
        // A key that is present but holds null fails here, with a message separate from the
        // missing-key case.
        if (__experienceTypeName == null) {
          throw IllegalArgumentException("Argument \"experienceTypeName\" is marked as non-null but was passed a null value.")
                    }
              } else {
        throw IllegalArgumentException("Required argument \"experienceTypeName\" is missing and does not have an android:defaultValue")
                }
      return EventsListFragmentArgs(__experienceTypeId, __experienceTypeName)
                    }
                      }
            }
