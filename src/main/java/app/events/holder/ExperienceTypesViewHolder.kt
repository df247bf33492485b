/*
 * Builds a list row holding a horizontal RecyclerView of experience types, backed by an
 * ExperienceTypesAdapter that reports taps through onExperienceTypeClicked. The nested list is
 * configured once, in init: a horizontal layout, a spacing decoration, no change animations, and
 * the adapter.
 */
package app.events.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.decoration.SpacingItemDecoration
import com.telraren.R
import com.telraren.events.home.adapters.ExperienceTypesAdapter
import com.telraren.events.model.ExperienceType

class ExperienceTypesViewHolder(view: View, onExperienceTypeClicked: (ExperienceType) -> Unit) :
    RecyclerView.ViewHolder(view) {

    /**
     * Created once per holder and exposed as a property, so every bind of this row reuses the same
     * adapter instance.
     */
    val experienceAdapter = ExperienceTypesAdapter(false, onExperienceTypeClicked)

    init {
        view.apply {
            findViewById<RecyclerView>(R.id.rv_experience_types).apply {
                layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)

                val sideMargin = resources.getDimension(R.dimen.margin_4).toInt()
                val edgeMargin = resources.getDimension(R.dimen.margin_20).toInt()
                val topMargin = resources.getDimension(R.dimen.margin_4).toInt()
                val bottomMargin = resources.getDimension(R.dimen.margin_8).toInt()
                addItemDecoration(
                    SpacingItemDecoration(
                        sideMargin,
                        topMargin,
                        sideMargin,
                        bottomMargin,
                        edgeMargin
                    )
                )
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // With change animations turned off just above, an updated item is redrawn in
                // place without a cross-fade. That cast assumes the list's item animator is a
                // SimpleItemAnimator, which the default DefaultItemAnimator is.
                adapter = experienceAdapter
            }
        }

    }


    companion object {
        const val defaultViewType = 0
    }
}
