package com.telraren.chat.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatTicketsFragmentArgs
import app.chat.ui.TicketsScrollListener
import app.ui.widgets.DividerBelowItemsDecoration
import chat.model.ChatDetailsTicket
import com.airbnb.lottie.LottieAnimationView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.chat.adapter.ChatTicketsAdapter
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.events.model.ExperienceType
import com.telraren.events.reviews.TicketDescriptionDialogFragment
import com.telraren.wallet.tickets.WalletTicketsViewModel

class ChatTicketsFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val navArgsetsFragmentArgs by navArgs<ChatTicketsFragmentArgs>()

    private val viewModel: WalletTicketsViewModel by viewModels()

    lateinit var topBarView: View
    private lateinit var recycler: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBarView = view.findViewById(R.id.v_top_bar)
        val loading: LottieAnimationView = view.findViewById(R.id.v_loading)

        view.findViewById<AppCompatImageView>(R.id.btn_back_top)
                .setOnClickListener(RoutedClickListener(this, 3))
        recycler = view.findViewById(R.id.rv_data)
        SecurePrefsDataSource.userName
        recycler.apply {
            layoutManager = LinearLayoutManager(this@ChatTicketsFragment.context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            addItemDecoration(
                    DividerBelowItemsDecoration(requireContext()).also { decoration ->
                        decoration.drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_vertical)
                    }
            )
        }
        if (context != null) {
            val tickets = navArgsetsFragmentArgs.chatRoom.packageInfo.mapTo(ArrayList()) {
                ChatDetailsTicket(
                        it.packageDetails.name, it.packageDetails.eventName.orEmpty(),
                        it.packageDetails.description, it.packageDetails.anytime, it.packageDetails.price,
                        it.packageDetails.coins,
                        it.packageDetails.currency.orEmpty(), it.packageDetails.bonus,
                        (it.packageDetails.boughtFor ?: it.userFullName).orEmpty(),
                        it.packageDetails.date, it.status,
                        it.event.mainExperience ?: ExperienceType.createViewAll(), it.packageDetails)
            }
            val ticketsAdapter = ChatTicketsAdapter(tickets) { ticket ->
                TicketDescriptionDialogFragment.Launcher.show(childFragmentManager, ticket.packageDetails)
            }
            recycler.adapter = ticketsAdapter

            recycler.addOnScrollListener(TicketsScrollListener(this@ChatTicketsFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat_tickets, container, false)
    }
}
