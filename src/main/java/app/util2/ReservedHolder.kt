/*
 * Declares an empty class whose only member is an empty companion object.
 */
package app.util2

class ReservedHolder {

    companion object
}
