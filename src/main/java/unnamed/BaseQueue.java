/*
 * Package-private FIFO over a LinkedList: the public offer and remove only delegate to the
 * protected enqueue and dequeue, so a subclass overriding those changes both.
 */
package unnamed;

import java.util.LinkedList;

/**
 * First-in first-out queue; dequeue returns null when empty.
 */
class BaseQueue<T> {
    private final LinkedList<T> items = new LinkedList<>();

    public boolean offer(T item) {
        return enqueue(item);
    }

    public T remove() {
        return dequeue();
    }

    protected boolean enqueue(T item) {
        return items.add(item);
    }

    protected T dequeue() {
        return items.poll();
    }
}
