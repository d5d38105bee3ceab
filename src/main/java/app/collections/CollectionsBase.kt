/*
 * Declares an open, empty subclass of CollectionsKtBase for extension.
 */
package app.collections

open class CollectionsBase: CollectionsKtBase()
