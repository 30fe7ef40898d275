/*
 * Puts users before other groups: negated flags map users to false, and compareValues sorts false
 * first.
 */
package ru.jalvaza.smm.domain.model

class UserFirstComparator : Comparator<Group> {
    override fun compare(o1: Group, o2: Group): Int {
        return compareValues(!o1.isUser, !o2.isUser)
    }

}
