/*
 * Forwards every checked-state change of one row's checkbox to toggleSelection, ignoring the new
 * checked value.
 */
package favorites

import android.widget.CompoundButton

class ExperienceCheckListener(
    val adapter: ExperienceAdapter,
    val position: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        adapter.toggleSelection(position)
    }
}
