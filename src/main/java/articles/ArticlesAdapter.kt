/*
 * Turns a list of Article items into RecyclerView rows. Each row is a RowArticleBinding showing
 * the title, the description, an optional image loaded with Glide and one button. Whether the
 * article is a video sets the button label and which ArticleListener method a click calls, so the
 * adapter itself opens nothing.
 */
package articles

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.articles.Article

import databinding.RowArticleBinding

class ArticlesAdapter(private val articles: List<Article>, private val context: Context?, private val listener: PortalArticlesController.ArticleListener) : RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder>() {

    class ArticleViewHolder(val binding: RowArticleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = RowArticleBinding.inflate(layoutInflater, parent, false)
        return ArticleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = articles[position]
        holder.binding.run {
            title.text = article.title
            description.text = article.description
            article.image?.let {image ->
                Glide.with(context!!)
                    .load(image)
                    .into(articleImage)
            }
            // A null isVideo counts as not a video, which gives the to_article label and a call to
            // onArticleClickListener.
            val isVideo = article.isVideo == true
            val buttonText = if (isVideo) context?.getText(R.string.watch) else context?.getText(R.string.to_article)
            articleButton.setOnClickListener { if(isVideo) listener.onVideoClickListener(article) else listener.onArticleClickListener(article) }
            articleButton.text = buttonText
            // Screen readers announce the whole row as one phrase. For example, title "Drill" and
            // description "Tonight" are read as "Drill Tonight", followed by the button label.
            holder.itemView.contentDescription = "${article.title} ${article.description} $buttonText"
        }
    }
}
