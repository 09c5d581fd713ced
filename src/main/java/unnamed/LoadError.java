/*
 * Declares no fields or methods; an instance holds no data and is visible only within its package.
 */
package unnamed;

class LoadError {
}
