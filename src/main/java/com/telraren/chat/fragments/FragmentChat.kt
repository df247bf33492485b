package com.telraren.chat.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.ActionChatRoomToChatTickets
import app.chat.ui.FragmentChatArgs
import app.ticket.ClickListener
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.chat.adapter.ChatAdapter
import com.telraren.chat.adapter.ChatItem
import com.telraren.chat.model.ChatRoom
import com.telraren.chat.viewmodels.ChatNotificationViewModel
import com.telraren.chat.viewmodels.ChatViewModel
import com.telraren.databinding.FragmentChatBinding
import com.telraren.events.model.EventParticipation
import com.telraren.viewBinding
import com.telraren.wallet.tickets.WalletTicketsViewModel

/**
 * One chat room with a vendor: the feed of messages and ticket cards, and the message input. The
 * room comes from the navigation args: a ChatRoom, a channel id or an order number.
 */
class FragmentChat : Fragment(R.layout.fragment_chat) {

    internal val binding by viewBinding(FragmentChatBinding::bind)
    val viewModel: ChatViewModel by viewModels()
    private val walletViewModel: WalletTicketsViewModel by viewModels()
    private val chatNotificationViewModel: ChatNotificationViewModel by activityViewModels()
    private val args by navArgs<FragmentChatArgs>()

    /** The items currently shown in the feed. */
    internal var chatMessages: List<ChatItem> = emptyList()

    private val chatAdapter = ChatAdapter(
        onStatusChange = { messageId, ticket, status ->
            val participation = EventParticipation(ticket.participationId, "", ticket.participationDate, status)
            val setState = SetPackageStateAction(this)
            viewModel.updateEventParticipation(messageId, participation).observe(viewLifecycleOwner) { setState(it) }
        },
        onViewTicketClick = { ticket ->
            val orderNumber = viewModel.roomData.value?.channelInfo?.orderNumber
            if (orderNumber != null) {
                binding.vLoading.visibility = View.VISIBLE
                val navigate = NavigateToTicketDetailsAction(this, ticket, orderNumber)
                walletViewModel.getPurchases().observe(viewLifecycleOwner) { navigate(it) }
            }
        },
        onHeaderClick = { viewModel.roomData.value?.let { openChatRoom(this, it) } }
    )

    companion object {
        /** Opens the list of all tickets of the room. */
        @JvmStatic
        fun openChatRoom(fragment: FragmentChat, chatRoom: ChatRoom) {
            fragment.findNavController().navigate(ActionChatRoomToChatTickets(chatRoom))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (activity?.application as PassesApplication).appComponent
        appComponent.inject(viewModel)
        appComponent.inject(walletViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBackTop.setOnClickListener(RoutedClickListener(this, 4))
        binding.btnSend.setOnClickListener(ClickListener(this, 3))
        binding.ivTickets.setOnClickListener { viewModel.roomData.value?.let { openChatRoom(this, it) } }

        with(binding.rvData) {
            layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            adapter = chatAdapter
        }

        viewModel.roomData.observe(viewLifecycleOwner) { room ->
            binding.tvName.text = room.packageInfo.firstNotNullOfOrNull { it.vendorName } ?: room.getEventName()
            binding.tvStatus.setText(room.getPackageStatus().resource)
        }

        viewModel.items.observe(viewLifecycleOwner) { items ->
            chatMessages = items
            binding.vLoading.visibility = View.GONE
            chatAdapter.submitList(items) {
                if (items.isNotEmpty()) binding.rvData.scrollToPosition(items.size - 1)
            }
        }

        // A room that is already loaded (after a configuration change) is not loaded again.
        if (viewModel.roomData.value == null) {
            binding.vLoading.visibility = View.VISIBLE
            val channelId = args.chatRoom?.channelInfo?.channelId ?: args.channelId
            val orderNo = args.orderNo
            when {
                channelId != null -> viewModel.loadDataFromChannelId(channelId)
                orderNo != null -> viewModel.loadDataFromOrder(orderNo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setActive(true)
    }

    override fun onPause() {
        viewModel.setActive(false)
        // The chat was read: the tab's badge follows.
        chatNotificationViewModel.fetchUnreadMessagesStatus(false)
        super.onPause()
    }
}
