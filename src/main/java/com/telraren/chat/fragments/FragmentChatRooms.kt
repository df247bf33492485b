/*
 * Shows the user's chat rooms in a list and opens a room when the adapter reports a tap. onAttach
 * injects the view model first, so the observers set up later in onViewCreated read a view model
 * whose dependencies are already in place. onViewCreated then wires the buttons, the RecyclerView,
 * its adapter and scroll listener, and two LiveData streams: channelsState toggles the loading
 * view, and channels fills the adapter or shows an error dialog. The adapter lives as long as the
 * fragment, but it is detached from each view when that view is destroyed.
 */
package com.telraren.chat.fragments

import app.chat.ticket.ChatRoomAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.chat.viewmodels.ChatRoomsViewModel
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.viewBinding
import com.telraren.ui.activities.MainActivity
import app.chat.ui.ChatRoomsScrollListener
import app.nav.ChatNavigationAction

class FragmentChatRooms : Fragment(R.layout.fragment_chat_rooms) {

    internal val binding by viewBinding(ChatRoomsBinder)
    private val viewModel by viewModels<ChatRoomsViewModel>()
    /**
     * The adapter is created once per fragment instance and is reused by every view. Its tap
     * callback navigates with only the room argument set.
     */
    private val roomAdapter = ChatRoomAdapter() { room ->
        findNavController().navigate(
            ChatNavigationAction(
                null, null, room
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws if there is no activity or its application is not a PassesApplication.
        val app = (activity?.application as PassesApplication).appComponent
        app.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBackTop.setOnClickListener(RoutedClickListener(this, 5))
        with (binding) {
            btnExploreEvents.setOnClickListener { MainActivity.Navigator.openHome(requireActivity()) }

            // Set up the RecyclerView
            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            rvData.layoutManager = layoutManager
            rvData.setHasFixedSize(true)
            // The adapter and scroll listener are only attached when the fragment has a context.
            if (context != null) {
                rvData.adapter = roomAdapter
                val recycler = rvData
                // Setting the adapter to null on view destroy stops the fragment-scoped adapter
                // from keeping a reference to a destroyed RecyclerView.
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        recycler.adapter = null
                    }
                })
                val roomScrollListener = ChatRoomsScrollListener(this@FragmentChatRooms)
                rvData.addOnScrollListener(roomScrollListener)
            }
        }

        (activity as? MainActivity)?.setBottomNavigationVisible(true)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed and lets a
        // new view subscribe again.
        viewModel.channelsState.observe(viewLifecycleOwner) { channelsState ->
            when (channelsState) {
                ChatRoomsViewModel.ChannelsState.Loading -> {
                    binding.vLoading.visibility = View.VISIBLE
                }
                ChatRoomsViewModel.ChannelsState.Idle -> {
                    binding.vLoading.visibility = View.GONE
                }
            }
        }

        viewModel.channels.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ChatRoomsViewModel.ChannelsResult.Success -> {
                    // The empty-state group shows only for a successful empty result: zero rooms
                    // makes it VISIBLE, and one or more rooms makes it GONE.
                    binding.emptyChatGroup.visibility =
                        if (result.chatRooms.isEmpty()) View.VISIBLE else View.GONE
                    roomAdapter.submitList(result.chatRooms)
                }

                is ChatRoomsViewModel.ChannelsResult.Failure -> {
                    // On failure, the current list and empty-state view stay as they were, and
                    // only the dialog is added.
                    showGenericErrorDialog(null)
                }
            }
        }
    }
}
