/*
 * Requests the portal articles as soon as it is constructed and switches the portal screen between
 * a list and its fallback content. The init block starts the loading indicator and observes the
 * LiveData from PortalViewModel through ResponseObserver, with hostFragment as lifecycle owner, so
 * ArticlesObserver hears the outcome. A non-empty list replaces contentLayout with recyclerView
 * and an ArticlesAdapter whose listener starts activities from hostFragment. Null data, an empty
 * list or an error calls showContent instead, and both callbacks end with stopLoading.
 */
package articles

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.priribex.meserhadash.data.articles.Article
import com.priribex.meserhadash.data.articles.ArticlesData
import com.priribex.meserhadash.ui.portal.PortalFragment
import com.priribex.meserhadash.ui.portal.YoutubeActivity

import network.ResponseObserver

class PortalArticlesController(val context: Context, val portalFragment: PortalFragment, val hostFragment: PortalFragment, val viewModel: PortalViewModel) {

    init {
        portalFragment.startLoading()
        viewModel.loadArticles(context).observe(hostFragment, ResponseObserver(ArticlesObserver()))
    }

    /**
     * Both methods have empty default bodies, so an implementer may override only the one it
     * needs.
     */
    interface ArticleListener {
        fun onArticleClickListener(article: Article) {}
        fun onVideoClickListener(article: Article) {}
    }

    inner class ArticlesObserver : ResponseObserver.ResponseCallback<Any?> {
        override fun onSuccess(response: Any?) {
            val articlesData = (response as ArticlesData?)

            val articles = articlesData?.articles

            if (!(articles.isNullOrEmpty())) {
                portalFragment.binding.contentLayout.visibility = View.GONE
                portalFragment.binding.recyclerView.visibility = View.VISIBLE

                val articlesAdapter = ArticlesAdapter(articles, context, object : PortalArticlesController.ArticleListener {
                    // A video plays in YoutubeActivity; any other article opens its link.
                    override fun onArticleClickListener(article: Article) {
                        hostFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(article.link)))
                    }

                    override fun onVideoClickListener(article: Article) {
                        // YoutubeActivity receives the article link under the extra key "urlKey".
                        hostFragment.startActivity(Intent(context, YoutubeActivity::class.java).putExtra("urlKey", article.link))
                    }
                })
                portalFragment.binding.recyclerView.adapter = articlesAdapter
            } else portalFragment.showContent()

            portalFragment.stopLoading()
        }

        override fun onError(response: Any?) {
            val articlesData = (response as ArticlesData?)
            portalFragment.showContent()

            portalFragment.stopLoading()
        }
    }
}
