package unnamed;

/**
 * Routes offer and remove to BaseQueue's enqueue and dequeue.
 */
class SafeQueue<T> extends BaseQueue<T> {
  @Override
  public boolean offer(T item) {
    // The result comes straight from BaseQueue.enqueue, unchanged.
    return super.enqueue(item);
  }

  @Override
  public T remove() {
    return super.dequeue();
  }
}
