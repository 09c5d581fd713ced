package unnamed;

/**
 * Data object for mapping each {@link RequestSource} to a {@link RequestTarget}.
 */
class RequestPair {
  final RequestSource source;
  final RequestTarget target;

  /**
   * Both fields are final, so a pair never changes after it is built.
   */
  protected RequestPair(RequestSource source, RequestTarget target) {
    this.source = source;
    this.target = target;
  }
}
