package austin.util;

import java.util.LinkedList;

/**
 * A first-in first-out queue between threads: put adds at the end, pull waits until there is an
 * element and takes the first.
 */
public class Queue {

    private final LinkedList m_list = new LinkedList();

    public synchronized void put(Object o) {
        m_list.addLast(o);
        notifyAll();
    }

    public synchronized Object pull() {
        while (m_list.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return m_list.removeFirst();
    }

    public synchronized int size() {
        return m_list.size();
    }
}
