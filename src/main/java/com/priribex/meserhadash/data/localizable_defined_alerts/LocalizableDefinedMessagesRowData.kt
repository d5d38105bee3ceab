/*
 * Stores one localized message per Room table row, with its instance and language kept as columns
 * beside the title, description, formatting and button fields.
 */
package com.priribex.meserhadash.data.localizable_defined_alerts

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
@Entity
data class LocalizableDefinedMessagesRowData(
    @PrimaryKey(autoGenerate = true) val primaryKey: Int,

    val id: String?,
    val instance: String?,
    val language: String?,
    val title: String?,
    val desc: String?,
    val formatting: String?,
    val buttonURI: String?,
    val buttonText: String?) : Parcelable
