/*
 * Empty package-private class: no state and no behaviour beyond Object's.
 */
package unnamed;

class RequestSource {
}
