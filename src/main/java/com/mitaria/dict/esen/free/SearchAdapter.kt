/*
 * Shows each Word of a search result list as a row with source and destination text, a copy and
 * speaker icon for each language, and a favourite star. The locale field picks which side of each
 * Word fills the source and destination views and which icon pair is tinted red; a change only
 * shows on rows as they are next bound. Taps become calls on clickCallback with the Word at the
 * tapped row. The star icon is read from LocalDbHelper on every bind, so after a star tap the
 * whole list is rebound to show the new state.
 */
package com.mitaria.dict.esen.free

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mitaria.dict.esen.free.database.LocalDbHelper
import com.mitaria.dict.esen.free.model.Word
import com.mitaria.dict.esen.free.util.Consts

/**
 * list is indexed by position both when binding and in the click handlers, so any change to it
 * must be followed by a notify call for adapterPosition to match the list.
 */
class SearchAdapter(val context: Context, val list: ArrayList<Word>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every row and icon tap; while it is null taps send nothing, though a star tap still
     * rebinds the list.
     */
    var clickCallback: ClickCallback? = null

    /**
     * Binding treats any value other than LOCALE_EN as Spanish to English, while row taps act only
     * on LOCALE_EN or LOCALE_ES.
     */
    var locale: String = Consts.LOCALE_EN   // Source to Dest locale

    /**
     * Queried once for each bound row to choose the star icon.
     */
    private val localDbHelper = LocalDbHelper(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the item layout's own layout params apply.
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only Holder instances.
        holder as Holder
        val word = list[position]

        // Example: with LOCALE_EN, wordEn goes to src and wordEs to dest, the Spanish copy and
        // speaker icons take translator_red and the English pair takes colorPrimaryDark; the else
        // branch swaps both the texts and the tints.
        if (locale == Consts.LOCALE_EN) {
            // English to Espanish
            holder.src.setText(word.wordEn)
            holder.dest.setText(word.wordEs)
            holder.copyspanish.setColorFilter(context.resources.getColor(R.color.translator_red))
            holder.speakerspanish.setColorFilter(context.resources.getColor(R.color.translator_red))
            holder.copy.setColorFilter(context.resources.getColor(R.color.colorPrimaryDark))
            holder.speaker.setColorFilter(context.resources.getColor(R.color.colorPrimaryDark))
        } else {
            // Espanish to English
            holder.src.setText(word.wordEs)
            holder.dest.setText(word.wordEn)
            holder.copyspanish.setColorFilter(context.resources.getColor(R.color.colorPrimaryDark))
            holder.speakerspanish.setColorFilter(context.resources.getColor(R.color.colorPrimaryDark))
            holder.copy.setColorFilter(context.resources.getColor(R.color.translator_red))
            holder.speaker.setColorFilter(context.resources.getColor(R.color.translator_red))

        }

        // The favourite state is read again on every bind, so the star follows the database rather
        // than anything cached in the row.
        if (localDbHelper.isFav(word))
            holder.star.setImageResource(R.mipmap.star_gold)
        else
            holder.star.setImageResource(R.mipmap.star_black)
    }

    /**
     * Between a data change and the next layout pass a row has no adapter position
     * (NO_POSITION), so a tap on it then does nothing.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val star = view.findViewById<ImageView>(R.id.star)
        val copy = view.findViewById<ImageView>(R.id.copy)
        val speaker = view.findViewById<ImageView>(R.id.speaker)
        val copyspanish = view.findViewById<ImageView>(R.id.copyspanish)
        val speakerspanish = view.findViewById<ImageView>(R.id.speakerspanish)
        val src = view.findViewById<TextView>(R.id.source)
        val dest = view.findViewById<TextView>(R.id.destination)

        init {
            speaker.setOnClickListener {
                // list[NO_POSITION] would index -1 and throw, which is why each listener checks
                // before reading the list.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickCallback?.onSpeakerClicked(list[adapterPosition])
            }

            copy.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickCallback?.onCopyClicked(list[adapterPosition])
                Log.e("Clicked","Copy English clicked")
            }

            speakerspanish.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickCallback?.onSpeakerSpanishClicked(list[adapterPosition])
            }

            copyspanish.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickCallback?.onCopySpanishClicked(list[adapterPosition])
            }

            star.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickCallback?.onFavouriteClicked(list[adapterPosition])
                // Rebinds every row so that this star, read again through isFav, shows whatever
                // state the callback stored.
                notifyDataSetChanged()
            }

            // An empty listener still makes the text view clickable, so taps on the source text
            // end here and do not reach the row listener below.
            src.setOnClickListener {

            }

            dest.setOnClickListener {

            }

            // A row tap sends three calls in order: onSourceClicked with the row's Word,
            // onSourceClicked again with a new Word holding only label text, then onDestClicked
            // with the row's Word.
            view.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (locale == Consts.LOCALE_EN) {
                    clickCallback?.onSourceClicked(list[adapterPosition])

                    // For LOCALE_EN the label is the second constructor argument and the first is
                    // 1; the Spanish branch puts its label third and uses 2.
                    clickCallback?.onSourceClicked(Word(1, "meaning is", "", ""))
                    clickCallback?.onDestClicked(list[adapterPosition])
                }
                else if (locale == Consts.LOCALE_ES) {
                    clickCallback?.onSourceClicked(list[adapterPosition])

                    clickCallback?.onSourceClicked(Word(2, "", "significado es", ""))
                    clickCallback?.onDestClicked(list[adapterPosition])
                }
            }
        }
    }

    /**
     * Each method gets the Word of the tapped row, except the second onSourceClicked of a row tap,
     * which gets the label Word.
     */
    interface ClickCallback {
        fun onSourceClicked(word: Word)
        fun onDestClicked(word: Word)
        fun onSpeakerClicked(word: Word)
        fun onCopyClicked(word: Word)
        fun onSpeakerSpanishClicked(word: Word)
        fun onCopySpanishClicked(word: Word)
        fun onFavouriteClicked(word: Word)
    }
}
