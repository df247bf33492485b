package spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.telraren.R
import com.telraren.events.model.ExperienceType

/**
 * Adapter of the home spinner of experience types. Position 0 is a "view all" entry added here,
 * which the closed spinner shows; the dropdown shows every entry as a radio button. Checking a
 * type toggles it, checking "view all" clears every type; either way the types (without the "view
 * all" entry) go to onRadioButtonChecked.
 */
class ExperienceTypesSpinnerAdapter(
    context: Context,
    val experiences: MutableList<ExperienceType>,
    private val onRadioButtonChecked: (List<ExperienceType>) -> Unit,
    private val isDropdownOpen: () -> Boolean,
    private val checkDefault: (ExperienceType) -> Unit
) : ArrayAdapter<ExperienceType>(context, R.layout.list_item_experience_type, experiences) {

    init {
        experiences.add(0, ExperienceType.createViewAll(context.getString(R.string.view_all_label)))
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_experience_type, parent, false) as TextView
        view.text = experiences[position].name
        // Lets the closed spinner's drawables follow the dropdown state.
        view.isActivated = isDropdownOpen()
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val radioButton = convertView as? RadioButton ?: AppCompatRadioButton(parent.context)
        val type = experiences[position]
        radioButton.text = type.name
        // "View all" is checked while no type is selected.
        radioButton.isChecked = if (position == 0) experiences.none { it.selected } else type.selected
        radioButton.setOnClickListener {
            if (position == 0) {
                experiences.forEach { it.selected = false }
            } else {
                type.selected = !type.selected
                if (type.selected) checkDefault(type)
            }
            onRadioButtonChecked(experiences.subList(1, experiences.size))
        }
        return radioButton
    }
}
