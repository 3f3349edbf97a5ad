/*
 * Shows the user's reservations as a RecyclerView list that mixes header rows and reservation
 * rows, all held in the public items list. getItemViewType reports each item's
 * ReservationElementType ordinal, and onCreateViewHolder turns that ordinal back into a header or
 * reservation layout through data binding. onBindViewHolder then casts the holder and the item to
 * the matching pair. For a reservation row, the status chosen in RegistrationInfo sets the button
 * label, outline and text colours and the status text and colour, and the button gets a
 * ReservationButtonClickListener. Callers fill items and must notify the adapter themselves, since
 * nothing here calls a notify method.
 */
package io.alsavel.safeWorkPlace.currentReservation.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.ReservationActionCallback
import app.databinding.LocationCheckoutBinding
import app.databinding.TextBinding
import io.alsavel.R
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import registration.ApiResponse.RegistrationInfo
import java.util.ArrayList

/**
 * Adapter used for displaying current user's reservations.
 */
class CurrentReservationAdapter(
      val context: Context,
      val callback: ReservationActionCallback?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   /**
    * List of all items (headers and reservations).
    */
   var items = ArrayList<ListItem>()

   override fun getItemCount(): Int = items.size

   /**
    * The ordinal is the view type id that onCreateViewHolder compares against, so both sides stay
    * in step if the enum constants are reordered; for example Header gives 0 and Reservation gives
    * 1.
    */
   override fun getItemViewType(position: Int): Int = items[position].type.ordinal

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val item = items[position]

      // A holder that did not come from onCreateViewHolder fails here with ClassCastException
      // instead of being skipped.
      holder as BaseViewHolder<*>

      when (holder) {
         is HeaderViewHolder -> {
            // This cast works only because onCreateViewHolder picked the holder from this same
            // item's type; a HeaderItem bound to a ReservationViewHolder would throw.
            item as HeaderItem
            holder.binding.text = item.title
         }
         is ReservationViewHolder -> {
            item as ReservationItem
            val binding = holder.binding
            binding.locationName.text = item.locationName

            // The button starts activated; only the APPROVED and REQUESTED branches change that,
            // so every other status leaves it activated.
            item.reservationModel?.let {
               binding.checkoutButton.isActivated = true

               // Every branch rewrites the button text, outline colour and text colour and the
               // status text and colour, so a recycled row keeps nothing from the item it showed
               // before. Statuses not listed here fall to else and show the not-approved text in
               // red; DENIED, which filterReservations can assign, is one of them.
               when {

                  it.status == RegistrationStatus.APPROVED-> {
                      binding.checkoutButton.text = context.getString(R.string.check_out)
                     binding.registrationStatus.text = context.getString(R.string.approved)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
                     // When RegistrationInfo.isAccessible holds, the approved button takes the
                     // neutral state colour and is deactivated; otherwise it stays activated with
                     // a red outline and red text.
                     if (RegistrationInfo.isAccessible(it)) {

                        binding.checkoutButton.strokeColor =
                              ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_state_color))
                        binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.button_state_color))
                        binding.checkoutButton.isActivated = false
                     } else {
                        binding.checkoutButton.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
                         binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.red))
                        binding.checkoutButton.isActivated = true
                     }
                  }
                  it.status == RegistrationStatus.CHECKED_OUT-> {
                     binding.checkoutButton.text = context.getString(R.string.request)
                     binding.registrationStatus.text = context.getString(R.string.check_out_text)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.button_state_color))
                     binding.checkoutButton.strokeColor =
                              ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                      binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                  }
                  it.status == RegistrationStatus.REQUESTED -> {
                     binding.checkoutButton.text = context.getString(R.string.requested)
                     binding.registrationStatus.text = context.getString(R.string.requested_for_access)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.button_state_color))
                     binding.checkoutButton.strokeColor =
                           ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_state_color))
                     binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.button_state_color))
                     binding.checkoutButton.isActivated = false
                  }
                  // CAPACITY_REACHED, REGISTRATION_CLOSED and REGISTRATION_NOT_OPEN share the
                  // accent-coloured request button and differ only in their status text; capacity
                  // uses light orange for it, the other two use the accent colour.
                  it.status == RegistrationStatus.CAPACITY_REACHED -> {
                     binding.checkoutButton.strokeColor =
                           ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                      binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                     binding.checkoutButton.text = context.getString(R.string.request)
                     binding.registrationStatus.text = context.getString(R.string.capacity_reached)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.light_orange))

                  }
                  it.status == RegistrationStatus.REGISTRATION_CLOSED -> {
                     binding.checkoutButton.text = context.getString(R.string.request)
                     binding.checkoutButton.strokeColor =
                           ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                      binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                     binding.registrationStatus.text = context.getString(R.string.registration_closed)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))

                  }
                  it.status == RegistrationStatus.REGISTRATION_NOT_OPEN -> {
                     binding.checkoutButton.text = context.getString(R.string.request)
                     binding.checkoutButton.strokeColor =
                           ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                      binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                     binding.registrationStatus.text = context.getString(R.string.registration_not_open)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))

                  }
                  else -> {
                     binding.checkoutButton.text = context.getString(R.string.request)
                     binding.checkoutButton.strokeColor =
                           ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                      binding.checkoutButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                     binding.registrationStatus.text = context.getString(R.string.card_you_re_not_approved)
                     binding.registrationStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
                  }
               }
            }
            // Each bind sets a new listener that replaces the old one, so a recycled button acts
            // on the item now at this position. The adapter itself is passed, not the holder.
            binding.checkoutButton.setOnClickListener(ReservationButtonClickListener(item, this))
         }
      }
   }

   /**
    * Only Header's ordinal gets the header layout; any other view type value inflates the
    * reservation layout.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val holder: BaseViewHolder<*>
      when (viewType) {
         ReservationElementType.Header.ordinal -> {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            val binding: TextBinding =
                  DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_reservation_header, parent, false, null) as TextBinding
            holder = HeaderViewHolder(binding)
         }
         else -> {
            val binding: LocationCheckoutBinding =
                  DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_current_reservation, parent, false, null) as LocationCheckoutBinding
            holder = ReservationViewHolder(binding)
         }
      }
      return holder
   }

   /**
    * List item element.
    */
   interface ListItem {
      /**
       * Read by getItemViewType; each implementation below fixes it to a single constant.
       */
      val type: ReservationElementType
   }

   /**
    * Defines the type of list item.
    */
   enum class ReservationElementType {
      Header,
      Reservation,
   }

   /**
    * List header.
    */
   inner class HeaderItem(
         val title : String
   ) : ListItem {

      /**
       * HeaderItem is an inner class, so it can only be created through an adapter instance, for
       * example adapter.HeaderItem(title).
       */
      override val type: ReservationElementType = ReservationElementType.Header
   }

   /**
    * Special list item for displaying user's reservation to particular location.
    */
   inner class ReservationItem(
         val locationName: String,
         val reservationModel: RegistrationInfo,
   ) : ListItem {

      /**
       * ReservationItem is inner as well and needs an adapter instance to be created.
       */
      override val type: ReservationElementType = ReservationElementType.Reservation
   }

   /**
    * T is not used in the class body; onBindViewHolder casts every holder to this base type before
    * choosing a subclass.
    */
   abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

   /**
    * View holder for displaying reservation header.
    */
   class HeaderViewHolder(
         val binding: TextBinding,
   ) : BaseViewHolder<HeaderItem>(binding.root)

   /**
    * View holder for displaying user's reservation to particular location.
    */
   class ReservationViewHolder(
         val binding: LocationCheckoutBinding
   ) : BaseViewHolder<Any>(binding.root)
}
