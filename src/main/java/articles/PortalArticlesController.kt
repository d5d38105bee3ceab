package articles

import android.content.Context
import android.view.View

import com.priribex.meserhadash.data.articles.Article
import com.priribex.meserhadash.data.articles.ArticlesData
import com.priribex.meserhadash.ui.portal.PortalFragment

import network.ResponseObserver

/**
 * Loading starts as soon as this is built. The result is observed on hostFragment's lifecycle,
 * while the views it updates belong to portalFragment.
 */
class PortalArticlesController(private val context: Context, private val portalFragment: PortalFragment, private val hostFragment: PortalFragment, private val viewModel: PortalViewModel) {

    init {
        portalFragment.startLoading()
        viewModel.loadArticles(context).observe(hostFragment, ResponseObserver(ArticlesObserver()))
    }

    /**
     * Both callbacks default to doing nothing, so an implementer overrides only the one it needs.
     */
    interface ArticleListener {
        fun onArticleClickListener(article: Article) {}
        fun onVideoClickListener(article: Article) {}
    }

    inner class ArticlesObserver : ResponseObserver.ResponseCallback {
        override fun onSuccess(response: Any?) {
            val articlesData = (response as ArticlesData?)

            val articles = articlesData?.articles

            // A null response, a null list and an empty list all call showContent() and leave the
            // list visibility as it was.
            if (!(articles.isNullOrEmpty())) {
                portalFragment.binding.articlesPlaceholder.visibility = View.GONE
                portalFragment.binding.articlesList.visibility = View.VISIBLE

                val articlesAdapter = ArticlesAdapter(articles, context, object : PortalArticlesController.ArticleListener {
                })
                portalFragment.binding.articlesList.adapter = articlesAdapter
            } else portalFragment.showContent()

            // Runs on every success and on error, ending the startLoading() from init.
            portalFragment.stopLoading()
        }

        override fun onError(response: Any?) {
            val articlesData = (response as ArticlesData?)
            portalFragment.showContent()

            portalFragment.stopLoading()
        }
    }
}
