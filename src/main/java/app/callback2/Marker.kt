/*
 * Declares Marker, an interface with no members, so implementing it requires nothing.
 */
package app.callback2

interface Marker
