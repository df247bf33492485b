package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.telraren.events.model.ExperienceType

/** The experience types of the feedback form's dropdown, one name per row. */
class ExperienceTypeAdapter(
    context: Context,
    val items: MutableList<ExperienceType>
) : ArrayAdapter<ExperienceType>(context, android.R.layout.simple_list_item_1, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).also { it.text = items[position].name }
}
