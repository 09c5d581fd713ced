/*
 * Package-private class with no fields or methods, so an instance carries no data.
 */
package unnamed;

class ImageInfo {
}
