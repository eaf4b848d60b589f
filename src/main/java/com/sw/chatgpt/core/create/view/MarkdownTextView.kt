package com.sw.chatgpt.core.create.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.noties.markwon.Markwon

/**
 * Shows the text it is given rendered as Markdown.
 */
class MarkdownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    // Null while the super constructor sets the first text.
    private var markwon: Markwon? = Markwon.create(context)

    override fun setText(text: CharSequence?, type: BufferType?) {
        val md = markwon
        if (md == null || text == null || text is Spanned) {
            super.setText(text, type)
        } else {
            super.setText(md.toMarkdown(text.toString()), BufferType.SPANNABLE)
        }
    }
}
