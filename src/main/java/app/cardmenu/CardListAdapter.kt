/*
 * Shows each card in cardList as a data-bound row, and makes each row's status icon open a card
 * action popup. onCreateViewHolder inflates the row binding. onBindViewHolder fills it from
 * cardList, showActions, timeZone and cardCallback, then attaches a CardMoreMenuClickListener.
 * That listener and CardMenuItemClickListener read context, showActions, cardList and
 * popupCallback back from this adapter, so cardList is the state that rows and menus share.
 */
package app.cardmenu

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.internal.managers.ViewComponentManager

import io.alsavel.R

import app.cardlist.CardListModel.CardData as CardDetail
import app.databinding2.AccessEventBinding as ItemCardListBinding

class CardListAdapter(
    context: ViewComponentManager.FragmentContextWrapper?,
    val showActions: Boolean,
    private val timeZone: String,
    private val cardCallback: SelectionListener,
    val popupCallback: CardMenuCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context? = context
    var cardList: ArrayList<CardDetail> = ArrayList()
    private val NO_POSITION = -1

    /** The row the list keeps in place when a card is removed (none: NO_POSITION). */
    val selectedPosition: Int = NO_POSITION

    /**
     * Replaces the card at position and redraws only that row. NO_POSITION is ignored, but any
     * other index outside cardList makes the list assignment throw.
     */
    fun updateCard(cardDetail: CardDetail, position: Int) {
        if (position != NO_POSITION) {
            cardList[position] = cardDetail
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = cardList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: ItemCardListBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_card_list,
                parent,
                false
            )
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only creates CardViewHolder.
        val view = holder as CardViewHolder
        view.binding.setState(cardList[position])
        view.binding.setSelected(showActions)
        // underline the label
        view.binding.labelText1.setPaintFlags(
            view.binding.labelText1.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        )

        // Menu popup with card actions
        val cardMoreMenuClickListener = CardMoreMenuClickListener(this, view, position)
        // A new listener is built on every bind and keeps that bind's position, so the menu acts
        // on the card found at that index in cardList.
        view.binding.statusIcon.setOnClickListener(cardMoreMenuClickListener)
        view.binding.setItem(cardCallback)
        view.binding.setTitle(timeZone)
        view.binding.setPosition(position)
        // Applies the bindings now rather than on the next frame, so the row shows this card
        // before it is laid out.
        view.binding.executePendingBindings()
    }


    class CardViewHolder(val binding: ItemCardListBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Card list menu using popup
     */
    interface CardMenuCallback {
        fun onMenuAction(cardDetail: CardDetail, position: Int, item: MenuItem)
    }
}
