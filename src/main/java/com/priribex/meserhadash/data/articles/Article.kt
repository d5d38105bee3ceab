/*
 * Immutable article record in which every field, isVideo included, may be null.
 */
package com.priribex.meserhadash.data.articles

data class Article(
    val date: String?,
    val description: String?,
    val duration: String?,
    val id: String?,
    val image: String?,
    val isVideo: Boolean?,
    val link: String?,
    val title: String?
)
