/*
 * On a tie in the wrapped comparator, orders by name in case-sensitive String natural order.
 */
package ru.jalvaza.smm.domain.model

class ThenByNameComparator(private val comparator: Comparator<Group>) : Comparator<Group> {
    override fun compare(o1: Group, o2: Group): Int {
        val base = comparator.compare(o1, o2)
        if (base == 0)
            return compareValues(o1.name, o2.name)
        return base
    }

}
