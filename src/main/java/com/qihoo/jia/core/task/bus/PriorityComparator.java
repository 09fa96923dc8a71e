package com.qihoo.jia.core.task.bus;

import java.util.Comparator;
import java.util.Map;

// orders map entries by the priority of their Prioritized key, highest first
final class PriorityComparator implements Comparator {

    final PriorityBus bus;

    PriorityComparator(PriorityBus bus) {
        this.bus = bus;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Map.Entry lhsEntry = (Map.Entry) lhs;
        Map.Entry rhsEntry = (Map.Entry) rhs;

        return  ((Prioritized) rhsEntry.getKey()).getPriority() - ((Prioritized) lhsEntry.getKey()).getPriority();
    }
}
