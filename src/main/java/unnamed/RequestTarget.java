/*
 * Has no members of its own and is visible only inside its package.
 */
package unnamed;

class RequestTarget {
}
