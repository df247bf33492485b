/*
 * Shows each ExperienceHistory as a fixed-size cell with its name and a PercentCircleView. Each
 * holder is built by finding the views in the inflated layout by hand. Each bind then resizes the
 * cell and sets its percentage relative to total.
 */
package app.ui.experience

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.model.ExperienceHistory
import app.ui.binding.PercentCircleBinding
import com.telraren.R
import com.telraren.ui.custom.roadmap.PercentCircleView

class ExperienceAdapter(
    private val context: Context,
    private val items: List<ExperienceHistory>,
    private val total: Int,
    private val itemHeight: Int,
    private val itemWidth: Int
): RecyclerView.Adapter<ExperienceAdapter.ExperienceViewHolder>() {

    class ExperienceViewHolder(binding: PercentCircleBinding): RecyclerView.ViewHolder(binding.root) {
        val titleView = binding.titleText
        val container = binding.container
        val percentView = binding.percentCircle
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ExperienceViewHolder, position: Int) {
        val container = holder.container
        // The size is applied on every bind, so each cell takes the adapter's width and height
        // rather than what the layout file declares.
        container.layoutParams = container.layoutParams.apply {
            width = itemWidth
            height = itemHeight
        }

        val item = items[position]

        holder.titleView.text = item.name

        // A zero total gives 0.0 instead of dividing by zero. Otherwise a percentage of 30 with a
        // total of 120 gives 25.
        val percent = if (total != 0) (item.percentage / total) * 100 else 0.0

        holder.percentView.percent = percent
        // invalidate requests a redraw so the circle shows the newly set value.
        holder.percentView.invalidate()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperienceViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.activity_experience_recycler_item,  parent, false)

        // The inflated root must be a ConstraintLayout, because it serves as both the binding root
        // and the container.
        val layout = view as ConstraintLayout
        // missingId always holds the view currently being looked up, so the exception names the
        // first view that isn't found.
        var missingId = R.id.activityExperiencesTextItem
        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.activityExperiencesTextItem)
        if (titleText != null) {
            missingId = R.id.percentCircle
            val percentCircle = ViewBindings.findChildViewById<PercentCircleView>(view, R.id.percentCircle)
            if (percentCircle != null) {
                return ExperienceViewHolder(PercentCircleBinding(layout, layout, titleText, percentCircle))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
