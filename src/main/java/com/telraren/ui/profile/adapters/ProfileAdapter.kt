/*
 * Shows a list of ProfileItem rows, each with a title taken from a string resource and an icon
 * taken from a drawable resource. Every row's container is forced to the height passed to the
 * constructor. Each row's click is wired through setSafeOnClickListener to a
 * ProfileItemClickListener, which is given the item and this adapter. ProfileListener declares one
 * callback per profile action, and the adapter exposes it through its internal listener field.
 */
package com.telraren.ui.profile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telraren.databinding.ItemProfileBinding
import com.telraren.extensions.setSafeOnClickListener
import app.exchange.ProfileItem

class ProfileAdapter(
  private val context: Context,
  private val items: ArrayList<ProfileItem>,
  private val itemHeight: Int,
  internal val listener: ProfileListener,
) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {
  interface ProfileListener {
    fun onEditPersonalInfo()
    fun onChangePassword()
    fun onManageCards()
    fun onManageAddresses()
    fun onOrderHistory()
    fun onNotifications()
    fun onPrivacy()
    fun onHelp()
    fun onAbout()
    fun onTerms()
    fun onPrivacyPolicy()
    fun onLogout()
    fun onDeleteAccount()
    fun onSupport()
  }
  class ProfileViewHolder(binding: ItemProfileBinding) : RecyclerView.ViewHolder(binding.root){
    val container = binding.profilesItemContainer
    val text = binding.profileText
    val image = binding.profileImage
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
    val binding = ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ProfileViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
    val profileItem = items[position]
    // The height is set on every bind so that each row, recycled or new, gets the same fixed
    // height.
    holder.container.layoutParams.height = itemHeight
    // profileItem.title is a string resource id, so it is resolved with the context given to the
    // constructor rather than the parent's context.
    val title = context.resources.getString(profileItem.title)
    holder.text.text = title
    holder.image.setImageResource(profileItem.icon)
    // A new listener is set on every bind and replaces the previous one, so a recycled row reports
    // its current item.
    holder.container.setSafeOnClickListener(ProfileItemClickListener(profileItem, this))
  }

  override fun getItemCount(): Int {
    return items.size
  }
}
