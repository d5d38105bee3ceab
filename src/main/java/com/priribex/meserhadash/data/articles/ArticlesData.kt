/*
 * Response payload with a nullable article list; data-class equality ignores the inherited error.
 */
package com.priribex.meserhadash.data.articles

import com.priribex.meserhadash.data.MHBaseResponseData

data class ArticlesData(
    val articles: List<Article>?
) : MHBaseResponseData()
