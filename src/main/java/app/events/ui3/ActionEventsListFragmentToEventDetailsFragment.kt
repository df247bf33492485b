/*
 * Holds the navigation directions from the events list to event details, carrying an event id, an
 * optional referral code and a calendar flag. A new arguments bundle is built on each read.
 * Equality, hashing and toString cover the same three values, so two directions with equal
 * arguments compare equal.
 */
package app.events.ui3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

class ActionEventsListFragmentToEventDetailsFragment(
  val referralCode: String? = null,
  val addToCalendar: Boolean = false,
  val eventId: Long = 0
) : NavDirections {
  override val actionId: Int = R.id.action_eventsListFragment_to_eventDetailsFragment

  override val arguments: Bundle get() {
    val result = Bundle()
    result.putLong("eventId", this.eventId)
    // A null referral code is still written under its key, so the key is present either way.
    result.putString("referralCode", this.referralCode)
    result.putBoolean("addToCalendar", this.addToCalendar)
    return result
  }

  override fun toString(): String {
    return "ActionEventsListFragmentToEventDetailsFragment(" +
            "eventId=" + eventId + ", " + "referralCode=" + referralCode + ", " + "addToCalendar=" + addToCalendar + ")"
            }

  override fun hashCode(): Int {
    // Folds the 64-bit id into 32 bits by XORing its high half onto its low half. For eventId
    // 0x1_0000_0001 this gives 0x1_0000_0000, which truncates to 0.
    var result = (eventId xor (eventId ushr 32)).toInt()
    result = 31 * result + (referralCode?.hashCode() ?: 0)
    result = 31 * result + (if (addToCalendar) 1 else 0)
    return result
                                            }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as ActionEventsListFragmentToEventDetailsFragment

    if (eventId != other.eventId) return false
    if (referralCode != other.referralCode) return false
    if (addToCalendar != other.addToCalendar) return false

    return true
                                            }
                                              }
