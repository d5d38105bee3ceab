/*
 * Sends an articles request tagged with the saved app language and returns the LiveData that the
 * request is given as its result. Each loadArticles call makes a fresh LiveData and a fresh
 * request. It relies on MHApplication.networkManager having been set in onCreate.
 */
package articles

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.articles.ArticlesRequest
import app.util2.PrefKeys

import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.articles.ArticlesData

class PortalViewModel : ViewModel() {

    private var articles: MutableLiveData<MHDataWrapper<ArticlesData>> = MutableLiveData()

    fun loadArticles(context: Context): MutableLiveData<MHDataWrapper<ArticlesData>> {

        articles = MutableLiveData()

        val articlesRequest = ArticlesRequest(ArticlesData::class.java)
        articlesRequest.result = articles

        val langVal = PrefKeys.PrefsAccess.getLocale(context)

        // Send the lang param
        articlesRequest.addParam("lang", langVal?.name)

        MHApplication.networkManager.enqueue(articlesRequest)

        return articles
    }
}
